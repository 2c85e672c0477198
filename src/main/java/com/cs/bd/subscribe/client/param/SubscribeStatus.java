package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.billing.Purchase;

/**
 * How a paywall or purchase ended, with the purchase when one was made.
 */
public class SubscribeStatus {
    private final StatusCode mStatusCode;
    private Purchase mPurchase;

    public SubscribeStatus(StatusCode statusCode) {
        mStatusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return mStatusCode;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    public void setPurchase(Purchase purchase) {
        mPurchase = purchase;
    }
}
