/*
 * Singleton entry point of the SDK that holds the host context and init parameters, and checks for
 * setup before each public call. setup can be called directly, through init, or through
 * tryAutoSetup with parameters it saved earlier. It stores the params, may help initialize the
 * statistics and ad SDKs, prefetches slot and custom-event data, prepares the A/B config and ads,
 * and registers an activity listener once. The Sync methods either throw IllegalStateException or
 * return a disabled or failed result when params are absent; otherwise they run an HTTP action or
 * a helper on the calling thread, and the non-Sync variants wrap them in an async Task that
 * reports to a listener. getSlotPossibilitySync combines A/B config, cached raffle data, the play
 * count recorded for the lottery and the ad cache to decide whether the slot entrance can be
 * shown.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;
import com.cs.bd.luckydog.core.activity.detail.DetailActivity;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardActivity;
import com.cs.bd.luckydog.core.activity.slot.SlotActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.helper.event.CustomEventHelper;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.api.ConsumeAction;
import com.cs.bd.luckydog.core.http.api.CurrencyAction;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.RedeemActionV2;
import com.cs.bd.luckydog.core.http.api.RedeemRecordAction;
import com.cs.bd.luckydog.core.http.api.UserInfoActionV2;
import com.cs.bd.luckydog.core.http.bean.ConsumeParams;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.cs.bd.luckydog.core.statistic.Statistics;
import flow.frame.util.ActivityListenerImpl;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;

import flow.frame.Frame;
import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.lib.AdHelper;
import flow.frame.lib.StatisticHelper;
import flow.frame.util.DataUtil;

import java.util.List;
import java.util.concurrent.Callable;

public class LuckyDogCore implements ILuckyDogSdk {
    public static final String TAG = "LuckyDogCore";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LuckyDogCore instance;

    /**
     * Host context used for every helper, config lookup and activity launch; init, setParams and
     * tryAutoSetup set it, and it must be set before setup runs because setup reads configs and
     * helpers through it.
     */
    Context mHostContext;

    private Application mApp;

    /**
     * A non-null value is the whole meaning of being set up: isSetup tests it and isReady
     * delegates to isSetup.
     */
    private volatile Params mParams;

    /**
     * Becomes true the first time ensureStatisticSdk helps initialize; after that, help init
     * repeats only while the statistics SDK reports itself available.
     */
    private volatile boolean mOnceHelpInit;

    /**
     * Stored by setFromInfoFlow and read back by getFromInfoFlow; nothing else in this class reads
     * it.
     */
    private volatile boolean mIsFromInfoFlow;

    /**
     * Assigned at most once, on the first setup, so repeated setup calls do not inject more
     * lifecycle listeners.
     */
    private volatile ActivityListenerImpl mActivityListener;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private LuckyDogCore() {
    }

    /**
     * Makes up to three attempts to initialize the ad SDK: a first call, an immediate retry if it
     * throws, and a last call posted to the main thread with a 1000 ms delay. Each failure is only
     * logged, so setup never fails because of the ad SDK.
     */
    private void ensureAdSdk(final Params params) {
        try {
            AdHelper.getInstance().autoInit(mHostContext, params);
        } catch (Throwable e) {
            LogUtils.e(TAG, "ensureAdSdk: 尝试自动初始化广告SDK发生异常，进行二次初始化", e);
            try {
                AdHelper.getInstance().autoInit(mHostContext, params);
            } catch (Throwable e1) {
                LogUtils.e(TAG, "ensureAdSdk: 二次初始化广告SDK发生异常，进行延迟初始化", e1);
                // 在主线程过一秒再初始化一次，还不成功就丢掉
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed attempt uses the captured params but reads mHostContext when
                        // it runs, not when it was posted.
                        try {
                            AdHelper.getInstance().autoInit(mHostContext, params);
                        } catch (Throwable e) {
                            LogUtils.e(TAG, "ensureAdSdk: 延迟初始化广告SDK依然异常，终止广告sdk初始化尝试", e);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Helps initialize statistics and ads only when params ask for help init, and then either on
     * the first call or whenever the statistics SDK is already available. Example: helpInit true,
     * first call, SDK unavailable, so it runs and sets mOnceHelpInit; a second call with the SDK
     * still unavailable is skipped; a later call once it is available runs again.
     */
    private void ensureStatisticSdk(Params params) {
        // 统计 SDK 当前是否可用
        boolean hasParticipate = StatisticHelper.getInstance(mHostContext)
                .isAvailable(mHostContext);
        if (params.isHelpInit() && (hasParticipate || !mOnceHelpInit)) {
            // Set before the init calls, so even if autoInit throws, a later call with the SDK
            // unavailable will not retry.
            mOnceHelpInit = true;
            LogUtils.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
            LogUtils.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
            LogUtils.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
            // 初始化统计sdk
            StatisticHelper.getInstance(mHostContext).autoInit(params);
            //初始化广告SDK
            ensureAdSdk(params);
        }
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * inside the lock keeps two racing threads from building two instances.
     */
    public static LuckyDogCore getInstance() {
        if (instance == null) {
            synchronized (LuckyDogCore.class) {
                if (instance == null) {
                    instance = new LuckyDogCore();
                }
            }
        }
        return instance;
    }

    /**
     * Reports whether AdPool holds any loaded ad. With the "client_sdk" integration prefix the
     * check runs synchronously on the main thread, otherwise on the caller's thread. Any Throwable
     * from the main-thread hop propagates to the caller.
     */
    private boolean hasCachedAd() throws Throwable {
        boolean hasCachedAd;
        if ("client_sdk".equals(Params.getIntegrationPrefix())) {
            // 如果是client_sdk接入，需要在主线程执行
            final boolean[] holder = new boolean[1];
            Utils.runInMainThreadSync(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    LogUtils.d(TAG, "call: 在主线程中执行hasAnyLoaded");
                    holder[0] = AdPool.getInstance().hasAnyLoaded();
                    LogUtils.d(TAG, "call: 主线程中执行结果=" + holder[0]);
                    return holder[0];
                }
            });
            LogUtils.d(TAG, "getSlotPossibilitySync: 获取当前是否缓存广告结束，hasCachedAd=", holder[0]);
            hasCachedAd = holder[0];
        } else {
            LogUtils.d(TAG, "hasCachedAd: 当前并非客户端SDK接入，直接同步处理");
            hasCachedAd = AdPool.getInstance().hasAnyLoaded();
        }
        return hasCachedAd;
    }

    /**
     * When either the upload key or the secret is empty this only logs the same error 200 times;
     * it neither throws nor stops setup from continuing.
     */
    private void verifyParams(Params params) {
        final String ApiKeyForUpload = params.getApiKeyForUpload();
        final String ApiSecretForUpload = params.getApiSecretForUpload();
        if (TextUtils.isEmpty(ApiKeyForUpload) || TextUtils.isEmpty(ApiSecretForUpload)) {
            // 后台配置参数不能为空
            for (int i = 0; i < 200; i++) {
                Log.e(TAG, "verifyParams: " +
                        "【" + "ApiKeyForUpload 和 ApiSecretForUpload 都不能为空！！！！！" + "】" +
                        "============================================");
            }
        }
    }

    /**
     * Copies each field of the parcel into ConsumeParams and runs the consume request on the
     * calling thread; throws IllegalStateException before any request when setup has not run.
     */
    @NonNull
    @Override
    public ConsumeResponse consumeSync(ConsumeParamsParcel consumeParamsParcel) throws Exception {

        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new ConsumeAction(new ConsumeParams()
                .setOrderId(consumeParamsParcel.getOrderId())
                .setPrice(consumeParamsParcel.getPrice())
                .setPriceType(consumeParamsParcel.getPriceType())
                .setGoodsId(consumeParamsParcel.getGoodsId())
                .setGoodsType(consumeParamsParcel.getGoodsType())
                .setGoodsName(consumeParamsParcel.getGoodsName())
                .setDescription(consumeParamsParcel.getDescription())
                .setExtra(consumeParamsParcel.getExtra())
        ).proceed();
    }

    /**
     * Public entry point for help init; does nothing before setup or setParams because mParams is
     * still null.
     */
    public void ensureStatisticSdk() {
        if (mParams != null) {
            ensureStatisticSdk(mParams);
        }
    }

    public Application getApp() {
        return mApp;
    }

    /**
     * Requests user info with forced settlement; makeUpPoint is applied only to a non-null result,
     * and a null result is returned unchanged.
     */
    @NonNull
    @Override
    public UserInfoV2 getCreditsSync() throws Exception {

        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        UserInfoV2 userInfo = new UserInfoActionV2().setForceSettlement().proceed();
        if (userInfo != null ) {
            userInfo.makeUpPoint();
        }
        return userInfo;
    }

    /**
     * Same setup guard as the other Sync requests; the request runs on the calling thread and its
     * exceptions propagate to the caller.
     */
    @NonNull
    @Override
    public Currency getCurrencySync() throws Exception {

        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new CurrencyAction().proceed();
    }

    public boolean getFromInfoFlow() {
        return mIsFromInfoFlow;
    }

    @NonNull
    @Override
    public GoodsRecovery getGoodsRecoverySync() throws Exception {

        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new GoodsRecoveryAction().proceed();
    }

    /**
     * goodsType is passed unchanged to GoodsAction; the setup guard runs before any request.
     */
    @NonNull
    @Override
    public List<Goods> getGoodsSync(int goodsType) throws Exception {

        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new GoodsAction(goodsType).proceed();
    }

    public Context getHostContext() {
        return mHostContext;
    }

    /**
     * Null until setup or setParams has run.
     */
    public Params getParams() {
        return mParams;
    }

    @NonNull
    @Override
    public List<RedeemRecord> getRedeemRecordSync() throws Exception {

        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new RedeemRecordAction().proceed();
    }

    /**
     * Runs getSlotPossibilitySync in an async Task and delivers its result to listener; scene is
     * final so the anonymous task can capture it.
     */
    @Override
    public void getSlotPossibility(final int scene, CoreTask.TaskListener<SlotPossibility> listener) {
        new Task<Void, SlotPossibility>() {
            @Override
            public SlotPossibility exec(Void param) throws Exception {
                return getSlotPossibilitySync(scene);
            }
        }
                .async()
                .add(listener)
                .exec();
    }

    /**
     * Checks run in this order, and the first one that fails returns DISABLE with a reason: not
     * set up, not ready, strategy unavailable, no cached raffle event, unsupported raffle, missing
     * lottery id, count limit reached, and finally a required ad that is not cached or an error
     * while checking for one. Only when all of them pass is the chosen strategy returned with the
     * raffle response attached.
     */
    @Override
    public SlotPossibility getSlotPossibilitySync(int scene) {
        SlotPossibility possibility;
        if (!isSetup()) {
            // SDK 没有进行初始化
            possibility = new SlotPossibility(scene, SlotViewStrategies.DISABLE, "LuckyDogSdk has not been setup");
        } else if (!isReady()) {
            // 当前并没有服务器时间，无法执行判断
            possibility = new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Server time has not been proceed");
        } else {
            // 从配置中拿策略信息
            int styleConfig;
            // 本地配置优先
            final int designStrategy = DataUtil.parseInt("", -1);
            // A non-negative local value overrides the A/B slot style for every scene; a negative
            // one falls through to the per-scene A/B config.
            if (designStrategy >= 0) {
                styleConfig = designStrategy;
                LogUtils.d(TAG, "getSlotPossibilitySync: 本地配置生效，强制设置 Slot strategy 为 ", styleConfig);
            } else {
                styleConfig = Configs.getInstance(mHostContext)
                        .getAbConfig().getProperties().getSlotStyle(scene);
            }
            // Maps the style number to a strategy; an unavailable strategy disables this scene.
            SlotViewStrategies strategy = SlotViewStrategies.getSlotStrategy(styleConfig);
            if (!strategy.isAvailable()) {
                // 当前场景已经被 ab 禁用，故无法展示
                LogUtils.d(TAG, "startActivity: 场景：", scene, "已经被 Ab 禁用，无法展示");
                possibility = new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Ab not received or has forbidden this entrance");
            } else {
                // 看下当前缓存中是否存在抽奖数据(RaffleResp)
                RaffleResp raffleResp = SlotHelper.getInstance(mHostContext).get().get();
                // Reads the cached raffle response without waiting on the network, so it can be
                // null before the first successful load.
                Event slotEvent = raffleResp == null ? null : raffleResp.getFirstEvent();
                // With no cached data a load is started so that a later call may find it, but this
                // call still answers DISABLE.
                if (raffleResp == null || slotEvent == null) {
                    // 还未成功请求到服务器的老虎机数据
                    LogUtils.d(TAG, "getSlotPossibilitySync: 还未成功请求到服务器的老虎机id");
                    // 唤起老虎机异步加载
                    SlotHelper.getInstance(mHostContext).get().load();
                    // 禁用接口
                    possibility = new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Slot net request is not successfully for now");
                } else if (!raffleResp.isSupport() || !raffleResp.getFirstAward().isSupportSlot()) {
                    LogUtils.d(TAG, "getSlotPossibilitySync: 成功请求到老虎机抽奖数据，" +
                            "但是本地SDK不支持该数据:" + raffleResp);
                    // 缓存中的数据本地 SDK 不支持，禁用老虎机
                    possibility = new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Received unsupported slot raffle result");
                } else {
                    Integer lottery_id;
                    // The lottery id keys the play record below; a null award or a null id
                    // disables the entrance.
                    WinAward firstAward = raffleResp.getFirstAward();
                    if (firstAward == null) {
                        lottery_id = null;
                    } else {
                        lottery_id = firstAward.getLottery_id();
                    }
                    if (lottery_id == null) {
                        // 不支持当前的老虎机，禁用老虎机
                        possibility = new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Received unsupported slot raffle result");
                    } else {
                        // 获取当前的服务器时间
                        long mapedServerTime = raffleResp.mapNowTimestamp();
                        // 获取已经抽取的老虎机次数
                        Pair<Long, Integer> slotRecord = Configs.getInstance(mHostContext).getEarnConfig()
                                .getEventRecord(mapedServerTime, lottery_id);
                        // The record is looked up with the server time mapped from the raffle
                        // response, not device time, and a missing record counts as zero plays.
                        // Example: limit 3 and record second = 2 gives count 2 < 3, so the
                        // entrance can still show; second = 3 disables it.
                        int count = slotRecord == null ? 0 : slotRecord.second;
                        if (count >= slotEvent.getCountLimitation()) {
                            // 已经达到计数限制
                            possibility = new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Reached the limitation of slot today");
                        } else {
                            // 校验广告
                            if (strategy.isRewardAfterAd()) {
                                // 判断是否有缓存的广告
                                try {
                                    // The ad check applies only to strategies that reward after an
                                    // ad; needShowAd receives the current count, so whether an ad
                                    // is needed can depend on how many plays have been used.
                                    boolean needAd = strategy.needShowAd(mHostContext, count);
                                    boolean hasAd = hasCachedAd();
                                    if (needAd && !hasAd) {
                                        LogUtils.d(TAG, "getSlotPossibilitySync: AB需要广告，但是此时并没有广告缓存，禁用场景");
                                        // This early return skips the shared possibility variable
                                        // but yields the same DISABLE shape as the other branches.
                                        return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Slot style require ad but there is no one cached");
                                    }
                                } catch (Throwable throwable) {
                                    LogUtils.d(TAG, "getSlotPossibilitySync: 发生异常", throwable);
                                    // Any failure while deciding about ads, including one from the
                                    // main-thread hop in hasCachedAd, disables the entrance
                                    // instead of propagating.
                                    return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Something goes wrong");
                                }
                            }
                            // The raffle response that passed every check travels inside the
                            // returned possibility.
                            possibility = new SlotPossibility(scene, strategy, "This entrance is good to go").setBean(raffleResp);
                        }
                    }
                }
            }
        }
        return possibility;
    }

    public String getStatisticVersionCode() {
        return String.valueOf("2.9.3");
    }

    /**
     * Sets the app and host context, resets density and sets up Frame before setup, because setup
     * reads configs and helpers through mHostContext. Here app and context may differ, unlike
     * setParams, which uses the Application for both.
     */
    public void init(Application app, Context context, @NonNull Params params) {
        mApp = app;
        mHostContext = context;
        DrawUtils.resetDensity(mHostContext);
        Frame.getInstance().setup(app);
        setup(params);
    }

    /**
     * Delegates to isSetup, so each not-ready branch in this class is taken exactly when params
     * are missing.
     */
    @Override
    public boolean isReady() {
        return isSetup();
    }

    @Override
    public boolean isSetup() {
        return mParams != null;
    }

    @Override
    public void launchEvent(final int eventSequence, CoreTask.TaskListener<CustomEventResult> listener) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void param) {
                return launchEventSync(eventSequence);
            }
        }
                .async()
                .add(listener)
                .exec();
    }

    /**
     * Returns a failed result with null payloads instead of throwing when not set up. After a
     * successful launch the slot cache is reloaded, so the next getSlotPossibilitySync works on
     * refreshed raffle data.
     */
    @Override
    public CustomEventResult launchEventSync(int eventSequence) {
        CustomEventResult result;
        if (!isSetup() || !isReady()) {
            // SDK 未初始化或者未准备就绪
            result = new CustomEventResult(eventSequence, "LuckyDogSdk has not been setup", null, null);
        } else {
            result = CustomEventHelper.getInstance(mHostContext)
                    .launchSync(eventSequence);
            if (result.isSuccessful()) {
                // 结算成功后刷新老虎机缓存数据
                LogUtils.d(TAG, "launchEventSync: 成功结算自定义时间，重置老虎机缓存数据");
                SlotHelper.getInstance(mHostContext).get().reload();
            }
        }
        return result;
    }

    @Override
    public void launchWithLocalSettlement(final int eventSequence, CoreTask.TaskListener<CustomEventResult> listener) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void param) {
                return launchWithLocalSettlementSync(eventSequence);
            }
        }
                .async()
                .add(listener)
                .exec();
    }

    /**
     * Same flow as launchEventSync but uses the helper's local-settlement launch; success also
     * reloads the slot cache.
     */
    @Override
    public CustomEventResult launchWithLocalSettlementSync(int eventSequence) {
        CustomEventResult result;
        if (!isSetup() || !isReady()) {
            // SDK 未初始化或者未准备就绪
            result = new CustomEventResult(eventSequence, "LuckyDogSdk has not been setup", null, null);
        } else {
            result = CustomEventHelper.getInstance(mHostContext)
                    .launchWithLocalSettlementSync(eventSequence);
            if (result.isSuccessful()) {
                // 结算成功后刷新老虎机缓存数据
                LogUtils.d(TAG, "launchEventSync: 成功结算自定义时间，重置老虎机缓存数据");
                SlotHelper.getInstance(mHostContext).get().reload();
            }
        }
        return result;
    }

    /**
     * Copies each parcel field into RedeemParams and runs the redeem request on the calling
     * thread; throws IllegalStateException before any request when not set up.
     */
    @NonNull
    @Override
    public RedeemRespV2 onRedeemSync(RedeemParamsParcel redeemParamsParcel) throws Exception {

        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new RedeemActionV2(new RedeemParams()
                .setGoodsId(redeemParamsParcel.getGoodsId())
                .setRemark(redeemParamsParcel.getRemark())
                .setCostType(redeemParamsParcel.getCostType())
                .setNickName(redeemParamsParcel.getNickname())
                .setEmail(redeemParamsParcel.getEmail())
                .setGender(redeemParamsParcel.getGender())
                .setCountry(redeemParamsParcel.getCountry())
                .setPayAccount(redeemParamsParcel.getPayAccount())
                .setPayAccountType(redeemParamsParcel.getPayAccountType())

        ).proceed();
    }

    /**
     * When not ready nothing is opened and prepare is called instead, so the caller must call
     * again later. Since isReady equals isSetup, in that state prepare only logs; openDetail and
     * openGiftCard behave the same way.
     */
    @Override
    public void openCashOut() {
        if (isReady()) {
            // 可以进行提现页展示
            LogUtils.d(TAG, "openCashOut: 调用了 openCashOut 接口");
            CashOutActivity.startActivity(mHostContext);
        } else {
            // 进行服务器数据的获取
            LogUtils.d(TAG, "openCashOut: 尝试展示提现页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    @Override
    public void openDetail() {
        if (isReady()) {
            // 可以进行详情页展示
            LogUtils.d(TAG, "openDetail: 调用了 openDetail 接口");
            DetailActivity.startActivity(mHostContext);
        } else {
            // 进行服务器数据的获取
            LogUtils.d(TAG, "openDetail: 尝试展示详情页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    @Override
    public void openGiftCard() {
        if (isReady()) {
            // 可以进行购物卡页展示
            LogUtils.d(TAG, "openGiftCard: 调用了 openGiftCard 接口");
            GiftCardActivity.startActivity(mHostContext);
        } else {
            // 进行服务器数据的获取
            LogUtils.d(TAG, "openGiftCard: 尝试展示购物卡页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * Requests the slot raffle data and the custom-event data without waiting for either here; the
     * results are read later from the helpers.
     */
    @Override
    public void prepare() {
        if (isSetup()) {
            // 去异步提前请求老虎机抽奖ID
            SlotHelper.getInstance(mHostContext).get().load();
            // 加载自定义事件数据
            CustomEventHelper.getInstance(mHostContext).getRequester().load();
        } else {
            LogUtils.d(TAG, "prepare: 尝试获取服务器时间但是此时 SDK 还未初始化");
        }
    }

    @Override
    public void queryEvent(final int eventSequence, CoreTask.TaskListener<CustomEventResult> listener) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void param) {
                return queryEventSync(eventSequence);
            }
        }
                .async()
                .add(listener)
                .exec();
    }

    /**
     * Same guard as launchEventSync, but a successful query leaves the slot cache untouched.
     */
    @Override
    public CustomEventResult queryEventSync(int eventSequence) {
        CustomEventResult result;
        if (!isSetup() || !isReady()) {
            // SDK 未初始化或者未准备就绪
            result = new CustomEventResult(eventSequence, "LuckyDogSdk has not been setup", null, null);
        } else {
            result = CustomEventHelper.getInstance(mHostContext)
                    .querySync(eventSequence);
            if (result.isSuccessful()) {
                LogUtils.d(TAG, "queryEventSync: 成功查询到自定义事件");
            }
        }
        return result;
    }

    @Override
    public void setFromInfoFlow(boolean fromInfoFlow) {
        mIsFromInfoFlow = fromInfoFlow;
    }

    /**
     * Package-private shortcut that stores params and uses the Application as host context without
     * running setup, so statistics, ads, prefetching and the activity listener are not set up by
     * this call.
     */
    void setParams(Application app, @NonNull Params params) {
        mApp = app;
        mHostContext = mApp;
        mParams = params;
    }

    /**
     * Synchronized so concurrent setup calls do not interleave. reSetup is read before mParams
     * changes so AbConfig.prepare can tell a repeated setup from the first one. The params saved
     * to CtrlConfig here are what tryAutoSetup reads back later.
     */
    @Override
    public synchronized void setup(@NonNull Params params) {
        verifyParams(params);
        boolean reSetup = isSetup();
        mParams = params;
        // The log switch is applied first so that the logs from the rest of setup follow the new
        // setting.
        LogUtils.setEnable(mParams.isLogEnable());
        ensureStatisticSdk(mParams);
        LogUtils.d(TAG, "setup: 初始化参数：", params);
        // 保存参数到本地
        Configs.getInstance(mHostContext).getCtrlConfig().saveInitParams(params);
        Configs.getInstance(mHostContext).getCtrlConfig().getFirstSetupClientVersion();
        prepare();
        // 检查ab缓存数据
        Configs.getInstance(mHostContext).getAbConfig().prepare(reSetup);
        // getInstance returns this same object, whose mParams was just set, so this reads the new
        // params' test-server flag.
        boolean isTestServer = LuckyDogCore.getInstance().getParams().isTestServer();
        AdHelper.getInstance().setTestServer(isTestServer);
        LogUtils.d(TAG, "setup: 切换广告SDK测试服状态为：", isTestServer);
        // 提前准备好广告
        AdPool.getInstance().prepareAll();
        // The null check keeps repeated setup calls from injecting another listener.
        if (mActivityListener == null) {
            LogUtils.d(TAG, "setup: LuckySdkCore注册Activity监听");
            // 注册 Activity 监听
            mActivityListener = ActivityLifeReceiver.inject(mApp, false);
        }
    }

    /**
     * An unavailable possibility throws IllegalStateException, but only when ready; when not ready
     * the possibility is ignored and only prepare runs.
     */
    @Override
    public void showSlot(@NonNull SlotPossibility possibility) {
        if (isReady()) {
            // 可以进行老虎机展示
            LogUtils.d(TAG, "showSlot: 调用了 showSlot 接口");
            if (!possibility.isAvailable()) {
                throw new IllegalStateException(possibility + " is not available");
            }
            SlotActivity.startActivity(mHostContext, possibility);
        } else {
            // 进行服务器数据的获取
            LogUtils.d(TAG, "showSlot: 尝试展示老虎机对话框，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * 尝试使用本地保存的初始化参数进行自动初始化
     *
     * @return true 代表 SDK 已经完成初始化
     */
    public boolean tryAutoSetup(Application app, Context context) {
        // When already set up this only returns true, and app and context are left as they are.
        // When no params were saved by an earlier setup, the SDK stays uninitialized and false is
        // returned.
        if (!isSetup()) {
            mApp = app;
            mHostContext = context;
            // 尝试自动初始化
            LogUtils.d(TAG, "tryAutoSetup: 尝试自动初始化礼品卡SDK");
            Params params = Configs.getInstance(mHostContext).getCtrlConfig().getSavedInitParams();
            if (params != null) {
                setup(params);
                LogUtils.d(TAG, "tryAutoSetup: 存在已保存初始化参数，自动初始化成功：", params);
            } else {
                LogUtils.d(TAG, "tryAutoSetup: 不存在已保存的初始化参数，判定为自动初始化失败");
            }
        }
        return isSetup();
    }

    /**
     * A null builder throws NullPointerException before anything is uploaded; unlike the data
     * calls, this method has no setup guard.
     */
    @Override
    public void uploadLuckyDogStatistics(LuckyDogStatisticsParams.Builder builder) {
        if (builder == null) {
            throw new NullPointerException("Builder is NULL.");
        }
        Statistics.uploadAppCustomEvent(builder.build());
    }
}
