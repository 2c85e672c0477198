/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd: a placeholder
 * interstitial (see MaxFullscreenAd).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {
    private MaxAdListener mListener;

    /**
     * Ignores the activity, which AppLovin MAX shows the ad in.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    @Override
    MaxAdListener listener() {
        return mListener;
    }
}
