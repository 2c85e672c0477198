/*
 * The main-process check delegates to ProcessUtil, and getTime formats the current time.
 */
package com.cs.bd.subscribe.util;

import android.content.Context;

import com.cs.bd.utils.ProcessUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtils {

    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime() {
        // SimpleDateFormat is not thread-safe, so a fresh instance on each call avoids sharing one
        // across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
