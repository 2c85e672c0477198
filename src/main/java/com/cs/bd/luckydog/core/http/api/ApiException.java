/*
 * Carries a numeric server error code along with the message. mErr is -1 when no code is given,
 * and the helpers compare it with fixed codes such as 10010 and 10001.
 */
package com.cs.bd.luckydog.core.http.api;

import flow.frame.http.HttpException;

/**
 * API 报错例外
 */
public class ApiException extends HttpException {
    
    public final int mErr;

    public ApiException(String msg) {
        super(msg);
        mErr = -1;
    }

    public ApiException(String msg, int err) {
        super(msg);
        mErr = err;
    }

    /**
     * Returns false for any throwable that is not an ApiException, so callers can pass arbitrary
     * failures straight in.
     */
    public static boolean isErr(Throwable throwable, int err) {
        return throwable instanceof ApiException && err == ((ApiException) throwable).mErr;
    }
    
    public boolean isDuplicatedClaim() {
        return 10010 == mErr;
    }

    public boolean isEventExpired() {
        return 10001 == mErr;
    }
    
}
