/*
 * Stand-in for MoPub's com.mopub.nativeads.MoPubStaticNativeAdRenderer: renders native ads into
 * the views its ViewBinder names.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
}
