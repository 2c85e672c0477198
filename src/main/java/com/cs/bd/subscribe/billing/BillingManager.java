/*
 * Forwards every Billing call unchanged to a V3Billing built in the constructor. The two static
 * setters store a Statistics59Interface and a BillingSucceedInterface that are handed to each
 * V3Billing when it is created. They must therefore be set before a BillingManager is constructed;
 * setting them later does not reach managers that already exist.
 */
package com.cs.bd.subscribe.billing;

import android.content.Context;

import com.cs.bd.subscribe.billing.gp.v3.BillingSucceedInterface;
import com.cs.bd.subscribe.billing.gp.v3.V3Billing;
import com.cs.bd.subscribe.statistic.Statistics59Interface;

import java.util.List;

public final class BillingManager extends Billing {
    private Billing mImpl;
    /**
     * Static, so one value is shared by all managers created after it is set.
     */
    private static Statistics59Interface mStatistic59;
    private static BillingSucceedInterface mBillingSucceed;

    public static void setBillingSucceed(BillingSucceedInterface billingSucceed) {
        mBillingSucceed = billingSucceed;
    }

    public static void setStatistic59(Statistics59Interface statistic) {
        mStatistic59 = statistic;
    }

    public BillingManager(Context context, String publicKey, BillingUpdatesListener listener) {
        // The inherited context reference and listener stay null here; the real listener is held
        // only by the V3Billing.
        super(null, null);
        // The casts just below rely on mImpl being a V3Billing at this point.
        mImpl = new V3Billing(context, publicKey, listener);
        ((V3Billing) mImpl).setStatistics59(mStatistic59);
        ((V3Billing) mImpl).setBillingSucceed(mBillingSucceed);
    }

    @Override
    public boolean areSubscriptionsSupported() {
        return mImpl.areSubscriptionsSupported();
    }

    @Override
    public void consumeAsync(String pProductId, ConsumeResponseListener mConsumeFinishedListener) {
        mImpl.consumeAsync(pProductId, mConsumeFinishedListener);
    }

    @Override
    public void initiatePurchaseFlow(String skuId, String skuType) {
        mImpl.initiatePurchaseFlow(skuId, skuType);
    }

    @Override
    public void initiatePurchaseFlow(String skuId, String skuType, String oldSkuId) {
        mImpl.initiatePurchaseFlow(skuId, skuType, oldSkuId);
    }

    @Override
    public void queryAllPurchases(IQueryListener queryPurchasesFinishedListener) {
        mImpl.queryAllPurchases(queryPurchasesFinishedListener);
    }

    @Override
    public void queryPurchases() {
        mImpl.queryPurchases();
    }

    @Override
    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        mImpl.querySkuDetailsAsync(itemType, skuList, listener);
    }

    @Override
    public void destroy() {
        // Forwarded like every other call; the manager keeps no state of its own to release.
        mImpl.destroy();
    }
}
