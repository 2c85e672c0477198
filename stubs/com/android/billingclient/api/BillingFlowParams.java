/*
 * Stand-in for Play Billing 1.x's com.android.billingclient.api.BillingFlowParams: what a purchase
 * flow is for. The stand-in's flow always ends USER_CANCELED, so nothing of it is kept.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public Builder setOldSku(String oldSku) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
