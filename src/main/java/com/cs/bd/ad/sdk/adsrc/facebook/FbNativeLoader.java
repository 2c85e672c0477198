/*
 * Builds a Facebook NativeAd for the source's placement id, attaches one callback object through
 * AdCompatUtil and starts the load. The load result goes to the IAdLoadListener as either the
 * error code with its text or a one-element list holding the NativeAd. Clicks and impressions go
 * to the host's ILoadAdvertDataListener from the SDK params.
 */
package com.cs.bd.ad.sdk.adsrc.facebook;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.utils.AdCompatUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

/**
 * Loads one Facebook native ad for the source's placement; the NativeAd is the object delivered.
 * The listener is set through {@link AdCompatUtil}, which suits old and new Facebook SDKs.
 */
public class FbNativeLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg cfg, final IAdLoadListener listener) {
        Context context = cfg.getAdSdkParams().mContext;
        final AdSdkManager.ILoadAdvertDataListener events = cfg.getAdSdkParams().mLoadAdvertDataListener;
        // The NativeAd is final so that the callbacks hand back this same instance rather than the
        // Ad argument they receive.
        final NativeAd nativeAd = new NativeAd(context, cfg.getPlacementId());
        AdCompatUtil.setFbNativeCompatListener(context, nativeAd, new AdCompatUtil.FbNativeCompatListener() {
            @Override
            public void onError(Ad ad, AdError err) {
                listener.onFail(err.getErrorCode(), err.toString());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onSuccess(Arrays.<Object>asList(nativeAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
                events.onAdClicked(nativeAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                events.onAdShowed(nativeAd);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Loading starts only after the callbacks are attached, and load returns nothing: the
        // result arrives later through those callbacks.
        nativeAd.loadAd();
    }
}
