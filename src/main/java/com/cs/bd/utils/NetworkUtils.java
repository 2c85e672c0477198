package com.cs.bd.utils;

import android.content.Context;

import flow.frame.util.NetUtil;

/**
 * Network checks for the ad SDK.
 */
public class NetworkUtils {

    /** Whether a network is there to send over. */
    public static boolean isNetworkOK(Context context) {
        return NetUtil.isNetWorkAvailable(context);
    }
}
