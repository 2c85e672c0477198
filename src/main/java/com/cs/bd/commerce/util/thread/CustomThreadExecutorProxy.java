/*
 * Lazily builds one ScheduledThreadPoolExecutor with four core threads and a Handler on the main
 * looper, both shared by every caller through getInstance. execute and the undelayed
 * runOnAsyncThread queue work on the pool, and the delayed variant schedules it there. Both
 * runOnMainThread methods post to the handler.
 */
package com.cs.bd.commerce.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared background pool and the main thread's handler: work runs on the pool, at once or
 * after a delay, and UI work is posted to the main thread.
 */
public class CustomThreadExecutorProxy {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CustomThreadExecutorProxy sInstance;

    private final ScheduledThreadPoolExecutor mExecutor;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CustomThreadExecutorProxy() {
        final AtomicInteger count = new AtomicInteger();
        mExecutor = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "custom-thread-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive on their own. The shared counter names
                // them custom-thread-1, custom-thread-2 and so on.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static CustomThreadExecutorProxy getInstance() {
        if (sInstance == null) {
            synchronized (CustomThreadExecutorProxy.class) {
                if (sInstance == null) {
                    sInstance = new CustomThreadExecutorProxy();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    public void runOnAsyncThread(Runnable task) {
        mExecutor.execute(task);
    }

    public void runOnAsyncThread(Runnable task, long delayMillis) {
        // A negative delay is clamped to 0, so the task runs as soon as a pool thread is free.
        mExecutor.schedule(task, Math.max(delayMillis, 0), TimeUnit.MILLISECONDS);
    }

    public void runOnMainThread(Runnable task) {
        mMainHandler.post(task);
    }

    public void runOnMainThread(Runnable task, long delayMillis) {
        mMainHandler.postDelayed(task, delayMillis);
    }
}
