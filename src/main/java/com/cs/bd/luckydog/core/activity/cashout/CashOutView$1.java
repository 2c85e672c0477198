package com.cs.bd.luckydog.core.activity.cashout;

import android.view.View;

class CashOutView$1 implements View.OnClickListener {
    final CashOutView cashView;

    CashOutView$1(CashOutView cashView) {
        this.cashView = cashView;
    }

    @Override
    public void onClick(View v) {
        // The back button closes the host activity.
        cashView.getHost().finish();
    }
}
