/*
 * Wraps a statistics SDK for a Unity game. init stores the application context in the static
 * context field and configures the SDK once. The other methods send records through the SDK
 * instance obtained from that context. The 101, 103 and 105 uploads pair a key list with the
 * matching argument values through buildString, which produces a "key=value||key=value" record,
 * and they also pass "jb_" plus a trimmed argument to j.a. upload59 assembles its whole record by
 * hand, and upload19 sends one basic-info record per stored A/B test id.
 */
package com.gg0.companysdk.statistic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.statistic.StatisticsManager;
import com.cs.bd.commerce.util.Machine;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.a.h;
import org.a.j;


/**
 * 统计管理类。
 *
 * <p>主要职责：完成统计 SDK 的初始化，并提供各类事件的上报，
 * 如{@link #upload101Statistics}，{@link #upload103Statistics}，{@link #upload105Statistics}，
 * {@link #upload19Statistics}，{@link #upload59Statistics}。
 *
 * @see StatisticsManager
 */
public class GG0StatisticsManager {
    public static final String RESULT_SUCCESS = "1";
    public static final String RESULT_NO_SUCCESS = "0";


    private static final String SEPARATOR = "||";
    /**
     * Starts as h.j and is replaced by the application context in init; every SDK call in this
     * class reads it, so calls made before init use the starting value.
     */
    private static Context context = h.j;
    /**
     * Set only after init finishes its SDK setup; a second init call returns early, so the context
     * from the first call stays in use.
     */
    public static boolean inited = false;


    /**
     * 初始化统计 SDK，重复调用时只打印日志。
     * <p>
     * {@link StatisticsManager#initBasicInfo(String, String, String)}。
     * {@link StatisticsManager#enableApplicationStateStatistic(Application)}。
     */
    public static void init(Context c) {
        if (inited) {
            Log.i("GG0StatisticsManager", "You have already inited.");
            return;
        }
        // Keeps the application context rather than the passed activity, so the static field does
        // not hold on to an activity; the cast on the next line relies on the application context
        // being an Application.
        context = c.getApplicationContext();
        StatisticsManager.enableApplicationStateStatistic((Application) c.getApplicationContext());
        // The provider authority is the package name plus ".staticsdkprovider", e.g.
        // com.example.game.staticsdkprovider; the same "200" is written as code= in upload59.
        StatisticsManager.initBasicInfo(c.getPackageName(), "200", c.getPackageName() + ".staticsdkprovider");
        StatisticsManager.getInstance(c);
        inited = true;
        Log.i("GG0StatisticsManager", "Init.");
    }

    public static boolean didInit() {
        return inited;
    }

    /**
     * For Unity callers: passes the current Unity activity, and init keeps only its application
     * context.
     */
    public static void init() {
        init(UnityPlayer.currentActivity);
    }


    /**
     * Uses the static context field, which init sets.
     */
    public static void enableLog(boolean v) {
        StatisticsManager.getInstance(context).enableLog(v);
    }

    public static void setDebugMode() {

        StatisticsManager.getInstance(context).setDebugMode();
    }


    /**
     * Event name is "jb_" plus the trimmed sO, so sO must be non-null; the event carries only oC,
     * under "ret", and the log 101 record carries the fields as key=value pairs.
     */
    public static void upload101Statistics(int fId, String sO, String oC, String oR, String eT, boolean isSocialEntrance) {

        // Keys pair with values by position, and only five values are passed, so tabId is never
        // written; an empty or null value drops its whole key=value pair.
        List<String> keys = new ArrayList<String>();
        keys.add("funID");
        keys.add("statisticsObject");
        keys.add("operationCode");
        keys.add("operationResult");
        keys.add("entrance");
        keys.add("tabId");

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("ret", oC);
        // sO must be non-null because of trim; the trimmed form is used only in the j.a name,
        // while the record keeps sO untrimmed.
        j.a("jb_" + sO.trim(), params);
        // fId is sent both as the second argument and as funID inside the record string.
        StatisticsManager.getInstance(context).uploadStaticData(101, fId,
                buildString(keys, String.valueOf(fId), sO, oC, oR, eT), null);
    }

    /**
     * Same payload as upload101Statistics: event "jb_" plus trimmed sO, with oC under "ret", and a
     * log 103 record.
     */
    public static void upload103Statistics(int fId, String sO, String oC, String oR, String eT) {
        List<String> keys = new ArrayList<String>();
        keys.add("funID");
        keys.add("statisticsObject");
        keys.add("operationCode");
        keys.add("operationResult");
        keys.add("entrance");
        keys.add("tabId");


        Map<String, Object> params = new HashMap<String, Object>();

        params.put("ret", oC);
        j.a("jb_" + sO.trim(), params);
        StatisticsManager.getInstance(context).uploadStaticData(103, fId,
                buildString(keys, String.valueOf(fId), sO, oC, oR, eT), null);
    }

    /**
     * abtest 数据上报，如果有多条 abtest 则按多条上报。
     */
    public static void upload19Statistics(boolean hasVideoConfig, String adId) {
        SharedPreferences sp = context.getSharedPreferences("GG0ABTestManager", Context.MODE_PRIVATE);

        // When the id set stored under AllABTestCfgId is missing or empty, one record with id "-1"
        // is sent; otherwise one record goes out per id, so ids {a, b} give two uploads, in the
        // set's iteration order.
        Set<String> abtestIdList = sp.getStringSet("AllABTestCfgId", null);
        if (null == abtestIdList || abtestIdList.size() == 0) {
            StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(adId, false, false, "-1", hasVideoConfig);
        } else {
            for (String item : abtestIdList) {
                StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(adId, false, false, item, hasVideoConfig);
            }
        }
    }

    /**
     * Pairs values[i] with pameterKeys.get(i) by index, so the key list needs at least as many
     * entries as there are values; empty or null values are skipped but still use up their key.
     * Example: keys [funID, statisticsObject, operationCode] with values "7", "shop", "" give
     * "funID=7||statisticsObject=shop". Returns "" when values is null or empty, or when every
     * value is empty.
     */
    public static String buildString(List<String> pameterKeys, String... values) {
        String result = "";
        if (values != null && values.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.length; ++i) {
                if (TextUtils.isEmpty(values[i])) continue;
                sb.append(pameterKeys.get(i) + "=" + values[i] + SEPARATOR);
            }
            // drop the trailing separator, if anything was appended
            if (sb.length() >= SEPARATOR.length()) {
                result = sb.toString().substring(0, sb.toString().length() - SEPARATOR.length());
            }
        }
        return result;
    }


    /**
     * Event "jb_" plus trimmed sO, with oC under "ret"; the log 105 record also carries pO and adid.
     */
    public static void upload105Statistics(int fId, String sO, String oC, String oR, String eT, String pO, String adid) {

        List<String> keys = new ArrayList<String>();
        keys.add("funID");
        keys.add("statisticsObject");
        keys.add("operationCode");
        keys.add("operationResult");
        keys.add("entrance");
        keys.add("tabId");
        keys.add("null");
        keys.add("relatedObject");
        keys.add("adid");

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("ret", oC);
        j.a("jb_" + sO.trim(), params);
        // The values run fId, sO, oC, oR, eT, null, null, pO, adid, so tabId and the "null" key
        // get null and are skipped, and pO and adid line up with relatedObject and adid at
        // positions 7 and 8.
        StatisticsManager.getInstance(context).uploadStaticData(105, fId,
                buildString(keys, String.valueOf(fId), sO, oC, oR, eT, null, null, pO, adid), null);
    }

    /**
     * Builds the record without buildString: it starts with "59" and puts "||" before each field,
     * and a null argument is appended as the text "null" instead of being skipped.
     */
    protected static void upload59Statistics(int dfID, String sO, String oC, int oR,
                                             String enter, String position, String ass, String remark,
                                             String ordertype, String tmstr) {
        // These defaults are sent when the package lookup fails.
        int versionCode = 0;
        String versionName = "";

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Formatted in the device's default time zone and locale at the moment of the call.
        String data = sdf.format(new Date());

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();
        sb.append("59");
        sb.append(SEPARATOR).append("androidid=").append(Machine.getAndroidId(context));
        sb.append(SEPARATOR).append("time=").append(data);
        sb.append(SEPARATOR).append("funID=").append(dfID);
        sb.append(SEPARATOR).append("statisticsObject=").append(sO);
        sb.append(SEPARATOR).append("operationCode=").append(oC);
        sb.append(SEPARATOR).append("result=").append(oR);
        sb.append(SEPARATOR).append("country=").append(Machine.getCountry(context));
        sb.append(SEPARATOR).append("code=").append("200");
        sb.append(SEPARATOR).append("versionCode=").append(versionCode);
        sb.append(SEPARATOR).append("versionName=").append(versionName);
        sb.append(SEPARATOR).append("entrance=").append(enter);
        sb.append(SEPARATOR).append("tab=").append(tmstr);
        sb.append(SEPARATOR).append("position=").append(position);
        sb.append(SEPARATOR).append("").append("0");
        sb.append(SEPARATOR).append("userid=").append(StatisticsManager.getUserId(context));

        sb.append(SEPARATOR).append("assObj=").append(ass);
        sb.append(SEPARATOR).append("remarks=").append(remark);
        sb.append(SEPARATOR).append("orderType=").append(ordertype);
        sb.append(SEPARATOR).append("gaid=").append(StatisticsManager.getGoogleAdID(context));
        StatisticsManager.getInstance(context).upLoadStaticData(sb.toString());

        Map<String, Object> params = new HashMap<String, Object>();
        // The roles are reversed from the other uploads: oC is trimmed to build the j.a name and
        // sO goes under "ret", so here oC must be non-null.
        params.put("ret", sO);
        j.a("jb_" + oC.trim(), params);

    }

}
