/*
 * Holds the AdMob banner size, content URL and native options for one load, plus two helpers that
 * hand out new AdMob request builders.
 */
package com.cs.bd.ad.sdk;

import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;

/**
 * The AdMob settings of one load: banner size, content URL and native options.
 */
public class AdmobAdConfig {
    public AdSize mBannerSize;
    public String mContentUrl;
    private NativeAdOptions mNativeAdOptions;

    public NativeAdOptions getNativeAdOptions() {
        return mNativeAdOptions;
    }

    /**
     * Each call returns a new builder, so one request's settings never leak into another's.
     */
    public static AdRequest.Builder getAdRequestBuilder(AdSdkParamsBuilder params, AdmobAdConfig config) {
        return new AdRequest.Builder();
    }

    public static PublisherAdRequest.Builder getPublisherAdRequestBuilder(AdSdkParamsBuilder params, AdmobAdConfig config) {
        return new PublisherAdRequest.Builder();
    }
}
