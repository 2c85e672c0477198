package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

/**
 * The user's balance (points and cash), country and currency symbol.
 */
public class UserInfoActionV2 extends TrySettlementAction<UserInfoV2> {

    public static final String TAG = "UserInfoActionV2";

    /**
     * The action whose currency symbol AbsCurrencyAction keeps.
     */
    public static final UserInfoActionV2 INSTANCE = new UserInfoActionV2();

    public UserInfoActionV2() {
        super(TAG, UserInfoV2.class, "/api/v2/user");
    }
}
