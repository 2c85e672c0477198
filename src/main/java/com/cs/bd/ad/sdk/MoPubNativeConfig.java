package com.cs.bd.ad.sdk;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

/**
 * How MoPub native ads are rendered: the static renderer, and a video renderer when the host has
 * one.
 */
public class MoPubNativeConfig {
    public final MoPubStaticNativeAdRenderer mStaticNativeAdRenderer;
    public final Object mVideoNativeAdRenderer;

    public MoPubNativeConfig(MoPubStaticNativeAdRenderer staticNativeAdRenderer, Object videoNativeAdRenderer) {
        mStaticNativeAdRenderer = staticNativeAdRenderer;
        mVideoNativeAdRenderer = videoNativeAdRenderer;
    }
}
