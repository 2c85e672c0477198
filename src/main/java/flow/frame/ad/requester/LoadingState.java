/*
 * Performs one ad load. onStart builds a fresh loader, lets every opt prepare it and merges their
 * ad types into one set, then sets the ad id, lets the requester adjust the loader, records the
 * start time and launches. When an item returns, its ad object is matched to an opt: a usable
 * match moves to LoadedState with a new LoadedAd. No match fails with -1, and a match that cannot
 * be used fails with -2 after its object is destroyed. Failures return to IdleState before the
 * requester reports them.
 */
package flow.frame.ad.requester;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.lib.AdHelper;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 广告加载器状态机状态：加载中状态
 * <p>
 * 广告开始加载会进入到此状态
 * 广告进入此状态将主要实现匹配到可用的 Opt 并进入
 * {@link LoadedState}
 */
public class LoadingState extends AdState {
    /**
     * This is a monotonic time taken just before launch and used to measure how long the load
     * took.
     */
    private long startRealLoadTimestamp;

    @Override
    String getState() {
        return "LOADING";
    }

    /**
     * 广告加载失败逻辑处理
     *
     * @param errorCode 广告加载失败错误码
     */
    @Override
    void onAdFail(int errorCode) {
        super.onAdFail(errorCode);
        // The state changes before the failure is reported, so listeners already see the requester
        // in IdleState.
        moveTo(IdleState.class);
        mAdRequester.performAdFailed(errorCode);
    }

    @Override
    void onAdInfoFinish(IAdHelper.IAdItem adItem) {
        super.onAdInfoFinish(adItem);
        Object loadedAd = adItem.getAdObject();
        long current = SystemClock.elapsedRealtime();
        // Example: a launch at 10,000 ms and an item at 12,500 ms give 2,500 ms.
        long usedMilliseconds = current - startRealLoadTimestamp;

        FlowLog.d(mTag, "onAdInfoFinish: \u52a0\u8f7d\u5230\u7684\u5e7f\u544a\u5bf9\u8c61=" + loadedAd);
        FlowLog.d(mTag, "onAdInfoFinish: \u52a0\u8f7d\u8017\u65f6\u6beb\u79d2\u6570\uff1a" + usedMilliseconds);

        // The hook receives the timing even if matching fails afterwards.
        AdRequester.getAdHook().onAdLoaded(mAdRequester.getContext(), mAdRequester.getAdId(), usedMilliseconds);

        AbsAdOpt opt = mAdRequester.findOpt(loadedAd);
        if (opt == null) {
            FlowLog.d(mTag, "onAdInfoFinish: \u52a0\u8f7d\u7ed3\u675f\u65f6\u65e0\u6cd5\u627e\u5230\u53ef\u4ee5\u5339\u914d\u7684 opt\uff0c\u5224\u5b9a\u4e3a\u52a0\u8f7d\u5931\u8d25");
            onAdFail(-1);
        } else if (opt.canUse(mAdRequester, loadedAd)) {
            FlowLog.d(mTag, "onAdInfoFinish: \u5339\u914d opt:" + opt.getTag() + ", \u7c7b\u8def\u5f84\uff1a" + opt);
            // A wall-clock stamp is used here, not elapsedRealtime, because the expiry check
            // compares against System.currentTimeMillis.
            LoadedAd foundAd = new LoadedAd(mAdRequester, loadedAd, opt, adItem, System.currentTimeMillis(), usedMilliseconds, null);
            FlowLog.d(mTag, "onAdInfoFinish-> \u52a0\u8f7d\u5230adObject" + loadedAd);
            moveTo(LoadedState.class, foundAd);
        } else {
            FlowLog.v(mTag, "onAdInfoFinish: \u6210\u529f\u83b7\u53d6\u5230\u5339\u914d\u7684 opt\uff0c\u4f46\u662f\u65e0\u6cd5\u4f7f\u7528\u672c\u5e7f\u544a");
            // The unusable object is destroyed here because no LoadedAd will own it.
            opt.destroy(mAdRequester, loadedAd);
            onAdFail(-2);
        }
    }

    @Override
    public void onStart(@Nullable Object obj) {
        super.onStart(obj);
        FlowLog.d(mTag, "onStart: \u5f00\u59cb\u52a0\u8f7d\u5e7f\u544a");
        IAdHelper.IAdLoader newLoader = AdHelper.getInstance().newAdLoader(mAdRequester.mContext, mAdRequester.mEnv);
        // A set removes ad types that several opts share.
        Set<AdType> requestAdType = new HashSet<>();
        for (AbsAdOpt adOpt : mAdRequester.mAdOpts) {
            FlowLog.d(mTag, "onStart: \u51c6\u5907\u5e7f\u544a\u52a0\u8f7dopt\uff1a", adOpt.getTag());
            adOpt.prepare(mAdRequester, newLoader);
            Collections.addAll(requestAdType, adOpt.getAdTypes());
        }
        newLoader.setAdId(mAdRequester.mAdId);
        newLoader.setAdTypes(requestAdType.toArray(new AdType[0]));
        mAdRequester.onLoaderCreated(newLoader);
        // The timestamp is taken after loader setup, so only the launch is timed.
        startRealLoadTimestamp = SystemClock.elapsedRealtime();
        FlowLog.d(mTag, "onStart: \u5f00\u59cb\u8bf7\u6c42\u5e7f\u544a");
        mAdRequester.launchLoader(newLoader);
    }
}
