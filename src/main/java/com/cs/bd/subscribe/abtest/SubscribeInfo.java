/*
 * A mutable holder whose setters fill a purchase record field by field. Nothing is validated, so
 * any string field may be null.
 */
package com.cs.bd.subscribe.abtest;

/**
 * A purchase record for the subscribe server, kept in the database until it is uploaded.
 */
public class SubscribeInfo {
    /**
     * 0 until a caller sets the stored row's id.
     */
    private long mId;
    private String mOrderId;
    private String mPackageName;
    private String mToken;
    private String mProductId;
    private String mUserId;

    /** The database row id; 0 until stored. */
    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        // Lists all six fields, the token included, with each string in single quotes. A null
        // field prints as 'null'.
        return "SubscribeInfo{id=" + mId + ", orderId='" + mOrderId + "', packageName='" + mPackageName
                + "', token='" + mToken + "', productId='" + mProductId + "', userId='" + mUserId + "'}";
    }
}
