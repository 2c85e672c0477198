package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.widget.CountDownTextView;

import flow.frame.util.callback.Callback;

class CashOutView$4 implements Callback<CountDownTextView> {
    final CashOutView cashView;

    CashOutView$4(CashOutView cashView) {
        this.cashView = cashView;
    }

    @Override
    public void onCall(CountDownTextView textView) {
        // When the recovery countdown ends, the button is enabled again.
        cashView.refreshNormalBtnText();
    }
}
