/*
 * Claim response bean holding a cash string and an integer point amount plus a forceUsePoint flag,
 * with chaining setters; the currency symbol comes from AbsCurrencyBean.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class ClaimRespV2 extends AbsCurrencyBean {

    public static final String FIELD_CASH = "cash";
    public static final String FIELD_POINT = "point";

    private boolean forceUsePoint;

    @SerializedName(FIELD_CASH)
    private String cash;

    @SerializedName(FIELD_POINT)
    private int point;

    public String getCash() {
        return cash;
    }

    public int getPoint() {
        return point;
    }

    public boolean isForceUsePoint() {
        return forceUsePoint;
    }

    public ClaimRespV2 setCash(String cash) {
        this.cash = cash;
        return this;
    }

    public ClaimRespV2 setForceUsePoint(boolean forceUsePoint) {
        this.forceUsePoint = forceUsePoint;
        return this;
    }

    public ClaimRespV2 setPoint(int point) {
        this.point = point;
        return this;
    }
}
