/*
 * Builds an ad SDK request from the values stored by the setters and starts it with
 * AdSdkApi.loadAdBean. Callers configure the instance (ad id, ad types, filters, optional network
 * configs and outer loaders) and then call load. Each load reads the fields at that moment, except
 * the outer-loader timeout and the cache listener, which are read later, when the SDK calls the
 * registered OuterAdLoader. SDK results return through an AdSdkListenerImpl that wraps the
 * caller's listener. When outer loaders exist, the SDK can hand a source to them; the matching
 * loader is found by its source_style key and run on the UI thread.
 */
package flow.frame.lib;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.MoPubNativeConfig;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import flow.frame.ad.AdType;
import flow.frame.ad.GDTAdCfg;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.requester.AdRequester;
import flow.frame.async.Threads;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告加载器默认实现
 */
public class AdLoader implements IAdHelper.IAdLoader {
    public static final String TAG = AdHelper.TAG + "_" + AdLoader.class.getSimpleName();
    private static final String SPLIT = "_";
    /**
     * 5000 ms; getTimeOut of the outer loader returns this until setOutLoaderTimeout replaces it.
     */
    private static final long DEF_OUTER_AD_LOADER_TIME_OUT = 5 * 1000; //默认超时时间 5秒
    final Context mContext;
    /**
     * Keyed by calcKey of source and style and created on the first addOutAdLoader, so it stays
     * null when none was added and load then attaches no outer loader.
     */
    private Map<String, IAdHelper.IAdOutLoader> mAdOutLoaders;
    private final Env mEnv;
    private int mAdId;
    private AdType[] mAdTypes;
    private ViewBinder mViewBinder;
    private String mApplovinPlacement;
    private String mMonetAppId;
    private TTAdCfg mTTAdCfg;
    private GDTAdCfg mGDTAdCfg;
    /**
     * Created on the first addFilterType; entries are only appended, so duplicates are kept and
     * the list carries over to every later load.
     */
    private List<AdSet.AdType> mFilterAdTypes;
    IAdHelper.ICacheAdOutLoaderListener mCacheAdOutLoaderListener;
    long mOutLoaderTimeout = DEF_OUTER_AD_LOADER_TIME_OUT;

    public AdLoader(Context context, Env env) {
        mContext = context;
        mEnv = env;
    }

    /**
     * Copies page number, channel, manual-operation flag and native-express flag into the SDK's
     * own config type.
     */
    private GdtAdCfg asGdtAdCfg(GDTAdCfg gdtAdCfg) {
        GdtAdCfg cfg = new GdtAdCfg();
        cfg.setInfoFlowAdCfg(gdtAdCfg.getPageNumber(), gdtAdCfg.getChannel(), gdtAdCfg.isManualOperation());
        cfg.setUseNativeAdExpress(gdtAdCfg.isUseNativeAdExpress());
        return cfg;
    }

    /**
     * Copies the ad slot and the banner and interstitial express flags into the SDK's config type.
     */
    private TouTiaoAdCfg asTTAdCfg(TTAdCfg adCfg) {
        TouTiaoAdCfg ttAdCfg = new TouTiaoAdCfg(adCfg.adSlot);
        ttAdCfg.setUseBannerAdExpress(adCfg.isUseBannerAdExpress());
        ttAdCfg.setUseInterstitialAdExpress(adCfg.isUseInterstitialAdExpress());
        return ttAdCfg;
    }

    /**
     * Joins source and style with an underscore; source 3 and style 1 give "3_1". addOutAdLoader
     * stores under this key and the outer loadAd looks up the SDK's data source and online type
     * the same way, so both must use the same numbering.
     */
    final String calcKey(int adSource, int style) {
        return adSource + SPLIT + style;
    }

    @Override
    public void addFilterType(AdType type) {
        if (mFilterAdTypes == null) {
            mFilterAdTypes = new ArrayList<>();
        }
        mFilterAdTypes.add(new AdSet.AdType(type.mSource, type.mStyle));
    }

    @Override
    public void addOutAdLoader(AdType type, IAdHelper.IAdOutLoader adLoader) {
        if (mAdOutLoaders == null) {
            mAdOutLoaders = new HashMap<>();
        }
        String key = calcKey(type.mSource, type.mStyle);

        // A second loader for the same source and style replaces the first.
        mAdOutLoaders.put(key, adLoader);
    }

    public Context getContext() {
        return mContext;
    }

    public Env getEnv() {
        return mEnv;
    }

    @Override
    public TTAdCfg getTTAdCfg() {
        return mTTAdCfg;
    }

    @Override
    public void load(final IAdHelper.IAdListener callback) {
        // Only an AdRequester supplies a state to check and its own log tag; any other listener
        // leaves requester null, which skips the loading-state check below.
        final AdRequester requester = callback instanceof AdRequester ? (AdRequester) callback : null;
        String buyuserchannel = mEnv.getClientBuychannel();  // 设置buyuserchannel给广告SDK使用
        // 设置cdays的值给广告SDK使用
        int cdays = (int) AdHelper.getInstance().calculateCDays(mContext, mEnv);
        AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(
                mContext, mAdId, null, new AdSdkListenerImpl(callback));

        builder.buyuserchannel(buyuserchannel).cdays(cdays);
        builder.userFrom(this.mEnv.getUserFrom());
        // Each optional config below is passed to the builder only when set; unset ones leave the
        // builder's defaults.
        if (mApplovinPlacement != null) {
            AdSdkRequestHeader.S2SParams s2SParams = new AdSdkRequestHeader.S2SParams();
            s2SParams.mApplovinPlacement = mApplovinPlacement;
            builder.s2SParams(s2SParams);
        }

        if (mMonetAppId != null) {
            //设置appt id给广告SDK使用
            builder.appMonetApplicationId(mMonetAppId);
        }
        if (mViewBinder != null) {
            // The stored ViewBinder is wrapped in a new static native renderer on every load.
            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(mViewBinder);
            //设置MOPUB广告配置项给广告SDK使用
            MoPubAdConfig moPubAdConfig = new MoPubAdConfig();
            //广告类型:MoPubStaticNativeAdRenderer类型
            moPubAdConfig.moPubNativeConfig(new MoPubNativeConfig(moPubStaticNativeAdRenderer, null));
            builder.moPubAdConfig(moPubAdConfig);
        }
        if (mTTAdCfg != null) {
            builder.touTiaoAdCfg(asTTAdCfg(mTTAdCfg));
        }
        if (mGDTAdCfg != null) {
            builder.gdtAdCfg(asGdtAdCfg(mGDTAdCfg));
        }


        AdSet.Builder builder1 = new AdSet.Builder();
        // mAdTypes is iterated without a null check, so setAdTypes must be called before load.
        for (AdType mAdType : mAdTypes) {
            builder1.add(new AdSet.AdType(mAdType.mSource, mAdType.mStyle));
        }
        builder.supportAdTypeArray(builder1.build());

        // The filter array is set only when at least one filter type was added.
        if (!DataUtil.isEmpty(mFilterAdTypes)) {
            AdSet.Builder filterBuild = new AdSet.Builder();
            for (AdSet.AdType filterType : mFilterAdTypes) {
                filterBuild.add(filterType);
            }
            builder.filterAdSourceArray(filterBuild.build());
        }
        final String tag = requester != null ? requester.mTag : TAG;

        // Captures the map reference held now; if it is still null, this load gets no outer
        // loader, even if one is added afterwards.
        final Map<String, IAdHelper.IAdOutLoader> outLoaders = mAdOutLoaders;
        if (outLoaders != null && outLoaders.size() > 0) { //外部广告加载器支持
            builder.outerAdLoader(new OuterAdLoader() {
                @Override
                public long getTimeOut() {
                    // Read on each call, so a timeout set after load still applies.
                    return mOutLoaderTimeout;
                }

                @Override
                public void loadAd(final OuterSdkAdSourceListener outerSdkAdSourceListener) {
                    FlowLog.v(tag, "loadAd: 开始检查 outLoad，timeOut=" + getTimeOut());
                    // The outer load goes on only while the requester reports it is loading; a
                    // plain listener, with no requester, passes this check.
                    if (requester != null && !requester.isLoading()) {
                        FlowLog.d(tag, "loadAd: 当前的Requester状态为 ", requester.getStateTag(), "，不符合加载条件，不触发加载");
                        return;
                    }
                    // Each guard below logs and returns without notifying the SDK listener:
                    // missing source info or listener, no loader for the key, or an empty ad unit
                    // id.
                    final BaseModuleDataItemBean sourceInfo = getAdSourceInfo();
                    if (sourceInfo == null || outerSdkAdSourceListener == null) {
                        FlowLog.v(tag, "loadAd: 部分参数为null，终止外部加载");
                        return;
                    }
                    final int advDataSource = sourceInfo.getAdvDataSource();
                    final int onlineAdvType = sourceInfo.getOnlineAdvType();
                    // For example, data source 3 with online type 1 looks up the loader stored
                    // under "3_1".
                    String key = calcKey(advDataSource, onlineAdvType);
                    final IAdHelper.IAdOutLoader loader = outLoaders.get(key);
                    if (loader == null) {
                        FlowLog.v(tag, "loadAd: 无法获取到对应的外部加载器，AdSourceType_type:", key);
                        return;
                    }

                    final AdSource adSource = new AdSource(sourceInfo);
                    FlowLog.v(tag, "loadAd: AdSource", adSource, " 对应的广告 key= ", key);
                    if (TextUtils.isEmpty(adSource.getAdUnitId())) {
                        FlowLog.v(tag, "loadAd: 外部加载所需的广告单元id为空，终止外部加载");
                        return;
                    }
                    // The outer loader reports its result through this wrapper, which holds the
                    // SDK's listener, the source and the caller's callback.
                    final IAdHelper.IOutLoaderListener outCallback = new OutLoaderListener(outerSdkAdSourceListener, adSource, callback);
                    // The outer loader and the cache listener run through Threads.runOnUiThread,
                    // whatever thread the SDK calls loadAd on.
                    Threads.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loader.loadOutAd(mContext, outCallback, adSource);
                            // The cache flag is read after loadOutAd returns; loaders that are not
                            // ICacheAdOutLoader report false.
                            boolean alreadyCached = false;
                            if (loader instanceof IAdHelper.ICacheAdOutLoader) {
                                alreadyCached = ((IAdHelper.ICacheAdOutLoader) loader).isAlreadyCached();
                            }
                            // The cache listener is read when the runnable runs, so one set after
                            // load is still used.
                            if (mCacheAdOutLoaderListener != null) {
                                mCacheAdOutLoaderListener.onCacheAdOutLoaded(requester, advDataSource, onlineAdvType, alreadyCached);
                            }
                        }
                    });
                }
            });
        }

        // Starts the SDK request; the outer loader above runs only if the SDK calls back into it.
        AdSdkApi.loadAdBean(builder.build());
    }

    @Override
    public void setAdId(int adId) {
        mAdId = adId;
    }

    @Override
    public void setAdTypes(AdType... adTypes) {
        mAdTypes = adTypes;
    }


    @Override
    public void setApplovinPlacement(String applovinPlacement) {
        mApplovinPlacement = applovinPlacement;
    }

    @Override
    public void setCacheAdOutLoaderListener(IAdHelper.ICacheAdOutLoaderListener cacheAdOutLoaderListener) {
        mCacheAdOutLoaderListener = cacheAdOutLoaderListener;
    }


    @Override
    public void setGDTAdCfg(GDTAdCfg gdtAdCfg) {
        mGDTAdCfg = gdtAdCfg;
    }

    @Override
    public void setMonetAppId(String monetAppId) {
        mMonetAppId = monetAppId;
    }

    @Override
    public void setMopubViewBinder(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }


    @Override
    public void setOutLoaderTimeout(long timeout) {
        mOutLoaderTimeout = timeout;
    }

    @Override
    public void setTTAdCfg(TTAdCfg ttAdCfg) {
        mTTAdCfg = ttAdCfg;
    }
}
