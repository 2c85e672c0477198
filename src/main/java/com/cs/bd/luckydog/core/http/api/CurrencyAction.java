package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.Currency;

/**
 * The currency of the user's country and its rate to the dollar.
 */
public class CurrencyAction extends AbsSyncAction<Currency> {

    public static final String TAG = "CurrencyAction";

    public CurrencyAction() {
        super(TAG, Currency.class, "/api/v1/currency");
    }
}
