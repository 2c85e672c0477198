/*
 * Holds one redeem history entry as read from JSON: its creation time, cost, cost type, payout
 * account type and uuid. Setters return this, so entries can also be built by chaining.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class RedeemRecord extends BaseBean {

    @SerializedName("create_time")
    private long createTime;
    @SerializedName("cost")
    private double cost;
    /**
     * The JSON key cost_type is stored in coatType and is read and written only through
     * getCoatType and setCoatType.
     */
    @SerializedName("cost_type")
    private int coatType;
    @SerializedName("pay_account_type")
    private int payAccountType;
    @SerializedName("uuid")
    private long uuid;


    public long getCreateTime() {
        return createTime;
    }

    public RedeemRecord setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public double getCost() {
        return cost;
    }

    public RedeemRecord setCost(double cost) {
        this.cost = cost;
        return this;
    }

    public int getCoatType() {
        return coatType;
    }

    public RedeemRecord setCoatType(int coatType) {
        this.coatType = coatType;
        return this;
    }

    public int getPayAccountType() {
        return payAccountType;
    }

    public RedeemRecord setPayAccountType(int payAccountType) {
        this.payAccountType = payAccountType;
        return this;
    }

    public long getUuid() {
        return uuid;
    }

    public RedeemRecord setUuid(long uuid) {
        this.uuid = uuid;
        return this;
    }
}
