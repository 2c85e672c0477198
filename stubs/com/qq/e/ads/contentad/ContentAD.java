/*
 * Stand-in for GDT's com.qq.e.ads.contentad.ContentAD: loads the requested number of placeholder
 * content ads without network traffic.
 */
package com.qq.e.ads.contentad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

public class ContentAD {
    private final String mPosId;
    private final ContentADListener mListener;

    public ContentAD(Context context, String appId, String posId, ContentADListener listener) {
        mPosId = AdStub.isEmpty(appId) ? null : posId;
        mListener = listener;
    }

    public void loadAD(final int count, int channel, boolean manualClick) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mPosId)) {
                    mListener.onNoContentAD(4001);
                    return;
                }
                List<ContentAdData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new ContentAdData());
                }
                mListener.onContentADLoaded(ads);
            }
        });
    }

    public interface ContentADListener {
        void onContentADLoaded(List<ContentAdData> ads);

        void onNoContentAD(int code);

        void onContentADError(ContentAdData data, int code);

        void onContentADStatusChanged(ContentAdData data);

        void onADVideoLoaded(ContentAdData data);
    }
}
