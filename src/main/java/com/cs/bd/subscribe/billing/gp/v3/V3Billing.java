/*
 * Adapts the Play Billing client library to the app's Billing abstraction by connecting to the
 * billing service, running purchase, consume, purchase-query and SKU-detail requests, and turning
 * library results into StatusCode, PurchasesResult, V3Purchase and V3SkuDetails. Every request
 * goes through executeServiceRequest, which runs it at once while mIsServiceConnected is set and
 * otherwise starts a connection and runs it from onBillingSetupFinished on an OK code. The
 * constructor connects, then notifies the updates listener and queries owned purchases. Query
 * results pass through onQueryPurchasesFinished, which filters by signature when a public key is
 * set, notifies the updates and query listeners, and then asks which SKUs are subscriptions so
 * each purchase can be reported to the statistics hook. Purchases finished in the purchase flow
 * arrive in onPurchasesUpdated and also go to the succeed callback.
 */
package com.cs.bd.subscribe.billing.gp.v3;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.billing.Security;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the client's PurchasesUpdatedListener in the constructor, so results of
 * launchBillingFlow arrive in onPurchasesUpdated.
 */
public class V3Billing extends Billing implements PurchasesUpdatedListener {

    /**
     * Stored in mBillingClientResponseCode until the first setup callback, and mapped through
     * StatusCode.getFromBillingResponse when the service disconnects.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Optional; while null, checkSubs still queries and debounces but reports nothing.
     */
    public Statistics59Interface mStatistics59;

    /**
     * Optional; receives the converted purchase list only when onPurchasesUpdated gets an OK code.
     */
    public BillingSucceedInterface mBillingSucceed;

    /**
     * Set to null by destroy when it was ready, which is what onQueryPurchasesFinished tests for.
     */
    BillingClient mBillingClient;

    /**
     * Holds -1 until the first onBillingSetupFinished, then the code of the latest setup attempt,
     * whether or not it was OK.
     */
    int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * True after an OK setup and false after a disconnect; decides whether executeServiceRequest
     * runs a request directly or reconnects first.
     */
    boolean mIsServiceConnected;

    /**
     * Scratch list refilled by each signature-filtering pass: it is cleared, filled by
     * handlePurchase, and then the list object itself is handed downstream as the result, so the
     * query and update paths both reuse it.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Base64 public key; when null or empty, signature checks are skipped and library purchase
     * lists pass through unfiltered.
     */
    private String mSignatureBase64;

    /**
     * Set by queryAllPurchases and never cleared, so it also receives later query results, setup
     * failures and disconnects.
     */
    Billing.IQueryListener mQueryListener;

    /**
     * Time in ms of the last checkSubs response that was accepted; it starts at 0, so the first
     * response always passes the 4 s check.
     */
    long mLastTime;

    public V3Billing(Context context, String signature, Billing.BillingUpdatesListener updatesListener) {
        super(context, updatesListener);
        Logger.d("Creating Billing client.");
        mSignatureBase64 = signature;
        mBillingClient = BillingClient.newBuilder(mActivity.get()).setListener(this).build();
        Logger.d("Starting setup.");
        // The runnable runs only after an OK setup code; on a failed setup the listeners instead
        // get onQueryPurchasesFinished with the mapped error and a null list.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
                Logger.d("Setup successful. Querying inventory.");
                // By now mIsServiceConnected is true, so executeServiceRequest runs the query
                // immediately instead of reconnecting.
                queryPurchases();
            }
        });
    }

    /**
     * Queries the purchased SKUs as subscriptions and reports each purchase to Statistics59
     * as either a subscription or an in-app item.
     *
     * @param purchaseList purchases to report
     * @param typeInApp    SKUs of the purchases
     */
    private void checkSubs(final List<com.cs.bd.subscribe.billing.Purchase> purchaseList, List<String> typeInApp) {
        Logger.i("Statistics59 checkType querySkuDetailsAsync");
        // SKUs the store returns as SUBS details are treated as subscriptions and every other
        // purchased SKU as in-app; for purchases A and B where only A comes back, A is reported as
        // SUBS and B as INAPP.
        querySkuDetailsAsync(BillingClient.SkuType.SUBS, typeInApp, new Billing.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(StatusCode responseCode, List<com.cs.bd.subscribe.billing.SkuDetails> skuDetailsList) {
                Logger.i("Statistics59 checkType responseCode:" + responseCode);
                //去重，漏发问题，防抖
                long currentTime = System.currentTimeMillis();
                // Responses within 4000 ms of the last accepted one are dropped: accepted at
                // 10000, a response at 12500 is ignored (2500 < 4000), one at 14000 is accepted
                // and becomes the new mark.
                if (currentTime - mLastTime >= 4 * 1000) {
                    mLastTime = System.currentTimeMillis();
                } else {
                    return;
                }
                // An error code reports nothing for any purchase.
                if (responseCode != StatusCode.OK) {
                    Logger.e("Statistics59 Unsuccessful query for type: " + BillingClient.SkuType.SUBS + ". Error code: " + responseCode);
                } else {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        List<String> skus = new ArrayList<>();
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            skus.add(skuDetailsList.get(i).getSku());
                        }
                        for (int i = 0; i < purchaseList.size(); i++) {
                            com.cs.bd.subscribe.billing.Purchase purchase = purchaseList.get(i);
                            if (skus.contains(purchase.getSku())) {//subs
                                if (mStatistics59 != null) {
                                    mStatistics59.uploadPayCheckSuccess(mActivity.get(), purchase.getSku(), purchase.getOrderId(), BillingClient.SkuType.SUBS);
                                    Logger.e("Statistics59 checkType SkuType.SUBS");
                                }
                            } else {//inapp
                                if (mStatistics59 != null) {
                                    mStatistics59.uploadPayCheckSuccess(mActivity.get(), purchase.getSku(), purchase.getOrderId(), BillingClient.SkuType.INAPP);
                                    Logger.e("Statistics59 checkType SkuType.INAPP");
                                }
                            }
                        }
                    } else {
                        // Null or empty details means none of the SKUs is a subscription, so every
                        // purchase is reported as INAPP.
                        for (int i = 0; i < purchaseList.size(); i++) {
                            com.cs.bd.subscribe.billing.Purchase purchase = purchaseList.get(i);
                            if (mStatistics59 != null) {
                                mStatistics59.uploadPayCheckSuccess(mActivity.get(), purchase.getSku(), purchase.getOrderId(), BillingClient.SkuType.INAPP);
                                Logger.e("Statistics59 checkType SkuType.INAPP");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the request right away if connected, otherwise after connecting.
     */
    private void executeServiceRequest(Runnable r) {
        // When the request is a CallbackRunnable, a failed setup or a disconnect calls its onFail;
        // a plain Runnable is simply not run when setup fails.
        if (mIsServiceConnected) {
            r.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(r);
        }
    }

    /**
     * Appends to mPurchases only when the signature verifies; callers clear mPurchases before
     * looping.
     */
    private void handlePurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Logger.i("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Logger.d("Got a verified purchase: " + purchase);

        mPurchases.add(purchase);
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener.
     */
    final void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        int responseCode = result.getResponseCode();
        // mBillingClient is null after destroy; either that or a non-OK code sends both listeners
        // the mapped code with a null list.
        if (mBillingClient == null || responseCode != BillingClient.BillingResponse.OK) {
            Logger.w("Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener
                        .onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
            if (mQueryListener != null) {
                mQueryListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
            return;
        }

        Logger.d("Query inventory was successful.");

        // Keep only purchases with a valid signature when a public key is set
        List<Purchase> purchaseList = result.getPurchasesList();
        // With no key set the library list is passed on as is; with a key only verified purchases
        // remain.
        if (mSignatureBase64 != null && !mSignatureBase64.equals("")) {
            mPurchases.clear();
            for (Purchase purchase : purchaseList) {
                handlePurchase(purchase);
            }
            purchaseList = mPurchases;
        }
        // transfer skips null entries and returns null for a null list.
        List<com.cs.bd.subscribe.billing.Purchase> listNew = V3Purchase.transfer(purchaseList);
        PurchasesResult purchasesResult = new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), listNew);
        if (mBillingUpdatesListener != null) {
            mBillingUpdatesListener.onQueryPurchasesFinished(purchasesResult);
        }
        if (mQueryListener != null) {
            mQueryListener.onQueryPurchasesFinished(purchasesResult);
        }
        // Every returned SKU is sent to checkSubs, which splits them into subscriptions and in-app
        // items for reporting.
        List<String> inAppSku = new ArrayList<>();
        List<com.cs.bd.subscribe.billing.Purchase> purchaseList2 = purchasesResult.getPurchasesList();
        for (int i = 0; i < purchaseList2.size(); i++) {
            inAppSku.add(purchaseList2.get(i).getSku());
        }
        // Reporting runs after both listeners were notified, and asynchronously, subject to the 4
        // s debounce.
        checkSubs(purchaseList2, inAppSku);

        if (purchasesResult.getPurchasesList() != null) {
            Logger.e("购买的商品集合大小:" + purchasesResult.getPurchasesList().size());
            for (com.cs.bd.subscribe.billing.Purchase s : purchasesResult.getPurchasesList()) {
                Logger.e("购买的商品信息Item:" + s.toString());
            }
        }
    }

    /**
     * Returns true without checking when no key is set; otherwise delegates to
     * Security.verifyPurchase with the key, the signed JSON and the signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        boolean isVerify;
        if (TextUtils.isEmpty(mSignatureBase64)) {
            Logger.w("no base64PublicKey, skip verifying signature!");
            isVerify = true;
        } else {
            isVerify = Security.verifyPurchase(mSignatureBase64, signedData, signature);
        }
        return isVerify;
    }

    @Override
    public boolean areSubscriptionsSupported() {
        // Synchronous feature check; any code other than OK, errors included, is treated as
        // unsupported.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Logger.w("areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    @Override
    public void consumeAsync(final String purchaseToken, final Billing.ConsumeResponseListener listener) {
        // A CallbackRunnable, so a failed setup or a disconnect still answers the listener through
        // onFail with the mapped code and the original token.
        executeServiceRequest(new CallbackRunnable() {
            @Override
            public void onFail(int responseCode) {
                listener.onConsumeResponse(StatusCode.getFromBillingResponse(responseCode), purchaseToken);
            }

            @Override
            public void run() {
                Logger.d("Launching in-app consume request.");
                mBillingClient.consumeAsync(purchaseToken, new com.android.billingclient.api.ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        // Success and failure both arrive here with the token the library passes
                        // back.
                        listener.onConsumeResponse(StatusCode.getFromBillingResponse(responseCode), purchaseToken);
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        Logger.d("Destroying the manager.");

        // The connection is ended and the reference cleared only when the client reports ready;
        // otherwise the client object is kept.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * -1 before any setup callback, then the latest setup code.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public Context getContext() {
        return mActivity.get();
    }

    @Override
    public void initiatePurchaseFlow(String skuId, final String billingType) {
        // A null old SKU builds plain purchase parameters with no replacement.
        initiatePurchaseFlow(skuId, null, billingType);
    }

    /**
     * Start a purchase or subscription replace flow
     */
    @Override
    public void initiatePurchaseFlow(final String skuId, final String oldSkuId, final String billingType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                Logger.d("Launching in-app purchase flow. Replace old SKU? " + (oldSkuId != null));
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).setOldSku(oldSkuId)
                        .build();
                // The stored context is cast to Activity, so this path needs the object to have
                // been built with an Activity; the outcome arrives later in onPurchasesUpdated.
                mBillingClient.launchBillingFlow((Activity) mActivity.get(), params);
            }
        };

        // A plain Runnable, so if setup fails the flow is not launched and only the setup-failure
        // notifications go out.
        executeServiceRequest(purchaseFlowRequest);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            List<Purchase> purchaseList = purchases;
            // Same filtering as the query path, reusing mPurchases, so it replaces whatever the
            // last query left there.
            if (mSignatureBase64 != null && !mSignatureBase64.equals("")) {
                mPurchases.clear();
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
                purchaseList = mPurchases;
            }
            List<com.cs.bd.subscribe.billing.Purchase> listNew = V3Purchase.transfer(purchaseList);
            PurchasesResult purchasesResult = new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), listNew);
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(purchasesResult);
            }
            // Called only on the OK path, after the updates listener.
            if (mBillingSucceed != null) {
                mBillingSucceed.billingCallback(listNew);
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Logger.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
        } else {
            Logger.w("onPurchasesUpdated() got unknown resultCode: " + responseCode);
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
        }
    }

    @Override
    public void queryAllPurchases(IQueryListener listener) {
        // Saving the listener before querying lets onQueryPurchasesFinished or the setup callbacks
        // reach it.
        mQueryListener = listener;
        queryPurchases();
    }

    @Override
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // This library call returns its result directly, so the whole query runs inside
                // the runnable on the calling thread.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Logger.i("Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Logger.i("Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - time) + "ms");
                    Logger.i("Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + (subscriptionResult.getPurchasesList() != null ?
                            subscriptionResult.getPurchasesList().size() : " is null"));

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        Logger.e("Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                    Logger.i("Skipped subscription purchases query since they are not supported");
                } else {
                    Logger.w("queryPurchases() got an error response code: " +
                            purchasesResult.getResponseCode());
                }
                // Runs in every branch, including error codes, so listeners always get an answer
                // once the request executes.
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    @Override
    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType,
                                     final List<String> skuList,
                                     final Billing.SkuDetailsResponseListener listener) {

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new com.android.billingclient.api.SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                StatusCode code = StatusCode.getFromBillingResponse(responseCode);
                                // A null list is passed on as null; otherwise each entry is
                                // wrapped in V3SkuDetails in the same order, next to the mapped
                                // code.
                                if (skuDetailsList == null) {
                                    listener.onSkuDetailsResponse(code, null);
                                } else {
                                    ArrayList<com.cs.bd.subscribe.billing.SkuDetails> list = new ArrayList<>();
                                    for (SkuDetails d : skuDetailsList) {
                                        list.add(new V3SkuDetails(d));
                                    }
                                    listener.onSkuDetailsResponse(code, list);
                                }
                            }
                        });
            }
        };

        // A plain Runnable, so a failed setup never calls this listener.
        executeServiceRequest(queryRequest);
    }

    public void setBillingSucceed(BillingSucceedInterface billingSucceed) {
        mBillingSucceed = billingSucceed;
    }

    public void setStatistics59(Statistics59Interface statistics59Interface) {
        mStatistics59 = statistics59Interface;
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                Logger.d("Billing Service Connection Setup finished. Response code: "
                        + billingResponseCode);
                // Only an OK code marks the service connected and runs the pending request.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    // A failed setup runs nothing; only a CallbackRunnable learns of it, through
                    // onFail with the setup code.
                    if (executeOnSuccess instanceof CallbackRunnable) {
                        ((CallbackRunnable) executeOnSuccess).onFail(billingResponseCode);
                    }
                }
                mBillingClientResponseCode = billingResponseCode;

                // A failed setup also tells both listeners the query finished with the mapped
                // error and no purchases.
                if (mBillingUpdatesListener != null && billingResponseCode != BillingClient.BillingResponse.OK) {
                    mBillingUpdatesListener
                            .onQueryPurchasesFinished(new PurchasesResult(
                                    StatusCode.getFromBillingResponse(billingResponseCode),
                                    null));
                }
                if (mQueryListener != null && billingResponseCode != BillingClient.BillingResponse.OK) {
                    mQueryListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(billingResponseCode),
                            null));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.d("Billing Service Disconnected...");
                // Clearing the flag makes the next request reconnect through
                // startServiceConnection.
                mIsServiceConnected = false;

                // The pending CallbackRunnable fails with SERVICE_DISCONNECTED, while the
                // listeners below get the mapped code of -1.
                if (executeOnSuccess instanceof CallbackRunnable) {
                    ((CallbackRunnable) executeOnSuccess).onFail(BillingClient.BillingResponse.SERVICE_DISCONNECTED);
                }
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener
                            .onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(BILLING_MANAGER_NOT_INITIALIZED)
                                    , null));
                }
                if (mQueryListener != null) {
                    mQueryListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(BILLING_MANAGER_NOT_INITIALIZED)
                            , null));
                }
            }
        });
    }

}
