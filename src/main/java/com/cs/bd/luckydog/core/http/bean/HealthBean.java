/*
 * Health-check response whose "code" field decides success.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class HealthBean extends BaseBean {

    private static final int RESP_OK = 10000;

    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }

    public boolean isSuccessfully() {
        // True only for 10000; a missing code leaves 0 and reads as failure.
        return code == RESP_OK;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
