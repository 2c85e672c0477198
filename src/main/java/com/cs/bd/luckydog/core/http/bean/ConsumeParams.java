/*
 * Plain parameter holder describing one consume request: which goods, which order, what price and
 * how it is paid. It is filled through setters that return this, so calls can be chained. It has
 * no Gson annotations and does not extend BaseBean, so it carries no timestamp or currency symbol.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConsumeParams {

    private String mGoodsId;

    private String mGoodsName;

    private long mOrderId;

    /**
     * Left unset this is 0, which equals GoodsType.WALLPAPER.
     */
    private int mGoodsType;

    /**
     * Left unset this is 0, which equals PriceType.TOKEN; setPriceType accepts any int.
     */
    private int mPriceType;

    private String mPrice;

    private String mDescription;

    private String mExtra;


    /**
     * Source-retained IntDef: the check happens only at compile time, and at runtime the values
     * are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {GoodsType.WALLPAPER})
    public @interface GoodsType {
        int WALLPAPER = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PriceType.TOKEN, PriceType.CASH})
    public @interface PriceType {
        int TOKEN = 0;
        int CASH = 1;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public int getGoodsType() {
        return mGoodsType;
    }

    public long getOrderId() {
        return mOrderId;
    }

    public String getPrice() {
        return mPrice;
    }

    public int getPriceType() {
        return mPriceType;
    }

    public ConsumeParams setDescription(String description) {
        this.mDescription = description;
        return this;
    }

    public ConsumeParams setExtra(String extra) {
        this.mExtra = extra;
        return this;
    }

    public ConsumeParams setGoodsId(String goodsId) {
        this.mGoodsId = goodsId;
        return this;
    }

    public ConsumeParams setGoodsName(String goodsName) {
        this.mGoodsName = goodsName;
        return this;
    }

    public ConsumeParams setGoodsType(int goodsType) {
        this.mGoodsType = goodsType;
        return this;
    }

    public ConsumeParams setOrderId(long orderId) {
        this.mOrderId = orderId;
        return this;
    }

    public ConsumeParams setPrice(String price) {
        this.mPrice = price;
        return this;
    }

    public ConsumeParams setPriceType(int priceType) {
        this.mPriceType = priceType;
        return this;
    }
}
