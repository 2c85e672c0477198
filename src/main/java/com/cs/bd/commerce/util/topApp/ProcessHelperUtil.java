package com.cs.bd.commerce.util.topApp;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the process in the foreground without usage access: from the ActivityManager's process
 * list, or from the process table in /proc the way ps reads it.
 */
public class ProcessHelperUtil {

    /** The first foreground process, or null. */
    public static ProcessHelperBean getTopApp(Context context) {
        return findForeground(context, null);
    }

    /** The first foreground process hosting an app that the launcher lists, or null. */
    public static ProcessHelperBean getTopAppOnlyLauncher(Context context) {
        Set<String> launcherPkgs = new HashSet<>();
        List<ResolveInfo> apps = TopHelper.getLauncherApps(context);
        if (apps != null) {
            for (ResolveInfo info : apps) {
                launcherPkgs.add(info.activityInfo.packageName);
            }
        }
        return findForeground(context, launcherPkgs);
    }

    /** The foreground app as the process table shows it, or null. */
    public static ProcessHelperBean getTopAppByPs(Context context) {
        String pkg = TopHelper.getForegroundAppByProcFiles(context);
        return TextUtils.isEmpty(pkg) ? null : new ProcessHelperBean(pkg, new String[]{pkg});
    }

    private static ProcessHelperBean findForeground(Context context, Set<String> allowedPkgs) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (RunningAppProcessInfo process : processes) {
            if (process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || process.pkgList == null || process.pkgList.length == 0) {
                continue;
            }
            if (allowedPkgs == null) {
                return new ProcessHelperBean(process.processName, process.pkgList);
            }
            for (String pkg : process.pkgList) {
                if (allowedPkgs.contains(pkg)) {
                    return new ProcessHelperBean(process.processName, process.pkgList);
                }
            }
        }
        return null;
    }
}
