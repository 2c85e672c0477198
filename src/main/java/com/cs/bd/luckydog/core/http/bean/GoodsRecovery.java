/*
 * Parses a response carrying one recovery time, a long read from "recovery_time", on top of the
 * inherited server timestamp.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class GoodsRecovery extends BaseBean {

    public static final String FIELD_RECOVERY_TIME = "recovery_time";

    @SerializedName(FIELD_RECOVERY_TIME)
    private long recovery_time;

    /**
     * May return null, so callers must check before reading the time.
     */
    public static @Nullable
    GoodsRecovery from(String json) {
        return JSON.from(json, GoodsRecovery.class);
    }

    public long getRecoveryTime() {
        return recovery_time;
    }

    public GoodsRecovery setRecoveryTime(long recovery_time) {
        this.recovery_time = recovery_time;
        return this;
    }
}
