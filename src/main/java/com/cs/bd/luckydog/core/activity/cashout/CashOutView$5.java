package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

class CashOutView$5 implements Callback<RedeemParams> {
    final CashOutView cashView;
    final Goods goods;

    CashOutView$5(CashOutView cashView, Goods goods) {
        this.cashView = cashView;
        this.goods = goods;
    }

    @Override
    public void onCall(RedeemParams params) {
        //上传
        ICashOutDataFun dataFun = cashView.getEvent(ICashOutDataFun.class);
        // Redeems the goods captured when the dialog opened, even if the selection has changed
        // since.
        dataFun.onRedeem(cashView.getResContext(), goods, params);
    }
}
