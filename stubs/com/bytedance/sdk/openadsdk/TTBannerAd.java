/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTBannerAd: a placeholder banner ad that holds
 * its interaction listener.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTBannerAd {
    private AdInteractionListener mListener;

    TTBannerAd() {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
