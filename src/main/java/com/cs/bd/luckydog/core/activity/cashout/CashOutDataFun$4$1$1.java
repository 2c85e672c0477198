package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;

import flow.frame.util.callback.Callback;

class CashOutDataFun$4$1$1 implements Callback<GoodsRecovery> {
    final CashOutDataFun$4$1 parent;

    CashOutDataFun$4$1$1(CashOutDataFun$4$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onCall(GoodsRecovery goodsRecovery) {
        // The countdown is shown only when a recovery result arrives. Null is ignored.
        if (goodsRecovery != null) {
            parent.parent.dataFun.getEvent(ICashOutViewFun.class).showRecoveryTime(goodsRecovery);
        }
    }
}
