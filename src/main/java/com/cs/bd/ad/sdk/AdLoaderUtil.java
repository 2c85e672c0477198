/*
 * Loads Google Mobile Ads banner, interstitial, native and rewarded video ads behind a random
 * sampling gate. Each load method asks ABTestManager for an ad unit id by a fixed per-format index
 * (banner 0, interstitial 1, native 2, video 3) and rolls getTestResult; only when both pass does
 * it build the SDK object and a request from AdmobAdConfig. Otherwise the caller's
 * onAdFailedToLoad(-1) is called at once. SDK callbacks are forwarded to per-format listener
 * interfaces, which all share IListener's failure callback.
 */
package com.cs.bd.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.abtest.ABTestManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.utils.StringUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mediation.MediationHelper;

import java.util.Random;

class AdLoaderUtil {

    /**
     * Log tag shared by every log line in this class, including the listeners' callback traces.
     */
    static final String TAG = "ADTest";

    /**
     * Draws r uniformly from [0, 1) and passes when r <= the manager's frequency. With frequency
     * 0.3, r = 0.25 passes and r = 0.7 fails, so about 30% of loads go ahead; a frequency of 1 or
     * more passes on every call.
     */
    private static boolean getTestResult(Context context) {
        double r = new Random().nextDouble();

        LogUtils.d(TAG, "r=" + r);
        boolean isTestSatisfy = r <= ABTestManager.getInstance(context).getFrequency();

        if (isTestSatisfy) {
            LogUtils.d(TAG, "test Satisfy");
        } else {
            LogUtils.d(TAG, "test notSatisfy");
        }

        return isTestSatisfy;
    }

    /**
     * Builds and loads an AdView; the view reaches the caller only through banner.onAdLoaded, or
     * through opened and closed events.
     */
    public static void loadBanner(final Context context, AdSdkParamsBuilder request, AdmobAdConfig adConfig, final
    IBanner banner) {
        // Falls back to the standard AdSize.BANNER when there is no config or it sets no size.
        AdSize adSize = (adConfig == null || adConfig.mBannerSize == null) ? AdSize.BANNER : adConfig.mBannerSize;
        String reqId = ABTestManager.getInstance(context).getReqId(0);
        // getTestResult is evaluated first, so the random roll and its log lines happen even when
        // the id turns out to be empty.
        if(getTestResult(context) && !TextUtils.isEmpty(reqId)) {
            final AdView view = new AdView(context);
            view.setAdSize(adSize);
            view.setAdUnitId(reqId);
            view.setAdListener(new AdListener() {

                // Set by whichever of loaded or failed arrives first, so this listener reports
                // exactly one load outcome and ignores any later load or failure event.
                private boolean mIsAdLoaded = false;

                @Override
                public void onAdClosed() {
                    LogUtils.d(TAG, "test onAdClosed");
                    banner.onAdClosed(view);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // only the first load result is reported
                    super.onAdFailedToLoad(errorCode);
                    if (!mIsAdLoaded) {
                        mIsAdLoaded = true;
                        LogUtils.d(TAG, "test onAdFailedToLoad");
                        banner.onAdFailedToLoad(errorCode);
                        // On the first failure the view is destroyed after the caller is told; the
                        // caller gets only the error code, never the view.
                        view.destroy();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (!mIsAdLoaded) {
                        mIsAdLoaded = true;
                        LogUtils.d(TAG, "test onAdLoaded");
                        banner.onAdLoaded(view);
                    }
                }

                @Override
                public void onAdOpened() {
                    LogUtils.d(TAG, "test onAdOpened");
                    banner.onAdOpened(view);
                }
            });

            AdRequest.Builder adRequestBuilder = AdmobAdConfig.getAdRequestBuilder(request, adConfig);
            AdRequest request1 = adRequestBuilder.build();
            view.loadAd(request1);
        } else {
            // -1 marks a local refusal (gate failed or no ad unit id) rather than an SDK error
            // code.
            banner.onAdFailedToLoad(-1);
        }
    }

    /**
     * Same gate and once-only reporting as loadBanner, but the InterstitialAd is kept on failure
     * and is handed to the caller for load, open, close and left-application events.
     */
    public static void loadInterstitial(Context context, AdSdkParamsBuilder request, AdmobAdConfig adConfig, final
    IInterstitial interstitial) {

        String reqId = ABTestManager.getInstance(context).getReqId(1);
        if(getTestResult(context) && !TextUtils.isEmpty(reqId)) {
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(reqId);
            ad.setAdListener(new AdListener() {

                boolean mFinished = false;

                @Override
                public void onAdClosed() {
                    LogUtils.d(TAG, "test onAdClosed");
                    interstitial.onAdClosed(ad);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (!mFinished) {
                        mFinished = true;
                        LogUtils.d(TAG, "test onAdFailedToLoad");
                        interstitial.onAdFailedToLoad(errorCode);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtils.d(TAG, "test onAdLeftApplication");
                    interstitial.onAdLeftApplication(ad);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (!mFinished) {
                        mFinished = true;
                        LogUtils.d(TAG, "test onAdLoaded");
                        interstitial.onAdLoaded(ad);
                    }
                }

                @Override
                public void onAdOpened() {
                    LogUtils.d(TAG, "test onAdOpened");
                    interstitial.onAdOpened(ad);
                }
            });

            AdRequest.Builder request2Builder = AdmobAdConfig.getAdRequestBuilder(request, adConfig);

            // Adds the mediation placement settings to the builder; this has to happen before
            // build(), which fixes the request.
            MediationHelper.setInterstitialVunglePlacements(request2Builder);

            AdRequest request2 = request2Builder.build();
            // Any Throwable thrown by loadAd is turned into a -1 failure for the caller rather
            // than being propagated.
            try {
                ad.loadAd(request2);
            } catch (Throwable e) {
                interstitial.onAdFailedToLoad(-1);
            }
        } else {
            interstitial.onAdFailedToLoad(-1);
        }
    }

    /**
     * Builds an AdLoader that accepts both content and app-install native formats and forwards
     * every callback to the listener without a once-only guard.
     */
    public static void loadNative(Context context,
                                  AdSdkParamsBuilder request,
                                  AdmobAdConfig adConfig,
                                  final INative listener) {
        String reqId = ABTestManager.getInstance(context).getReqId(2);
        if(getTestResult(context) && !TextUtils.isEmpty(reqId)) {
            AdLoader.Builder builder;
            // The try covers only builder setup; a NullPointerException there reports -1 and
            // returns before any loader is built or request sent.
            try {
                // An Activity is swapped for its application context, so the loader is built from
                // the application context, not from the Activity passed in.
                if (context instanceof Activity) {
                    context = context.getApplicationContext();
                }
                builder = new AdLoader.Builder(context, reqId);
                // Native ad options are applied only when a config exists and supplies them;
                // otherwise the builder's defaults stand.
                if (adConfig != null) {
                    if (adConfig.getNativeAdOptions() != null) {
                        builder.withNativeAdOptions(adConfig.getNativeAdOptions());
                    }
                }
            } catch (final NullPointerException e) {
                listener.onAdFailedToLoad(-1);
                return;
            }

            // The SDK calls whichever of the two format listeners matches the ad it returns, so
            // the caller must handle both onContentAdLoaded and onAppInstallAdLoaded.
            AdLoader adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    listener.onContentAdLoaded(contentAd);
                }
            }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                    listener.onAppInstallAdLoaded(appInstallAd);
                }
            }).withAdListener(new AdListener() {

                @Override
                public void onAdClicked() {
                    listener.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdImpression() {
                    listener.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    listener.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    listener.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();
                }
            }).build();

            // Native ads use a PublisherAdRequest rather than the plain AdRequest used by the
            // other formats.
            PublisherAdRequest.Builder requestBuild = AdmobAdConfig.getPublisherAdRequestBuilder(request, adConfig);
            // The content URL is set only when a config supplies a non-empty one.
            final String contentUrl = adConfig != null ? adConfig.mContentUrl : null;
            if (!StringUtils.isEmpty(contentUrl)) {
                requestBuild.setContentUrl(contentUrl);
            }
            PublisherAdRequest build = requestBuild.build();

            adLoader.loadAd(build);
        } else {
            listener.onAdFailedToLoad(-1);
        }
    }

    /**
     * Gate and id checks run on the calling thread, and a refusal is reported there synchronously;
     * a passing load is posted to the main thread, so this method returns before loading starts.
     */
    public static void loadVideo(final Context context, AdSdkParamsBuilder request, AdmobAdConfig adConfig,
                                 IVideo video) {
        String reqId = ABTestManager.getInstance(context).getReqId(3);
        if(getTestResult(context) && !TextUtils.isEmpty(reqId)) {
            // Final alias so the anonymous Runnable and listener can reach the caller's callback.
            final IVideo listener = video;
            // load the video ad on the main thread
            CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final RewardedVideoAd rewardedVideoAd;
                    // The listener is attached before loadAd, so load results from this request
                    // reach the caller.
                    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                    rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            listener.onRewarded(rewardedVideoAd, rewardItem);
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            listener.onRewardedVideoAdClosed(rewardedVideoAd);
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            // Load failure is routed through the shared IListener callback, which
                            // gets no ad object, unlike the other video events.
                            listener.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            listener.onRewardedVideoAdLeftApplication(rewardedVideoAd);
                        }

                        @Override
                        public void onRewardedVideoAdLoaded() {
                            listener.onRewardedVideoAdLoaded(rewardedVideoAd);
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            listener.onRewardedVideoAdOpened(rewardedVideoAd);
                        }

                        // Forwards completion of playback, paired with onRewardedVideoStarted
                        // below.
                        public void onRewardedVideoCompleted() {
                            listener.onRewardedVideoCompleted(rewardedVideoAd);
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            listener.onRewardedVideoStarted(rewardedVideoAd);
                        }
                    });

                    // The request is built inside the Runnable, so it is built on the main thread
                    // just before loading, using the request and config captured from the caller.
                    AdRequest.Builder requestBuilder = AdmobAdConfig.getAdRequestBuilder(request, adConfig);
                    // Adds the mediation placement settings for rewarded video before the request
                    // is built.
                    MediationHelper.setRewardVideoVunglePlacements(requestBuilder);
                    AdRequest adRequest = requestBuilder.build();
                    rewardedVideoAd.loadAd(reqId, adRequest);
                }
            });
        } else {
            video.onAdFailedToLoad(-1);
        }
    }

    /**
     * Failure callback common to all formats; it receives either an SDK error code or -1 for a
     * local refusal or exception.
     */
    interface IListener {

        void onAdFailedToLoad(int errorCode);
    }

    /**
     * Native listener: the SDK's ad-level events arrive without an ad object, while the two format
     * callbacks carry the loaded ad.
     */
    interface INative extends IListener {

        @Override
        void onAdFailedToLoad(int errorCode);

        /**
         * Called when the returned ad is of the app-install format.
         */
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);

        /**
         * Called when the returned ad is of the content format.
         */
        void onContentAdLoaded(NativeContentAd contentAd);

        void onAdOpened();

        void onAdClicked();

        void onAdImpression();

        void onAdClosed();

        void onAdLeftApplication();

        void onAdLoaded();
    }

    /**
     * Banner events carry the AdView; failure comes through the inherited callback, after which
     * loadBanner has already destroyed the view.
     */
    interface IBanner extends IListener {
        void onAdLoaded(AdView adView);

        void onAdOpened(AdView adView);

        void onAdClosed(AdView adView);
    }

    /**
     * Interstitial events carry the InterstitialAd the caller needs in order to show the loaded
     * ad.
     */
    interface IInterstitial extends IListener {
        void onAdLoaded(InterstitialAd interstitialAd);

        void onAdOpened(InterstitialAd interstitialAd);

        void onAdClosed(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);
    }

    /**
     * Rewarded video events each carry the RewardedVideoAd that raised them; onRewarded also
     * carries the reward item.
     */
    interface IVideo extends IListener {
        void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd);

        void onRewardedVideoAdOpened(RewardedVideoAd rewardedVideoAd);

        void onRewardedVideoStarted(RewardedVideoAd rewardedVideoAd);

        void onRewardedVideoAdLeftApplication(RewardedVideoAd rewardedVideoAd);

        void onRewardedVideoAdClosed(RewardedVideoAd rewardedVideoAd);

        void onRewarded(RewardedVideoAd rewardedVideoAd, RewardItem rewardItem);

        void onRewardedVideoCompleted(RewardedVideoAd rewardedVideoAd);
    }

}
