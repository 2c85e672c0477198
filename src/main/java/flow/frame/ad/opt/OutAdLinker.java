/*
 * Bridges an SDK's ad listener events to one IAdHelper.IOutLoaderListener for the ad object
 * currently attached. attach clears the previous state, then stores the ad object and callback;
 * the invoke methods forward events to that callback, and clear drops both so they can be
 * collected. Two once-flags let the load result (success or failure) and the close event reach the
 * callback at most once per attach, while show, click and video-finish events are forwarded every
 * time. fixCloseCallback adds a second source of close events from the activity lifecycle.
 */
package flow.frame.ad.opt;

import android.app.Activity;
import android.app.Application;

import flow.frame.lib.IAdHelper;
import flow.frame.util.ActivityListenerImpl;
import flow.frame.util.FlowLog;

/**
 * 外部广告连接器
 */
public class OutAdLinker {
    protected final String mTag;
    private volatile Object mOutAdObj;
    private volatile IAdHelper.IOutLoaderListener mOutLoaderCallback;
    /**
     * Set by whichever of invokeOutLoadSuccess or invokeOutLoadFailed runs first; e.g. a failure
     * with code 3 followed by a load success delivers only onException(3).
     */
    private volatile boolean mOnceInvokeResult;
    private volatile boolean mOnceInvokeClosed;

    public OutAdLinker(String tag) {
        this.mTag = tag;
    }

    public OutAdLinker setOutAdObj(Object outAdObj) {
        mOutAdObj = outAdObj;
        return this;
    }

    public final OutAdLinker attach(Object outAdObj, IAdHelper.IOutLoaderListener outLoaderCallback) {
        clear();
        this.mOutAdObj = outAdObj;
        this.mOutLoaderCallback = outLoaderCallback;
        mOnceInvokeResult = false;
        mOnceInvokeClosed = false;
        return this;
    }

    /**
     * 解除对象，便于回收
     */
    public void clear() {
        this.mOutAdObj = null;
        this.mOutLoaderCallback = null;
        this.mOnceInvokeResult = false;
        this.mOnceInvokeClosed = false;
    }

    /**
     * Registers an application-wide listener that fires close when an activity of exactly actClz
     * is destroyed, or paused while finishing; because close is once-only, seeing both events
     * still yields a single onAdClosed.
     */
    protected void fixCloseCallback(final String tag, Application app, final Class actClz) {
        app.registerActivityLifecycleCallbacks(new ActivityListenerImpl() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (activity.getClass() == actClz) {
                    FlowLog.d(tag, "onActivityDestroyed: 监听到 ", actClz, " 的界面关闭，主动触发 close 方法");
                    invokeOutLoaderOnAdClosed();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (activity.isFinishing() && activity.getClass() == actClz) {
                    FlowLog.d(tag, "onActivityPaused: 监听到 ", actClz, " 的界面关闭，主动触发 close 方法");
                    invokeOutLoaderOnAdClosed();
                }
            }
        });
    }

    public void invokeOutLoaderOnAdShowed() {
        // Copying the volatile field to a local keeps the null check and the call on the same
        // value even if clear runs on another thread in between.
        IAdHelper.IOutLoaderListener outLoaderCallback = mOutLoaderCallback;
        if (outLoaderCallback != null) {
            outLoaderCallback.onAdShowed(mOutAdObj);
        }
    }

    public void invokeOutLoaderOnAdClosed() {
        if (!mOnceInvokeClosed) {
            mOnceInvokeClosed = true;
            IAdHelper.IOutLoaderListener outLoaderCallback = mOutLoaderCallback;
            if (outLoaderCallback != null) {
                outLoaderCallback.onAdClosed(mOutAdObj);
            }
        }
    }

    public void invokeOutLoaderOnAdClicked() {
        IAdHelper.IOutLoaderListener outLoaderCallback = mOutLoaderCallback;
        if (outLoaderCallback != null) {
            outLoaderCallback.onAdClicked(mOutAdObj);
        }
    }

    public void invokeOutLoaderOnAdVideoPlayFinish() {
        IAdHelper.IOutLoaderListener outLoaderCallback = mOutLoaderCallback;
        if (outLoaderCallback != null) {
            outLoaderCallback.onAdVideoPlayFinish(mOutAdObj);
        }
    }

    public void invokeOutLoadSuccess(boolean isFromCache) {
        if (!mOnceInvokeResult) {
            mOnceInvokeResult = true;
            IAdHelper.IOutLoaderListener outLoaderCallback = mOutLoaderCallback;
            if (outLoaderCallback != null) {
                outLoaderCallback.onFinish(mOutAdObj);
            }
        }
    }

    public void invokeOutLoadFailed(int errCode) {
        if (!mOnceInvokeResult) {
            mOnceInvokeResult = true;
            IAdHelper.IOutLoaderListener outLoaderCallback = mOutLoaderCallback;
            if (outLoaderCallback != null) {
                outLoaderCallback.onException(errCode);
            }
        }
    }
}
