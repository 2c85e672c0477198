package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about an installed package, read from the PackageManager.
 */
public class AppUtils {

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** This app's version code, or 0 when it cannot be read. */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionCode : 0;
    }

    /** This app's version name, or "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** When the package was first installed, or defValue when it is not installed. */
    public static long getAppInstallTime(Context context, String packageName, long defValue) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.firstInstallTime : defValue;
    }
}
