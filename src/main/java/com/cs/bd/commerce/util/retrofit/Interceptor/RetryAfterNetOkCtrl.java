package com.cs.bd.commerce.util.retrofit.Interceptor;

import android.content.Context;

import com.cs.bd.utils.NetStateMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import flow.frame.util.NetUtil;

/**
 * Runs a request under a key when the network is there, and again when the network comes back
 * after the request failed for want of it, up to a number of retries.
 */
public class RetryAfterNetOkCtrl implements NetStateMonitor.INetStatusListener {

    private static RetryAfterNetOkCtrl sInstance;

    private static class Retry {
        Runnable mTask;
        int mRetriesLeft;
        boolean mWaiting;
    }

    private final Context mContext;

    private final Map<String, Retry> mRetries = new HashMap<>();

    private RetryAfterNetOkCtrl(Context context) {
        mContext = context.getApplicationContext();
        NetStateMonitor.getInstance(mContext).registerListener(this);
    }

    public static synchronized RetryAfterNetOkCtrl getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new RetryAfterNetOkCtrl(context);
        }
        return sInstance;
    }

    /**
     * Runs task now when the network is available, else once it is. Each time a request under
     * key then fails on the network, task runs again when the network is next available, at most
     * maxRetryCount times.
     */
    public void call(String key, int maxRetryCount, Runnable task) {
        Retry retry = new Retry();
        retry.mTask = task;
        retry.mRetriesLeft = maxRetryCount;
        boolean now = NetUtil.isNetWorkAvailable(mContext);
        retry.mWaiting = !now;
        synchronized (mRetries) {
            mRetries.put(key, retry);
        }
        if (now) {
            task.run();
        }
    }

    public void cancel(String key) {
        synchronized (mRetries) {
            mRetries.remove(key);
        }
    }

    /** Whether the request under key waits for the network. */
    public boolean isRetry(String key) {
        synchronized (mRetries) {
            Retry retry = mRetries.get(key);
            return retry != null && retry.mWaiting;
        }
    }

    /** A request under key failed on the network (ClientProvider tells). */
    public void onFailure(String key) {
        synchronized (mRetries) {
            Retry retry = mRetries.get(key);
            if (retry == null) {
                return;
            }
            if (retry.mRetriesLeft > 0) {
                retry.mRetriesLeft--;
                retry.mWaiting = true;
            } else {
                mRetries.remove(key);
            }
        }
    }

    /** A request under key got an answer (ClientProvider tells): it is done. */
    public void onSuccess(String key) {
        synchronized (mRetries) {
            mRetries.remove(key);
        }
    }

    @Override
    public void onNetStateChange(boolean isConnected) {
        if (!isConnected) {
            return;
        }
        List<Runnable> due = new ArrayList<>();
        synchronized (mRetries) {
            for (Retry retry : mRetries.values()) {
                if (retry.mWaiting) {
                    retry.mWaiting = false;
                    due.add(retry.mTask);
                }
            }
        }
        for (Runnable task : due) {
            task.run();
        }
    }

    @Override
    public void onWifiStateChange(boolean isWifiEnable) {
    }
}
