/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTBannerAd: a placeholder banner ad. Nothing in
 * the app shows it, so its interaction listener is never called.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTBannerAd {
    TTBannerAd() {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
