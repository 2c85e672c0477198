/*
 * Declares the billing operations that implementations carry out: querying SKU details, starting
 * purchase flows, querying purchases and consuming them. Results come back through the listener
 * interfaces declared here, carrying a StatusCode or a PurchasesResult. The base class itself
 * holds only a weak reference to the context and the updates listener given to its constructor.
 */
package com.cs.bd.subscribe.billing;

import android.content.Context;
import android.support.annotation.UiThread;

import com.cs.bd.subscribe.StatusCode;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Billing {
    /**
     * These strings are the values passed as billingType or itemType.
     */
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * Extends IQueryListener so one object can also take purchase query results.
     */
    public interface BillingUpdatesListener extends IQueryListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(PurchasesResult purchases);

        void onConsumeFinished(String token, StatusCode result);
    }

    public interface SkuDetailsResponseListener {
        /**
         * Called when sku details list request finished.
         */
        void onSkuDetailsResponse(StatusCode responseCode,
                                          List<SkuDetails> skuDetailsList);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(StatusCode responseCode, String purchaseToken);
    }

    public interface IQueryListener {
        void onQueryPurchasesFinished(PurchasesResult result);
    }

    /**
     * The context is held weakly, so get() can return null once it has been collected.
     */
    public final WeakReference<Context> mActivity;
    public final BillingUpdatesListener mBillingUpdatesListener;

    public Billing(Context context, BillingUpdatesListener listener) {
        mActivity = new WeakReference<>(context);
        mBillingUpdatesListener = listener;
    }

    public abstract boolean areSubscriptionsSupported();

    /**
     * Marked for the UI thread; the result arrives later through the given listener.
     */
    @UiThread
    public abstract void consumeAsync(String pProductId, ConsumeResponseListener mConsumeFinishedListener);

    public abstract void destroy();

    public abstract void initiatePurchaseFlow(String skuId, String billingType);

    public abstract void initiatePurchaseFlow(String skuId, String billingType, String oldSku);

    /**
     * Takes its own listener, unlike queryPurchases, which takes none.
     */
    public abstract void queryAllPurchases(IQueryListener queryPurchasesFinishedListener);

    public abstract void queryPurchases();

    public abstract void querySkuDetailsAsync(String itemType, List<String> skuList,
            SkuDetailsResponseListener listener);
}
