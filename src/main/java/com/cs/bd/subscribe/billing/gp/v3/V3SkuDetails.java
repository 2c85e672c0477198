/*
 * Wraps a Play Billing library SkuDetails so that the SDK's code can read its sku through the
 * SDK's own SkuDetails type.
 */
package com.cs.bd.subscribe.billing.gp.v3;

import com.cs.bd.subscribe.billing.SkuDetails;

/**
 * Play billing's sku details as the SDK's.
 */
public class V3SkuDetails extends SkuDetails {
    private final com.android.billingclient.api.SkuDetails mOriginal;

    public V3SkuDetails(com.android.billingclient.api.SkuDetails original) {
        mOriginal = original;
    }

    @Override
    public String getSku() {
        return mOriginal.getSku();
    }
}
