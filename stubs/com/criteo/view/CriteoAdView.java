/*
 * Part of the Criteo stand-in (com.criteo.view): a placeholder ad view ("Ad" box). A request for a
 * zone id above 0 is fetched without network traffic (else it fails); once fetched and attached
 * the ad reports displayed, and clicks on it are reported.
 */
package com.criteo.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.criteo.Criteo;

import adstub.AdStub;

abstract class CriteoAdView extends FrameLayout {
    private final Criteo.ADType mType;
    int mZoneId;
    Criteo.OnCriteoAdListener mListener;
    private boolean mFetched;
    private boolean mDisplayed;

    CriteoAdView(Context context, Criteo.ADType type) {
        super(context);
        mType = type;
        AdStub.fill(this, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdClicked(mType);
                }
            }
        });
    }

    public void requestAd() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onAdRequest(mType);
                if (mZoneId <= 0) {
                    mListener.onAdRequestFailed(mType);
                    return;
                }
                mFetched = true;
                mListener.onAdFetched(mType);
                reportDisplayed();
            }
        });
    }

    private void reportDisplayed() {
        if (mFetched && !mDisplayed && isAttachedToWindow()) {
            mDisplayed = true;
            mListener.onAdDisplayed(mType);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportDisplayed();
    }
}
