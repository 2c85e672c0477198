/*
 * Bean for a country's currency data: its identifier, the rate against one US dollar and a
 * conversion scale, parsed from JSON through from. getLocalCurrency multiplies rate and scale; the
 * other methods are plain accessors and chaining setters.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class Currency extends BaseBean {

    public static final String FIELD_COUNTRY = "country";
    public static final String FIELD_CURRENCY = "currency";
    public static final String FIELD_DOLLAR_CURRENCY_RATE = "dollar_currency_rate";
    /**
     * Each FIELD_ constant is the JSON key that the matching field below is bound to.
     */
    public static final String FIELD_SCALE = "scale";

    /**
     * 国家标识
     */
    @SerializedName(FIELD_COUNTRY)
    private String country;

    /**
     * 货币单位
     */
    @SerializedName(FIELD_CURRENCY)
    private String currency;

    /**
     * 1美元货币比重
     */
    @SerializedName(FIELD_DOLLAR_CURRENCY_RATE)
    private double dollar_currency_rate;

    /**
     * 货币换算比例
     */
    @SerializedName(FIELD_SCALE)
    private double scale;

    /**
     * May return null; callers must check before calling getLocalCurrency or any other getter.
     */
    public static @Nullable
    Currency from(String json) {
        return JSON.from(json, Currency.class);
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public double getDollar_currency_rate() {
        return dollar_currency_rate;
    }

    /**
     * 得到本地货币的价值
     */
    public double getLocalCurrency() {
        // Example: rate 6.5 and scale 100 give 650.0; if either key is missing from the JSON it
        // stays 0.0 and the product is 0.0.
        return getDollar_currency_rate() * getScale();
    }

    public double getScale() {
        return scale;
    }

    public Currency setCountry(String country) {
        this.country = country;
        return this;
    }

    public Currency setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public Currency setDollar_currency_rate(double dollar_currency_rate) {
        this.dollar_currency_rate = dollar_currency_rate;
        return this;
    }

    public Currency setScale(double scale) {
        this.scale = scale;
        return this;
    }
}
