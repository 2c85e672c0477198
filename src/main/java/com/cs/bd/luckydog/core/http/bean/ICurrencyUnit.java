package com.cs.bd.luckydog.core.http.bean;

/**
 * A bean whose amounts are in the server's currency, whose symbol is injected after the request.
 */
public interface ICurrencyUnit {

    String getCurrencySymbol();

    void setCurrencySymbol(String currencySymbol);
}
