/*
 * Runs each ad load as a chain. loadAdBean gets the module's source list, either from a cache
 * entry under an hour old or from AdModuleHttpHandler. loadSource then walks that list on the main
 * thread, one index at a time. Each skip, failure or timeout calls loadSource again with the next
 * index and the latest error code, so a chain ends either in deliver reaching onAdInfoFinish or in
 * onAdFail. requestAdData fills the same cache ahead of loads, keyed by virtual module id.
 */
package com.cs.bd.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.http.AdModuleHttpHandler;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdLoaderFactory;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad SDK's load: for each load the module's sources from the ad config server, tried in order
 * through the caller's outer loader or the SDK's own source loaders until one gives an ad.
 */
public class AdLoadController {
    private static final String TAG = "Ad_SDK";
    /**
     * Built eagerly with the class, so every caller shares one cache and one main-thread handler.
     */
    private static final AdLoadController sInstance = new AdLoadController();
    /**
     * One hour in milliseconds, 60 × 60 × 1000 = 3,600,000. A cached source list at least this old
     * is fetched again.
     */
    private static final long MODULE_CACHE_TIME = 60 * 60 * 1000;

    /**
     * Posting through this handler keeps the source walk, the outer-loader timeout and its
     * callbacks on one thread, which loadOuter's unsynchronized done flag relies on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Module sources fetched by requestAdData or an earlier load, by virtual module id. */
    private final Map<Integer, CachedModule> mModuleCache = new ConcurrentHashMap<>();

    public static AdLoadController getInstance() {
        return sInstance;
    }

    /**
     * The result never comes back as a return value; it arrives only through
     * params.mLoadAdvertDataListener, so that listener must be non-null here.
     */
    public void loadAdBean(final AdSdkParamsBuilder params) {
        final AdSdkManager.ILoadAdvertDataListener listener = params.mLoadAdvertDataListener;
        Context context = AdSdkManager.getInstance().getContext();
        // Before init has set a context, the load fails at once with ERROR_NOT_INIT (17), and
        // nothing is saved or fetched.
        if (!AdSdkManager.getInstance().isInit()) {
            LogUtils.w(TAG, "loadAdBean: the SDK was not started");
            listener.onAdFail(AdSdkManager.ERROR_NOT_INIT);
            return;
        }
        // user_from is stored only when given, so a null keeps whatever an earlier load stored.
        if (params.mUserFrom != null) {
            ClientParams.saveUseFrom(context, String.valueOf(params.mUserFrom));
        }
        CachedModule cached = mModuleCache.get(params.mVirtualModuleId);
        // An entry made 3,599,999 ms ago is still used; one made 3,600,000 ms ago is not, and the
        // server is asked again.
        if (cached != null && System.currentTimeMillis() - cached.mTime < MODULE_CACHE_TIME) {
            postLoad(params, cached.mSources);
            return;
        }
        // On a miss, the fetched list replaces the cache entry before the walk starts. A failed
        // request reports its code straight to the caller without trying any source.
        new AdModuleHttpHandler(context, params, new AdModuleHttpHandler.IModuleListener() {
            @Override
            public void onFinish(List<BaseModuleDataItemBean> sources) {
                mModuleCache.put(params.mVirtualModuleId, new CachedModule(sources));
                postLoad(params, sources);
            }

            @Override
            public void onFail(int errorCode) {
                listener.onAdFail(errorCode);
            }
        }).startRequest();
    }

    /** Tries the module's sources from the first, later on the main thread. */
    private void postLoad(final AdSdkParamsBuilder params, final List<BaseModuleDataItemBean> sources) {
        // Posting, rather than calling directly, puts the whole walk on the main thread, whatever
        // thread the HTTP callback or the caller ran on.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // ERROR_NO_SOURCE (19) is the starting error, so an empty list, or one whose every
                // source is skipped, ends in onAdFail(19).
                loadSource(params, sources, 0, AdSdkManager.ERROR_NO_SOURCE);
            }
        });
    }

    /**
     * Fetches the sources of each module ahead of its load, so the load need not wait for them.
     */
    public void requestAdData(List<Integer> virtualModuleIds, AdSdkParamsBuilder params) {
        // Unlike loadAdBean, a prefetch before init returns silently, since no listener is
        // involved.
        if (!AdSdkManager.getInstance().isInit()) {
            return;
        }
        Context context = AdSdkManager.getInstance().getContext();
        for (final Integer id : virtualModuleIds) {
            if (id == null) {
                continue;
            }
            // Each id gets its own params with no caller listener. Only the tab category, buy
            // channel, user_from and cdays are copied, so the server sees the same targeting.
            AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(context, id, params.mTabCategory, null)
                    .buyuserchannel(params.mBuyuserchannel)
                    .userFrom(params.mUserFrom);
            // Builder.cdays takes a primitive int, so passing a null Integer would fail on
            // unboxing.
            if (params.mCdays != null) {
                builder.cdays(params.mCdays);
            }
            new AdModuleHttpHandler(context, builder.build(), new AdModuleHttpHandler.IModuleListener() {
                @Override
                public void onFinish(List<BaseModuleDataItemBean> sources) {
                    // Success only fills the cache; a failure is just logged, and a later
                    // loadAdBean fetches for itself.
                    mModuleCache.put(id, new CachedModule(sources));
                }

                @Override
                public void onFail(int errorCode) {
                    LogUtils.d(TAG, "requestAdData: module " + id + " failed " + errorCode);
                }
            }).startRequest();
        }
    }

    /**
     * Tries the sources from index on, on the main thread. A source the caller cannot show is
     * skipped; one the caller loads itself (its filter types, or one the SDK has no loader for)
     * goes to the outer loader; the rest go to the SDK's source loaders.
     */
    void loadSource(final AdSdkParamsBuilder params, final List<BaseModuleDataItemBean> sources,
                    final int index, final int lastError) {
        // Past the end of the list, the caller gets the error left by the last source that failed
        // or timed out, or 19 if none did.
        if (index >= sources.size()) {
            params.mLoadAdvertDataListener.onAdFail(lastError);
            return;
        }
        final BaseModuleDataItemBean source = sources.get(index);
        int adSource = source.getAdvDataSource();
        int adType = source.getOnlineAdvType();
        // A null support set allows every pair. Otherwise the (source, style) pair must be in it;
        // a skip keeps lastError unchanged.
        if (params.mSupportAdTypeArray != null && !params.mSupportAdTypeArray.contains(adSource, adType)) {
            LogUtils.d(TAG, "loadSource: " + source + " is not a type the caller shows");
            loadSource(params, sources, index + 1, lastError);
            return;
        }
        AdLoaderFactory factory = AdLoaderFactory.getFactory(source);
        // sdkLoader is null when no factory matches the source or the factory makes none.
        AdLoader sdkLoader = factory != null ? factory.createAdLoader(source) : null;
        boolean outer = params.mFilterAdSourceArray != null && params.mFilterAdSourceArray.contains(adSource, adType);
        // A source in the filter set goes to the outer loader even when the SDK could load it.
        // Without an outer loader, the same source goes to the SDK loader. With neither loader,
        // the source is skipped.
        if (params.mOuterAdLoader != null && (outer || sdkLoader == null)) {
            loadOuter(params, sources, index, source);
        } else if (sdkLoader != null) {
            // The SDK loader may answer on any thread; runOnMain brings both outcomes back to the
            // main thread before the chain goes on.
            sdkLoader.load(new AdSrcCfg(params, source), new IAdLoadListener() {
                @Override
                public void onSuccess(final List<Object> adObjects) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            SdkAdSourceAdInfoBean info = new SdkAdSourceAdInfoBean();
                            // The ad objects are filed under the placement id of a fresh AdSrcCfg
                            // built from the same params and source.
                            info.addAdViewList(new AdSrcCfg(params, source).getPlacementId(), adObjects);
                            deliver(params, source, info);
                        }
                    });
                }

                @Override
                public void onFail(final int code, String msg) {
                    LogUtils.d(TAG, "loadSource: " + source + " failed " + code + " " + msg);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The loader's own code replaces lastError, so that code reaches the
                            // caller if no later source succeeds.
                            loadSource(params, sources, index + 1, code);
                        }
                    });
                }
            });
        } else {
            LogUtils.d(TAG, "loadSource: no loader for " + source);
            loadSource(params, sources, index + 1, lastError);
        }
    }

    /**
     * Hands one source to the caller's loader and races its answer against a main-thread timeout.
     * The first of finish, exception or timeout decides, and the others are then ignored.
     */
    private void loadOuter(final AdSdkParamsBuilder params, final List<BaseModuleDataItemBean> sources,
                           final int index, final BaseModuleDataItemBean source) {
        final OuterAdLoader loader = params.mOuterAdLoader;
        final AdSdkManager.ILoadAdvertDataListener listener = params.mLoadAdvertDataListener;
        // The flag sits in a one-element array so the anonymous callbacks can change it. Every
        // read and write happens on the main thread, so no lock is needed.
        final boolean[] done = new boolean[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    LogUtils.d(TAG, "loadOuter: " + source + " timed out");
                    loadSource(params, sources, index + 1, AdSdkManager.ERROR_TIMEOUT);
                }
            }
        };
        // With a getTimeOut of 3000, a loader silent for 3 s makes the chain move to the next
        // source, with ERROR_TIMEOUT (20) as lastError.
        mMainHandler.postDelayed(timeout, loader.getTimeOut());
        // The loader finds out which source to load only through getAdSourceInfo, so this must
        // come before loadAd. The same loader object is reused, and overwritten, for each outer
        // source of the load.
        loader.setAdSourceInfo(source);
        loader.loadAd(new OuterAdLoader.OuterSdkAdSourceListener() {
            @Override
            public void onFinish(final SdkAdSourceAdInfoBean adInfo) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!done[0]) {
                            done[0] = true;
                            // Cancelling the timeout stops it from firing later on a load that has
                            // already finished.
                            mMainHandler.removeCallbacks(timeout);
                            deliver(params, source, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onException(final int errorCode) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!done[0]) {
                            done[0] = true;
                            mMainHandler.removeCallbacks(timeout);
                            // The outer loader's code becomes lastError, just as an SDK loader's
                            // failure code does.
                            loadSource(params, sources, index + 1, errorCode);
                        }
                    }
                });
            }

            @Override
            public void onAdShowed(Object adObj) {
                // Show, click and close events pass straight through, even after the load timed
                // out or was replaced by a later source.
                listener.onAdShowed(adObj);
            }

            @Override
            public void onAdClicked(Object adObj) {
                listener.onAdClicked(adObj);
            }

            @Override
            public void onAdClosed(Object adObj) {
                listener.onAdClosed(adObj);
            }
        });
    }

    /**
     * Wraps the winning source and its ads with the module id. The listener is told isCache false,
     * even when the source list itself came from the cache.
     */
    private void deliver(AdSdkParamsBuilder params, BaseModuleDataItemBean source, SdkAdSourceAdInfoBean info) {
        AdModuleInfoBean bean = new AdModuleInfoBean(params.mVirtualModuleId, source, info);
        LogUtils.d(TAG, "deliver: " + bean);
        params.mLoadAdvertDataListener.onAdInfoFinish(false, bean);
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, so the state checks inside it happen
        // before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Stores the source list by reference, with its creation time as the start of the one-hour
     * window.
     */
    private static class CachedModule {
        final List<BaseModuleDataItemBean> mSources;
        final long mTime = System.currentTimeMillis();

        CachedModule(List<BaseModuleDataItemBean> sources) {
            mSources = sources;
        }
    }

}
