/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTInteractionAd: a placeholder interaction ad
 * that holds its interaction listener.
 */
package com.bytedance.sdk.openadsdk;

public class TTInteractionAd {
    private AdInteractionListener mListener;

    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }
}
