/*
 * Works out which app is in the foreground and whether it is one of a given list of packages,
 * picking a way to detect it by SDK level. Below Lollipop it reads the top running task. From
 * Lollipop on it prefers UsageStatsManager events from the last ten seconds when usage access is
 * granted. Otherwise it falls back to running-process checks chosen once per process by
 * checkMethod, to ProcessHelperUtil, or to scanning /proc. Two static fields keep state between
 * calls: the last component found from usage events, reused when a later query finds none, and the
 * cached checkMethod decision. It also lists home and launcher apps and opens the usage-access
 * settings screen that the usage-stats path depends on.
 */
package com.cs.bd.commerce.util.topApp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.commerce.util.Machine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopHelper {

    /**
     * Accepts entries of /proc whose names are all digits, which are process ids. The dir argument
     * is the directory being listed, not the entry itself, so getForegroundAppByProcFiles checks
     * each entry's isDirectory again in its loop.
     */
    private static final FilenameFilter FILENAME_FILTER_NUMS = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return dir.isDirectory() && TextUtils.isDigitsOnly(filename);
        }
    };

    /**
     * Queries activities that appear in the app drawer (MAIN plus LAUNCHER). Any exception or
     * OutOfMemoryError is printed and null is returned, so callers must check for null.
     */
    public static List<ResolveInfo> getLauncherApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = null;
        try {
            list = pm.queryIntentActivities(mainIntent, 0);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Collects the package names of home-screen apps (MAIN plus HOME). MATCH_DEFAULT_ONLY keeps
     * only activities that also declare CATEGORY_DEFAULT. The result is never null: a failed query
     * or no match gives an empty list. Entries with an empty package name, or listed in
     * sNotALauncher, are skipped.
     */
    public static List<String> getLauncherPackageNames(Context context) {
        List<String> list = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> apps = null;
        try {
            apps = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (apps != null && !apps.isEmpty()) {
            for (ResolveInfo resolveInfo : apps) {
                if (!TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
                    if (!sNotALauncher.contains(resolveInfo.activityInfo.packageName))
                        list.add(resolveInfo.activityInfo.packageName);
                }
            }
        }
        return list;
    }

    /**
     * Queries PackageManager again on every call through getLauncherPackageNames, so the answer
     * follows installs and removals but costs a full query each time.
     */
    public static boolean isPkgNameHome(Context context, String packageName) {
        for (String launcherPkg : getLauncherPackageNames(context)) {
            if (launcherPkg.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any listed package passes isFrontActivity, and false for an empty
     * list.
     */
    public static boolean isBackToPkg(Context context, List<String> list) {
        boolean back = false;
        for (String backPkg : list) {
            if (isFrontActivity(context, backPkg)) {
                back = true;
                break;
            }
        }
        return back;
    }

    /**
     * Uses up to two methods in turn. On Lollipop and above it first asks usage stats, but only
     * when usage access appears granted. If that yields no component, an empty or placeholder
     * package, or a package not in the list, it falls through to the trick method. So a mismatch
     * here does not give false, because the second method can still return true.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isBackToPkgAboveLolipop(Context context, List<String> list, boolean onlyLauncher) {
        // Before Lollipop, usage stats do not exist, so the running-task comparison in isBackToPkg
        // is used.
        if (!Machine.HAS_SDK_LOLLIPOP) {
            return isBackToPkg(context, list);
        }
        ComponentName componentName = null;
        // API 22 and API 21 use the same UsageStatsManager query and are split only so each branch
        // carries its own TargetApi level.
        if (Machine.HAS_SDK_5_1_1) {
            if (isPermissionPackageUsageStatsGrandedLollipopMr1(context)) {
                componentName = getFrontActivityLollipopMr1(context);
            }
        } else if (Machine.HAS_SDK_LOLLIPOP) {
            if (isPermissionPackageUsageStatsGrandedOnLollipop(context)) {
                componentName = getFrontActivityOnLollipop(context);
            }
        }
        if (componentName != null) {
            String pkg = componentName.getPackageName();
            if (!TextUtils.isEmpty(pkg) && !INVALID_PACKAGE_NAME.equals(pkg)) {  // 说明获取的方法调用成功
                for (String pkgNameTemp : list) {
                    if (pkg.equals(pkgNameTemp)) {
                        return true;
                    }
                }
            }
        }
        // 否则就用双保险的获取方式
        return isBackToPkgAboveLolipopByTrick(context, list, onlyLauncher);
    }

    /**
     * Always returns false below Lollipop. checkMethod must run before sGetTopUseNewMethod is
     * read, because it sets the flag from UNKNOW to NO or YEP the first time. With YEP, the top
     * app comes from ProcessHelperUtil. With NO, isBackToPkg's running-process scan is used.
     */
    public static boolean isBackToPkgAboveLolipopByTrick(Context context, List<String> list, boolean onlyLauncher) {
        boolean ret = false;
        if (Machine.HAS_SDK_LOLLIPOP) {
            checkMethod(context);
            if (sGetTopUseNewMethod == GET_TOP_USE_NEW_METHOD_YEP) {
                try {
                    ProcessHelperBean topApp;
                    if (onlyLauncher) {
                        topApp = ProcessHelperUtil.getTopAppOnlyLauncher(context);
                    } else {
                        topApp = ProcessHelperUtil.getTopApp(context);
                    }
                    if (topApp != null) {
                        // The package is the first entry whose lowercase form appears inside the
                        // lowercase process name, else the first entry. For process
                        // "com.example.app:remote" with packages ["com.other", "com.example.app"],
                        // the result is "com.example.app". An empty array makes pkgLists[0] throw,
                        // and the catch below leaves ret false.
                        String[] pkgLists = topApp.getPkgLists();
                        String processName = topApp.getProcessName();
                        String packageName = "";
                        if (pkgLists != null) {
                            int i;
                            for (i = 0; i < pkgLists.length; i++) {
                                if (processName.toLowerCase().contains(pkgLists[i].toLowerCase())) {
                                    packageName = pkgLists[i];
                                    break;
                                }
                            }
                            if (i == pkgLists.length) {
                                packageName = pkgLists[0];
                            }
                            Log.d("wbq", "栈顶： " + packageName);
                            // 包名是否相等
                            for (String pkgNameTemp : list) {
                                if (packageName.equals(pkgNameTemp)) {
                                    ret = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            } else {
                ret = isBackToPkg(context, list);
            }
        }
        return ret;
    }

    /**
     * The last component found from a MOVE_TO_FOREGROUND event, shared by the API 21 and API 22
     * paths. It is returned when a later ten-second window holds no such event, so a long-running
     * foreground app is still reported. It stays null until the first event is seen.
     */
    private static ComponentName sBackupComponentNameForFrontActivityLollipop;

    @TargetApi(22)
    public static ComponentName getFrontActivityLollipopMr1(Context context) {
        UsageStatsManager usageStatsManager = getSystemServiceUsageStatsManager(context);
        return getFrontActivityLollipop(usageStatsManager);
    }

    /**
     * Never returns null. When the permission is missing or nothing is found, it returns a
     * ComponentName made from INVALID_PACKAGE_NAME and a placeholder class, so callers compare
     * against that constant instead of checking for null.
     */
    public static ComponentName getTopPackageName(Context context) {
        ComponentName componentName = null;
        if (Machine.HAS_SDK_5_1_1) {
            if (isPermissionPackageUsageStatsGrandedLollipopMr1(context)) {
                componentName = getFrontActivityLollipopMr1(context);
            }
        } else if (Machine.HAS_SDK_LOLLIPOP) {
            if (isPermissionPackageUsageStatsGrandedOnLollipop(context)) {
                componentName = getFrontActivityOnLollipop(context);
            }
        } else {
            // Only reached below Lollipop, which is the one range where getTopActivity does not
            // throw.
            componentName = getTopActivity(context);
        }
        if (componentName == null) {
            componentName = new ComponentName(INVALID_PACKAGE_NAME, "invalid_activity_name");
        }
        return componentName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getFrontActivityAppPackageName(Context context) {
        ComponentName componentName = getTopActivity(context);
        return componentName == null ? "" : componentName.getPackageName();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ComponentName getFrontActivityOnLollipop(Context context) {
        UsageStatsManager usageStatsManager = getSystemServiceUsageStatsManager(context);
        return getFrontActivityLollipop(usageStatsManager);
    }

    /**
     * On exactly API 21, takes the first running process that hosts a single package. On other
     * levels, or when no such process exists, it uses the /proc scan. In both cases the class name
     * is empty, because neither source knows the activity.
     */
    private static ComponentName getFrontActivityOnLollipopByTrick(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                // The first process that hosts exactly one package
                for (RunningAppProcessInfo process : processes) {
                    if (process.pkgList.length == 1) {
                        return new ComponentName(process.pkgList[0], "");
                    }
                }
            }
        }
        return new ComponentName(getForegroundAppByProcFiles(context), "");
    }

    @TargetApi(22)
    public static boolean isPermissionPackageUsageStatsGrandedLollipopMr1(Context context) {
        if (Machine.HAS_SDK_5_1_1) {
            UsageStatsManager usageStatsManager = getSystemServiceUsageStatsManager(context);
            return isPermissionPackageUsageStatsGranded(usageStatsManager);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isPermissionPackageUsageStatsGrandedOnLollipop(Context context) {
        if (Machine.HAS_SDK_LOLLIPOP) {
            UsageStatsManager usageStatsManager = TopHelper.getSystemServiceUsageStatsManager(context);
            return TopHelper.isPermissionPackageUsageStatsGranded(usageStatsManager);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getFrontActivityPackageNameByQueryAndAggregateUsageStats(UsageStatsManager usageStatsManager) {
        String frontActivityPackageName = "";
        if (Machine.HAS_SDK_LOLLIPOP) {
            final long unixTime = System.currentTimeMillis();
            Map<String, UsageStats> statsMap = null;
            long today10s = unixTime - 10 * 1000;
            try {
                statsMap = usageStatsManager.queryAndAggregateUsageStats(today10s, unixTime);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (statsMap != null && !statsMap.isEmpty()) {
                UsageStats using = null;
                long lasttime = 0;
                Map.Entry<String, UsageStats> statsEntry;
                UsageStats usageStats;
                long consisTime;
                for (Iterator<java.util.Map.Entry<String, UsageStats>> i = statsMap.entrySet().iterator(); i.hasNext(); ) {
                    statsEntry = i.next();
                    usageStats = statsEntry.getValue();
                    consisTime = Math.max(Math.max(usageStats.getFirstTimeStamp(), usageStats.getLastTimeUsed()), usageStats.getLastTimeStamp());
                    if (consisTime > lasttime) {
                        using = usageStats;
                        lasttime = consisTime;
                    }
                }
                if (using != null && using.getPackageName() != null) {
                    frontActivityPackageName = using.getPackageName();
                } else {
                    frontActivityPackageName = "";
                }
            }
        } else {
            frontActivityPackageName = "";
        }
        return frontActivityPackageName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ComponentName getFrontActivityLollipop(UsageStatsManager usageStatsManager) {
        ComponentName componentName = null;
        if (usageStatsManager != null) {
            if (Machine.HAS_SDK_LOLLIPOP) {
                final long unixTime = System.currentTimeMillis();
                long today10s = unixTime - 10 * 1000;
                UsageEvents usageEvents = null;
                String frontClassName = "";
                String frontPackageName = "";
                UsageEvents.Event event = new UsageEvents.Event();
                try {
                    usageEvents = usageStatsManager.queryEvents(today10s, unixTime);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (usageEvents != null) {
                    // Both names are reset to null so that a window with no foreground event
                    // leaves frontPackageName empty and picks the cached component below.
                    frontClassName = null;
                    frontPackageName = null;
                    while (usageEvents.hasNextEvent()) {
                        usageEvents.getNextEvent(event);
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            event.getTimeStamp();
                            frontPackageName = event.getPackageName();
                            frontClassName = event.getClassName();
                        }
                    }
                }
                // The ComponentName constructor rejects a null class name, so an empty string is
                // put in its place.
                if (TextUtils.isEmpty(frontClassName)) {
                    frontClassName = "";
                }
                if (!TextUtils.isEmpty(frontPackageName)) {
                    componentName = new ComponentName(frontPackageName, frontClassName);
                    sBackupComponentNameForFrontActivityLollipop = componentName;
                } else {
                    componentName = sBackupComponentNameForFrontActivityLollipop;
                }
            } else {
                componentName = sBackupComponentNameForFrontActivityLollipop;
            }
        }
        return componentName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isPermissionPackageUsageStatsGranded(UsageStatsManager usageStatsManager) {
        boolean isPermissionGranded = false;
        if (usageStatsManager != null && Machine.HAS_SDK_LOLLIPOP) {
            final long unixTime = System.currentTimeMillis();
            List<UsageStats> queryUsageStats = null;
            long today24h = unixTime - 1000 * 60 * 60 * 24;
            try {
                queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, today24h, unixTime);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            isPermissionGranded = queryUsageStats == null ? false : !queryUsageStats.isEmpty();
        }
        return isPermissionGranded;
    }

    /**
     * Tries the usage-access screen, then security settings, then general settings, and starts the
     * first one some activity can handle. If none resolve, nothing is started.
     */
    public static void openUsageAccess(Context context) {
        boolean isIntentSafe = false;
        int intentPos = 0;
        String[] usageAccessActions = new String[]{
                "android.settings.USAGE_ACCESS_SETTINGS",
                "android.settings.SECURITY_SETTINGS",
                "android.settings.SETTINGS"
        };
        Intent usageAccessIntent = null;
        for (int i = 0; i < usageAccessActions.length; i++) {
            intentPos = i;
            usageAccessIntent = new Intent(usageAccessActions[intentPos]);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if ((!(context instanceof Activity))) {
                usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Keeps the settings screen out of Recents and off the back stack once the user leaves
            // it.
            usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            if (isIntentSafe(context, usageAccessIntent)) {
                isIntentSafe = true;
                break;
            }
        }
        if (isIntentSafe) {
            context.startActivity(usageAccessIntent);
        }
    }

    /**
     * Checks that the intent resolves with MATCH_DEFAULT_ONLY, the same matching startActivity
     * applies to implicit intents, so a true result means startActivity can find a target.
     */
    public static boolean isIntentSafe(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static UsageStatsManager getSystemServiceUsageStatsManager(Context context) {
        UsageStatsManager usageStatsManager = null;
        if (Machine.HAS_SDK_5_1_1) {
            usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        } else {
            try {
                usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return usageStatsManager;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ComponentName getTopActivity(Context context) {
        if (Machine.HAS_SDK_LOLLIPOP) {
            throw new IllegalStateException("getTopActivity() has no mean for above LOLLIPOP!");
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfo = null;
        try {
            taskInfo = am.getRunningTasks(1);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (taskInfo != null && !taskInfo.isEmpty()) {
            return taskInfo.get(0).topActivity;
        }

        return null;
    }

    /**
     * From Lollipop on, it is true when any process with IMPORTANCE_FOREGROUND has the given name
     * as its process name or in its package list. Several processes can be foreground at once, so
     * this is not limited to the top app. An empty name or an exception gives false.
     */
    public static boolean isFrontActivity(Context context, String packageName) {
        boolean isFront = false;
        if (!TextUtils.isEmpty(packageName)) {
            if (Machine.HAS_SDK_LOLLIPOP) {
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<RunningAppProcessInfo> info = am.getRunningAppProcesses();
                    if (info != null) {
                        for (RunningAppProcessInfo runningProcess : info) {
                            if (runningProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                if (runningProcess.processName.equals(packageName) || Arrays.asList(runningProcess.pkgList).contains(packageName)) {
                                    isFront = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("wbq", e.toString());
                }
            } else {
                isFront = TopHelper.getFrontActivityAppPackageName(context).equals(packageName);
            }
        }
        return isFront;
    }

    /**
     * Like getTopPkgAboveLolipopByTrick, but with YEP it asks ProcessHelperUtil.getTopAppByPs
     * first and uses getTopApp only when that gives null. With NO, the result comes from
     * getTopAppPkgAboveL and may be null. Other failures give an empty string.
     */
    public static String getTopPkgAboveLolipopByPsTrick(Context context) {
        if (Machine.HAS_SDK_LOLLIPOP) {
            try {
                checkMethod(context);
                if (sGetTopUseNewMethod == GET_TOP_USE_NEW_METHOD_NO) {
                    return getTopAppPkgAboveL(context);
                } else {
                    ProcessHelperBean topApp = ProcessHelperUtil.getTopAppByPs(context);
                    if (topApp == null) {
                        topApp = ProcessHelperUtil.getTopApp(context);
                    }
                    if (topApp != null) {
                        String[] pkgLists = topApp.getPkgLists();
                        String processName = topApp.getProcessName();
                        String packageName = "";
                        if (pkgLists != null) {
                            int i;
                            for (i = 0; i < pkgLists.length; i++) {
                                if (processName.toLowerCase().contains(pkgLists[i].toLowerCase())) {
                                    packageName = pkgLists[i];
                                    break;
                                }
                            }
                            if (i == pkgLists.length) {
                                packageName = pkgLists[0];
                            }
                            Log.d("wbq", "栈顶： " + packageName);
                            return packageName;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * With NO it returns getTopAppPkgAboveL's answer, which can be null. With YEP it takes
     * ProcessHelperUtil.getTopApp and picks a package from its list by the same process-name match
     * as isBackToPkgAboveLolipopByTrick. Exceptions, errors, a missing bean or a null package list
     * give an empty string, as does any SDK below Lollipop.
     */
    public static String getTopPkgAboveLolipopByTrick(Context context) {
        if (Machine.HAS_SDK_LOLLIPOP) {
            try {
                checkMethod(context);
                if (sGetTopUseNewMethod == GET_TOP_USE_NEW_METHOD_NO) {
                    return getTopAppPkgAboveL(context);
                } else {
                    ProcessHelperBean topApp = ProcessHelperUtil.getTopApp(context);
                    if (topApp != null) {
                        String[] pkgLists = topApp.getPkgLists();
                        String processName = topApp.getProcessName();
                        String packageName = "";
                        if (pkgLists != null) {
                            int i;
                            for (i = 0; i < pkgLists.length; i++) {
                                if (processName.toLowerCase().contains(pkgLists[i].toLowerCase())) {
                                    packageName = pkgLists[i];
                                    break;
                                }
                            }
                            if (i == pkgLists.length) {
                                packageName = pkgLists[0];
                            }
                            Log.d("wbq", "栈顶： " + packageName);
                            return packageName;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    static final String TAG = "AppUtils";

    /**
     * Three states for sGetTopUseNewMethod. UNKNOW means not decided yet. NO means the
     * running-process list is used directly. YEP means ProcessHelperUtil is used.
     */
    static final int GET_TOP_USE_NEW_METHOD_UNKNOW = 0;
    static final int GET_TOP_USE_NEW_METHOD_NO = 1;
    static final int GET_TOP_USE_NEW_METHOD_YEP = 2;

    /**
     * Decided once per process by checkMethod and never reset afterwards.
     */
    static int sGetTopUseNewMethod = GET_TOP_USE_NEW_METHOD_UNKNOW;

    /**
     * The decision is made only while the flag is UNKNOW. At least five running processes, or at
     * least three running tasks, set NO. Otherwise the flag becomes YEP. These are the two
     * branches that isBackToPkgAboveLolipopByTrick and the getTopPkg methods choose between.
     */
    static void checkMethod(Context context) {
        if (sGetTopUseNewMethod == GET_TOP_USE_NEW_METHOD_UNKNOW) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> apps = am.getRunningAppProcesses();
            List<RunningTaskInfo> runTasks = am.getRunningTasks(1);
            if ((apps != null && apps.size() >= 5) || (runTasks != null && runTasks.size() >= 3)) {
                sGetTopUseNewMethod = GET_TOP_USE_NEW_METHOD_NO;
            } else {
                sGetTopUseNewMethod = GET_TOP_USE_NEW_METHOD_YEP;
            }
        }
    }

    /**
     * Scans every process under /proc and keeps those whose cgroup file has exactly two lines,
     * whose second line ends with the pid, and whose first line is not the background group. It
     * also drops system uids, uids with no app id, and processes whose oom_score_adj is not 0.
     * Among the rest, the lowest oom_score wins, and ties keep the process seen first. The result
     * is the first package that PackageManager lists for the winner's uid, or an empty string.
     */
    public static String getForegroundAppByProcFiles(Context context) {
        String foregroundPkg = "";
        int foregroundUid = -1;
        int oomScore = Integer.MAX_VALUE;

        // Go through /proc/#, where # is digits only.
        File[] directories = new File("/proc").listFiles(FILENAME_FILTER_NUMS);
        if (directories == null || directories.length == 0) {
            return "";
        }
        for (File directory : directories) {
            if (!directory.isDirectory()) {
                continue;
            }
            int pid = 0;
            try {
                pid = Integer.parseInt(directory.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            String cgroup;
            try {
                cgroup = readFile(String.format("/proc/%d/cgroup", pid));
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }

            // Only processes with exactly two cgroup lines are considered.
            String categories[] = cgroup.split("\n");
            if (categories.length != 2) {
                continue;
            }
            String cpu = categories[0];
            String bg = categories[1];
            if (!bg.endsWith(Integer.toString(pid))) {
                continue;
            }

            // Ignore processes in the background.
            if (cpu.endsWith("bg_non_interactive")) {
                continue;
            }

            // Extract the UID from the cgroup line.
            String uidString = bg.split(":")[2].split("/")[1].replace("uid_", "");
            int uid = Integer.parseInt(uidString);

            // Ignore system UIDs.
            if (uid >= 1000 && uid <= 1038) {
                continue;
            }

            // Uid 10057 gives appId 57, and uid 1010057 gives 1000057, which the loop brings down
            // to 57.
            int appId = uid - AID_APP;
            while (appId > AID_USER) {
                appId -= AID_USER;
            }

            // If this UID doesn't have an APP_ID, skip.
            if (appId < 0) {
                continue;
            }

            // Try to read the oom_score_adj for the process.
            int oom_score_adj = 0;
            File oom_score_adj_path = new File(String.format("/proc/%d/oom_score_adj", pid));
            // When the file can't be read, oom_score_adj stays 0 and the process is still
            // considered. A read error skips the process.
            if (oom_score_adj_path.canRead()) {
                try {
                    String line = readFile(oom_score_adj_path.getAbsolutePath());
                    oom_score_adj = Integer.parseInt(line);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
            }

            // Only care about procs that have 0 as their oom score adj.
            if (oom_score_adj != 0) {
                continue;
            }

            // Pick the best process by using the OOM score
            // as a tiebreaker.
            try {
                int score = Integer.parseInt(readFile(String.format("/proc/%d/oom_score", pid)));
                if (score < oomScore) {
                    oomScore = score;
                    foregroundUid = uid;
                }
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }

        }

        // Stays -1 when no process qualified, and then the empty string is returned.
        if (foregroundUid != -1) {
            String[] pkgs = context.getPackageManager().getPackagesForUid(foregroundUid);
            if (pkgs != null && pkgs.length > 0) {
                foregroundPkg = pkgs[0];
            }
        }
        return foregroundPkg;
    }

    /**
     * Reads the entire file to a string.
     *
     * @param file File to read
     * @return String File contents
     * @throws IOException Probably file not found.
     */
    private static String readFile(String file) throws IOException {
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            output.append(reader.readLine());
            while ((line = reader.readLine()) != null) {
                output.append('\n').append(line);
            }
        } finally {
            reader.close();
        }
        return output.toString();
    }

    /* package */
    static final String INVALID_PACKAGE_NAME = "invalid_package_name";

    /**
     * Public and mutable: getLauncherPackageNames leaves out any package in this set, so other
     * code can add home apps to exclude.
     */
    public static Set<String> sNotALauncher = new HashSet<>(
            Arrays.asList(
                    ""));

    /**
     * Returns the first package of the first process with IMPORTANCE_FOREGROUND, in the order
     * getRunningAppProcesses gives. A null process list, no foreground process or an exception
     * gives null, not an empty string.
     */
    private static String getTopAppPkgAboveL(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return null;
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcess.pkgList != null && appProcess.pkgList.length > 0) {
                        return appProcess.pkgList[0];
                    }
                }
            }
        } catch (Exception ex) {
            // Failure is reported as no result.
        }
        return null;
    }

    private static final int AID_APP = 10000; /* start of uids allocated to apps */
    private static final int AID_USER = 100000; /* offset for uid ranges for each user */

}
