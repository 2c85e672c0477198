package com.cs.bd.luckydog.core.activity.cashout;

import android.view.View;

import com.cs.bd.luckydog.core.statistic.Statistics;

class CashOutView$3 implements View.OnClickListener {
    final CashOutView cashView;

    CashOutView$3(CashOutView cashView) {
        this.cashView = cashView;
    }

    @Override
    public void onClick(View v) {
        // Stock is checked again on every click, and the dialog opens only if the goods are still
        // available.
        cashView.getGoods(cashView.mGoods, true);
        Statistics.uploadCashOutClick(cashView.getActivity());
    }
}
