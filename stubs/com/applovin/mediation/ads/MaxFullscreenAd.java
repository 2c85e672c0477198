/*
 * Part of the AppLovin MAX stand-in (com.applovin.mediation.ads): what the placeholder interstitial
 * and rewarded ads share. A load succeeds without network traffic (or fails without an ad unit
 * id); a shown ad reports displayed, then hidden.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import adstub.AdStub;

abstract class MaxFullscreenAd implements MaxAd {
    static final int ERROR_NO_FILL = 204;

    private final String mAdUnitId;
    private boolean mReady;

    MaxFullscreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    abstract MaxAdListener listener();

    /** Between displayed and hidden. */
    void onShow() {
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener listener = listener();
                if (AdStub.isEmpty(mAdUnitId)) {
                    mReady = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(mAdUnitId, ERROR_NO_FILL);
                    }
                } else {
                    mReady = true;
                    if (listener != null) {
                        listener.onAdLoaded(MaxFullscreenAd.this);
                    }
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            return;
        }
        mReady = false;
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener listener = listener();
                if (listener != null) {
                    listener.onAdDisplayed(MaxFullscreenAd.this);
                    onShow();
                    listener.onAdHidden(MaxFullscreenAd.this);
                }
            }
        });
    }
}
