/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.AdError: why an ad failed.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal Error");

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getErrorCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mCode + " " + mMessage;
    }
}
