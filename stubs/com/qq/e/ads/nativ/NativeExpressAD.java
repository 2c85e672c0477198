/*
 * Stand-in for GDT's com.qq.e.ads.nativ.NativeExpressAD: loads placeholder express views without
 * network traffic.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

public class NativeExpressAD {
    private final Context mContext;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    /**
     * The ADSize is ignored, unlike GDT, which renders the express ad at the size asked for.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        mContext = context;
        mPosId = AdStub.isEmpty(appId) ? null : posId;
        mListener = listener;
    }

    public void loadAD(final int count) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mPosId)) {
                    mListener.onNoAD(AdError.noId());
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(mContext, mListener));
                }
                mListener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
