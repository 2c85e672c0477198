package com.cs.bd.luckydog.core.activity.cashout;

import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.http.bean.Goods;

import flow.frame.adapter.CoreRecyclerAdapter;

class CashOutView$2 implements CoreRecyclerAdapter.OnItemClickListener {
    final CashOutView cashView;

    CashOutView$2(CashOutView cashView) {
        this.cashView = cashView;
    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int position) {
        // Highlight, stored goods and price text are all updated before checkCash, which reads
        // mPrice for the tips.
        cashView.mCashOutAdapter.setSelected(position);
        cashView.mGoods = (Goods) cashView.mCashOutAdapter.getItem(position);
        cashView.mPrice = cashView.mGoods.getCurrencySymbol() + cashView.mGoods.getPrice();
        cashView.checkCash(cashView.mGoods);
    }
}
