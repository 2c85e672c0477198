/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd: the app's one
 * placeholder rewarded video. It loads without network traffic; shown, it reports opened, started,
 * completed and the reward, then closed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import adstub.AdStub;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (AdStub.isEmpty(adUnitId)) {
                    mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    mLoaded = true;
                    mListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoAdOpened();
                    mListener.onRewardedVideoStarted();
                    mListener.onRewardedVideoCompleted();
                    // The reward is always 1 "coins" in this stub, while the real ad gives the
                    // reward type and amount set for its ad unit.
                    mListener.onRewarded(new RewardItem("coins", 1));
                    mListener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void destroy(Context context) {
        mLoaded = false;
    }

    /** No mediation network serves the placeholder. */
    public String getMediationAdapterClassName() {
        return null;
    }
}
