/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd: one placeholder rewarded ad
 * per ad unit id; shown, it also reports the video started and completed and the reward.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private MaxRewardedAdListener mListener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    MaxAdListener listener() {
        return mListener;
    }

    @Override
    void onShow() {
        // Start, completion and reward are all reported at once with no video played, while
        // AppLovin reports them as the user watches.
        mListener.onRewardedVideoStarted(this);
        mListener.onRewardedVideoCompleted(this);
        mListener.onUserRewarded(this, new MaxReward() {
        });
    }
}
