/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeContentAd: one
 * placeholder native content ad; the NativeContentAdView it is set on reports its impression and
 * clicks to the loader's AdListener.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class NativeContentAd {
    final AdListener mListener;

    public NativeContentAd(AdListener listener) {
        mListener = listener;
    }

    public void destroy() {
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
