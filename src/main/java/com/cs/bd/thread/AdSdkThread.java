/*
 * Runs a Runnable on a pool through AdSdkThreadExecutorProxy when asked to, or else on a new
 * thread, named when a name was given. None of these constructors sets both a name and the pool
 * flag.
 */
package com.cs.bd.thread;

import android.text.TextUtils;

public class AdSdkThread {
    private Runnable mTask = null;
    private String mName = null;
    private boolean mUsePool = false;

    public AdSdkThread(Runnable task) {
        mTask = task;
    }

    public AdSdkThread(String name, Runnable task) {
        mName = name;
        mTask = task;
    }

    public AdSdkThread(boolean usePool, Runnable task) {
        mTask = task;
        mUsePool = usePool;
    }

    public void start() {
        // The short-circuit skips the pool unless mUsePool is set. A false return from execute
        // also falls back to a new thread.
        if (!mUsePool || !AdSdkThreadExecutorProxy.execute(mTask)) {
            Thread thread = new Thread(mTask);
            if (!TextUtils.isEmpty(mName)) {
                thread.setName(mName);
            }
            thread.start();
        }
    }

    public boolean isAlive() {
        return false;
    }
}
