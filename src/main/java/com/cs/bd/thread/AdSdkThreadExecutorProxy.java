package com.cs.bd.thread;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The ad SDK's thread pool, of at most 8 threads that do not queue work.
 */
public class AdSdkThreadExecutorProxy {

    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(0, 8, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "adsdk-pool");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /** Runs the task on the pool; false when every thread is busy, and the task was not taken. */
    public static boolean execute(Runnable task) {
        try {
            sExecutor.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }
}
