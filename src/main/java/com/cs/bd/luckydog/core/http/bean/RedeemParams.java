/*
 * Collects the values of a redeem request, from the goods id and the user's personal details to
 * payout account data, a remark and attached images. Each setter returns this, so a request can be
 * built in one chained expression. Nothing is validated, and fields that are never set stay 0 or
 * null. It carries no JSON field names, so how the values are sent is decided by the code that
 * reads them.
 */
package com.cs.bd.luckydog.core.http.bean;

import java.io.File;
import java.util.List;

public class RedeemParams {

    private int goodsId;
    private String nickName;
    private int gender;
    private String country;
    private int payAccountType;
    private String email;
    private String payAccount;
    private int costType;
    private String remark;
    /**
     * Images kept as strings, separate from the File list below; setting one does not touch the
     * other.
     */
    private List<String> redeemImage;
    /**
     * Files to attach, stored as the list reference given, so later changes to the caller's list
     * are seen here.
     */
    private List<File> mFileList;

    /**
     * Like every setter here, stores the value as given and returns this for chaining.
     */
    public RedeemParams setGoodsId(int goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getNickname() {
        return nickName;
    }

    public RedeemParams setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public RedeemParams setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public RedeemParams setCountry(String country) {
        this.country = country;
        return this;
    }

    public int getPayAccountType() {
        return payAccountType;
    }

    public RedeemParams setPayAccountType(int payAccountType) {
        this.payAccountType = payAccountType;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public RedeemParams setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public RedeemParams setPayAccount(String payAccount) {
        this.payAccount = payAccount;
        return this;
    }

    public int getCostType() {
        return costType;
    }

    public RedeemParams setCostType(int costType) {
        this.costType = costType;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public RedeemParams setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public List<String> getRedeemImage() {
        return redeemImage;
    }

    public RedeemParams setRedeemImage(List<String> redeemImage) {
        this.redeemImage = redeemImage;
        return this;
    }

    public List<File> getFileList() {
        return mFileList;
    }

    public RedeemParams setFileList(List<File> fileList) {
        mFileList = fileList;
        return this;
    }
}
