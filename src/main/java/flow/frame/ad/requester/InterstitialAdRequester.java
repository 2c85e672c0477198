/*
 * Interstitial requester that adds expiry, show tracking and retry on top of AdRequester. A loaded
 * ad older than one hour by wall clock counts as wasted, and checkWasted then either destroys or
 * resets the requester. Flags on the loaded ad (is_dialog, once_show, is_video) are read from its
 * keyed labels, and show sets once_show after handing the ad to its InterstitialAdOpt. setRetry
 * installs a launcher that runs each load through a RetryAdLauncher.
 */
package flow.frame.ad.requester;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.lib.Env;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.concurrent.TimeUnit;

/**
 * 插屏广告请求器
 */
public class InterstitialAdRequester extends AdRequester {
    /**
     * The validity window is 3,600,000 ms.
     */
    private static final long AD_AVAILABLE_DURATION = TimeUnit.HOURS.toMillis(1);
    private boolean mForceVideoFinishWhenClosed;

    public InterstitialAdRequester(String adTAG, Context context, Env env, int adId, AbsAdOpt... adOpts) {
        super(adTAG, context, env, adId, adOpts);
    }

    @Override
    public boolean checkWasted() {
        // The no-argument form always takes the destroying path when the ad has expired.
        return this.checkWasted(true);
    }

    @Override
    public boolean checkWasted(boolean destroy) {
        boolean wasted = isWasted();
        if (wasted) {
            if (destroy) {
                FlowLog.d(mTag, "checkWasted: \u5df2\u52a0\u8f7d\u7684\u5e7f\u544a\u8d85\u65f6\uff0c\u7acb\u5373\u9500\u6bc1");
                destroy();
            } else {
                FlowLog.d(mTag, "checkWasted: \u5df2\u52a0\u8f7d\u7684\u5e7f\u544a\u8d85\u65f6\uff0c\u6682\u65f6\u4e0d\u9500\u6bc1");
                reset();
            }
        }
        return wasted;
    }

    /**
     * Once set, every close also runs the video-finish path; nothing here unsets the flag.
     */
    public InterstitialAdRequester forceVideoFinishWhenClosed() {
        mForceVideoFinishWhenClosed = true;
        return this;
    }

    public boolean isDialog() {
        LoadedAd loadedAd = getLoadedAd();
        // Boolean.TRUE.equals treats a missing label or a non-Boolean value as false, and no
        // loaded ad also gives false.
        return loadedAd != null && Boolean.TRUE.equals(loadedAd.getLabel("ad_label.is_dialog"));
    }

    /**
     * 本广告是否已经展示过
     */
    public boolean isOnceShow() {
        LoadedAd loadedAd = getLoadedAd();
        return loadedAd != null && Boolean.TRUE.equals(loadedAd.getLabel("ad_label.once_show"));
    }

    public boolean isVideo() {
        LoadedAd loadedAd = getLoadedAd();
        return loadedAd != null && Boolean.TRUE.equals(loadedAd.getLabel("ad_label.is_video"));
    }

    public boolean isWasted() {
        LoadedAd loadedAd = getLoadedAd();
        // The value -1 marks that no ad is loaded, so the age check below is skipped.
        long loadedTimestamp = loadedAd != null ? loadedAd.loadedTimestamp : -1;
        // Example: an ad loaded at 1,000,000 and checked at 4,600,001 has an age of 3,600,001 ms,
        // just over the window, so it is wasted; at exactly 3,600,000 ms it is not.
        return loadedTimestamp >= 0
                && System.currentTimeMillis() - loadedTimestamp > AD_AVAILABLE_DURATION;
    }

    @Override
    public void onAdClosed(Object adObj) {
        // The video-finish path runs before the normal close handling.
        if (mForceVideoFinishWhenClosed) onVideoPlayFinish(adObj);
        super.onAdClosed(adObj);
    }

    @Override
    public void onAdShowed(Object adObj) {
        super.onAdShowed(adObj);
        uploadAdShow();
    }

    @Override
    public void performAdFailed(int errorCode) {
        super.performAdFailed(errorCode);
    }

    @Override
    public AdRequester setRetry(int retryTimes) {
        setLauncher(new IAdLauncher() {
            @Override
            public void launch(IAdHelper.IAdLoader loader, AdRequester adRequester) {
                // The loader is retried with retryTimes + 1, so setRetry(2) passes 3. The
                // adRequester argument is ignored in favour of this requester.
                new RetryAdLauncher(mTag, loader, InterstitialAdRequester.this, retryTimes + 1).launch();
            }
        });
        return this;
    }

    /**
     * 标记当前插屏为一次性展示 并显示该插屏
     *
     * @return 是否首次展示当前广告
     */
    public boolean show(Activity activity, Context context) {
        LoadedAd loadedAd = getLoadedAd();
        boolean first = false;
        if (loadedAd != null) {
            //必须获取上一次的标记，标记是否曾经展示过后才更新当前状态
            Object onceShow = loadedAd.getLabel("ad_label.once_show");
            FlowLog.d(mTag, "show: \u8c03\u7528\u63d2\u5c4f\u5c55\u793a, onceShow = ", onceShow);
            ((InterstitialAdOpt) loadedAd.opt).show(this, activity, context, loadedAd.adObj);
            loadedAd.setLabel("ad_label.once_show", Boolean.TRUE);
            // The first call reads null and returns true; later calls read TRUE and return false.
            // With no loaded ad, nothing is shown and the result is false.
            first = onceShow == null;
        }
        return first;
    }
}
