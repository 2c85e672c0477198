package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;

import flow.frame.util.callback.Callback;

class CashOutDataFun$4$1$2 implements Callback<RedeemRespV2> {
    final CashOutDataFun$4$1 parent;

    CashOutDataFun$4$1$2(CashOutDataFun$4$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onCall(RedeemRespV2 resp) {
        // The response body is not read. Any successful redeem shows completion.
        parent.parent.dataFun.getEvent(ICashOutViewFun.class).displayComplete();
    }
}
