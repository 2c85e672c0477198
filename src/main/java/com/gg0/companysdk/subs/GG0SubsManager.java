/*
 * Bridges a subscription SDK to Unity through static methods, which report back with
 * UnitySendMessage to a game object and method the caller names. init must run first, because it
 * stores the activity that every later call uses. prepareSubscribe registers a scene whose custom
 * UI hands the SDK's event handler and subscription data to static fields, and onBuyClick and
 * quitSubscribe then use those fields, so onBuyClick works only after that UI callback has fired.
 * queryAllSubsPurchases stores a successful result that didSubValid reads, so didSubValid needs
 * one successful query first.
 */
package com.gg0.companysdk.subs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.subscribe.SubscribeHelper;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.ICustomEvent;
import com.cs.bd.subscribe.client.custom.ICustomUI;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.ISubscribe;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.unity3d.player.UnityPlayer;

/**
 * 管理充值功能的类，给unity提供充值的方法
 */
public class GG0SubsManager {

    public final static String TAG = "GG0SubsManager";
    private final static String QueryAllSubsPurchasesResultFail = "0";
    private final static String QueryAllSubsPurchasesResultSuccess = "1";

    /**
     * Shared by prepareSubscribe, the show callback and the buy and exit calls; they stay null
     * until prepareSubscribe and the SDK's show callback assign them.
     */
    static Scene subScene;
    static ICustomUI subCustomUI;
    static ICustomEvent subCustomEvent;
    static SubscribeData subSubscribeData;
    private static Activity gameActivity;

    /**
     * Replaced only by a successful query; a failed query leaves the earlier result in place.
     */
    static PurchasesResult subPurchasesResult;

    /** 判断是否已经成功充值。 */
    public static boolean didSubValid(String skuID) {
        return subPurchasesResult.isValid(skuID);
    }


    /**
     * A missing entry reads as -1, which makes the method store the current time; later calls
     * return that stored value, so the SDK gets the same install time on every launch.
     */
    private static long getInstallTimeStamp() {
        SharedPreferences sp = gameActivity.getSharedPreferences(
                "com.gg0.companysdk", Context.MODE_PRIVATE);
        //获取存储的安装时间
        long installTimeStamp = sp.getLong("InstallTimeStamp", -1);
        if (installTimeStamp < 0) {
            installTimeStamp = System.currentTimeMillis();
            sp.edit().putLong("InstallTimeStamp", installTimeStamp).apply();
        }
        return installTimeStamp;
    }


    public static void init(Activity activity, String base64PublicKey) {
        // Assigned before getInstallTimeStamp runs, because that method reads preferences through
        // gameActivity.
        gameActivity = activity;
        ClientInfo.Builder builder = ClientInfo.newBuilder();
        builder.utmSrcInfo(new UtmSrcInfo("", 1)).isUpgrade(false).installTimeStamp(getInstallTimeStamp()).gpBillingBse64PublicKey(base64PublicKey).isTestServer(false);
        SubscribeHelper.init(gameActivity, builder.build());
    }

    public static void init(String base64PublicKey) {
        init(UnityPlayer.currentActivity, base64PublicKey);
    }

    public static void onBuyClick(final String callbackGameObjectName, final String callbackMethodName, int skuIndex) {
        Log.i(TAG, "onBuyClick");
        // skuIndex indexes the subscription items delivered to the show callback and must fall
        // within that list.
        subCustomEvent.onBuyClick(gameActivity, subScene, subSubscribeData.getSubscribeItems().get(skuIndex), null, new ISubscribe() {
            @Override
            public void onSubscribeFinish(SubscribeStatus subscribeStatus) {
                Log.i(TAG, "onBuyClick Result " + subscribeStatus.getStatusCode());
                // The Unity message is the status code text, a comma and the order id, or the text
                // "null" when there is no purchase or its order id is empty.
                String orderId;
                if (subscribeStatus.getPurchase() != null && !TextUtils.isEmpty(subscribeStatus.getPurchase().getOrderId())) {
                    orderId = subscribeStatus.getPurchase().getOrderId();
                } else {
                    orderId = "null";
                }

                UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, subscribeStatus.getStatusCode().toString() + "," + orderId);
            }
        });
    }

    public static void prepareSubscribe(int entrance, final String callbackGameObjectName, final String callbackMethodName) {

        Log.i(TAG, "launchSubscribe");
        subCustomUI = new ICustomUI() {
            @Override
            public void show(final SubscribeData subscribeData, final ICustomEvent customEvent) {
                // The fields are set on a new thread before Unity gets an empty message, so a buy
                // call made in answer to that message finds them in place; onShow is reported
                // afterwards.
                new Thread() {
                    @Override
                    public void run() {
                        subCustomEvent = customEvent;
                        subSubscribeData = subscribeData;
                        Log.i(TAG, "Got subCustomEvent and subSku");
                        UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "");
                        subCustomEvent.onShow(subScene);
                    }
                }.start();

            }
        };

        // getCustomUI returns the static field rather than a captured instance, so a later
        // prepareSubscribe call also changes the UI this scene hands out.
        subScene = new Scene(entrance) {
            @Override
            public ICustomUI getCustomUI(int entrance) {
                return subCustomUI;
            }
        };
        // Uses locally stored config; this listener only logs the final status, while purchase
        // results reach Unity through onBuyClick's own listener.
        SubscribeHelper.launchSubscribe(gameActivity, SubscribeParams.newBuilder().setConfigStrategy(SubscribeParams.ConfigStrategy.LocalData).userAgreementUri(null).scene(subScene).setListener(new ISubscribe() {
            @Override
            public void onSubscribeFinish(SubscribeStatus subscribeStatus) {
                Log.i(TAG, "onSubscribeFinish statusCode " + subscribeStatus.getStatusCode());
            }
        }).build());
    }


    public static void queryAllSubsPurchases(final String callbackGameObjectName, final String callbackMethodName) {
        SubscribeHelper.queryAllSubsPurchases(gameActivity, new Billing.IQueryListener() {
            @Override
            public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {
                // Unity receives "1" on success and "0" for a null or unsuccessful result.
                if (purchasesResult != null && purchasesResult.isSuccess()) {
                    subPurchasesResult = purchasesResult;
                    Log.i(TAG, "purchasesResult Success");
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, QueryAllSubsPurchasesResultSuccess);
                } else {
                    Log.i(TAG, "purchasesResult Fail");
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, QueryAllSubsPurchasesResultFail);
                }
            }
        });
    }


    public static void quitSubscribe() {
        // Does nothing until the show callback has set the handler; otherwise it reports a
        // close-button exit for the current scene.
        if (subCustomEvent != null) {
            subCustomEvent.onExit(subScene, ExitStatus.CLOSE_BUTTON);
        }
    }


}
