/*
 * Maps a server-configured ad item to a per-network factory that can build an ad loader, after
 * checking by reflection that the network's SDK class can be loaded. getFactory reads the item's
 * data source to choose a private nested factory, asks that factory's hasSdk about the same item,
 * and returns the factory only when the check passes. The caller then asks it for a loader with
 * createAdLoader. Most nested factories choose the loader by the item's online ad type, so a
 * returned factory can still produce a null loader for a type it does not build.
 */
package com.cs.bd.ad.sdk.adsrc;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.AdmobLoader;
import com.cs.bd.ad.sdk.adsrc.facebook.FbNativeLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtBannerLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtInterstitialLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtNativeContentLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtNativeLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtRewardVideoLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtSplashLoader;
import com.cs.bd.ad.sdk.adsrc.mopub.MopubBannerLoader;
import com.cs.bd.ad.sdk.adsrc.mopub.MopubNativeLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTBannerLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTInterstitialLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTInterstitialVideoLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTNativeContentLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTNativeLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTRewardVideoLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTSplashLoader;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.StringUtils;

/**
 * <br>类描述: 当aps推荐第三方广告平台（比如：广点通）时,创建广告位加载器的工厂
 */
public abstract class AdLoaderFactory {

    /**
     * Picks a factory by the item's ad data source: 2 gives FacebookFactory, 8 AdmobFactory, 39
     * MopubFactory, 62 GDTFactory, 63 BaiDuFactory, 64 TouTiaoFactory, anything else DummyFactory. Returns null whenever the chosen factory reports
     * its SDK missing, so callers must null-check. A DummyFactory result is therefore always null.
     */
    public static AdLoaderFactory getFactory(BaseModuleDataItemBean dataItemBean) {
        AdLoaderFactory factory;
        // The data source is read straight from the item, so a null item throws a
        // NullPointerException here; callers must always pass one.
        int advDataSource = dataItemBean.getAdvDataSource();
        switch (advDataSource) {
            case 2:
                factory = new FacebookFactory();
                break;
            case 8:
                factory = new AdmobFactory();
                break;
            case 39:
                factory = new MopubFactory();
                break;
            case 62:
                factory = new GDTFactory();
                break;
            case 63:
                factory = new BaiDuFactory();
                break;
            case 64:
                factory = new TouTiaoFactory();
                break;
            default:
                factory = new DummyFactory();
                break;
        }
        // hasSdk runs for every source, DummyFactory included, which answers false.
        boolean hasSdk = factory.hasSdk(dataItemBean);
        // The logging flag is tested first, so the message string is only formatted when logs are
        // shown.
        if (LogUtils.isShowLog() && !hasSdk) {
            // Unknown sources skip the log line, so it only reports a known network whose SDK
            // class was not found.
            if (!(factory instanceof DummyFactory)) {
                LogUtils.i("Ad_SDK",
                        String.format(
                                "[vmId: %d]loadAd(third ad sdk not installed, advSource=%d)",
                                dataItemBean.getVirtualModuleId(), advDataSource));
            }
        }

        return hasSdk ? factory : null;
    }

    /**
     * Answers whether the SDK class this network needs for the item's ad type can be loaded;
     * getFactory returns null when it answers false.
     */
    abstract boolean hasSdk(BaseModuleDataItemBean cfg);

    /**
     * Builds a new loader for the item's online ad type, or returns null for a type the factory
     * has no loader for, even when hasSdk passed. For example, FacebookFactory returns null for
     * any type other than 3.
     */
    public abstract AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean);

    /**
     * Returns true only when the named class loads. A null or empty name gives false without any
     * lookup.
     */
    final boolean checkClassExist(String className) {
        boolean exist = false;
        if (!StringUtils.isEmpty(className)) {
            try {
                // The one-argument forName uses this class's own loader and also initializes the
                // class, so its static initializers run on the first successful check. Only
                // ClassNotFoundException counts as absent; other linkage errors propagate to the
                // caller.
                Class.forName(className);
                exist = true;
            } catch (ClassNotFoundException ignore) {}
        }
        return exist;
    }

    /**
     * Tencent GDT loaders. hasSdk and createAdLoader accept the same types (1, 2, 3, 4, 5, 6, 8),
     * so an item that passes hasSdk gets a non-null loader here when the same item is passed to
     * both.
     */
    private static class GDTFactory extends AdLoaderFactory {

        @Override
        boolean hasSdk(BaseModuleDataItemBean cfg) {
            String checkClass;
            // Each type is checked against the SDK class for its own ad form, so an SDK build
            // without one form fails only for that form. Types 1 and 5 share the banner class.
            switch (cfg.getOnlineAdvType()) {
                case 1:
                case 5:
                    checkClass = "com.qq.e.ads.banner2.UnifiedBannerView";
                    break;
                case 2:
                    checkClass = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
                    break;
                case 3:
                    checkClass = "com.qq.e.ads.nativ.NativeUnifiedAD";
                    break;
                case 4:
                    checkClass = "com.qq.e.ads.rewardvideo.RewardVideoAD";
                    break;
                case 6:
                    checkClass = "com.qq.e.ads.contentad.ContentAD";
                    break;
                case 8:
                    checkClass = "com.qq.e.ads.splash.SplashAD";
                    break;
                default:
                    // A null name makes checkClassExist return false, so getFactory returns null
                    // for any type not listed above.
                    checkClass = null;
                    break;
            }
            return checkClassExist(checkClass);
        }

        @Override
        public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
            AdLoader loader;
            switch (dataItemBean.getOnlineAdvType()) {
                case 1:
                case 5:// 小banner
                    loader = new GdtBannerLoader();
                    break;
                case 2:// 插屏
                    loader = new GdtInterstitialLoader();
                    break;
                case 3:
                    loader = new GdtNativeLoader();
                    break;
                case 4:// 激励视频
                    loader = new GdtRewardVideoLoader();
                    break;
                case 6:
                    loader = new GdtNativeContentLoader();
                    break;
                case 8:
                    loader = new GdtSplashLoader();
                    break;
                default:
                    loader = null;
                    break;
            }
            return loader;
        }
    }


    /**
     * Facebook native ads.
     */
    private static class FacebookFactory extends AdLoaderFactory {

        /**
         * Checks only the native ad class, whatever the item's type; createAdLoader then returns
         * null for every type except 3.
         */
        @Override
        boolean hasSdk(BaseModuleDataItemBean cfg) {
            return checkClassExist("com.facebook.ads.NativeAd");
        }

        @Override
        public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
            return dataItemBean.getOnlineAdvType() == 3 ? new FbNativeLoader() : null;
        }
    }


    /**
     * AdMob banners and native ads; interstitial and reward sources are loaded by the caller's
     * outer loader.
     */
    private static class AdmobFactory extends AdLoaderFactory {

        @Override
        boolean hasSdk(BaseModuleDataItemBean cfg) {
            // One class check covers every type. Only types 1, 3 and 5 then get a loader, and all
            // three get the same AdmobLoader class.
            return checkClassExist("com.google.android.gms.ads.AdView");
        }

        @Override
        public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
            AdLoader loader;
            switch (dataItemBean.getOnlineAdvType()) {
                case 1:
                case 3:
                case 5:
                    loader = new AdmobLoader();
                    break;
                default:
                    loader = null;
                    break;
            }
            return loader;
        }
    }


    /**
     * MoPub banners and native ads.
     */
    private static class MopubFactory extends AdLoaderFactory {

        @Override
        boolean hasSdk(BaseModuleDataItemBean cfg) {
            // Type 3 needs the native class and every other type the banner view class. For
            // example, type 2 passes here when the banner class exists, yet createAdLoader returns
            // null for it.
            return checkClassExist(cfg.getOnlineAdvType() == 3 ? "com.mopub.nativeads.MoPubNative"
                    : "com.mopub.mobileads.MoPubView");
        }

        @Override
        public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
            AdLoader loader;
            switch (dataItemBean.getOnlineAdvType()) {
                case 1:
                case 5:
                    loader = new MopubBannerLoader();
                    break;
                case 3:
                    loader = new MopubNativeLoader();
                    break;
                default:
                    loader = null;
                    break;
            }
            return loader;
        }
    }


    /**
     * hasSdk always passes and createAdLoader always returns null, so source 63 yields a non-null
     * factory whose loader is always null. Callers must null-check the loader as well as the
     * factory.
     */
    private static class BaiDuFactory extends AdLoaderFactory {
        @Override
        boolean hasSdk(BaseModuleDataItemBean cfg) {
            return true;
        }

        @Override
        public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
            return null;
        }
    }


    private static class TouTiaoFactory extends AdLoaderFactory {

        @Override
        boolean hasSdk(BaseModuleDataItemBean cfg) {
            // A single manager class stands for the whole SDK, so every type passes when it is
            // present. Types outside 1 to 8 then get a null loader.
            return checkClassExist("com.bytedance.sdk.openadsdk.TTAdManager");
        }

        @Override
        public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
            // Type 7 exists only here. GDTFactory rejects it in hasSdk.
            TTLoader loader;
            // The local is typed TTLoader but is returned as an AdLoader; every type from 1 to 8
            // has a case.
            switch (dataItemBean.getOnlineAdvType()) {
                case 1:
                case 5:
                    loader = new TTBannerLoader();
                    break;
                case 2:
                    loader = new TTInterstitialLoader();
                    break;
                case 3:
                    loader = new TTNativeLoader();
                    break;
                case 4:// 激励视频
                    loader = new TTRewardVideoLoader();
                    break;
                case 6:
                    loader = new TTNativeContentLoader();
                    break;
                case 7:
                    loader = new TTInterstitialVideoLoader();
                    break;
                case 8:
                    loader = new TTSplashLoader();
                    break;
                default:
                    loader = null;
                    break;
            }
            return loader;
        }
    }


    /**
     * Fallback for unrecognised sources; its createAdLoader is reached only when it is called
     * directly rather than through getFactory.
     */
    private static class DummyFactory extends AdLoaderFactory {

        @Override
        boolean hasSdk(BaseModuleDataItemBean cfg) {
            return false;
        }

        @Override
        public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
            return null;
        }
    }
}
