/*
 * A thin wrapper over android.util.Log with a fixed tag; each level method joins its parts with no
 * separators and logs the result.
 */
package com.cs.bd.subscribe.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * The subscribe SDK's log: each call joins its parts into one line under the tag "SubscribeSdk".
 */
public class Logger {
    private static final String TAG = "SubscribeSdk";

    public static boolean isShowLog() {
        // Log.isLoggable defaults to INFO and above, so this is false unless the tag's level has
        // been lowered through a system property.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static void d(String... parts) {
        Log.d(TAG, join(parts));
    }

    public static void i(String... parts) {
        Log.i(TAG, join(parts));
    }

    public static void w(String... parts) {
        Log.w(TAG, join(parts));
    }

    public static void e(String... parts) {
        Log.e(TAG, join(parts));
    }

    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as "null", and no spaces are added, so callers must put in
            // their own.
            builder.append(part);
        }
        return builder.toString();
    }
}
