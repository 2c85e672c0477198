/*
 * Builds a MoPubNative for the source's ad unit id with a network listener, registers the host's
 * static renderer when the SDK params carry one, and then requests an ad. A loaded NativeAd first
 * gets an event listener that sends impressions and clicks to the host's ILoadAdvertDataListener.
 * It is then delivered to the IAdLoadListener as a one-element list. A failure reports -1 with the
 * NativeErrorCode's name.
 */
package com.cs.bd.ad.sdk.adsrc.mopub;

import android.view.View;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import java.util.Arrays;

/**
 * Loads a MoPub native ad for the source's ad unit with the static renderer the host gave
 * (mMoPubAdConfig); the NativeAd is the object delivered. A failure is reported as -1 with MoPub's
 * error name.
 */
public class MopubNativeLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg cfg, final IAdLoadListener listener) {
        final AdSdkManager.ILoadAdvertDataListener events = cfg.getAdSdkParams().mLoadAdvertDataListener;
        MoPubNative moPubNative = new MoPubNative(cfg.getAdSdkParams().mContext, cfg.getPlacementId(),
                new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(final NativeAd nativeAd) {
                        // The event listener is set before onSuccess, so an impression or click
                        // that happens after delivery already reaches the host.
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                                events.onAdShowed(nativeAd);
                            }

                            @Override
                            public void onClick(View view) {
                                events.onAdClicked(nativeAd);
                            }
                        });
                        listener.onSuccess(Arrays.<Object>asList(nativeAd));
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        listener.onFail(-1, String.valueOf(errorCode));
                    }
                });
        // Either the config or its native part may be missing; in that case no renderer is
        // registered and the request goes out without one.
        MoPubAdConfig config = cfg.getAdSdkParams().mMoPubAdConfig;
        if (config != null && config.mMoPubNativeConfig != null) {
            moPubNative.registerAdRenderer(config.mMoPubNativeConfig.mStaticNativeAdRenderer);
        }
        moPubNative.makeRequest();
    }
}
