/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTInteractionAd: a placeholder interaction ad.
 * Nothing in the app shows it, so its interaction listener is never called.
 */
package com.bytedance.sdk.openadsdk;

public class TTInteractionAd {
    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }
}
