/*
 * Stand-in for GDT's com.qq.e.ads.interstitial2.UnifiedInterstitialAD: a placeholder interstitial.
 * It loads without network traffic; shown, it reports opened and exposure, then closed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class UnifiedInterstitialAD {
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mLoaded;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        mPosId = AdStub.isEmpty(appId) ? null : posId;
        mListener = listener;
    }

    public void loadAD() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mPosId)) {
                    mListener.onNoAD(AdError.noId());
                } else {
                    mLoaded = true;
                    mListener.onADReceive();
                }
            }
        });
    }

    /**
     * Nothing is drawn and closed follows at once, unlike GDT, which keeps the interstitial on
     * screen until the user closes it.
     */
    public void show(Activity activity) {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
                mListener.onADClosed();
            }
        });
    }

    public void destroy() {
        mLoaded = false;
    }
}
