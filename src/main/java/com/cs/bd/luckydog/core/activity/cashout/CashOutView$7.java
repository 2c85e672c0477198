package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.Goods;

import flow.frame.util.callback.Callback;

import java.util.List;

class CashOutView$7 implements Callback<List<Goods>> {
    final CashOutView cashView;
    final Goods goods;
    final boolean fromClick;

    CashOutView$7(CashOutView cashView, Goods goods, boolean fromClick) {
        this.cashView = cashView;
        this.goods = goods;
        this.fromClick = fromClick;
    }

    @Override
    public void onCall(List<Goods> allGoodsList) {
        // An empty list, goods not in the list, or stock at or below zero all switch to the
        // recovery countdown.
        if (allGoodsList == null || allGoodsList.size() == 0) {
            cashView.getRecoveryTime();
            return;
        }
        Goods recoveryGoods = null;
        for (int i = 0; i < allGoodsList.size(); i++) {
            // Matching by id passes on the fresh server copy with its current stock.
            if (goods.getId() == allGoodsList.get(i).getId()) {
                recoveryGoods = allGoodsList.get(i);
                break;
            }
        }
        if (recoveryGoods == null || recoveryGoods.getStock() <= 0) {
            cashView.getRecoveryTime();
            return;
        }
        cashView.refreshNormalBtnText();
        // Only a click opens the dialog. A check triggered by loading or selection just enables
        // the button.
        if (fromClick) {
            cashView.showRedeemDialog(recoveryGoods);
        }
    }
}
