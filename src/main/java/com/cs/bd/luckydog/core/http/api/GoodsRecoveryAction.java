/*
 * Fetches /api/v1/goods/recovery, parsed into a GoodsRecovery bean; the request adds no parameters
 * of its own.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;

/**
 * When the goods' stock comes back.
 */
public class GoodsRecoveryAction extends AbsSyncAction<GoodsRecovery> {

    public static final String TAG = "GoodsRecoveryAction";

    public GoodsRecoveryAction() {
        super(TAG, GoodsRecovery.class, "/api/v1/goods/recovery");
    }
}
