package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.Goods;

import flow.frame.util.callback.Callback;

import java.util.List;

class CashOutDataFun$2 implements Callback<List<Goods>> {
    final CashOutDataFun dataFun;
    final Callback callback;

    CashOutDataFun$2(CashOutDataFun dataFun, Callback callback) {
        this.dataFun = dataFun;
        this.callback = callback;
    }

    @Override
    public void onCall(List<Goods> goods) {
        // Passes the stock list on unchanged. The caller deals with null or empty lists.
        callback.onCall(goods);
    }
}
