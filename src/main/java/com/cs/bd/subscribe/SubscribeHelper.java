/*
 * A static entry point that forwards most calls to the SubscribeManager singleton fetched per call
 * with the given context. It covers setup, launching subscription screens and querying Play
 * billing purchases. The purchase queries form a chain: a single-product query wraps its id in a
 * set, the set query filters the full purchase list, and the status query builds on the
 * single-product query and falls back to a server request when nothing local is found.
 * startActivity matches the current screen and the target screen against A/B config entries and
 * chooses between a subscription page, an ad, or running the intent directly. The only state held
 * here is the static store-dialog listener.
 */
package com.cs.bd.subscribe;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.abtest.AbTestRequest;
import com.cs.bd.subscribe.abtest.SAbBean634;
import com.cs.bd.subscribe.abtest.SubscribeAbTestRequest;
import com.cs.bd.subscribe.abtest.SubscribeInfo;
import com.cs.bd.subscribe.abtest.SubscribeInfoUpload;
import com.cs.bd.subscribe.abtest.SubscribeStatusRequest;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.CustomeStyleScene;
import com.cs.bd.subscribe.client.param.GpStoreDialogListener;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubscribeHelper {

	/**
	 * Single shared listener slot: registering replaces any earlier listener, unregistering clears
	 * it, and onShowGpStoreDialog does nothing while it is null.
	 */
	private static GpStoreDialogListener gpListener;

    /**
     * Pure delegation; the data comes from the manager built for this context.
     */
    public static SyncSubscribeData getSyncSubscribeDate(@NonNull Context context, SubscribeParams subsPara) {
        Logger.i("SubscribeHelper.getSyncSubscribeDate");
        return SubscribeManager.getInstance(context).getSyncSubscribeData(context, subsPara);
    }

	/**
	 * Each call registers another MyActivityLifecycleCallbacks instance, so calling init twice
	 * adds two sets of callbacks.
	 */
	public static void init(@NonNull Context context, @NonNull ClientInfo clientInfo) {
		SubscribeManager.getInstance(context).init(clientInfo);

        // Callbacks are registered only when the manager can resolve an Application from the
        // context; otherwise init still sets the client info but tracks no activities.
        Application application = SubscribeManager.getInstance(context).resolveApplication(context);
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks(application));
        }
    }

    public static void launchSubscribe(@NonNull Context context, SubscribeParams params) {
        // The begin event is recorded before delegating; params and params.scene must be non-null
        // or this throws before anything launches.
        Statistics.upSubBegin(context, params.scene.getParam());
        Logger.i("SubscribeHelper.launchSubscribe");
        SubscribeManager.getInstance(context).launchSubscribe(context, params);

    }

    public static void launchSubscribe(@NonNull Context context, SubscribeParams params, long timeout) {
        Logger.i("subscribeHelper.launchSubscribe -> maxWaitingTimes : " + timeout);
        // Only a positive timeout uses the timed launch; for zero or a negative value the untimed
        // overload runs, which records the begin event itself, so each path records it once.
        if (timeout > 0) {
            Statistics.upSubBegin(context, params.scene.getParam());
            SubscribeManager.getInstance(context).launchSubscribe(context, params, timeout);
            return;
        }
        launchSubscribe(context, params);
    }

    public static Billing newBillingManager(@NonNull Context context, @NonNull Billing.BillingUpdatesListener listener) {
        // A new billing client is built on every call, using the public key held by the manager.
        return new NewBillingManager(context, SubscribeManager.getInstance(context).getGpBillingBse64PublicKey(), listener);
    }

    public static void onShowGpStoreDialog() {
        if (gpListener != null) {
            gpListener.onShowGpStoreDialog();
        }
    }

    public static void queryAllSubsPurchases(@NonNull Context context, @NonNull final Billing.IQueryListener listener) {
        Logger.i("SubscribeHelper.queryAllPurchases");
        // The listener receives the unfiltered result for all subscriptions, which may include
        // products the caller did not ask about.
        SubscribeManager.getInstance(context).getBillingManager().queryAllPurchases(listener);
    }

    public static void querySubsPurchase(@NonNull Context context, String productId, @NonNull final Billing.IQueryListener listener) {
        Logger.i("SubscribeHelper.querySubsPurchase" + "单个商品:" + productId);
        // A null listener makes this a no-op, and no query is made.
        if (listener != null) {
            // An id that is empty or only whitespace (for example "  ") is answered with a null
            // result at once, without querying billing.
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(productId.trim())) {
                listener.onQueryPurchasesFinished(null);
            } else {
                Set<String> productIds = new HashSet<>();
                productIds.add(productId);
                querySubsPurchases(context, productIds, listener);
            }
        }
    }

    public static void querySubsPurchases(@NonNull Context context, final Set<String> productIds, @NonNull final Billing.IQueryListener listener) {
        Logger.i("SubscribeHelper.querySubsPurchase" + "多个商品:" + String.valueOf(productIds));
        if (listener == null) {
            return;
        }
        // An empty or null set gets a null result, the same as a failed query, so callers cannot
        // tell the two apart.
        if (productIds == null || productIds.isEmpty()) {
            listener.onQueryPurchasesFinished(null);
        } else {
            queryAllSubsPurchases(context, new Billing.IQueryListener() {
                @Override
                public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {
                    // A null result from the full query is passed on as null instead of as an
                    // empty list.
                    if (purchasesResult == null) {
                        listener.onQueryPurchasesFinished(null);
                    } else {
                        List<Purchase> purchases = purchasesResult.getPurchasesList();
                        List<Purchase> filterPurchases = new ArrayList<Purchase>();
                        if (purchases != null) {
                            // For each requested id, only the first purchase with that SKU is kept
                            // (break), so the output holds at most one purchase per id. Example:
                            // ids {a, b} and purchases [a, c, a] give [a].
                            for (String productId : productIds) {
                                for (Purchase purchase : purchases) {
                                    if (productId.equals(purchase.getSku())) {
                                        filterPurchases.add(purchase);
                                        break;
                                    }
                                }
                            }
                        }
                        // The response code is copied from the full query. If its purchase list
                        // was null, the caller gets an empty list with that code.
                        listener.onQueryPurchasesFinished(new PurchasesResult(purchasesResult.getResponseCode(), filterPurchases));
                    }
                }
            });
        }
    }

    /**
     * 返回单个商品的订阅状态
     *
     * @param context           上下文
     * @param productId         商品id
     * @param priorityWay       是否优先服务器
     * @param listener          状态回调
     */
    public static void querySubsPurchasesStatus(@NonNull final Context context, final String productId, final boolean priorityWay, @NonNull final ISubscribeStatusListener listener) {
        // Reported codes: 1 not subscribed, 2 active and auto-renewing, 3 account on hold, with
        // its day count, and 4 renewal cancelled but still valid. Days are -1 for every status
        // except 3.
        Logger.i("SubscribeHelper.querySubsPurchasesStatus" + "(1.未订阅  2.正常订阅   3.帐号保留   4.已取消续订仍然在有效期内)");
        querySubsPurchase(context, productId, new Billing.IQueryListener() {
            @Override
            public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {
                List<Purchase> successPurchases = purchasesResult != null ? purchasesResult.getPurchasesList() : null;
                // No local purchase, whether from a null result or an empty list, triggers the
                // server status request, since an on-hold subscription is not found in the local
                // purchase list.
                if (successPurchases == null || successPurchases.size() <= 0) {
                    SubscribeStatusRequest subscribeStatusRequest = new SubscribeStatusRequest(context);
                    subscribeStatusRequest.startSubscribeStatusRequest(productId, priorityWay, new SubscribeStatusRequest.RequestCallback() {
                        @Override
                        public void response(SubscribeStatusRequest.OnHoldResult onHoldResult) {
                            // Only status 3 from the server is passed on. Any other server status
                            // is reported as 1 with -1 days. The callback assumes onHoldResult is
                            // non-null.
                            if (onHoldResult.getmCurrentStatus() == 3) {
                                listener.queryCompleted(3, onHoldResult.getmCurrentStatusDays());
                                Logger.i("querySubsPurchasesStatus result 处于帐号保留:3" + "  天数:" + onHoldResult.getmCurrentStatusDays());
                            } else {
                                listener.queryCompleted(1, -1);
                                Logger.i("querySubsPurchasesStatus result 处于未订阅:1");
                            }
                        }
                    });
                } else {
                    // The list was filtered for a single product id, which keeps at most one
                    // purchase, so the listener is called once. Auto-renewing maps to 2, otherwise
                    // 4.
                    for (Purchase p : purchasesResult.getPurchasesList()) {
                        if (!p.isAutoRenewing()) {
                            listener.queryCompleted(4, -1);//已取消续订仍然在有效期内
                            Logger.i("querySubsPurchasesStatus result 处于已取消但仍然在有效期内(活动订阅):4");
                        } else {
                            listener.queryCompleted(2, -1);
                            Logger.i("querySubsPurchasesStatus result 处于正常订阅(活动订阅):2");
                        }
                    }
                }
            }
        });
    }

    public static void unregisterGpStoreDialogListener() {
        // Clears the shared slot, so later store-dialog events are dropped until a listener is
        // registered again.
        gpListener = null;
    }

    public static void registerGpStoreDialogListener(GpStoreDialogListener listener) {
        // Overwrites any listener already registered; only one can be active.
        gpListener = listener;
    }

    /**
     * 设置当前产生的 utm_source
     *
     * @param context context
     * @param utm     utm
     */
    public static void setUtmSource(@NonNull Context context, UtmSrcInfo utm) {
        Logger.i("SubscribeHelper:setUtmSource ", utm != null ? utm.toString() : "null");

        // The utm source is stored in the local config before either A/B request is started.
        SubscribeManager.getInstance(context).getLocalConfig().setUtmSource(utm);
        SubscribeAbTestRequest subscribeAbTestRequest = new SubscribeAbTestRequest(context);
        // Two independent requests are started in sequence; neither waits for the other.
        subscribeAbTestRequest.startRequest();
        AbTestRequest abTestRequest = new AbTestRequest(context);
        abTestRequest.startRequest();
    }

    /**
     * 在此调用 统一弹出广告/订阅
     *
     * @param context      context
     * @param curInterface 当前界面
     * @param handleIntent IHandleIntent
     * @param scene        订阅的Scene
     */
    public static void startActivity(Context context, String curInterface, IHandleIntent handleIntent, CustomeStyleScene scene) {
        // Both names are trimmed so they compare equal to the trimmed config values; curInterface
        // and handleIntent must be non-null here.
        curInterface = curInterface.trim();
        String targetActivityName = handleIntent.getTargetActivityName().trim();
        Logger.e("配置当前的界面1--->" + curInterface + ";界面2-->" + targetActivityName);
        List<SAbBean634.AbBean634Cfg> cfgs = SAbBean634.getInstance(context).getCfgs();
        // With no config loaded the method returns without calling handleIntent, so the navigation
        // does not happen.
        if (cfgs == null || cfgs.size() == 0) {
            Logger.d("ab数据解析集合大小等于0");
            return;
        }
        // The configs are scanned in order, and only the first entry whose interface pair matches
        // both names is acted on (break below). If none match, nothing runs, including the intent.
        for (int i = 0; i < cfgs.size(); i++) {
            Logger.e("解析json获取的实体数据Item--->" + cfgs.get(i).toString());
            SAbBean634.AbBean634Cfg abBean634 = cfgs.get(i);
            String cfgInterface1 = abBean634.getInterface1().trim();
            String cfgInterface2 = abBean634.getInterface2().trim();
            Logger.e("配置获取的界面1--->" + cfgInterface1 + ";界面2-->" + cfgInterface2);
            Logger.i("该界面切换是否触发订阅/广告--->" + ((curInterface.equals(cfgInterface1) && targetActivityName.equals(cfgInterface2))) + "");
            if (curInterface.equals(cfgInterface1) && targetActivityName.equals(cfgInterface2)) {
                // 本次界面切换具备触发广告/订阅 的条件
                //进行其他条件的判断
                Logger.e("存在当前的Intent界面1-界面2--->" + abBean634.toString());
                // Key built from the two names' hash codes, for example "12345_-6789". It is
                // passed to showAd for this screen pair.
                String key = curInterface.hashCode() + "_" + targetActivityName.hashCode();
                int cfgId = abBean634.getCfgId();
                //1.判断距上次展示是否已超过配置的时间间隔
                if (AbController.isExpandSplitTime(context, abBean634.getEjectSplitTime(), cfgId)) {
                    //拿到优先级
                    String interfacePriority = abBean634.getInterfacePriority();
                    // Daily caps for this config entry: counts below these values still allow a
                    // subscription or an ad to be shown.
                    int subscribeTimesOnline = abBean634.getSubscribeTimesOnline();
                    int adTimesOnline = abBean634.getAdTimesOnline();
                    int adModuleId = abBean634.getAdModuleId();
                    String subscribeScene = abBean634.getSubscribeScene();
                    //2.拿到优先级之后，判断当前优先级相应的数据信息
                    if (interfacePriority.equals("1")) {
                        //优先级1 先弹订阅    将本次执行Intent的操作统一交给SDK执行
                        //2.1 弹出订阅   获取当天订阅的展示次数
                        int subscribeShowCounts = AbController.getSubscribeShowCounts(context, cfgId);
                        // Strict less-than: with a cap of 2 and 2 shows already today, the
                        // subscription is skipped and the ad branch is tried.
                        if (subscribeShowCounts < subscribeTimesOnline) {
                            //判断当天弹订阅次数并没有超过设置的弹出上限，就进行启动
                            SubscribeManager.getInstance(context).showSubscribeScene(subscribeScene, context, cfgId, handleIntent, scene);
                        } else {
                            //弹出广告 模块
                            int adShowCounts = AbController.getAdShowCounts(context, cfgId);
                            // Subscription cap reached: the ad is shown only if its own daily
                            // count is under its cap. Otherwise the intent runs directly after a
                            // toast.
                            if (adShowCounts < adTimesOnline) {
                                //弹出广告
                                SubscribeManager.getInstance(context).showAd(context, adModuleId, key, handleIntent, cfgId);
                            } else {
                                //执行intent
                                Logger.i("当天的订阅与广告的展示次数均达到上限！！！");
                                // Both caps are used up, so a toast is shown and the original
                                // navigation still runs, keeping the user from getting stuck.
                                Toast.makeText(context, "当天的订阅与广告的展示次数均达到上限！！！", Toast.LENGTH_SHORT).show();
                                if (handleIntent != null)
                                    handleIntent.hanldeIntent();
                            }
                        }
                    } else {
                        //其他优先级 先弹广告模块
                        int adShowCounts = AbController.getAdShowCounts(context, cfgId);
                        // Any priority value other than "1" puts the ad first, with the
                        // subscription as the fallback, the reverse of the branch above.
                        if (adShowCounts < adTimesOnline) {
                            //弹出广告
                            SubscribeManager.getInstance(context).showAd(context, adModuleId, key, handleIntent, cfgId);
                        } else {
                            // Ad cap reached: the subscription count is checked against its cap
                            // before falling back to running the intent.
                            int subscribeShowCounts = AbController.getSubscribeShowCounts(context, cfgId);
                            if (subscribeShowCounts < subscribeTimesOnline) {
                                //判断当天弹订阅次数并没有超过设置的弹出上限，就进行启动
                                SubscribeManager.getInstance(context).showSubscribeScene(subscribeScene, context, cfgId, handleIntent, scene);
                            } else {
                                //执行intent
                                Logger.i("当天的订阅与广告的展示次数均达到上限！！！");
                                Toast.makeText(context, "当天的订阅与广告的展示次数均达到上限！！！", Toast.LENGTH_SHORT).show();
                                if (handleIntent != null)
                                    handleIntent.hanldeIntent();
                            }
                        }
                    }
                } else {
                    //3.当前的时间差没有超过配置的时间间隔
                    //直接执行intent
                    Toast.makeText(context, "距离上一次展示时间没超过配置的时间，但仍然需要执行Intent！！！", Toast.LENGTH_SHORT).show();
                    // Inside the configured interval since the last show, neither an ad nor a
                    // subscription is shown, but the intent still runs.
                    if (handleIntent != null)
                        handleIntent.hanldeIntent();
                }
                // Stops after the first matching entry, so duplicate pairs further down the list
                // are never used.
                break;
            }
        }
    }

    public static void uploadSubscribeInfoServer(Context context, String orderId, String purchaseTokenS, String sku, String userId) {
        SubscribeInfo subscribeInfo = new SubscribeInfo();
        subscribeInfo.setOrderId(orderId);
        // The package name comes from the context, not from the caller's arguments.
        subscribeInfo.setPackageName(context.getPackageName());
        subscribeInfo.setToken(purchaseTokenS);
        subscribeInfo.setProductId(sku);
        subscribeInfo.setUserId(userId);
        //保存至数据库
        SubscribeDaoManager.getInstance(context).insert(subscribeInfo);
        //上传至服务器
        SubscribeInfoUpload subscribeInfoUpload = new SubscribeInfoUpload(context);
        // The record is written to the local database before the upload starts, and the same
        // object is passed to both.
        subscribeInfoUpload.startSubscribeInfoUpload(subscribeInfo);
        Logger.i("Client startSubscribeInfoUpload infos:" + subscribeInfo.toString());

    }
}
