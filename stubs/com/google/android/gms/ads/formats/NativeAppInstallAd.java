/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAppInstallAd: one
 * placeholder native app-install ad.
 */
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {
    public NativeAppInstallAd() {
    }

    public void destroy() {
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
