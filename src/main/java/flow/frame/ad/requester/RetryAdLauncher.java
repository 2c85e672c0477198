/*
 * Wraps one ad loader so that a failed load is retried until a fixed number of attempts is used
 * up, and then failure is reported to a target listener. launch() starts each attempt by passing
 * this object to the loader as its listener. onAdFail records the status and calls launch() again.
 * onAdInfoFinish sets loaded, which stops further attempts and lets the shown, image, click, close
 * and video events through to the target. Attempts default to three, and newLauncher builds a
 * fresh instance on every launch so attempt counts are not shared between requests.
 */
package flow.frame.ad.requester;

import android.support.annotation.IntRange;

import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class RetryAdLauncher extends AdListenerImpl {

    public static final String TAG = "RetryAdLauncher";
    private static final int MAX_TRY_COUNT = 3;

    private final String mTag;
    private final IAdHelper.IAdLoader mLoader;
    private final IAdHelper.IAdListener mTarget;
    /**
     * Attempts left. It is decremented on every launch() call before loaded is set, including the
     * call that reports failure, so once the attempts are used up it holds -1.
     */
    private int mTryChances;
    /**
     * Status of the most recent failure, passed on when the attempts run out; null until the first
     * failure arrives.
     */
    private Integer mLastFailedStatus;

    /*
    包住加载逻辑，广告加载失败时自动重新加载，并且可以设置尝试次数。
    通过这个类包裹加载器和监听器的调用，发起广告加载。
     */

    public RetryAdLauncher(String mTag, IAdHelper.IAdLoader loader, IAdHelper.IAdListener target) {
        this(mTag, loader, target, MAX_TRY_COUNT);
    }

    public RetryAdLauncher(String mTag, IAdHelper.IAdLoader loader, IAdHelper.IAdListener target, @IntRange(from = 1) int tryChances) {
        this.mTag = mTag;
        this.mLoader = loader;
        this.mTarget = target;
        this.mTryChances = tryChances;
    }

    /**
     * 以该方法构造一个{@link AdRequester.IAdLauncher}
     * @param tag 日志的Tag
     * @param loadChances 加载次数，从1开始，1代表只尝试一次
     * @return {@link AdRequester.IAdLauncher}
     */
    public static AdRequester.IAdLauncher newLauncher(final String tag, @IntRange(from = 1) final int loadChances) {
        return new AdRequester.IAdLauncher() {
            @Override
            public void launch(IAdHelper.IAdLoader loader, AdRequester target) {
                RetryAdLauncher retryAdLauncher = new RetryAdLauncher(tag, loader, target, loadChances);
                retryAdLauncher.launch();
            }
        };
    }

    /**
     * Set once a load succeeds; after that launch() does nothing and the later ad events are
     * forwarded to the target.
     */
    private volatile boolean loaded;

    public void launch() {
        if (!loaded) {
            // The post-decrement compares the old count. With 3 chances, loads run at counts 3, 2
            // and 1, logging 2, 1 and 0 remaining, and the fourth call, at 0, reports failure.
            if (mTryChances-- > 0) {
                FlowLog.d(mTag, "launch: 发起广告加载，剩余加载次数：", mTryChances);
                mLoader.load(this);
            } else {
                FlowLog.d(mTag, "launch: 加载次数已用尽，判定为加载失败");
                // Uses -1 when no failure status was recorded.
                mTarget.onAdFail(mLastFailedStatus != null ? mLastFailedStatus : -1);
            }
        }
    }



    @Override
    public void onAdFail(int status) {
        super.onAdFail(status);
        FlowLog.d(mTag, "onAdFailed: 广告加载失败，错误码为", status);
        mLastFailedStatus = status;
        launch();
    }

    @Override
    public void onAdInfoFinish(boolean fromCache, IAdHelper.IAdItem ad) {
        super.onAdInfoFinish(fromCache, ad);
        loaded = true;
        mTarget.onAdInfoFinish(fromCache, ad);
    }

    @Override
    public void onVideoPlayFinish(Object activity) {
        super.onVideoPlayFinish(activity);
        // A finished video is forwarded to the target as a video-finished event.
        if (loaded) {
            mTarget.onVideoPlayFinish(activity);
        }
    }

    @Override
    public void onAdImageFinish(IAdHelper.IAdItem adItem) {
        super.onAdImageFinish(adItem);
        if (loaded) {
            mTarget.onAdImageFinish(adItem);
        }
    }

    @Override
    public void onAdClicked(Object obj) {
        super.onAdClicked(obj);
        if (loaded) {
            mTarget.onAdClicked(obj);
        }
    }

    @Override
    public void onAdClosed(Object obj) {
        super.onAdClosed(obj);
        if (loaded) {
            mTarget.onAdClosed(obj);
        }
    }

    @Override
    public void onAdShowed(Object obj) {
        super.onAdShowed(obj);
        if (loaded) {
            mTarget.onAdShowed(obj);
        }

    }

}
