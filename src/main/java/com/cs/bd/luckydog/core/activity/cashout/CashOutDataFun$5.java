package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;

import flow.frame.util.callback.Callback;

class CashOutDataFun$5 implements Callback<GoodsRecovery> {
    final CashOutDataFun dataFun;
    final Callback callback;

    CashOutDataFun$5(CashOutDataFun dataFun, Callback callback) {
        this.dataFun = dataFun;
        this.callback = callback;
    }

    @Override
    public void onCall(GoodsRecovery recovery) {
        // Hands the recovery result on as it is, including null.
        callback.onCall(recovery);
    }
}
