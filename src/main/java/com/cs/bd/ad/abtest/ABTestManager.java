package com.cs.bd.ad.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad SDK's own A/B config: how often its test AdMob slots are used (frequency) and their unit
 * ids (req_ids, one per slot). Kept in preferences and asked for again when older than 8 hours.
 */
public class ABTestManager {
    /** The ad SDK's business id on the A/B server. */
    static final String AB_BID = "ad_sdk";
    private static final String PREFS = "ad_sdk_abtest";
    private static final String KEY_CFG = "cfg";
    private static final String KEY_TIME = "time";
    private static final long REFRESH_INTERVAL = 8 * 60 * 60 * 1000;

    private static volatile ABTestManager sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;
    private volatile boolean mRequesting;

    private ABTestManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ABTestManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ABTestManager.class) {
                if (sInstance == null) {
                    sInstance = new ABTestManager(context);
                }
            }
        }
        sInstance.refreshIfOld();
        return sInstance;
    }

    private void refreshIfOld() {
        if (mRequesting || System.currentTimeMillis() - mPrefs.getLong(KEY_TIME, 0) < REFRESH_INTERVAL) {
            return;
        }
        mRequesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new AbTestHttpHandler(mContext, AB_BID, new AbTestHttpHandler.IABTestHttpListener() {
                    @Override
                    public void onException(String bid, int reason) {
                        mRequesting = false;
                    }

                    @Override
                    public void onFinish(String bid, AbBean bean) {
                        JSONObject cfg = bean.getFirstCfg();
                        if (cfg != null) {
                            mPrefs.edit().putString(KEY_CFG, cfg.toString())
                                    .putLong(KEY_TIME, System.currentTimeMillis()).apply();
                        }
                        mRequesting = false;
                    }
                }).startRequest();
            }
        }, "ad_sdk_ab").start();
    }

    private JSONObject getCfg() {
        try {
            return new JSONObject(mPrefs.getString(KEY_CFG, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The share of loads that use the test slots, 0 to 1; 0 until a config arrives. */
    public double getFrequency() {
        return getCfg().optDouble("frequency", 0);
    }

    /** The unit id of a test slot, or null. */
    public String getReqId(int slot) {
        JSONArray ids = getCfg().optJSONArray("req_ids");
        return ids != null && slot < ids.length() ? ids.optString(slot, null) : null;
    }
}
