package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;

import flow.frame.util.callback.Callback;

class CashOutView$8 implements Callback<GoodsRecovery> {
    final CashOutView cashView;

    CashOutView$8(CashOutView cashView) {
        this.cashView = cashView;
    }

    @Override
    public void onCall(GoodsRecovery recovery) {
        // A null recovery result leaves the button as it is.
        if (recovery != null) {
            cashView.showRecoveryTime(recovery);
        }
    }
}
