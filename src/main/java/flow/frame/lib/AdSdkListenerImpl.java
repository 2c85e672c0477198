/*
 * Adapts the ad SDK's load listener to IAdHelper.IAdListener, forwarding each of its seven
 * callbacks with the same arguments, except that AdModuleInfoBean results are wrapped in a new
 * AdItem. Every callback checks the current thread: on the main thread it calls the wrapped
 * listener at once, otherwise it posts the call through Threads.runOnUiThread, so off-thread
 * events reach the listener later, after the SDK's method has returned.
 */
package flow.frame.lib;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;

import flow.frame.async.Threads;

/**
 * 自身包装了广告 回调监听类的监听类
 */
public class AdSdkListenerImpl implements AdSdkManager.IVLoadAdvertDataListener {
    /**
     * Must be non-null: every callback dereferences it without a check.
     */
    final IAdHelper.IAdListener mIAdListener;

    public AdSdkListenerImpl(IAdHelper.IAdListener IAdListener) {
        mIAdListener = IAdListener;
    }

    @Override
    public void onAdClicked(final Object adObject) {
        // On the main thread the event is delivered synchronously; posting is used only from other
        // threads.
        if (Threads.isMainThread()) {
            mIAdListener.onAdClicked(adObject);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdClicked(adObject);
                }
            });
        }
    }

    @Override
    public void onAdClosed(final Object adObject) {
        if (Threads.isMainThread()) {
            mIAdListener.onAdClosed(adObject);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdClosed(adObject);
                }
            });
        }
    }

    @Override
    public void onAdFail(final int i) {
        if (Threads.isMainThread()) {
            // The SDK's failure code is passed on unchanged.
            mIAdListener.onAdFail(i);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdFail(i);
                }
            });
        }
    }

    @Override
    public void onAdImageFinish(final AdModuleInfoBean adModuleInfoBean) {
        if (Threads.isMainThread()) {
            // A new AdItem is built per delivery; in the posted branch it is built inside the
            // runnable, on the UI thread.
            mIAdListener.onAdImageFinish(new AdItem(adModuleInfoBean));
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdImageFinish(new AdItem(adModuleInfoBean));
                }
            });
        }
    }

    @Override
    public void onAdInfoFinish(final boolean isCache, final AdModuleInfoBean adModuleInfoBean) {
        if (Threads.isMainThread()) {
            // isCache is forwarded as the SDK reported it.
            mIAdListener.onAdInfoFinish(isCache, new AdItem(adModuleInfoBean));
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdInfoFinish(isCache, new AdItem(adModuleInfoBean));
                }
            });
        }
    }

    @Override
    public void onAdShowed(final Object adObject) {
        if (Threads.isMainThread()) {
            mIAdListener.onAdShowed(adObject);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdShowed(adObject);
                }
            });
        }
    }

    @Override
    public void onVideoPlayFinish(final Object adObject) {
        if (Threads.isMainThread()) {
            mIAdListener.onVideoPlayFinish(adObject);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onVideoPlayFinish(adObject);
                }
            });
        }
    }
}
