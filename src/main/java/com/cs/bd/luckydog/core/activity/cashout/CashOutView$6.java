package com.cs.bd.luckydog.core.activity.cashout;

import flow.frame.util.callback.Callback;

class CashOutView$6 implements Callback<Void> {
    final CashOutView cashView;

    CashOutView$6(CashOutView cashView) {
        this.cashView = cashView;
    }

    @Override
    public void onCall(Void na) {
        ICashOutDataFun dataFun = cashView.getEvent(ICashOutDataFun.class);
        // After the completion dialog closes, data reloads so cash and stock reflect the redeem.
        dataFun.loadData();
    }
}
