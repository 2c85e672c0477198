/*
 * Client-side facade for the LuckyDog feature that forwards every request to LuckyDogService,
 * either over an AIDL binder obtained by binding to that service or by sending it an action code.
 * A single instance is built from the host Application, and the ServiceConnection callbacks keep
 * the shared binder field up to date. Each xxxSync method reads the binder once, calls it, and
 * turns the returned JSON into a bean; each async twin runs that same sync method inside a Task
 * and reports to a listener. UI actions such as open*, showSlot, prepare and setFromInfoFlow go
 * through prepareService, which binds first if no binder is held. setup() should run first so that
 * LuckyDogCore holds the Params the other calls fall back on.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.InterBinder;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import flow.frame.util.ActivityListenerImpl;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.ContextUtil;
import flow.frame.util.JSON;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Process-wide singleton; obtain it through getInstance rather than a constructor.
 */
public class LuckyDogSdk implements ILuckyDogSdk {
    public static final String TAG = "LuckyDogSdk";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile LuckyDogSdk instance;
    /**
     * Host Application; used for bindService and for registering the Activity lifecycle listener.
     */
    final Application mApp;
    /**
     * Application context of the caller, used for building and sending service intents and for
     * reading package and process names.
     */
    final Context mContext;
    /**
     * Null until onServiceConnected runs and again after a disconnect. Readers on worker threads
     * copy it into a local first, so the null check and the remote call use the same proxy even if
     * it changes in between.
     */
    volatile InterBinder mBinder;
    /**
     * Registered at most once, and only in the main process, by setup.
     */
    private volatile ActivityListenerImpl mActivityListener;

    /**
     * One connection object is reused for every bindService call, so connect and disconnect events
     * from any bind all update the same mBinder.
     */
    private final ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.d(TAG, "onServiceConnected: ");
            // asInterface wraps the raw IBinder in the InterBinder interface, either as a
            // cross-process proxy or as the local object when the service runs in the same
            // process.
            mBinder = InterBinder.Stub.asInterface(binder);
        }

        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d(TAG, "onServiceDisconnected: ");
            // From here on the sync methods see null and return their "not set up" results until a
            // later prepareService call binds again.
            mBinder = null;
        }
    };

    /**
     * Display density is reset once here, when the singleton is created.
     */
    private LuckyDogSdk(Application application, Context context) {
        mApp = application;
        mContext = context;
        DrawUtils.resetDensity(context);
    }

    /**
     * Resolves the host Application from the given context and returns the singleton.
     * Throws IllegalStateException if no Application can be found.
     */
    public static LuckyDogSdk getInstance(Context context) {
        // Double-checked locking: the context argument only matters on the very first call, and
        // later calls return the existing instance and ignore it.
        if (instance == null) {
            synchronized (LuckyDogSdk.class) {
                if (instance == null) {
                    context = context.getApplicationContext();
                    // The Application is taken from the host context's application context; if
                    // that is missing or is not an Application, creation fails with
                    // IllegalStateException and instance stays null, so the next call tries again.
                    Context hostContext = ContextUtil.getHostContext(context);
                    Application application = null;
                    if (hostContext != null) {
                        hostContext = hostContext.getApplicationContext();
                        if (hostContext instanceof Application) {
                            application = (Application) hostContext;
                        }
                    }

                    if (application == null) {
                        throw new IllegalStateException("Unable to get Application from " + context);
                    }

                    instance = new LuckyDogSdk(application, context);
                }
            }
        }
        return instance;
    }

    /**
     * Binding is asynchronous, so the send at the end does not wait for onServiceConnected, and
     * the binder-based methods may still see null right after this returns. Null params fall back
     * to whatever Params LuckyDogCore currently holds.
     */
    private void prepareService(int action, @Nullable Params params,
            @Nullable SlotPossibility possibility) {
        if (params == null) {
            params = LuckyDogCore.getInstance().getParams();
        }
        if (mBinder == null) {
            Intent intent = LuckyDogService.newIntent(mContext, action, params, null);
            try {
                // BIND_AUTO_CREATE starts the service if it is not running. Any failure is only
                // logged, so the action below is still sent. If this runs again while a connection
                // is still pending, it binds again with the same conn.
                mApp.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.d(TAG, "prepareService: ", e);
            }
        }

        // Runs whether or not a binder exists or the bind succeeded, so the action always reaches
        // the service through the send path.
        LuckyDogService.send(mContext, action, params, possibility);
    }

    /**
     * Same as the three-argument overload, except the send also carries the isFromInfoFlow flag.
     */
    private void prepareService(int action, @Nullable Params params,
            @Nullable SlotPossibility possibility, boolean isFromInfoFlow) {
        if (params == null) {
            params = LuckyDogCore.getInstance().getParams();
        }
        if (mBinder == null) {
            Intent intent = LuckyDogService.newIntent(mContext, action, params, null);
            try {
                mApp.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.d(TAG, "prepareService: ", e);
            }
        }

        LuckyDogService.send(mContext, action, params, possibility, isFromInfoFlow);
    }

    /**
     * Runs consumeSync on a background Task; the result or the thrown error goes to the listener.
     */
    public void consume(final ConsumeParamsParcel parcel,
            CoreTask.TaskListener<ConsumeResponse> listener) {
        new Task<Void, ConsumeResponse>() {
            @Override
            public ConsumeResponse exec(Void arg) throws Exception {
                return consumeSync(parcel);
            }
        }.async().add(listener).exec();
    }

    @Override
    public @NonNull ConsumeResponse consumeSync(ConsumeParamsParcel parcel) throws Exception {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.consumeSync(parcel);
            } catch (Throwable e) {
                LogUtils.d(TAG, "consumeSync: ", e);
                throw e;
            }
        }
        return ConsumeResponse.from(json);
    }

    public void getCredits(CoreTask.TaskListener<UserInfoV2> listener) {
        new Task<Void, UserInfoV2>() {
            @Override
            public UserInfoV2 exec(Void arg) throws Exception {
                return getCreditsSync();
            }
        }.async().add(listener).exec();
    }

    /**
     * Adapts the Callback style: on failure the callback is invoked with no result, and on success
     * it gets the UserInfoV2.
     */
    public void getCredits(final Callback<UserInfoV2> callback) {
        getCredits(new TaskListenerImpl<UserInfoV2>() {
            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                SimpleCallback.call(callback);
            }

            @Override
            public void onSuccess(UserInfoV2 result) {
                super.onSuccess(result);
                SimpleCallback.call(callback, result);
            }
        });
    }

    @Override
    public @NonNull UserInfoV2 getCreditsSync() throws Exception {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.getCreditsSync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getCreditsSync: ", e);
                throw e;
            }
        }
        return UserInfoV2.from(json);
    }

    public void getCurrency(TaskListenerImpl<Currency> listener) {
        new Task<Void, Currency>() {
            @Override
            public Currency exec(Void arg) throws Exception {
                return getCurrencySync();
            }
        }.async().add(listener).exec();
    }

    /**
     * On failure the callback is invoked without a result; on success it receives the Currency,
     * which may be empty.
     */
    public void getCurrency(final Callback<Currency> callback) {
        getCurrency(new TaskListenerImpl<Currency>() {
            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                LogUtils.d(TAG, "获取汇率失败: ", ex);
                SimpleCallback.call(callback);
            }

            @Override
            public void onSuccess(Currency result) {
                super.onSuccess(result);
                LogUtils.d(TAG, "成功获取汇率，但可能为空");
                SimpleCallback.call(callback, result);
            }
        });
    }

    @Override
    public @NonNull Currency getCurrencySync() throws Exception {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.getCurrencySync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getCurrencySync: ", e);
                throw e;
            }
        }
        return Currency.from(json);
    }

    public void getGoods(final int type, CoreTask.TaskListener<List<Goods>> listener) {
        new Task<Void, List<Goods>>() {
            @Override
            public List<Goods> exec(Void arg) throws Exception {
                return getGoodsSync(type);
            }
        }.async().add(listener).exec();
    }

    /**
     * Async wrapper around getGoodsRecoverySync.
     */
    public void getGoodsRecovery(CoreTask.TaskListener<GoodsRecovery> listener) {
        new Task<Void, GoodsRecovery>() {
            @Override
            public GoodsRecovery exec(Void arg) throws Exception {
                return getGoodsRecoverySync();
            }
        }.async().add(listener).exec();
    }

    @Override
    public @NonNull GoodsRecovery getGoodsRecoverySync() throws Exception {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.getGoodsRecoverySync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getGoodsRecoverySync: ", e);
                throw e;
            }
        }
        return GoodsRecovery.from(json);
    }

    @Override
    public @NonNull List<Goods> getGoodsSync(int type) throws Exception {
        // The anonymous TypeToken subclass captures the full generic type List<Goods>, which
        // erasure would otherwise lose, so JSON can build a typed list.
        Type token = new TypeToken<List<Goods>>() {}.getType();
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.getGoodsSync(type);
            } catch (Throwable e) {
                LogUtils.d(TAG, "getGoodsSync: ", e);
                throw e;
            }
        }
        // Unchecked cast; the element type is guaranteed only by the token passed to JSON.from.
        return (List<Goods>) JSON.from(json, token);
    }

    public void getRedeemRecord(CoreTask.TaskListener<List<RedeemRecord>> listener) {
        new Task<Void, List<RedeemRecord>>() {
            @Override
            public List<RedeemRecord> exec(Void v) throws Exception {
                return getRedeemRecordSync();
            }
        }.async().add(listener).exec();
    }

    @Override
    public @NonNull List<RedeemRecord> getRedeemRecordSync() throws Exception {
        // Same TypeToken technique as getGoodsSync, here for List<RedeemRecord>.
        Type token = new TypeToken<List<RedeemRecord>>() {}.getType();
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.getRedeemRecordSync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getRedeemRecordSync: ", e);
                throw e;
            }
        }
        return (List<RedeemRecord>) JSON.from(json, token);
    }

    @Override
    public void getSlotPossibility(final int adId,
            CoreTask.TaskListener<SlotPossibility> listener) {
        new Task<Void, SlotPossibility>() {
            @Override
            public SlotPossibility exec(Void arg) throws Exception {
                return getSlotPossibilitySync(adId);
            }
        }.async().add(listener).exec();
    }

    @Override
    public @NonNull SlotPossibility getSlotPossibilitySync(int adId) {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.getSlotPossibilitySync(adId);
            } catch (Throwable e) {
                LogUtils.d(TAG, "getSlotPossibilitySync: ", e);
                return new SlotPossibility(adId, SlotViewStrategies.DISABLE,
                        "Something goes wrong while requiring data via AIDL");
            }
        }
        SlotPossibility possibility;
        if (json == null) {
            possibility = new SlotPossibility(adId, SlotViewStrategies.DISABLE,
                    "LuckyDogSdk has not been setup");
        } else {
            possibility = SlotPossibility.from(json);
            if (possibility == null) {
                possibility = new SlotPossibility(adId, SlotViewStrategies.DISABLE,
                        "Unable to retrieve instance from json");
            }
        }
        return possibility;
    }

    @Override
    public boolean isReady() {
        InterBinder binder = mBinder;
        boolean r = false;

        try {
            r = isSetup() && binder != null && binder.isReady();
        } catch (Throwable e) {
            LogUtils.d(TAG, "isReady: ", e);
        }
        return r;
    }

    @Override
    public boolean isSetup() {
        InterBinder binder = mBinder;
        boolean r = false;
        if (binder != null) {
            try {
                r = binder.isSetup();
            } catch (Throwable e) {
                LogUtils.d(TAG, "isSetup: ", e);
            }
        }

        if (!r) {
            prepare();
        }
        return r;
    }

    @Override
    public void launchEvent(final int eventId,
            CoreTask.TaskListener<CustomEventResult> listener) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void arg) throws Exception {
                return launchEventSync(eventId);
            }
        }.async().add(listener).exec();
    }

    @Override
    public CustomEventResult launchEventSync(int eventId) {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.launchEventSync(eventId);
            } catch (Throwable e) {
                LogUtils.d(TAG, "launchEvent: ", e);
                return new CustomEventResult(eventId, "Something goes wrong while requiring data via AIDL", null,
                        null);
            }
        }
        CustomEventResult result;
        if (json == null) {
            result = new CustomEventResult(eventId, "LuckyDogSdk has not been setup", null, null);
        } else {
            result = CustomEventResult.from(json);
            if (result == null) {
                result = new CustomEventResult(eventId, "Unable to retrieve instance from json",
                        null, null);
            }
        }
        return result;
    }

    @Override
    public void launchWithLocalSettlement(final int eventId,
            CoreTask.TaskListener<CustomEventResult> listener) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void event) throws Exception {
                return launchWithLocalSettlementSync(eventId);
            }
        }.async().add(listener).exec();
    }

    @Override
    public CustomEventResult launchWithLocalSettlementSync(int eventId) {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.launchWithLocalSettlementSync(eventId);
            } catch (Throwable e) {
                LogUtils.d(TAG, "launchEvent: ", e);
                return new CustomEventResult(eventId, "Something goes wrong while requiring data via AIDL", null,
                        null);
            }
        }
        CustomEventResult result;
        if (json == null) {
            result = new CustomEventResult(eventId, "LuckyDogSdk has not been setup", null, null);
        } else {
            result = CustomEventResult.from(json);
            if (result == null) {
                result = new CustomEventResult(eventId, "Unable to retrieve instance from json",
                        null, null);
            }
        }
        return result;
    }

    /**
     * Async wrapper; exceptions from onRedeemSync reach the listener's failure path.
     */
    public void onRedeem(final RedeemParamsParcel parcel, CoreTask.TaskListener<RedeemRespV2> listener) {
        new Task<Void, RedeemRespV2>() {
            @Override
            public RedeemRespV2 exec(Void v) throws Exception {
                return onRedeemSync(parcel);
            }
        }.async().add(listener).exec();
    }

    @Override
    public @NonNull RedeemRespV2 onRedeemSync(RedeemParamsParcel parcel) throws Exception {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.onRedeemSync(parcel);
            } catch (Throwable e) {
                LogUtils.d(TAG, "onRedeemSync: ", e);
                throw e;
            }
        }
        return RedeemRespV2.from(json);
    }

    @Override
    public void openCashOut() {
        prepareService(3, null, null);
    }

    @Override
    public void openDetail() {
        prepareService(2, null, null);
    }

    @Override
    public void openGiftCard() {
        prepareService(4, null, null);
    }

    @Override
    public void prepare() {
        prepareService(0, null, null);
    }

    @Override
    public void queryEvent(final int eventId, CoreTask.TaskListener<CustomEventResult> listener) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void event) throws Exception {
                return queryEventSync(eventId);
            }
        }.async().add(listener).exec();
    }

    @Override
    public CustomEventResult queryEventSync(int eventId) {
        String json = null;
        InterBinder binder = mBinder;
        if (binder != null) {
            try {
                json = binder.queryEventSync(eventId);
            } catch (Throwable e) {
                LogUtils.d(TAG, "queryEventSync: ", e);
                return new CustomEventResult(eventId, "Something goes wrong while requiring data via AIDL", null,
                        null);
            }
        }
        CustomEventResult result;
        if (json == null) {
            result = new CustomEventResult(eventId, "LuckyDogSdk has not been setup", null, null);
        } else {
            result = CustomEventResult.from(json);
            if (result == null) {
                result = new CustomEventResult(eventId, "Unable to retrieve instance from json",
                        null, null);
            }
        }
        return result;
    }

    @Override
    public void setFromInfoFlow(boolean fromInfoFlow) {
        prepareService(5, null, null, fromInfoFlow);
    }

    @Override
    public void setup(@NonNull final Params params) {
        // Holding the lock keeps concurrent setup calls from both seeing a null mActivityListener
        // and registering twice. Logging is enabled first so the following log lines respect the
        // new setting. Params are stored in LuckyDogCore before the service is prepared, so later
        // calls that pass null params pick them up.
        synchronized (this) {
            LogUtils.setEnable(params.isLogEnable());
            LogUtils.d(TAG, "setup: 初始化参数：", params);
            LuckyDogCore.getInstance().setParams(mApp, params);
            prepareService(0, params, null);

            final String pkg = mContext.getPackageName();
            final String currentPkg = Utils.getCurrentProcessName(mContext);
            // The listener is registered only when the current process name equals the package
            // name, meaning the main process. equals also returns false if currentPkg is null.
            if (mActivityListener == null && pkg != null && pkg.equals(currentPkg)) {
                LogUtils.d(TAG, "setup: 主进程注册Activity监听");
                mActivityListener = ActivityLifeReceiver.inject(mApp, true);
            }
        }
    }

    @Override
    public void showSlot(SlotPossibility pos) {
        prepareService(1, null, pos);
    }

    @Override
    public void uploadLuckyDogStatistics(LuckyDogStatisticsParams.Builder builder) {
        if (LuckyDogCore.getInstance().getParams() == null) {
            LogUtils.e(TAG, "uploadLuckyDogStatistics: Please call setup() method first.");
        } else {
            LuckyDogCore.getInstance().uploadLuckyDogStatistics(builder);
        }
    }
}
