/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd: a placeholder
 * interstitial. It loads without network traffic; shown, it reports opened and its impression,
 * then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

import adstub.AdStub;

public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mListener = new AdListener() {
    };
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mAdUnitId)) {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    mLoaded = true;
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdOpened();
                mListener.onAdImpression();
                mListener.onAdClosed();
            }
        });
    }

    /** No mediation network serves the placeholder. */
    public String getMediationAdapterClassName() {
        return null;
    }
}
