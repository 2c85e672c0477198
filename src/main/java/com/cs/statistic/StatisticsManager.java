/*
 * Queues each statistic record and sends the whole queue on one background thread, so queue writes
 * and sends never overlap. initBasicInfo must run first, because every record and every database
 * access uses the package, channel and provider authority it sets. Each upload method stamps its
 * time on the caller's thread; the poster thread then builds the record, inserts it and sends.
 * enableApplicationStateStatistic adds a resend each time the app comes back to the foreground.
 */
package com.cs.statistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.cs.bd.commerce.util.Machine;
import com.cs.statistic.beans.OptionBean;
import com.cs.statistic.beans.PostBean;
import com.cs.statistic.connect.BaseConnectHandle;
import com.cs.statistic.connect.PostDataConnectHandle;
import com.cs.statistic.database.DataBaseProvider;
import com.cs.statistic.utiltool.UtilTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计 SDK 的入口。每条统计数据先写入统计提供者的队列数据库，再由 {@link BaseConnectHandle} 连成
 * {@link PostBean} 链发给收集服务器：收下的从队列删除，没收下的留在队列里，下一次上传时再发。
 * 一条数据的格式：日志序列||android id||时间||数据||国家||渠道||版本号||版本名||用户 id。
 */
public class StatisticsManager {
    private static final String SEPARATOR = "||";
    /**
     * The basic-info record uses 19 as its log id in the record text and as both its function and
     * log id in the queue.
     */
    private static final int BASIC_INFO_ID = 19;

    private static StatisticsManager sInstance;
    /**
     * These static fields are set without synchronization; a record built before initBasicInfo has
     * the text "null" for its package and channel.
     */
    private static String sPkgName;
    private static String sChannel;
    private static boolean sStateStatisticEnabled;

    private final Context mContext;
    /**
     * Every call to queue and send runs on this one thread, so the connect handle created in send
     * is only ever used from it.
     */
    private final ExecutorService mPoster = Executors.newSingleThreadExecutor();
    private BaseConnectHandle mConnectHandle;
    private boolean mDebugMode;

    private StatisticsManager(Context context) {
        mContext = context;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public static void initBasicInfo(String pkgName, String channel, String providerAuthority) {
        sPkgName = pkgName;
        sChannel = channel;
        // Sets a static field on DataBaseProvider, so every provider created after this call uses
        // that authority.
        DataBaseProvider.sAuthority = providerAuthority;
    }

    /**
     * 应用回到前台（第一个 Activity 启动）时，把队列里还没发出的数据再发一次。
     */
    public static synchronized void enableApplicationStateStatistic(final Application application) {
        // Repeated calls register only one set of callbacks, so each return to the foreground
        // sends the queue once.
        if (sStateStatisticEnabled) {
            return;
        }
        sStateStatisticEnabled = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int mStarted;

            @Override
            public void onActivityStarted(Activity activity) {
                // The send fires when the count goes from 0 to 1. For example: A starts (1, send),
                // B starts (2), both stop (0), then A starts again (1, send).
                if (mStarted++ == 0) {
                    getInstance(application).postQueue();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Activities started before the registration are not counted: the count stays at 0.
                if (mStarted > 0) {
                    mStarted--;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void enableLog(boolean enable) {
        UtilTool.enableLog(enable);
    }

    public void setDebugMode() {
        mDebugMode = true;
    }

    public boolean getDebugMode() {
        return mDebugMode;
    }

    public static String getUserId(Context context) {
        return IdManager.getGOId(context);
    }

    public static String getGoogleAdID(Context context) {
        return IdManager.getGoogleAdvertisingId(context);
    }

    /**
     * 基本信息（19）：包名、广告 id 等，每个 abtest id 一条。
     */
    public void upLoadBasicInfoStaticData(final String adId, final boolean isNewUser, final boolean isUpgrade,
                                          final String abTestId, final boolean hasVideoConfig) {
        // The time is taken on the caller's thread, so the record shows when the event happened,
        // not when the poster thread got to it.
        final long time = System.currentTimeMillis();
        mPoster.execute(new Runnable() {
            @Override
            public void run() {
                // The Google ad id is fetched here, on the poster thread; the booleans appear in
                // the text as "true" or "false", and these fields are themselves joined by "||".
                String data = sPkgName + SEPARATOR + getGoogleAdID(mContext) + SEPARATOR + adId + SEPARATOR + abTestId
                        + SEPARATOR + isNewUser + SEPARATOR + isUpgrade + SEPARATOR + hasVideoConfig;
                queue(BASIC_INFO_ID, BASIC_INFO_ID, buildRecord(BASIC_INFO_ID, time, data), null);
            }
        });
    }

    /**
     * 已经排好格式的一条数据，原样上传。
     */
    public void upLoadStaticData(final String data) {
        mPoster.execute(new Runnable() {
            @Override
            public void run() {
                // The text is queued under function and log id 0 without buildRecord, so the
                // caller must supply the whole record format.
                queue(0, 0, data, null);
            }
        });
    }

    public void uploadStaticData(final int logId, final int funId, final String data, final OnInsertDBListener listener) {
        final long time = System.currentTimeMillis();
        mPoster.execute(new Runnable() {
            @Override
            public void run() {
                // queue takes funId before logId, the reverse of this method's own parameter
                // order.
                queue(funId, logId, buildRecord(logId, time, data), listener);
            }
        });
    }

    /**
     * 同 {@link #uploadStaticData}；所有数据都写入队列后立即上传，选项不改变这一点。
     */
    public void uploadStaticDataForOptions(int logId, int funId, String data, OnInsertDBListener listener, OptionBean... options) {
        // The options are not passed on.
        uploadStaticData(logId, funId, data, listener);
    }

    private String buildRecord(int logId, long time, String data) {
        int versionCode = 0;
        String versionName = "";
        try {
            // If the package info can't be read, the version code stays 0 and the name "", and the
            // record is still built.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            UtilTool.logStatic("no package info: " + e);
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
        return logId + SEPARATOR + Machine.getAndroidId(mContext) + SEPARATOR + date + SEPARATOR + data
                + SEPARATOR + Machine.getCountry(mContext) + SEPARATOR + sChannel + SEPARATOR + versionCode
                + SEPARATOR + versionName + SEPARATOR + getUserId(mContext);
    }

    /** 在上传线程上运行：写入队列，再发送整个队列。 */
    private void queue(int funId, int logId, String record, OnInsertDBListener listener) {
        // The listener hears the insert result before the send, and the send runs even when the
        // insert failed, so older queued records still go out.
        boolean inserted = new DataBaseProvider(mContext).insertPostData(funId, logId, record);
        UtilTool.logStatic("queued " + record);
        if (listener != null) {
            listener.onInsertDBFinished(inserted);
        }
        send();
    }

    private void postQueue() {
        mPoster.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    /**
     * 把队列按功能点和日志序列连成链逐条发送；发送成功的链从队列删除。
     */
    private void send() {
        if (mConnectHandle == null) {
            mConnectHandle = new PostDataConnectHandle(mContext);
        }
        DataBaseProvider dataBase = new DataBaseProvider(mContext);
        Map<String, PostBean> tails = new LinkedHashMap<>();
        List<PostBean> heads = new ArrayList<>();
        for (PostBean bean : dataBase.queryPostData()) {
            // Records are grouped by "funId/logId". put returns that group's last bean, which is
            // linked to the new bean, and a group's first bean becomes its head. For example,
            // A(1/5), B(2/7), C(1/5) gives the heads A and B, with A.mNext = C.
            PostBean tail = tails.put(bean.mFunId + "/" + bean.mLogId, bean);
            if (tail == null) {
                heads.add(bean);
            } else {
                tail.mNext = bean;
            }
        }
        for (PostBean head : heads) {
            // Each chain is posted once. Only the head's state after the call decides whether
            // every bean in the chain is deleted; otherwise the whole chain waits for the next
            // send.
            mConnectHandle.postData(head, false);
            UtilTool.logStatic("post " + head.mFunId + "/" + head.mLogId + " state " + head.mState);
            if (head.mState == PostBean.STATE_POSTED) {
                for (PostBean bean = head; bean != null; bean = bean.mNext) {
                    dataBase.deletePostData(bean.mId);
                }
            }
        }
    }
}
