/*
 * These are the requests the gift-card view makes of its data side: the restock time, a load of
 * the screen's data, and a redeem whose success comes back through a callback.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

public interface IGiftCardDataFun {

    /**
     * The restock time arrives later through the callback.
     */
    void getRecovery(Callback<GoodsRecovery> callback);

    void loadData();

    /**
     * @param callback called once the redeem went through
     */
    void onRedeem(Context context, Goods goods, RedeemParams params, Callback<Void> callback);
}
