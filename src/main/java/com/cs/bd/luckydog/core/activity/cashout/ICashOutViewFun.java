/*
 * These are the calls the cash-out data side makes back on its view: show the balance with the
 * goods, the restock time and a finished redeem. It also uses IViewFun's loading and retry
 * dialogs.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.util.List;

public interface ICashOutViewFun extends IViewFun {

    void displayCash(UserInfoV2 userInfo, List<Goods> goodsList);

    void showRecoveryTime(GoodsRecovery goodsRecovery);

    /**
     * The redeem went through.
     */
    void displayComplete();
}
