/*
 * Sets up the app process when it starts: MultiDex and a daemon class loaded by reflection are
 * installed while the base context is attached, and the purchase SDK is pre-initialized and the
 * WebView data directory is adjusted on every start. Third-party SDKs, crash reporting, services,
 * bootstrap and the notification click handler are started only when `isMainProcess` confirms this
 * is the package's main process. That check compares the package name with a process name found by
 * matching the own pid among running processes, and the name is cached in a static field after the
 * first match.
 */
package com.gg0.companysdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.gg0.companysdk.buysdk.GG0BuySDKManager;
import com.gg0.firebase.pushicon.R;
import com.my.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import noti.NotiHelper;

import org.sdk.Bootstrap;
import org.sdk.GlobalSetting;
import org.sdk.NotificationDataHandler;
import org.sdk.SdkInitializer;
import org.sdk.ServiceStarter;

public class GG0App extends Application {

    public static String TAG = "Word_Match";


    // 是否打开打印日志的开关
    public static final boolean LOG_ENABLE = false;


    /**
     * Holds the Application instance; it is assigned in onCreate after the purchase SDK and
     * WebView steps, so it is still null while those run.
     */
    public static Context context;
    public static final Lock lock = new ReentrantLock();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by everything that follows.
        MultiDex.install(base);
        // Runs in every process, including non-main ones, because it is called before any process
        // check.
        initGG0ProcessDeamon(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the main-process check, so every process of the app pre-initializes the
        // purchase SDK.
        inittGG0BuySDKManager();
        FixWebViewProcessBugIfNeed();
        context = this;
        // Secondary processes, whose names differ from the package name, skip everything below.
        if (isMainProcess(this)) {
            initGlobalSetting();
            initAd();
            SdkInitializer.init(this);

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", LOG_ENABLE);

            FacebookSdk.sdkInitialize(this);
            AudienceNetworkAds.initialize(this);

            ServiceStarter.start(this);

            Bootstrap.run();

            initNoti();
        }
    }

    private void initNoti(){
        // Notification clicks pass their payload string straight to
        // NotificationDataHandler.handle.
        NotiHelper.init(this, GameActivity.class, R.drawable.firebase_push_icon, new NotiHelper.ClickListener() {
            @Override
            public void callback(String datas) {
                NotificationDataHandler.handle(datas);
            }
        });
    }



    private void initGlobalSetting() {
        GlobalSetting.application = this;
        GlobalSetting.mainActivityClass = GameActivity.class;
    }

    private void initAd() {
    }

    private void FixWebViewProcessBugIfNeed() {
        // From API 28, WebView refuses to share one data directory between processes; the suffix
        // must be set before any WebView is created, and a failure is only printed.
        if (isMainProcess(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("GG0GameWebView");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String curProcessName = null;

    public static String getCurrentProcessName(Context context) {
        // An empty cache means either the first call or an earlier failed lookup, so the process
        // list is scanned again.
        if (TextUtils.isEmpty(curProcessName)) {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager
                    .getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    // Example: if myPid() is 4321 and the running entry with pid 4321 is named
                    // "pkg:remote", that name is cached and returned.
                    if (appProcess.pid == pid) {
                        curProcessName = appProcess.processName;
                        return curProcessName;
                    }
                }
            }
        } else {
            return curProcessName;
        }
        // Returned when the process list is null or has no entry for this pid; nothing is cached,
        // so the next call retries.
        return "";
    }


    public static boolean isMainProcess(Context context) {
        // An empty or suffixed name such as "pkg:remote" gives false, so only the process named
        // exactly after the package counts as main.
        return context.getApplicationContext().getPackageName().equals(getCurrentProcessName(context));
    }

    private void initGG0ProcessDeamon(Context context) {
        try {//反射GG0ProcessDeamon
            // The daemon is optional: if the class or its static init(Context) is absent, the
            // exception is swallowed and startup continues.
            Class c = Class.forName("com.gg0.company.gg0processdaemon.GG0ProcessDeamon");
            Method m = c.getMethod("init", Context.class);
            m.invoke(null, context);
        } catch (Exception e) {

        }
    }

    private void inittGG0BuySDKManager() {
        boolean debug = false;
        try {
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data leaves metaData null; the resulting exception is caught
            // and debug stays false.
            debug = applicationInfo.metaData.getBoolean("SetGG0BuySDKManagerDebugMode", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (debug) {
            // Debug mode is switched on before preInit so that it already applies during
            // pre-initialization.
            setGG0BuySDKManagerDebugMode();
        }
        preInitGG0BuySDKManager();
    }

    private void preInitGG0BuySDKManager() {
        GG0BuySDKManager.preInit(this);
    }

    private void setGG0BuySDKManagerDebugMode() {
        try {//反射GG0BuySDKManager
            Class c = Class.forName("com.gg0.companysdk.buysdk.GG0BuySDKManager");
            // SetDebugMode is a static no-argument method, called with a null receiver; any
            // reflection failure is ignored.
            Method m = c.getMethod("SetDebugMode");
            m.invoke(null);
        } catch (Exception e) {

        }
    }

}
