package com.cs.bd.luckydog.core.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * Since Android 9 two processes of one app may not share a WebView data directory, so each
 * process other than the main one gets its own suffix.
 */
public class FixHelper {

    public static void fixMultiProcessWebView(Context context) {
        String process = Utils.getCurrentProcessName(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && process != null
                && !process.equals(context.getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(process.substring(process.lastIndexOf(':') + 1));
            } catch (Exception e) {
                LogUtils.d("FixHelper", "fixMultiProcessWebView: ", e);
            }
        }
    }
}
