/*
 * Fetches an A/B test configuration from the server, keeps it in memory and in the prefix-scoped
 * preferences, and schedules refreshes. Configs calls setup, which runs initAbConfigAlarm; there a
 * network receiver and a repeating alarm both call prepare. prepare drops the request if the
 * network is down, if the last successful save is under 8 hours old, or if the last attempt is
 * under 1 minute old; reset skips the two time checks. The request listener parses the reply with
 * parseAB and stores it with saveProperties, which also stamps the save time that gates later
 * requests. getProperties lazily restores the stored JSON and falls back to empty defaults.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.utils.AlarmProxy;

import flow.frame.lib.AbHelper;
import flow.frame.lib.IAbHelper;
import flow.frame.receiver.NetworkReceiver;
import flow.frame.util.BasePref;
import flow.frame.util.JSON;
import flow.frame.util.NetUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ab测试配置
 */

public class AbConfig extends AbsConfig {

    private static final String KEY_AB_JSON = "cfg_json";
    private static final String KEY_SAVED_TIMESTAMP = "saved_timestamp";
    /**
     * Minimum age of the last successful save before prepare fetches again, and also the repeat
     * period of the alarm.
     */
    private static final long AB_REQUEST_INTERVAL = TimeUnit.HOURS.toMillis(8);
    /**
     * Minimum gap between two request attempts, so bursts of calls such as several network-up
     * events start at most one request.
     */
    private static final long REQUEST_DELAY = TimeUnit.MINUTES.toMillis(1);
    private static final String AB_ID = "743";

    public static final String PREFIX = "ab";
    public static final String TAG = "AbConfig";


    /**
     * Volatile so the unlocked first check in getProperties sees a value published by
     * saveProperties or by the locked load.
     */
    private volatile AbProperties mAbProperties;

    /**
     * Non-null while a request is in flight; prepare starts no new one until a listener callback
     * sets it back to null.
     */
    volatile IAbHelper.IAbHandler mRequestingAb;
    private boolean mHasInitAlarmTask;
    /**
     * Time of the last request attempt, kept only in memory, so it is 0 again after a process
     * restart and the 1-minute gate is open.
     */
    private long mLastRequestTime;

    public AbConfig() {
        super(PREFIX);
    }

    private long getSavedTimestamp() {
        return mPref.getLong(KEY_SAVED_TIMESTAMP, -1);
    }

    private void initAbConfigAlarm() {
        LogUtils.d(TAG,"initAbConfigAlarm: ");
        // Every change to connected asks for a refresh through the Configs singleton; the time
        // gates in prepare keep this from reaching the server more often than the intervals allow.
        new NetworkReceiver(){
            @Override
            public void onNetworkState(Context context, boolean connected) {
                super.onNetworkState(context, connected);
                if(connected){
                    Configs.getInstance(mContext).getAbConfig().prepare(false);
                }
            }
        }.register(mContext);
        long savedTimestamp = getSavedTimestamp();
        long currentTime = System.currentTimeMillis();
        // With no saved timestamp, savedTimestamp is -1, so period exceeds the interval and the
        // first alarm fires after a full 8 hours.
        long period = currentTime - savedTimestamp;
        long delay;
        boolean needPrepare = period > AB_REQUEST_INTERVAL;
        if (needPrepare) {
            prepare(false);
            delay = AB_REQUEST_INTERVAL;
        } else {
            prepare(false);
            // Example: a save 3 hours ago gives period 3h, so the alarm first fires 5h from now,
            // when the saved data turns 8 hours old.
            delay = AB_REQUEST_INTERVAL - period;
        }
        LogUtils.i(TAG, "请求时机："
                + "上次：" + savedTimestamp + "," + "当前：" + currentTime + "，间隔：" + period);
        // The flag keeps a second run of this method on the same instance from scheduling another
        // alarm with id 17.
        if (!mHasInitAlarmTask) {
            LogUtils.i(TAG, "闹钟初始化操作");
            AlarmProxy.getAlarm(mContext).alarmRepeat(17, delay,
                    AB_REQUEST_INTERVAL, true, new CustomAlarm.OnAlarmListener() {
                        @Override
                        public void onAlarm(int cookie) {
                            // The listener reacts only to cookie 17, the id passed to alarmRepeat
                            // above.
                            if (cookie == 17) {
                                prepare(false);
                            }
                        }
                    });
            mHasInitAlarmTask = true;
        }
    }

    @Nullable
    final AbProperties parseAB(JSONObject json) {
        AbProperties result = null;
        if (json != null) {
            try {
                LogUtils.d(TAG, "json = " + json.toString());
                JSONObject datas = json.optJSONObject("datas");
                JSONObject infos = datas != null ? datas.optJSONObject("infos") : null;
                JSONArray cfgs = infos != null ? infos.optJSONArray("cfgs") : null;
                JSONObject cfg = cfgs != null ? cfgs.optJSONObject(0) : null;
                result = cfg != null ? AbProperties.from(cfg) : null;
            } catch (Throwable e) {
                LogUtils.d(TAG, "parseAB: 解析参数时抛出异常：" + e);
            }
        }
        return result;
    }

    /**
     * Updates memory under the lock, then persists the raw JSON and the current time; that time is
     * what prepare and initAbConfigAlarm read to decide the next fetch.
     */
    final void saveProperties(@NonNull AbProperties properties) {
        synchronized (this) {
            LogUtils.d(TAG, "saveProperties: 服务器更新了 Ab");
            mAbProperties = properties;
        }
        mPref.putString(KEY_AB_JSON, properties.getJson().toString());
        mPref.putLong(KEY_SAVED_TIMESTAMP, System.currentTimeMillis());
    }

    @NonNull
    public AbProperties getProperties() {
        // Double-checked lazy load: the first call reads the stored JSON, and a missing key, empty
        // string or parse failure leaves the shared DEF_PROPERTIES, so the result is never null.
        if (mAbProperties == null) {
            synchronized (this) {
                if (mAbProperties == null) {
                    String jsonStr = mPref.getString(KEY_AB_JSON, null);
                    LogUtils.d(TAG, "getProperties: 读取的 Ab json Str = ", jsonStr);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            mAbProperties = AbProperties.from(jsonStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d(TAG, "getProperties: ", e);
                        }
                    }
                    LogUtils.d(TAG, "getProperties: 执行反序列化成功,abP = ", mAbProperties);
                    if (mAbProperties == null) {
                        mAbProperties = AbProperties.DEF_PROPERTIES;
                    }
                }
            }
        }
        return mAbProperties;
    }


    public void prepare(final boolean reset) {
        // Without a network nothing is recorded in mLastRequestTime, so the next call may try at
        // once.
        if(!NetUtil.isNetWorkAvailable(mContext)){
            LogUtils.d(TAG, "prepare: 当前网络状态不良，不发起ab请求");
            return;
        }
        long currentTime = System.currentTimeMillis();
        long lastSuccessTime = getSavedTimestamp();
        // 距离上次成功请求未超过8个小时
        if (!reset && currentTime - lastSuccessTime < AB_REQUEST_INTERVAL) {
            LogUtils.d(TAG, "prepare: 距离上次成功请求未超过8个小时，屏蔽请求");
            return;
        }
        // 距离上次请求未超过1分钟
        if (!reset && currentTime - mLastRequestTime < REQUEST_DELAY) {
            LogUtils.d(TAG, "prepare: 距离上次请求未超过1分钟，屏蔽频繁的请求");
            return;
        }
        if (mRequestingAb == null) {
            LogUtils.d(TAG, "prepare: 发起 Ab 请求");
            // Stamped before the request starts, so the 1-minute gate also counts attempts that
            // later fail.
            mLastRequestTime = currentTime;
            mRequestingAb = AbHelper.getInstance().newHandler(mContext, AB_ID,
                    LuckyDogCore.getInstance().getParams(), new IAbHelper.IAbListener() {
                        @Override
                        public void onFinish(String abId, String jsonString) {
                            JSONObject json = JSON.parse(jsonString);
                            // Only a parseable reply with status 200 counts as success; anything
                            // else goes through onException with code 0, which clears the
                            // in-flight handler.
                            boolean success = json != null && json.optInt("status", -1) == 200;
                            if (success) {
                                LogUtils.d(TAG, "onFinish: 成功获取 ab：", abId, " jsonStr=",
                                        jsonString);
                                AbProperties properties = parseAB(json);
                                // A 200 reply without a usable cfgs entry keeps the old properties
                                // and leaves the saved timestamp unchanged, so the 8-hour gate
                                // stays open for the next call.
                                if (properties != null) {
                                    saveProperties(properties);
                                }
                                mRequestingAb = null;
                            } else {
                                LogUtils.d(TAG, "onFinish: 下发的 jsonStr 为空或者 null，或者" +
                                        "其返回码不为 200，判定成失败，原始数据：", jsonString);
                                onException(AB_ID, 0);
                            }
                        }

                        @Override
                        public void onException(String abId, int exceptionCode) {
                            LogUtils.d(TAG, "onException: 请求ab发生异常:bid = " + abId + ", " +
                                    "reason=" + exceptionCode);
                            mRequestingAb = null;
                        }
                    });
            mRequestingAb.start();
        } else {
            LogUtils.d(TAG, "prepare: 当前正在请求ab，忽略此次操作");
        }
    }


    @Override
    public void setup(Context context, Configs configs, BasePref pref) {
        super.setup(context, configs, pref);
        // The alarm and receiver use mContext and mPref, which super.setup provides, so this call
        // must come after it.
        this.initAbConfigAlarm();
    }
}
