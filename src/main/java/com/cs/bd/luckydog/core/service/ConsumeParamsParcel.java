/*
 * Carries the eight consume fields across a process boundary by value. writeToParcel writes them
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The fields are final and exposed only through getters, so an instance does not
 * change after construction. InterBinder's proxy writes a flag of 1 before these fields, and its
 * stub reads that flag before calling CREATOR.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Consume request (spending points or cash on goods of the host) passed through the binder to
 * consumeSync. The price type is ConsumeParams.PriceType: 0 spends points, 1 spends cash.
 */
public class ConsumeParamsParcel implements Parcelable {
    private final long mOrderId;
    /**
     * Kept as text, so a decimal price crosses the binder without conversion.
     */
    private final String mPrice;
    private final int mPriceType;
    private final String mGoodsId;
    private final int mGoodsType;
    private final String mGoodsName;
    private final String mDescription;
    private final String mExtra;

    public ConsumeParamsParcel(long orderId, String price, int priceType, String goodsId, int goodsType,
                               String goodsName, String description, String extra) {
        mOrderId = orderId;
        mPrice = price;
        mPriceType = priceType;
        mGoodsId = goodsId;
        mGoodsType = goodsType;
        mGoodsName = goodsName;
        mDescription = description;
        mExtra = extra;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ConsumeParamsParcel(Parcel src) {
        // The argument order must match the write order in writeToParcel exactly. For example,
        // swapping the two int reads would silently turn the goods type into the price type.
        this(src.readLong(), src.readString(), src.readInt(), src.readString(), src.readInt(),
                src.readString(), src.readString(), src.readString());
    }

    public static final Creator<ConsumeParamsParcel> CREATOR = new Creator<ConsumeParamsParcel>() {
        @Override
        public ConsumeParamsParcel createFromParcel(Parcel in) {
            return new ConsumeParamsParcel(in);
        }

        @Override
        public ConsumeParamsParcel[] newArray(int size) {
            return new ConsumeParamsParcel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are among the fields, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long, string, int, string, int, then three strings. A null string is
        // written as null and read back as null by Parcel.
        dest.writeLong(mOrderId);
        dest.writeString(mPrice);
        dest.writeInt(mPriceType);
        dest.writeString(mGoodsId);
        dest.writeInt(mGoodsType);
        dest.writeString(mGoodsName);
        dest.writeString(mDescription);
        dest.writeString(mExtra);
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

    public String getGoodsId() {
        return mGoodsId;
    }

    public int getGoodsType() {
        return mGoodsType;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getExtra() {
        return mExtra;
    }
}
