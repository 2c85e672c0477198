/*
 * Adapts AdMob to the SDK's AdLoader contract. The source's online ad type picks native (3) or
 * banner (any other value), and AdLoaderUtil makes the request. Load success or failure goes to
 * the controller's IAdLoadListener. Clicks, impressions and closes go straight to the caller's
 * listener.
 */
package com.cs.bd.ad.sdk;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Arrays;

/**
 * Loads an AdMob banner (types 1 and 5) or native ad (type 3) through {@link AdLoaderUtil}, with
 * its A/B gate and unit ids and the default AdMob settings. The banner view or the native ad is
 * the single object delivered.
 */
public class AdmobLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg cfg, final IAdLoadListener listener) {
        AdSdkParamsBuilder params = cfg.getAdSdkParams();
        final AdSdkManager.ILoadAdvertDataListener events = params.mLoadAdvertDataListener;
        if (cfg.getDataItemBean().getOnlineAdvType() == 3) {
            AdLoaderUtil.loadNative(params.mContext, params, null, new AdLoaderUtil.INative() {
                // Records the loaded native ad so later click, impression and close events can
                // name it. Any such event before a load would report null.
                private Object mAd;

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The AdMob error code becomes the controller's lastError, so it reaches the
                    // caller if no later source succeeds.
                    listener.onFail(errorCode, "admob native");
                }

                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    mAd = appInstallAd;
                    // Install and content ads are each delivered as a one-element list.
                    listener.onSuccess(Arrays.<Object>asList(appInstallAd));
                }

                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    mAd = contentAd;
                    listener.onSuccess(Arrays.<Object>asList(contentAd));
                }

                // Opening, leaving the app and the plain onAdLoaded signal are not reported for
                // native ads. Clicks arrive through onAdClicked.
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                    // Clicks go to the caller directly, not through the controller's load
                    // listener.
                    events.onAdClicked(mAd);
                }

                @Override
                public void onAdImpression() {
                    events.onAdShowed(mAd);
                }

                @Override
                public void onAdClosed() {
                    events.onAdClosed(mAd);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        } else {
            AdLoaderUtil.loadBanner(params.mContext, params, null, new AdLoaderUtil.IBanner() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listener.onFail(errorCode, "admob banner");
                }

                @Override
                public void onAdLoaded(AdView adView) {
                    // The AdView itself is the delivered object, and later events name that same
                    // view.
                    listener.onSuccess(Arrays.<Object>asList(adView));
                }

                // A banner opens its overlay when it is tapped.
                @Override
                public void onAdOpened(AdView adView) {
                    events.onAdClicked(adView);
                }

                @Override
                public void onAdClosed(AdView adView) {
                    // Close events bypass the controller, like clicks.
                    events.onAdClosed(adView);
                }
            });
        }
    }
}
