/*
 * Stand-in for GDT's (Tencent ads) com.qq.e.comm.util.AdError: the code and message of a failed
 * request.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMsg() {
        return mMsg;
    }

    /** The error of a request without an app or placement id. */
    public static AdError noId() {
        return new AdError(4001, "no app id or placement id");
    }
}
