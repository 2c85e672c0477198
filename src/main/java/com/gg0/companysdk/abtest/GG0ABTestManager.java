/*
 * Fetches A/B test settings for a set of test ids from AbtestCenterService and reports the outcome
 * to a Unity GameObject as "1" or "0". `init` must run first: it stores the application context
 * and the cid values, and it derives the new-user flag and the install age in days from a
 * timestamp kept in SharedPreferences. `fectch` sends these values with the request. On a 200
 * status it flattens the first cfg entry of every "infos*" block into one map, stores the
 * collected cfg_id values, and triggers a statistics upload by reflection. The getters return
 * defaults until a successful fetch has published that map.
 */
package com.gg0.companysdk.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cpcphone.abtestcenter.AbtestCenterService;
import com.cpcphone.abtestcenter.exception.ParamException;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GG0ABTestManager {

    private static final String SP_NAME = "GG0ABTestManager";
    private static final String SP_KEY_INSTALL_TIME = "InstallTime";
    private static final String TAG = "GG0ABTestManager";
    /**
     * Set only by init; fectch, getAid and getLocal dereference it, so init must be called before
     * them.
     */
    static Context context;

    private static final String FectchSuccess = "1";
    private static final String FectchFail = "0";

    private static int cid;
    private static int cid2;

    private static boolean isNewUser;
    /**
     * Install age in whole days, never below 1.
     */
    private static int installTime;


    private static final String KEY_RESPONSE_STATUS = "status";

    private static final int RESPONSE_SUCCESS = 200;
    private static final int PARAMETER_ERROR = 400;

    /**
     * Gives false before any successful fetch, because the map is still null then.
     */
    public static boolean containsKey(String key) {
        if (currentRemoteConfig == null) {
            return false;
        }
        return currentRemoteConfig.keySet().contains(key);
    }

    public static boolean canReadCfgValue() {
        return !(currentRemoteConfig == null);
    }

    public static String getStringCfgValue(String cfg_tag) {
        if (currentRemoteConfig == null) {
            return "";
        }
        // Gives null for an absent key, since HashMap.get returns null there.
        return (String) currentRemoteConfig.get(cfg_tag);
    }

    /**
     * Examples: an Integer 3 gives 3, a Double 2.9 gives 2 through intValue, the string " 7 "
     * gives 7 after trimming, and "abc" or a missing key gives -1.
     */
    public static int getIntCfgValue(String cfg_tag) {
        if (currentRemoteConfig == null) {
            return -1;
        }
        Object value = currentRemoteConfig.get(cfg_tag);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? -1 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }


    /**
     * Replaced as a whole on each successful fetch, never merged, so keys from an earlier fetch
     * disappear if the new response lacks them.
     */
    static HashMap<String, Object> currentRemoteConfig;


    public static void enableLog(boolean enable) {
        AbtestCenterService.enableLog(enable);
    }

    public static void fectch(String callbackGameObjectName, String callbackMethodName, int[] sids) {
        // The value -9999 and a null utm_source tell the full overload to leave both fields out of
        // the request.
        fectch(callbackGameObjectName, callbackMethodName, sids, -9999, null);
    }

    public static void fectch(final String callbackGameObjectName, final String callbackMethodName, int[] sids, int user_from, String utm_source) {
        int versionCode = 0;
        try {
            // Stays 0 if the package lookup fails.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AbtestCenterService.Builder builder = new AbtestCenterService.Builder()
                .sid(sids)
                .cid(cid)
                .cid2(cid2)
                .cversion(versionCode)
                .local(getLocal())
                .entrance(AbtestCenterService.Builder.Entrance.MAIN_PACKAGE)
                .cdays(installTime)
                .isupgrade(isNewUser ? 2 : 1)
                .aid(getAid())
                .isSafe(true);
        if (user_from != -9999) {
            builder.user_from(user_from);
        }
        if (!TextUtils.isEmpty(utm_source)) {
            builder.utm_source(utm_source);
        }
        AbtestCenterService abtestCenterService = builder.build(context);
        try {
            abtestCenterService.send(new AbtestCenterService.ResultCallback() {

                @Override
                public void onError(String errorMessage, int errorCode) {
                    Log.e(TAG, errorMessage + " " + errorCode);
                    // A transport or service error reports "0" to Unity.
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
                }

                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    try {
                        //状态
                        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                        int status = (int) jsonObject.opt(KEY_RESPONSE_STATUS);

                        if (status == RESPONSE_SUCCESS) {
                            JSONObject datas = (JSONObject) jsonObject.opt("datas");
                            Iterator iterator = datas.keys();

                            HashMap<String, Object> tmpRemoteConfig = new HashMap<>();
                            HashSet<String> cfgs_id = new HashSet<>();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                // Only keys starting with "infos" are read, and only the first
                                // element of each "cfgs" array. Example:
                                // {"cfg_id":12,"cfg_tb_id":3,"color":"red"} adds "12" to cfgs_id
                                // and color→"red" to the map. A key repeated in a later block
                                // overwrites the earlier value.
                                if (key.startsWith("infos")) {
                                    JSONObject jsonObject_cfgs = (JSONObject) datas.opt(key);

                                    JSONArray cfgs = (JSONArray) jsonObject_cfgs.opt("cfgs");
                                    //cfgs里找cfg_tag和value
                                    JSONObject cfg = (JSONObject) cfgs.opt(0);

                                    if (cfg != null) {
                                        Iterator cfg_iterator = cfg.keys();
                                        while (cfg_iterator.hasNext()) {
                                            String cfg_key = (String) cfg_iterator.next();
                                            if (cfg_key.equals("cfg_tb_id")) {
                                                continue;
                                            } else if (cfg_key.equals("cfg_id")) {
                                                // optString turns a numeric id into its string form,
                                                // so the stored set holds strings.
                                                cfgs_id.add(cfg.optString(cfg_key));
                                                continue;
                                            }
                                            Object cfg_value = cfg.opt(cfg_key);
                                            tmpRemoteConfig.put(cfg_key, cfg_value);
                                        }

                                    }
                                }
                            }
                            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit_sp = sp.edit();
                            // Overwrites the stored id set from the previous successful fetch
                            // instead of adding to it.
                            edit_sp.putStringSet("AllABTestCfgId", cfgs_id);
                            edit_sp.apply();
                            //upload to 19 statistics
                            upload19Statistics();

                            // The map is swapped only after parsing finishes, so a JSONException
                            // part-way through leaves the previous settings in place.
                            currentRemoteConfig = tmpRemoteConfig;
                            for (String s : currentRemoteConfig.keySet()) {
                                Log.i(TAG, s + ":" + currentRemoteConfig.get(s).toString());
                            }

                            UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
                    }
                }
            });
        } catch (ParamException e) {
            // A ParamException thrown by send is caught here and also reports "0".
            Log.e("error", e.getErrorMessage());
            UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
        }
    }

    static void upload19Statistics() {
        try {
            Class c = Class.forName("com.gg0.companysdk.statistic.GG0StatisticsManager");
            Method m = c.getMethod("upload19Statistics", boolean.class, String.class);
            // Passes the new-user flag and the fixed string "200" to the static
            // upload19Statistics(boolean, String); a failure is only logged.
            m.invoke(null, isNewUser, "200");
        } catch (Exception e) {
            Log.e(TAG, "GG0ABTestManager upload19Statistics Fail.");
        }
    }


    private static String getAid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getLocal() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        // Read before the branch so that it can serve as the fallback below.
        Locale sysLocale = context.getResources().getConfiguration().locale;  //系统语言
        // 第一种获取手机国家编码的方法
        if (tm != null) {
            countryCode = tm.getSimCountryIso();
        } else {
            // Without a TelephonyManager the code starts from "US"; with one, the SIM's ISO code
            // is used.
            countryCode = "US";
        }

        // Example: a device without a SIM gives an empty ISO code, so the country of the system
        // locale, such as "GB", is used instead.
        if (TextUtils.isEmpty(countryCode))
            countryCode = sysLocale.getCountry();

        return countryCode;
    }

    public static void init(int cid, int cid2) {
        // Relies on UnityPlayer.currentActivity being set, because its application context is
        // taken in the next overload.
        init(UnityPlayer.currentActivity, cid, cid2);
    }

    public static void init(Context context, int cid, int cid2) {
        // The application context is stored so that the static field does not hold on to an
        // Activity.
        GG0ABTestManager.context = context.getApplicationContext();
        GG0ABTestManager.cid = cid;
        GG0ABTestManager.cid2 = cid2;


        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit_sp = sp.edit();

        long curtime = System.currentTimeMillis();
        long instime = sp.getLong(SP_KEY_INSTALL_TIME, 0);

        // A stored value of 0 means first run: the current time is saved, the user counts as new
        // and the age is 1 day.
        if (instime == 0) {
            isNewUser = true;
            installTime = 1;
            edit_sp.putLong(SP_KEY_INSTALL_TIME, curtime);
        } else {
            isNewUser = false;

            // Milliseconds are floored to whole days: 36 hours gives 1.5, which floors to 1, and
            // 50 hours gives 2.
            int diff = (int) Math.floor(((float) (curtime - instime)) / (1000 * 60 * 60 * 24));
            // Less than 24 hours floors to 0, which is raised to 1 so that day numbering starts at
            // 1 as it does for new users.
            if (diff == 0) diff = 1;
            installTime = diff;
        }

        // The write is asynchronous; the static fields above are already set, so callers in this
        // session do not wait for it.
        edit_sp.apply();
    }


}
