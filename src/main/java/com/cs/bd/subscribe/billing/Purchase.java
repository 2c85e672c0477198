package com.cs.bd.subscribe.billing;

/**
 * A purchase as the SDK hands it on, whatever billing back end made it.
 */
public abstract class Purchase {
    public abstract String getOrderId();

    public abstract String getOriginalJson();

    public abstract String getPackageName();

    public abstract long getPurchaseTime();

    public abstract String getPurchaseToken();

    public abstract String getSignature();

    public abstract String getSku();

    public abstract boolean isAutoRenewing();
}
