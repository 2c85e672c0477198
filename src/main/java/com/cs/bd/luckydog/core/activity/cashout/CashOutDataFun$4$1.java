package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.RedeemActionV2;
import com.cs.bd.luckydog.core.http.bean.Goods;

import flow.frame.util.callback.Callback;

import java.util.List;

class CashOutDataFun$4$1 implements Callback<List<Goods>> {
    final CashOutDataFun$4 parent;

    CashOutDataFun$4$1(CashOutDataFun$4 parent) {
        this.parent = parent;
    }

    @Override
    public void onCall(List<Goods> goodsList) {
        // An empty stock list ends the flow with no feedback to the user.
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        Goods selected = null;
        // Finds the chosen goods by id in the fresh list, since the stock on the passed-in goods
        // may be out of date.
        for (int i = 0; i < goodsList.size(); i++) {
            if (parent.goods.getId() == goodsList.get(i).getId()) {
                selected = goodsList.get(i);
                break;
            }
        }
        // Goods missing from the list end the flow silently. Zero or negative stock shows the
        // recovery time instead of redeeming.
        if (selected != null) {
            if (selected.getStock() <= 0) {
                parent.dataFun.postBlockRetryAction(new GoodsRecoveryAction(), new CashOutDataFun$4$1$1(this));
                return;
            }
        } else {
            return;
        }
        // 上传订单
        parent.dataFun.postBlockRetryAction(new RedeemActionV2(parent.redeemParams), new CashOutDataFun$4$1$2(this));
    }
}
