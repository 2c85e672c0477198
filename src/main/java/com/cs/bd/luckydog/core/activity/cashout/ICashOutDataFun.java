/*
 * These are the requests the cash-out view makes of its data side: load the screen, check stock,
 * fetch the restock time, and redeem one goods item with the form's parameters.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

import java.util.List;

public interface ICashOutDataFun {

    void loadData();

    /**
     * The current goods list comes back through the callback, not as a return value.
     */
    void checkStock(Callback<List<Goods>> callback);

    void getRecovery(Callback<GoodsRecovery> callback);

    void onRedeem(Context context, Goods goods, RedeemParams redeemParams);
}
