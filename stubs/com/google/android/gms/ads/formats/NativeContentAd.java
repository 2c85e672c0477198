/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeContentAd: one
 * placeholder native content ad.
 */
package com.google.android.gms.ads.formats;

public class NativeContentAd {
    public NativeContentAd() {
    }

    public void destroy() {
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
