/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView: a placeholder banner ("Ad" box)
 * that loads without network traffic, reports its impression when attached, and a click on it as
 * clicked and opened.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdListener mListener = new AdListener() {
    };
    private boolean mLoaded;
    private boolean mImpression;

    public AdView(Context context) {
        super(context);
        AdStub.fill(this, new Runnable() {
            @Override
            public void run() {
                mListener.onAdClicked();
                mListener.onAdOpened();
            }
        });
    }

    /**
     * Ignored here; the real AdView lays the banner out at this size.
     */
    public void setAdSize(AdSize size) {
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
                // Unlike the real AdView, which throws IllegalStateException from loadAd when no
                // ad unit id is set, this stub reports a load failure.
                if (AdStub.isEmpty(mAdUnitId)) {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    mLoaded = true;
                    mListener.onAdLoaded();
                    reportImpression();
                }
            }
        });
    }

    private void reportImpression() {
        if (mLoaded && !mImpression && isAttachedToWindow()) {
            mImpression = true;
            mListener.onAdImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mLoaded = false;
    }
}
