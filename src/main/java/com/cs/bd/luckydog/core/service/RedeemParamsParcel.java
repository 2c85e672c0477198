/*
 * Holds the arguments of a redeem request so they can cross the binder into onRedeemSync as a
 * Parcelable. Fields are filled either through the full constructor or through chained setters on
 * an empty instance. writeToParcel and the Parcel constructor handle the nine fields in one fixed
 * order, and that order is the whole wire format, so the two must change together.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class RedeemParamsParcel implements Parcelable {
    private int mGoodsId;
    @Nullable
    private String mRemark;
    private int mCostType;
    private String mNickName;
    private String mEmail;
    private int mGender;
    private String mCountry;
    @Nullable
    private String mPayAccount;
    @Nullable
    private int mPayAccountType;


    //Empty constructor, fields are filled through the setters.
    public RedeemParamsParcel() {

    }

    public RedeemParamsParcel(int goodsId, @Nullable String remark, int costType, String nickName,
                              String email, int gender, String country, @Nullable String payAccount,
                              @Nullable int payAccountType) {
        mGoodsId = goodsId;
        mRemark = remark;
        mCostType = costType;
        mNickName = nickName;
        mEmail = email;
        mGender = gender;
        mCountry = country;
        mPayAccount = payAccount;
        mPayAccountType = payAccountType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, String, int, String, String, int,
     * String, String, int. A new field must take the same position in both methods, or every later
     * field would be read from the wrong slot.
     */
    public RedeemParamsParcel(Parcel src) {
        mGoodsId = src.readInt();
        mRemark = src.readString();
        mCostType = src.readInt();
        mNickName = src.readString();
        mEmail = src.readString();
        mGender = src.readInt();
        mCountry = src.readString();
        mPayAccount = src.readString();
        mPayAccountType = src.readInt();
    }

    /**
     * The Parcelable framework uses CREATOR on the receiving side to rebuild instances and arrays
     * from a Parcel.
     */
    public final static Creator<RedeemParamsParcel> CREATOR = new Creator<RedeemParamsParcel>() {
        @Override
        public RedeemParamsParcel createFromParcel(Parcel in) {
            return new RedeemParamsParcel(in);
        }

        @Override
        public RedeemParamsParcel[] newArray(int size) {
            return new RedeemParamsParcel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only ints and strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGoodsId);
        dest.writeString(mRemark);
        dest.writeInt(mCostType);
        dest.writeString(mNickName);
        dest.writeString(mEmail);
        dest.writeInt(mGender);
        dest.writeString(mCountry);
        dest.writeString(mPayAccount);
        dest.writeInt(mPayAccountType);
    }

    public int getGoodsId() {
        return mGoodsId;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * RedeemParamsParcel().setGoodsId(5).setCostType(1).setEmail(email).
     */
    public RedeemParamsParcel setGoodsId(int goodsId) {
        mGoodsId = goodsId;
        return this;
    }

    @Nullable
    public String getRemark() {
        return mRemark;
    }

    public RedeemParamsParcel setRemark(@Nullable String remark) {
        mRemark = remark;
        return this;
    }

    public int getCostType() {
        return mCostType;
    }

    public RedeemParamsParcel setCostType(int costType) {
        mCostType = costType;
        return this;
    }

    public String getNickname() {
        return mNickName;
    }

    public RedeemParamsParcel setNickName(String nickName) {
        mNickName = nickName;
        return this;
    }

    public String getEmail() {
        return mEmail;
    }

    public RedeemParamsParcel setEmail(String email) {
        mEmail = email;
        return this;
    }

    public int getGender() {
        return mGender;
    }

    public RedeemParamsParcel setGender(int gender) {
        mGender = gender;
        return this;
    }

    public String getCountry() {
        return mCountry;
    }

    public RedeemParamsParcel setCountry(String country) {
        mCountry = country;
        return this;
    }

    @Nullable
    public String getPayAccount() {
        return mPayAccount;
    }

    public RedeemParamsParcel setPayAccount(@Nullable String payAccount) {
        mPayAccount = payAccount;
        return this;
    }

    @Nullable
    public int getPayAccountType() {
        return mPayAccountType;
    }

    public RedeemParamsParcel setPayAccountType(@Nullable int payAccountType) {
        mPayAccountType = payAccountType;
        return this;
    }
}
