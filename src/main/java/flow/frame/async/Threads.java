/*
 * Holds one Handler on the main looper and one cached thread pool, both created when the class
 * loads and shared by every caller. The helpers post background work to the pool and UI work to
 * the main thread.
 */
package flow.frame.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程
 */

public class Threads {
    private static final Handler MAIN_HANDLER;
    private static final ExecutorService EXECUTOR;

    static {
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        EXECUTOR = Executors.newCachedThreadPool();
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline before this returns; from any other thread
        // it is queued on the main looper.
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delay) {
        // Always posts, even from the main thread, so it never runs inline; delay is in
        // milliseconds.
        MAIN_HANDLER.postDelayed(runnable, delay);
    }
}
