/*
 * Stand-in for Play Billing 1.x's com.android.billingclient.api.SkuDetailsParams: which skus to ask
 * about.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> mSkus;
    private String mType;

    public List<String> getSkusList() {
        return mSkus;
    }

    public String getSkuType() {
        return mType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            mParams.mSkus = skus;
            return this;
        }

        public Builder setType(String type) {
            mParams.mType = type;
            return this;
        }

        /**
         * Returns one shared object that later setters change, unlike the library's fresh copy.
         */
        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
