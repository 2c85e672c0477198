/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeContentAdView: the
 * host's view of a native content ad; shows the placeholder and reports the impression and clicks.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class NativeContentAdView extends FrameLayout {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setNativeAd(final NativeContentAd ad) {
        AdStub.fill(this, new Runnable() {
            @Override
            public void run() {
                ad.mListener.onAdClicked();
                ad.mListener.onAdOpened();
            }
        });
        ad.mListener.onAdImpression();
    }
}
