/*
 * Static helpers share one on/off flag for logcat output, create files together with their parent
 * directories, and read the active network through ConnectivityManager to classify it and fetch
 * its proxy settings.
 */
package com.cs.statistic.utiltool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 统计 SDK 的日志、文件和网络工具。
 */
public class UtilTool {
    public static final String TAG = "StatisticsManager";

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_OTHER = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * Off by default; only enableLog changes it, and log checks it on every call.
     */
    private static boolean sEnableLog = false;

    public static void enableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static boolean isEnableLog() {
        return sEnableLog;
    }

    public static void log(String tag, String msg) {
        if (sEnableLog) {
            // A null tag falls back to TAG, and a null message prints as "null".
            Log.i(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void logStatic(String msg) {
        log(TAG, msg);
    }

    /**
     * 创建文件及其目录；replace 为 true 时先删除已有的文件。
     */
    public static File createNewFile(String path, boolean replace) {
        File file = new File(path);
        try {
            // With replace, the old file is deleted first, so the call leaves an empty file;
            // without it, existing content is kept.
            if (replace && file.exists()) {
                file.delete();
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            logStatic("createNewFile failed: " + path);
        }
        // The File is returned whether or not creation succeeded; only an IOException is logged.
        return file;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any Throwable ends as null, which both callers treat as no usable network.
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 当前是否经 WAP 接入点（cmwap、uniwap、3gwap、ctwap）上网，这时要走接入点的代理。
     */
    public static boolean isCWWAPConnect(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String apn = info.getExtraInfo();
        // Lowercased with Locale.US so the test does not depend on the device locale; e.g. an APN
        // extra of "CMWAP" becomes "cmwap" and matches.
        return apn != null && apn.toLowerCase(Locale.US).endsWith("wap");
    }

    public static int getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected counts as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any other connected type, e.g. ethernet, gives NETWORK_OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    @SuppressWarnings("deprecation")
    public static String getProxyHost(Context context) {
        return android.net.Proxy.getHost(context);
    }

    @SuppressWarnings("deprecation")
    public static int getProxyPort(Context context) {
        return android.net.Proxy.getPort(context);
    }
}
