package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;

import flow.frame.util.callback.Callback;

class CashOutDataFun$3$1 implements Callback<GoodsRecovery> {
    final CashOutDataFun$3 parent;

    CashOutDataFun$3$1(CashOutDataFun$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onCall(GoodsRecovery goodsRecovery) {
        // A null recovery result is dropped, and the view stays as it was.
        if (goodsRecovery != null) {
            parent.dataFun.getEvent(ICashOutViewFun.class).showRecoveryTime(goodsRecovery);
        }
    }
}
