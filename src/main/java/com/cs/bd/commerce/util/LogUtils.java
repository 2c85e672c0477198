/*
 * Wraps android.util.Log behind one process-wide switch, sShowLog, which setShowLog changes and
 * isShowLog reads. The d and i methods check the switch on each call, while w and e bypass it.
 */
package com.cs.bd.commerce.util;

import android.util.Log;

/**
 * The commerce libraries' log switch. Debug and info lines print only after setShowLog(true);
 * warnings and errors always print.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "commerce";

    /**
     * Volatile, so a switch made on one thread is seen by logging on any other.
     */
    private static volatile boolean sShowLog = false;

    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static void d(String tag, String msg) {
        if (sShowLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sShowLog) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Uses the fixed tag "commerce" when the caller gives none.
     */
    public static void e(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }
}
