package com.cs.bd.luckydog.core.util;

import android.util.Log;

/**
 * The luckydog log, off until the setup params turn it on. The parts of a message are joined as
 * they come; a Throwable among them is written with its stack trace.
 */
public class LogUtils {
    private static volatile boolean sEnable;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isShowLog() {
        return sEnable;
    }

    public static void d(String tag, Object... parts) {
        if (sEnable) {
            Log.d(tag, join(parts));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnable) {
            Log.i(tag, msg);
        }
    }

    /**
     * Errors are written whether the log is on or not.
     */
    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return sb.toString();
    }
}
