/*
 * Adapts BillingManager to the Billing API, forwarding every call to the wrapped manager and
 * relaying each billing callback to the caller's listener through an inner listener. On purchase
 * updates it also records a SubscribeStatus and keeps the token of the purchase whose SKU matches
 * the one last passed to initiatePurchaseFlow. It then reports payment success or failure to the
 * statistics classes. initiatePurchaseFlow has to run before an OK update arrives, because the
 * stored SKU id is dereferenced there.
 */
package com.cs.bd.subscribe;

import android.content.Context;

import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.statistic.pay.Statistc59;
import com.cs.bd.subscribe.util.Logger;

import java.util.List;

public final class NewBillingManager extends Billing {
    private BillingManager mBillingManager;
    /**
     * This field is static, so all instances share it. It holds the token of the last matched
     * purchase and stays null until one is seen.
     */
    static String purchaseToken;
    String mSkuType;
    String mSkuId;

    /**
     * Replaced on each consume result and on each non-null purchase update. Nothing in this class
     * reads it back.
     */
    SubscribeStatus mSubscribeStatus;

    public NewBillingManager(final Context context, String licenseKey, final BillingUpdatesListener listener) {
        super(null, null);

        mBillingManager = new BillingManager(context, licenseKey, new BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Logger.i("SDK NewBillingManager onBillingClientSetupFinished");
                listener.onBillingClientSetupFinished();
            }

            @Override
            public void onConsumeFinished(String token, StatusCode result) {
                Logger.i("SDK NewBillingManager onConsumeFinished");
                mSubscribeStatus = new SubscribeStatus(result);
                listener.onConsumeFinished(token, result);
            }

            @Override
            public void onPurchasesUpdated(PurchasesResult purchases) {
                Logger.i("SDK NewBillingManager onPurchasesUpdated");
                // The caller's listener is notified before the status and statistics are updated.
                // It is notified even when purchases is null.
                listener.onPurchasesUpdated(purchases);
                StatusCode responseCode = null;
                if (purchases != null) {
                    responseCode = purchases.getResponseCode();
                    mSubscribeStatus = new SubscribeStatus(responseCode);
                    if (responseCode.equals(StatusCode.OK)) {
                        List<Purchase> result = purchases.getPurchasesList();
                        if (result != null) {
                            // only the purchase of the SKU being bought is reported
                            for (Purchase purchase : result) {
                                // mSkuId comes from the latest initiatePurchaseFlow call. The loop
                                // stops at the first purchase with that SKU, so later entries for
                                // the same SKU are ignored.
                                if (mSkuId.equals(purchase.getSku())) {
                                    mSubscribeStatus.setPurchase(purchase);
                                    purchaseToken = purchase.getPurchaseToken();

                                    Statistc59.uploadGpPaySuccess(context, purchase.getSku(), purchase.getOrderId(),mSkuType);
                                    // A matched purchase is reported with state flag "1" and its
                                    // order id, while a non-OK code is reported below with "2" and
                                    // no order id. An OK result with no matching SKU uploads
                                    // nothing.
                                    Statistics.upPayState(context, "1", mSkuId, mSkuType, String.valueOf(responseCode.codeValue), "", "3", purchase.getOrderId(), "0");
                                    break;
                                }
                            }
                        }
                    }else {
                        Statistics.upPayState(context, "2", mSkuId, mSkuType, String.valueOf(responseCode.codeValue), "", "3", "", "0");
                    }
                }
            }

            @Override
            public void onQueryPurchasesFinished(PurchasesResult purchases) {
                Logger.i("SDK NewBillingManager onQueryPurchasesFinished");
                listener.onQueryPurchasesFinished(purchases);
            }
        });
    }

    public static String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public void destroy() {
        mBillingManager.destroy();
    }

    @Override
    public void querySkuDetailsAsync(final String itemType,
                                     final List<String> skuList, final SkuDetailsResponseListener listener) {
        mBillingManager.querySkuDetailsAsync(itemType, skuList, listener);
    }

    @Override
    public void queryPurchases() {
        mBillingManager.queryPurchases();
    }

    @Override
    public boolean areSubscriptionsSupported() {
        return mBillingManager.areSubscriptionsSupported();
    }

    @Override
    public void queryAllPurchases(IQueryListener listener) {
        mBillingManager.queryAllPurchases(listener);
    }

    @Override
    public void initiatePurchaseFlow(final String skuId, final String oldSku,
                                     final String billingType) {
        // The SKU id and type are stored so that the purchase update callback can match and report
        // this purchase.
        mSkuId = skuId;
        mSkuType = billingType;
        mBillingManager.initiatePurchaseFlow(skuId, oldSku, billingType);
    }

    @Override
    public void initiatePurchaseFlow(final String skuId, String billingType) {
        mSkuId = skuId;
        mSkuType = billingType;
        mBillingManager.initiatePurchaseFlow(skuId, billingType);
    }

    @Override
    public void consumeAsync(final String purchaseToken, ConsumeResponseListener listener) {
        mBillingManager.consumeAsync(purchaseToken, listener);
    }
}
