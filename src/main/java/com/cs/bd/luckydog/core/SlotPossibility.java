/*
 * Records whether a slot entrance can be shown: the scene, the chosen slot view strategy kept as
 * its AB style index, a status message, and the raffle response once it is attached. The
 * constructor fills the first three and setBean adds the response. isAvailable turns the index
 * back into a strategy and checks it together with the response. As a JSONBean it can travel as
 * JSON and be rebuilt with from(), which returns null on empty or malformed text.
 */
package com.cs.bd.luckydog.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据对应的获取情况
 *
 */
public class SlotPossibility extends JSONBean {
    public static final String TAG = "SlotPossibility";
    @Nullable
    @SerializedName("mBean")
    private RaffleResp mBean;
    @SerializedName("mScene")
    private int mScene;

    /**
     * 对应的 {@link SlotViewStrategies} 样式索引
     */
    @SerializedName("mStrategyIdx")
    private int mStrategyIdx;

    @SerializedName("mMsg")
    private String mMsg;

    /**
     * Leaves every field at its default: scene and index 0, bean and message null.
     */
    public SlotPossibility() {
    }

    /**
     * Stores only the strategy's AB style, not the strategy itself, and a null strategy throws
     * NullPointerException. The log call runs before any bean is set, so mBean shows as null
     * there.
     */
    public SlotPossibility(int scene, SlotViewStrategies slotViewStrategy, String msg) {
        super();
        mScene = scene;
        mStrategyIdx = slotViewStrategy.getAbStyle();
        mMsg = msg;
        LogUtils.d(TAG, "SlotPossibility: 构建Entrance:", this);
    }

    @Nullable
    public static SlotPossibility from(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.from(json, SlotPossibility.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtils.d(TAG, "from: ", e);
            }
        }

        return null;
    }

    @Nullable
    public RaffleResp getBean() {
        return mBean;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getScene() {
        return mScene;
    }

    public int getStrategyIdx() {
        return mStrategyIdx;
    }

    /**
     * False while mBean is still null, even if the strategy resolved from mStrategyIdx is
     * available; all three checks must pass.
     */
    public boolean isAvailable() {
        SlotViewStrategies es = SlotViewStrategies.getSlotStrategy(mStrategyIdx);
        return es.isAvailable() && mBean != null && mBean.isSupport();
    }

    public boolean isRunOutTodaySlotCount() {
        return false;
    }

    /**
     * Package-private, so only code in this package attaches the raffle response; returns this for
     * chaining.
     */
    SlotPossibility setBean(RaffleResp bean) {
        mBean = bean;
        return this;
    }

    /**
     * Source retention means the annotation is not kept in class files. Its string fields are
     * compile-time constants that can be used as message values, such as the msg constructor
     * argument.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Msg {
        String ALL_GREEN = "This entrance is good to go";

        // general
        String NOT_SETUP = "LuckyDogSdk has not been setup";
        String ERR_AIDL = "Something goes wrong while requiring data via AIDL";
        String ERR_SERIALIZE = "Unable to retrieve instance from json";
        String ERR_UNKNOWN = "Something goes wrong";
        String SERVER_TIME_REQUIRED = "Server time has not been proceed";
        String AB_FORBIDDEN = "Ab not received or has forbidden this entrance";
        // slot
        String AD_REQUIRED = "Slot style require ad but there is no one cached";
        String SLOT_COUNT_OUT = "Reached the limitation of slot today";
        String SLOT_REQUEST_NOT_SUCCESSFULLY = "Slot net request is not successfully for now";
        String SLOT_RAFFLE_RESULT_NOT_SUPPORTED = "Received unsupported slot raffle result";

    }
}
