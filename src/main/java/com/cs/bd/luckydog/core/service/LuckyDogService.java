/*
 * Runs as an Android service that passes commands and queries on to the LuckyDogCore singleton.
 * Callers build a start request with newIntent or send. The request carries an int command, the
 * optional Params and SlotPossibility in their string form, and in one overload an info-flow flag.
 * onStartCommand first runs processSetup to initialise the core when it can, then dispatches the
 * command in a switch. Clients that bind receive mStub, whose synchronous calls delegate to the
 * core and return each result as its toString text; the goods, redeem, currency, consume and
 * credits calls catch any Throwable and return null instead.
 */
package com.cs.bd.luckydog.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.util.FixHelper;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 命令：
 * 1.准备
 * 2.展示小窗口
 * 3.进入详情页
 * 4.进入提现页
 * 5.进入业务礼品卡页
 * 6.记录是否来自信息流
 */
public class LuckyDogService extends Service {
    public static final String TAG = "LuckyDogService";

    /**
     * Two keys are built from this class's canonical name and two from the Params and
     * SlotPossibility class names, so the four extras cannot collide inside one Intent.
     */
    private static final String KEY_CMD = LuckyDogService.class.getCanonicalName() + ".CMD";
    private static final String KEY_PARAMS = Params.class.getCanonicalName();
    private static final String KEY_SLOT_POSSIBILITY = SlotPossibility.class.getCanonicalName();
    private static final String KEY_IS_FROM_INFO_FLOW = LuckyDogService.class.getCanonicalName() + ".IS_FROM_INFO_FLOW";

    /**
     * SOURCE retention only lets lint check call sites against these constants; at runtime any int
     * can still arrive, and onStartCommand sends unmatched values to its default branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Cmd.UNKNOWN,
            Cmd.PREPARE,
            Cmd.SHOW_SLOT,
            Cmd.OPEN_DETAIL,
            Cmd.OPEN_CASH_OUT,
            Cmd.OPEN_GIFT_CARD,
            Cmd.SET_FROM_INFO_FLOW
    })
    public @interface Cmd {
        int UNKNOWN = -1; // 未知命令
        int PREPARE = 0; // 准备
        int SHOW_SLOT = 1; // 展示小窗口
        int OPEN_DETAIL = 2; // 进入详情页
        int OPEN_CASH_OUT = 3; // 进入提现页
        int OPEN_GIFT_CARD = 4; // 进入业务礼品卡页
        int SET_FROM_INFO_FLOW = 5; // 记录是否来自信息流
    }

    /**
     * 创建发往礼品卡服务的 Intent
     *
     * @param context           context
     * @param cmd               命令，参见 {@link Cmd}
     * @param params            请参见 {@link Params}
     * @param slotPossibility   请参见 {@link SlotPossibility}
     * @return 携带命令的 Intent
     */
    public static Intent newIntent(Context context,
                                   @Cmd int cmd,
                                   @Nullable Params params,
                                   @Nullable SlotPossibility slotPossibility) {
        final Intent intent = new Intent(context, LuckyDogService.class);
        intent.putExtra(KEY_CMD, cmd);
        // Params travels as its toString text, and processSetup rebuilds it with Params.from, so
        // these two forms must stay compatible; a null argument simply leaves the extra out.
        if (params != null) {
            intent.putExtra(KEY_PARAMS, params.toString());
        }
        if (slotPossibility != null) {
            // The slot value is written as text and read back in processSlotPossible through
            // SlotPossibility.from.
            intent.putExtra(KEY_SLOT_POSSIBILITY, slotPossibility.toString());
        }
        return intent;
    }

    /**
     * 创建发往礼品卡服务的 Intent
     *
     * @param context           context
     * @param cmd               命令，参见 {@link Cmd}
     * @param params            请参见 {@link Params}
     * @param slotPossibility   请参见 {@link SlotPossibility}
     * @param isFromInfoFlow    内容是否产生自信息流
     * @return 携带命令的 Intent
     */
    public static Intent newIntent(Context context,
                                   @Cmd int cmd,
                                   @Nullable Params params,
                                   @Nullable SlotPossibility slotPossibility,
                                   boolean isFromInfoFlow) {
        final Intent intent = new Intent(context, LuckyDogService.class);
        intent.putExtra(KEY_CMD, cmd);
        if (params != null) {
            intent.putExtra(KEY_PARAMS, params.toString());
        }
        if (slotPossibility != null) {
            intent.putExtra(KEY_SLOT_POSSIBILITY, slotPossibility.toString());
        }

        // Unlike the four-argument overload, this one always writes the flag; an Intent from the
        // other overload makes onStartCommand read false.
        intent.putExtra(KEY_IS_FROM_INFO_FLOW, isFromInfoFlow);
        return intent;
    }

    /**
     * Each bind receives this one stub instance, and every structured result crosses the boundary
     * as a String that the client must parse back.
     */
    private final InterBinder.Stub mStub = new InterBinder.Stub() {

        @Override
        public String queryEventSync(int event) throws RemoteException {
            // Exceptions from the core are not caught in the first six methods, unlike the data
            // queries further down.
            final CustomEventResult result = LuckyDogCore.getInstance().queryEventSync(event);
            return result.toString();
        }

        @Override
        public String launchEventSync(int event) throws RemoteException {
            final CustomEventResult result = LuckyDogCore.getInstance().launchEventSync(event);
            return result.toString();
        }

        @Override
        public String launchWithLocalSettlementSync(int event) throws RemoteException {
            final CustomEventResult result = LuckyDogCore.getInstance().launchWithLocalSettlementSync(event);
            return result.toString();
        }

        @Override
        public boolean isSetup() throws RemoteException {
            return LuckyDogCore.getInstance().isSetup();
        }

        @Override
        public boolean isReady() throws RemoteException {
            return LuckyDogCore.getInstance().isReady();
        }

        @Override
        public String getSlotPossibilitySync(int vigour) throws RemoteException {
            final SlotPossibility slotPossibility = LuckyDogCore.getInstance().getSlotPossibilitySync(vigour);
            return slotPossibility.toString();
        }

        @Override
        public String getGoodsSync(int level) throws RemoteException {
            // goods stays null if the core throws, so a failure is logged and returned as null,
            // which the caller cannot tell apart from the core returning null.
            List<?> goods = null;
            try {
                goods = LuckyDogCore.getInstance().getGoodsSync(level);
            } catch (Throwable e) {
                LogUtils.d(TAG, "getGoodsSync: ", e);
            }
            LogUtils.d(TAG, "getGoodsSync(), goods = " + goods);
            return goods != null? goods.toString() : null;
        }

        @Override
        public String getGoodsRecoverySync() throws RemoteException {
            GoodsRecovery goodsRecovery = null;
            try {
                goodsRecovery = LuckyDogCore.getInstance().getGoodsRecoverySync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getGoodsRecoverySync: ", e);
            }
            LogUtils.d(TAG, "getGoodsRecoverySync(), result = " + goodsRecovery);
            return goodsRecovery != null? goodsRecovery.toString() : null;
        }


        @Override
        public String getRedeemRecordSync() throws RemoteException {
            List<?> redeemRecords = null;
            try {
                redeemRecords = LuckyDogCore.getInstance().getRedeemRecordSync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getRedeemRecordSync: ", e);
            }
            LogUtils.d(TAG, "getRedeemRecordSync, redeemRecords = " + redeemRecords);
            return redeemRecords != null? redeemRecords.toString() : null;
        }

        @Override
        public String getCurrencySync() throws RemoteException {
            Currency currency = null;
            try {
                currency = LuckyDogCore.getInstance().getCurrencySync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getCurrencySync: ", e);
            }
            LogUtils.d(TAG, "getCurrencySync(), currency = " + currency);
            return currency != null? currency.toString() : null;
        }

        @Override
        public String consumeSync(ConsumeParamsParcel consumeParams) throws RemoteException {
            // The parcel received from the client is passed to the core unchanged; errors are
            // logged and become a null return.
            ConsumeResponse consumeResponse = null;
            try {
                consumeResponse = LuckyDogCore.getInstance().consumeSync(consumeParams);
            } catch (Throwable e) {
                LogUtils.d(TAG, "consumeSync: ", e);
            }
            LogUtils.d(TAG, "consumeSync(), consumeResponse = " + consumeResponse);
            return consumeResponse != null? consumeResponse.toString() : null;
        }

        @Override
        public String onRedeemSync(RedeemParamsParcel redeemParamsParcel) throws RemoteException {
            RedeemRespV2 redeemRespV2 = null;
            try {
                redeemRespV2 = LuckyDogCore.getInstance().onRedeemSync(redeemParamsParcel);
            } catch (Throwable e) {
                LogUtils.d(TAG, "onRedeemSync: ", e);
            }
            LogUtils.d(TAG, "onRedeemSync(), redeemRespV2 = " + redeemRespV2);
            return redeemRespV2 != null? redeemRespV2.toString() : null;
        }

        @Override
        public String getCreditsSync() throws RemoteException {
            UserInfoV2 userInfoV2 = null;
            try {
                userInfoV2 = LuckyDogCore.getInstance().getCreditsSync();
            } catch (Throwable e) {
                LogUtils.d(TAG, "getCreditsSync: ", e);
            }
            LogUtils.d(TAG, "getCreditsSync(), result = " + userInfoV2);
            return userInfoV2 != null? userInfoV2.toString() : null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate: 礼品卡服务进程启动");
        // onCreate runs once per service instance before any bind or start command, so this step
        // always comes before core initialisation in processSetup.
        FixHelper.fixMultiProcessWebView(getApplicationContext());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Setup runs before dispatch so that a command finds the core initialised whenever params
        // were sent or saved earlier.
        processSetup(intent);

        // A null intent, or one without the command extra, gives UNKNOWN, and no command runs;
        // setup may still have run with saved params.
        final @Cmd int cmd = intent != null ? intent.getIntExtra(KEY_CMD, Cmd.UNKNOWN)
                : Cmd.UNKNOWN;

        // The flag is read on every start but is only used by SET_FROM_INFO_FLOW.
        final boolean isFromInfoFlow = intent != null && intent.getBooleanExtra(KEY_IS_FROM_INFO_FLOW, false);

        LogUtils.d(TAG, "onStartCommand: 接收到命令：", cmd,
                "， 当前初始化状态为：", LuckyDogCore.getInstance().isSetup());
        switch (cmd) {
            case Cmd.PREPARE:
                LuckyDogCore.getInstance().prepare();
                break;
            case Cmd.SHOW_SLOT:
                // If no slot text was sent, or parsing yields null, nothing is shown and only a
                // log line is written.
                final SlotPossibility slotPossibility = processSlotPossible(intent);
                if (slotPossibility != null) {
                    LuckyDogCore.getInstance().showSlot(slotPossibility);
                } else {
                    LogUtils.d(TAG, "onStartCommand: 传入的 slotPossibility 为null");
                }
                break;
            case Cmd.OPEN_DETAIL:
                LuckyDogCore.getInstance().openDetail();
                break;
            case Cmd.OPEN_CASH_OUT:
                LuckyDogCore.getInstance().openCashOut();
                break;
            case Cmd.OPEN_GIFT_CARD:
                LuckyDogCore.getInstance().openGiftCard();
                break;
            case Cmd.SET_FROM_INFO_FLOW:
                // After setting the flag, control continues into the shared default break, and
                // nothing else runs.
                LuckyDogCore.getInstance().setFromInfoFlow(isFromInfoFlow);
            case Cmd.UNKNOWN:
            default:
                //Do nothing when cmd unknown
                break;
        }
        // Returning the base implementation keeps the platform's default restart mode for a
        // started Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Params from the intent take priority. Saved init params from Configs are read only when none
     * were sent and the core is not yet ready. Init runs only if the core is not set up. Example:
     * a start without params while the core is ready leaves params null, so nothing is
     * initialised; a start with params while the core is already set up parses them but skips
     * init.
     */
    private void processSetup(Intent intent) {
        String paramsStr = intent != null ? intent.getStringExtra(KEY_PARAMS) : null;
        // A null or empty string gives null without calling Params.from.
        Params params = !TextUtils.isEmpty(paramsStr) ? Params.from(paramsStr) : null;
        if (params != null) {
            LogUtils.d(TAG, "processSetup: 成功解析Params参数");
        } else if (!LuckyDogCore.getInstance().isReady()) {
            LogUtils.d(TAG, "processSetup: 解析Params参数失败，读取已保存的配置");
            params = Configs.getInstance(LuckyDogService.this).getCtrlConfig().getSavedInitParams();
        }

        // The isSetup guard keeps repeated start commands from initialising the core twice.
        if (params != null && !LuckyDogCore.getInstance().isSetup()) {
            LogUtils.d(TAG, "processSetup: 执行 SDK 初始化");
            LuckyDogCore.getInstance().init(getApplication(), getApplicationContext(), params);
        }
    }

    @Nullable
    private SlotPossibility processSlotPossible(Intent intent) {
        // A null intent passes null to SlotPossibility.from, so whatever it returns for null
        // decides the outcome.
        final String slotPossibilityStr = intent != null ? intent.getStringExtra(KEY_SLOT_POSSIBILITY) : null;
        final SlotPossibility slotPossibility = SlotPossibility.from(slotPossibilityStr);
        return slotPossibility != null ? slotPossibility : null;
    }

    /**
     * 启动礼品卡服务
     *
     * @param context context
     * @param cmd     命令，参见 {@link Cmd}
     * @param params  请参见 {@link Params}
     * @return 是否发送成功
     */
    public static boolean send(Context context,
                               @Cmd int cmd,
                               @Nullable Params params,
                               @Nullable SlotPossibility slotPossibility) {
        // true only means startService returned without throwing, so the request was handed to the
        // system, not that the command has run; any Throwable is logged and gives false.
        final Intent intent = newIntent(context, cmd, params, slotPossibility);
        boolean result = false;
        try {
            context.startService(intent);
            result = true;
        } catch (Throwable e) {
            LogUtils.d(TAG, "send: 启动服务的时候抛出异常", e);
        }
        return result;
    }

    /**
     * 启动礼品卡服务
     *
     * @param context context
     * @param cmd     命令，参见 {@link Cmd}
     * @param params  请参见 {@link Params}
     * @return 是否发送成功
     */
    public static boolean send(Context context,
                               @Cmd int cmd,
                               @Nullable Params params,
                               @Nullable SlotPossibility slotPossibility,
                               boolean isFromInfoFlow) {
        // Same contract as the four-argument send, but the Intent always carries the info-flow
        // flag, which SET_FROM_INFO_FLOW needs.
        final Intent intent = newIntent(context, cmd, params, slotPossibility, isFromInfoFlow);
        boolean result = false;
        try {
            context.startService(intent);
            result = true;
        } catch (Throwable e) {
            LogUtils.d(TAG, "send: 启动服务的时候抛出异常", e);
        }
        return result;
    }

}
