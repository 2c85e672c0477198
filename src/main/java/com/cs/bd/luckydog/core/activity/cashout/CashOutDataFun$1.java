package com.cs.bd.luckydog.core.activity.cashout;

import android.support.v4.util.Pair;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import flow.frame.util.callback.Callback;

import java.util.List;

class CashOutDataFun$1 implements Callback<Pair<UserInfoV2, List<Goods>>> {
    final CashOutDataFun dataFun;

    CashOutDataFun$1(CashOutDataFun dataFun) {
        this.dataFun = dataFun;
    }

    @Override
    public void onCall(Pair<UserInfoV2, List<Goods>> data) {
        // data.first is the user info and data.second the goods list. Null checks are left to
        // displayCash.
        dataFun.getEvent(ICashOutViewFun.class).displayCash(data.first, data.second);
    }
}
