package com.cs.bd.subscribe.billing.gp.v3;

import com.cs.bd.subscribe.billing.Purchase;

import java.util.List;

/**
 * Hears the purchases of each successful purchase flow.
 */
public interface BillingSucceedInterface {
    void billingCallback(List<Purchase> purchases);
}
