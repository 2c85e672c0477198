/*
 * Stand-in for MoPub's com.mopub.nativeads.MoPubStaticNativeAdRenderer: the renderer the ad SDK is
 * configured with; the placeholder native ads need no rendering.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
