/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd: a placeholder native ad that
 * loads without network traffic (or fails with INTERNAL_ERROR without a placement id). It takes
 * only a NativeAdListener, as newer SDKs do. The view the host registers reports the impression and
 * each click.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class NativeAd implements Ad {
    private final String mPlacementId;
    private NativeAdListener mListener;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (AdStub.isEmpty(mPlacementId)) {
                    mListener.onError(NativeAd.this, AdError.INTERNAL_ERROR);
                } else {
                    mListener.onAdLoaded(NativeAd.this);
                    mListener.onMediaDownloaded(NativeAd.this);
                }
            }
        });
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(NativeAd.this);
                }
            }
        });
        if (mListener != null) {
            mListener.onLoggingImpression(this);
        }
    }

    @Override
    public void destroy() {
        mListener = null;
    }
}
