/*
 * Stand-in for GDT's com.qq.e.ads.nativ.NativeUnifiedAD: loads placeholder native ad data without
 * network traffic.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

public class NativeUnifiedAD {
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        mPosId = AdStub.isEmpty(appId) ? null : posId;
        mListener = listener;
    }

    public void loadData(final int count) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mPosId)) {
                    mListener.onNoAD(AdError.noId());
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    // Each placeholder carries no title, image or other material, unlike GDT's
                    // data, which holds the fetched ad's content.
                    ads.add(new NativeUnifiedADData());
                }
                mListener.onADLoaded(ads);
            }
        });
    }
}
