/*
 * Drives ad loading for one ad id by combining a list of ad opts with a state machine held in a
 * StateCtrl, whose states are IdleState, LoadingState, LoadedState and DestroyedState. Loader
 * callbacks arriving through onAdFail and onAdInfoFinish, and public actions such as prepare,
 * reset, destroy and getLoadedAd, are all delegated to the current state, so their effect depends
 * on which state is active. Ad events such as clicks, shows, closes and video completion, and the
 * outcomes states report through the perform methods, fan out to registered Listeners via
 * MultiAdRequesterListener. Loader timeout and cache listener are copied into a loader by
 * onLoaderCreated, so they only affect loaders created after they are set.
 */
package flow.frame.ad.requester;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.async.Threads;
import flow.frame.lib.AdHook;
import flow.frame.lib.Env;
import flow.frame.lib.IAdHelper;
import flow.frame.lib.IAdHook;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdRequester extends AdListenerImpl {

    /**
     * Resolved lazily by getAdHook and shared by all requesters.
     */
    private static IAdHook sAdHook;
    /**
     * Default launcher starts the loader exactly once; setRetry or setLauncher replaces it per
     * requester.
     */
    private static final IAdLauncher LAUNCHER = new IAdLauncher() {
        @Override
        public void launch(IAdHelper.IAdLoader loader, AdRequester requester) {
            loader.load(requester);
        }
    };

    /**
     * Source-only annotation whose string constants are the values getState returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        /**
         * 空闲
         */
        String IDLE = "IDLE";
        /**
         * 加载中
         */
        String LOADING = "LOADING";
        /**
         * 加载完毕
         */
        String LOADED = "LOADED";
        /**
         * 已经销毁
         */
        String DESTROYED = "DESTROYED";
    }

    /**
     * 记录当前的 label
     */
    public Object mLabel;

    /**
     * Unique per instance; for example tag "Home" with adId 5 becomes "Home_adId5_" followed by
     * the hash code, and opts reuse it for their logs.
     */
    public final String mTag;
    protected final Context mContext;
    /**
     * 广告类型id
     */
    final int mAdId;
    /**
     * 该广告所属的环境，携带环境数据
     */
    protected final Env mEnv;
    /**
     * Fan-out target for every listener callback; add, addPersist, remove and clear all act on it.
     */
    private final MultiAdRequesterListener mListeners = new MultiAdRequesterListener();
    /**
     * Holds only opts the hook accepted and whose onAttach succeeded, in the order given.
     */
    protected final List<AbsAdOpt> mAdOpts;

    /**
     * Used by launchLoader, so replacing it changes how every later loader is started.
     */
    private IAdLauncher mLauncher = LAUNCHER;
    /**
     * Its callback hands each state instance this requester via setup.
     */
    private final StateCtrl<AdState> mCtrl;

    /**
     * 配置请求广告加载超时器，为 null 则使用默认配置
     */
    private Long loaderTimeout = null;

    /**
     * 配置请求广告缓存时的状态监听器
     */
    private IAdHelper.ICacheAdOutLoaderListener mCacheAdOutLoaderListener;

    /**
     * Created on the first keyed setLabel call; getLabel(key) reads it through DataUtil.get.
     */
    private Map<String, Object> mLabels;

    /**
     * 上一次的广告加载失败码
     */
    private Integer mLastAdFailedCode;

    /**
     * 生命周期相关
     */
    private ClearLifeCycle mLifeCycle;

    /**
     * 获取广告过滤钩子，运行环境中不存在实现时使用空实现
     */
    @NonNull
    public static IAdHook getAdHook() {
        // If AdHook.getInstance throws or yields null, the EMPTY hook is cached instead, so the
        // result is never null.
        if (sAdHook == null) {
            try {
                sAdHook = AdHook.getInstance();
            } catch (Throwable e) {
                FlowLog.e("AdRequester", "getAdHook: 当前运行环境不存在 AdHook 实现类，使用空实现替代");
            }
            if (sAdHook == null) {
                sAdHook = IAdHook.EMPTY;
            }
        }
        return sAdHook;
    }

    public AdRequester(String tag, final Context context, Env env, int adId, AbsAdOpt... adOpts) {
        this.mTag = tag + "_adId" + adId + "_" + hashCode();
        this.mContext = context;
        this.mAdId = adId;
        this.mEnv = env;
        int optSize = DataUtil.getSize(adOpts);
        // Passing no opts at all is rejected here, unlike the case where every opt is filtered out
        // below.
        if (optSize == 0) {
            throw new IllegalArgumentException();
        }
        this.mAdOpts = new ArrayList<>(optSize);
        AbsAdOpt adOpt;
        for (int i = 0; i < optSize; i++) {
            adOpt = adOpts[i];
            // An opt is dropped if the hook rejects it or if onAttach throws; the failure is only
            // logged.
            if (getAdHook().acceptAd(adOpt)) {
                try {
                    adOpt.onAttach(this);
                    this.mAdOpts.add(adOpt);
                } catch (Throwable e) {
                    FlowLog.d(mTag, "onStart: 尝试添加adOpt:", adOpt.getTag()
                            , "时发生异常，移除本广告类型加载:" + e);
                }
            }
        }

        FlowLog.d(mTag, "AdRequester: 创建对象，使用 adId = " + adId);
        mCtrl = new StateCtrl<>(new Callback<AdState>() {
            @Override
            public void onCall(AdState adState) {
                adState.setup(AdRequester.this);
            }
        });
        // When every opt was dropped the requester starts already destroyed, so later calls go to
        // DestroyedState.
        int optCount = DataUtil.getSize(mAdOpts);
        if (optCount > 0) {
            FlowLog.d(mTag, "AdRequester: 创建完毕，可请求的 opt 个数为: ", optCount);
            mCtrl.start(IdleState.class);
        } else {
            FlowLog.d(mTag, "AdRequester: 创建完毕，但不存在可请求的 opt，判定为状态异常，直接销毁");
            mCtrl.start(DestroyedState.class);
        }
    }

    public AdRequester setLoaderTimeout(Long loaderTimeout) {
        this.loaderTimeout = loaderTimeout;
        return this;
    }

    public AdRequester setCacheAdOutLoaderListener(IAdHelper.ICacheAdOutLoaderListener cacheAdOutLoaderListener) {
        mCacheAdOutLoaderListener = cacheAdOutLoaderListener;
        return this;
    }

    void onAdFailedInErrState(AdState mCurrentState, int errCode) {

    }

    /**
     * An ad that arrives in a state that cannot keep it is released through the opt that
     * recognises it, so its SDK resources are freed.
     */
    void onAdLoadedInErrState(AdState mCurrentState, IAdHelper.IAdItem adItem) {
        FlowLog.d(mCurrentState.mTag, "onAdLoadedInErrState: 异常状态主动销毁广告");
        Object adObject = adItem.getAdObject();
        //从广告 Opt 中，寻找可以处理该广告对象的 Opt，并调用其 destroy 完成销毁
        AbsAdOpt adOpt = findOpt(adObject);
        if (adOpt != null) {
            adOpt.destroy(this, adObject);
            FlowLog.d(mCurrentState.mTag, "onAdLoadedInErrState: 主动销毁结束");
        }
        //没有找到能够处理的 opt，无法销毁，内存泄漏，记录
        else {
            FlowLog.e(mCurrentState.mTag, "onAdLoadedInErrState: 无找到能够处理", adObject, "的opt，销毁失败");
        }
    }

    @Override
    public final void onAdFail(int errCode) {
        super.onAdFail(errCode);
        // The code is stored before the state reacts, so getLastAdFailedCode already reflects it
        // during the state's handling.
        mLastAdFailedCode = errCode;
        mCtrl.getCurrent().onAdFail(errCode);
    }

    @Override
    public final void onAdInfoFinish(boolean success, IAdHelper.IAdItem adItem) {
        super.onAdInfoFinish(success, adItem);
        // Only the item reaches the state; the success flag is passed to the superclass alone.
        mCtrl.getCurrent().onAdInfoFinish(adItem);
    }

    public void onLoaderCreated(IAdHelper.IAdLoader loader) {
        // A null timeout leaves the loader's own default in place.
        if (loaderTimeout != null) {
            loader.setOutLoaderTimeout(loaderTimeout);
        }
        if (mCacheAdOutLoaderListener != null) {
            loader.setCacheAdOutLoaderListener(mCacheAdOutLoaderListener);
        }
    }

    /**
     * Cached so every registration uses the same ClearLifeCycle, whose onClear destroys this
     * requester.
     */
    private ClearLifeCycle getLifeCycle() {
        if (mLifeCycle != null) {
            return mLifeCycle;
        }
        ClearLifeCycle lifeCycle = new ClearLifeCycle() {
            @Override
            public void onClear() {
                destroy();
            }
        };
        return mLifeCycle = lifeCycle;
    }

    public AdRequester add(Listener listener) {
        mListeners.add(listener);
        return this;
    }

    public AdRequester addPersist(Listener listener) {
        mListeners.addPersist(listener);
        return this;
    }

    /**
     * With reg true the lifecycle's clear also destroys the requester; the returned listener is
     * already added.
     */
    public AutoAdRequesterListener auto(ILifeCycle lifeCycle, boolean reg) {
        if (reg) {
            lifeCycle.register(getLifeCycle());
        }
        AutoAdRequesterListener listener = new AutoAdRequesterListener(lifeCycle, this);
        add(listener);
        return listener;
    }

    public AutoAdRequesterListener automatic(LifecycleOwner lifecycleOwner, boolean reg) {
        if (reg) {
            // Same as auto, but registers the ClearLifeCycle as an observer on an
            // architecture-components Lifecycle.
            lifecycleOwner.getLifecycle().addObserver(getLifeCycle().asObserver());
        }
        AutoAdRequesterListener listener = new AutoAdRequesterListener(lifecycleOwner, this);
        add(listener);
        return listener;
    }

    /**
     * 检查广告加载是否已经加载后太久了，如果太久则销毁
     *
     * @param millis 最大可以保留时间
     *
     * @return 是否已经废弃？
     */
    public boolean checkWasted(long millis, boolean destroy) {
        LoadedAd loadedAd = getLoadedAd();
        // With no loaded ad the stamp is -1, so the loadStamp > 0 test keeps idle or loading
        // requesters from counting as wasted.
        long loadStamp = loadedAd != null ? loadedAd.loadedTimestamp : -1;
        // For example, millis 3600000 with an ad loaded 3600001 ms ago is wasted; a millis of zero
        // or less never marks anything wasted.
        if (millis > 0 && loadStamp > 0 && (System.currentTimeMillis() - loadStamp) > millis) {
            if (destroy) {
                FlowLog.d(mTag, "checkWasted: 已加载的广告超时，立即销毁");
                destroy();
            } else {
                FlowLog.d(mTag, "checkWasted: 已加载的广告超时，暂时不销毁");
                // Resetting instead of destroying keeps the requester usable for another load.
                reset();
            }
            return true;
        }
        return false;
    }

    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long AD_AVAILABLE_DURATION = 60 * 60 * 1000;

    /**
     * 检查广告加载是否已经加载后太久了，如果太久则销毁
     *
     * @return 是否已经废弃？
     */
    public boolean checkWasted() {
        return checkWasted(AD_AVAILABLE_DURATION, true);
    }

    public boolean checkWasted(boolean destroy) {
        return checkWasted(AD_AVAILABLE_DURATION, destroy);
    }

    public void clear() {
        FlowLog.d(mTag, "clear 清空回调");
        mListeners.clear();
    }

    public boolean contains(Listener listener) {
        return mListeners.contains(listener);
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // What destroy does depends on the current state; it is also what the lifecycle's onClear
        // calls.
        mCtrl.getCurrent().destroy();
    }

    public int getAdId() {
        return mAdId;
    }

    public Context getContext() {
        return mContext;
    }

    public Object getLabel() {
        return mLabel;
    }

    @Nullable
    public Object getLabel(String key) {
        return DataUtil.get(mLabels, key);
    }

    public Integer getLastAdFailedCode() {
        return mLastAdFailedCode;
    }

    public LoadedAd getLoadedAd() {
        // May be null, which is why the upload methods below check it.
        return mCtrl.getCurrent().getLoadedAd();
    }

    @State
    public String getState() {
        return mCtrl.getCurrent().getState();
    }

    public String getStateTag() {
        return mCtrl.getCurrent().mTag;
    }

    public boolean isDestroyed() {
        return mCtrl.getCurrent() instanceof DestroyedState;
    }

    public boolean isIdle() {
        return mCtrl.getCurrent() instanceof IdleState;
    }

    public boolean isLoaded() {
        return mCtrl.getCurrent() instanceof LoadedState;
    }

    public boolean isLoading() {
        return mCtrl.getCurrent() instanceof LoadingState;
    }

    /**
     * Goes through mLauncher, so setLauncher and setRetry decide how a loader is started.
     */
    protected void launchLoader(IAdHelper.IAdLoader loader) {
        mLauncher.launch(loader, this);
    }

    /**
     * 通知广告播放完毕
     */
    public void notifyVideoFinished() {
        mListeners.notifyVideoFinished();
    }

    @Override
    public void onAdClicked(Object adObj) {
        super.onAdClicked(adObj);
        FlowLog.d(mTag, "onAdClicked: ");
        // Click statistics are uploaded before listeners are told, using the ad from getLoadedAd.
        uploadAdClicked();
        mListeners.onAdClicked(this);
    }

    @Override
    public void onAdClosed(Object adObj) {
        super.onAdClosed(adObj);
        FlowLog.d(mTag, "onAdClosed: ");
        mListeners.onAdClosed(this);
    }

    @Override
    public void onAdShowed(Object adObj) {
        super.onAdShowed(adObj);
        FlowLog.d(mTag, "onAdShowed: ");
        mListeners.onAdShown(this);
    }

    @Override
    public void onVideoPlayFinish(Object adObj) {
        super.onVideoPlayFinish(adObj);
        FlowLog.d(mTag, "onVideoPlayFinish: ");
        mListeners.onAdVideoFinished(this);
    }

    /**
     * The perform methods let states notify listeners of outcomes without touching mListeners
     * directly.
     */
    public void performAdFailed(int code) {
        mListeners.onAdFailed(this, code);
    }

    public void performAdLoaded(LoadedAd loadedAd) {
        mListeners.onAdLoaded(this, loadedAd);
    }

    public void performDestroyed() {
        mListeners.onAdDestroyed(this);
    }

    public boolean prepare() {
        return mCtrl.getCurrent().prepare();
    }

    public void reload() {
        reload(0);
    }

    public void reload(long clearReqDelay) {
        // A negative delay runs the sequence at once on the calling thread; zero or more posts it
        // to the UI thread, so reload() with 0 is still deferred.
        if (clearReqDelay < 0) {
            clear();
            reset();
            prepare();
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Since clear runs inside the runnable, listeners removable by clear that were
                    // added between the call and this run are dropped too.
                    clear();
                    reset();
                    prepare();
                }
            }, clearReqDelay);
        }
    }

    public boolean remove(Listener listener) {
        return mListeners.remove(listener);
    }

    public boolean reset() {
        return mCtrl.getCurrent().reset();
    }

    /**
     * 设置请求的广告自定义User Label
     */
    public AdRequester setLabel(Object label) {
        mLabel = label;
        return this;
    }

    public AdRequester setLabel(String key, Object label) {
        // The map is created on first use.
        if (mLabels == null) {
            mLabels = new HashMap<>();
        }
        mLabels.put(key, label);
        return this;
    }


    /**
     * @param launcher 设置对该广告类型的服务器广告广告请求控制器
     *
     * @return this
     */
    public AdRequester setLauncher(IAdLauncher launcher) {
        mLauncher = launcher;
        return this;
    }

    /**
     * 设置重试次数,包括首次对服务器广告的尝试
     *
     * @param retry 重试次数
     *
     * @return this
     */
    public AdRequester setRetry(@IntRange(from = 1) int retry) {
        // The given count is increased by one before building the launcher; for example
        // setRetry(2) passes 3 to RetryAdLauncher.newLauncher.
        return setLauncher(RetryAdLauncher.newLauncher(mTag, retry + 1));
    }

    public String toString() {
        // The state part uses the current state's tag.
        return "{\"mAdId\":" + mAdId + ",\"mTag\":\"" + mTag + "\",\"mState\":" + mCtrl.getCurrent().mTag + "}";
    }

    public boolean uploadAdClicked() {
        LoadedAd item = getLoadedAd();
        if (item != null) {
            FlowLog.w(mTag, "uploadAdClicked: 调用上传广告点击统计");
            item.uploadAdClicked();
        } else {
            FlowLog.w(mTag, "uploadAdClicked: 调用上传广告点击统计，但是广告还未加载好");
        }
        // Returns whether an ad was present to receive the upload.
        return item != null;
    }

    public boolean uploadAdShow() {
        LoadedAd item = getLoadedAd();
        if (item != null) {
            FlowLog.w(mTag, "uploadAdShow: 调用上传广告展示统计");
            item.uploadAdShow();
        } else {
            FlowLog.w(mTag, "uploadAdShow: 调用上传广告展示统计，但是广告还未加载好");
        }
        return item != null;
    }

    /**
     * 根据传入的对象，寻找适合的 {@link AbsAdOpt}，以便于使用它来完成对应的事件请求
     */
    AbsAdOpt findOpt(Object adObject) {
        AbsAdOpt adOpt;
        // Returns the first opt in list order whose canHandle is true; a canHandle that throws is
        // logged and treated as no match, and null means none matched.
        for (AbsAdOpt mAdOpt : mAdOpts) {
            adOpt = mAdOpt;
            try {
                if (adOpt.canHandle(adObject)) {
                    return adOpt;
                }
            } catch (Throwable e) {
                FlowLog.d(mTag, "findOpt: 检查可用的 opt 时发生异常，检查项为：" + adOpt, e);
            }
        }
        return null;
    }

    /**
     * Lets callers control how a loader is started for this requester, for example with retries.
     */
    public interface IAdLauncher {
        /**
         * 使用loader开始加载广告
         *
         * @param loader        对应的loader。
         * @param adRequesterEx 对应的请求对象
         */
        void launch(IAdHelper.IAdLoader loader, AdRequester adRequesterEx);
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class Listener {
        /**
         * 广告请求成功
         *
         * @param adRequester     广告请求对象
         * @param loadedAd 已加载广告
         */
        public void onAdLoaded(AdRequester adRequester, LoadedAd loadedAd) {}

        /**
         * 广告加载失败，可以在该回调中继续请求其他广告
         *
         * @param adRequesterEx  广告请求对象
         * @param errCode 错误码
         */
        public void onAdFailed(AdRequester adRequesterEx, int errCode) {}

        /**
         * 广告点击回调
         *
         * @param adRequesterEx 广告请求对象
         */
        public void onAdClicked(AdRequester adRequesterEx) {}

        /**
         * 广告弹出回调
         *
         * @param adRequesterEx 广告请求对象
         */
        public void onAdShown(AdRequester adRequesterEx) {}

        /**
         * 广告销毁回调
         *
         * @param adRequesterEx 广告请求对象
         */
        public void onAdDestroyed(AdRequester adRequesterEx) {}

        /**
         * 广告视频播放完毕回调
         *
         * @param adRequesterEx 广告请求对象
         */
        public void onAdVideoFinished(AdRequester adRequesterEx) {}

        /**
         * 广告关闭回调
         *
         * @param adRequesterEx 广告请求对象
         */
        public void onAdClosed(AdRequester adRequesterEx) {}
    }
}
