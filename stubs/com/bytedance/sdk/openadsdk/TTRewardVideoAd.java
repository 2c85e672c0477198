/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTRewardVideoAd: a placeholder reward video;
 * shown, it reports show, video complete and the reward, then close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdStub;

public class TTRewardVideoAd {
    private final int mRewardAmount;
    private final String mRewardName;
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    TTRewardVideoAd(int rewardAmount, String rewardName) {
        mRewardAmount = rewardAmount;
        mRewardName = rewardName;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        // Fires show, video complete, a verified reward and close together in one post without
        // playing a video, unlike Pangle.
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdShow();
                    mListener.onVideoComplete();
                    mListener.onRewardVerify(true, mRewardAmount, mRewardName);
                    mListener.onAdClose();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }
}
