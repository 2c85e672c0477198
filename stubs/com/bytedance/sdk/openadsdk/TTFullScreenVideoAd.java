/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTFullScreenVideoAd: a placeholder full-screen
 * video; shown, it reports show and video complete, then close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdStub;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;
    private boolean mShown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        // Displays nothing and reports show, complete and close in one go; Pangle plays the video
        // in between.
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdShow();
                    mListener.onVideoComplete();
                    mListener.onAdClose();
                }
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
