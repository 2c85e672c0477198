/*
 * Parses a consume response into a bean holding the order id read from "order_id", alongside the
 * inherited currency symbol and timestamp.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class ConsumeResponse extends AbsCurrencyBean {

    public static final String FIELD_ORDERID = "order_id";

    @SerializedName(FIELD_ORDERID)
    private long order_id;


    /**
     * The result may be null, so callers must check it before use.
     */
    public static @Nullable
    ConsumeResponse from(String json) {
        return JSON.from(json, ConsumeResponse.class);
    }

    public long getOrderId() {
        return order_id;
    }

    public ConsumeResponse setOrderId(long order_id) {
        this.order_id = order_id;
        return this;
    }
}
