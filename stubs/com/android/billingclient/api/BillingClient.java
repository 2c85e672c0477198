/*
 * Stand-in for Google Play Billing Library 1.x's com.android.billingclient.api.BillingClient. It
 * answers as for a user who has paid nothing: setup OK, no purchases, no sku details, and every
 * purchase flow ends USER_CANCELED. Only a test can put a purchase in (setTestPurchases), or list
 * the store's products (setTestSkuDetails).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adstub.AdStub;

public class BillingClient {
    private static final Map<String, List<Purchase>> sTestPurchases = new HashMap<>();
    private static final Map<String, List<SkuDetails>> sTestSkuDetails = new HashMap<>();

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only (nothing in the app calls it): the purchases of one sku type that
     * queryPurchases reports from now on; none clears them.
     */
    public static void setTestPurchases(String skuType, Purchase... purchases) {
        synchronized (sTestPurchases) {
            sTestPurchases.put(skuType, new ArrayList<>(Arrays.asList(purchases)));
        }
    }

    /**
     * For tests only (nothing in the app calls it): the store's products of one sku type, whose
     * details querySkuDetailsAsync answers for the skus asked; none clears them.
     */
    public static void setTestSkuDetails(String skuType, SkuDetails... details) {
        synchronized (sTestSkuDetails) {
            sTestSkuDetails.put(skuType, Arrays.asList(details));
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    public int isFeatureSupported(String feature) {
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (sTestPurchases) {
            List<Purchase> purchases = sTestPurchases.get(skuType);
            return new Purchase.PurchasesResult(BillingResponse.OK,
                    purchases == null ? new ArrayList<Purchase>() : new ArrayList<>(purchases));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (sTestSkuDetails) {
            List<SkuDetails> listed = sTestSkuDetails.get(params.getSkuType());
            for (SkuDetails detail : listed == null ? new ArrayList<SkuDetails>() : listed) {
                if (params.getSkusList() != null && params.getSkusList().contains(detail.getSku())) {
                    found.add(detail);
                }
            }
        }
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }

    /** The flow ends as if the user closed the store dialog. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    /** Consumes a purchase a test put in; any other token is not owned. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        boolean owned = false;
        synchronized (sTestPurchases) {
            for (List<Purchase> purchases : sTestPurchases.values()) {
                for (int i = 0; i < purchases.size() && !owned; i++) {
                    if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                        purchases.remove(i);
                        owned = true;
                    }
                }
            }
        }
        final int response = owned ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(response, purchaseToken);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }
}
