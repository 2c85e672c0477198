/*
 * Stand-in for the commerce ad facade's log helper (com.commerce): writes the full-screen ad's
 * progress and failure codes to the log.
 */
package com.commerce;

import android.util.Log;

public class AdStateMsg {
    private static final String TAG = "commerce_ad";

    public static void showFullScreenLog(int moduleId, String msg) {
        Log.i(TAG, "[" + moduleId + "] " + msg);
    }

    public static void showAdFailMsg(int statusCode) {
        Log.w(TAG, "ad failed, code " + statusCode);
    }
}
