/*
 * Bridges Unity script calls to the LuckyDog SDK. init builds Params from the caller's keys and a
 * manifest flag, sets up the shared luckyDogSdk instance and registers a receiver that records
 * slot rewards. The update methods fetch currency, credits, goods or recovery data asynchronously,
 * cache each result in a static field and report "1" or "0" to a named Unity object and method
 * through UnitySendMessage. The getters read those caches and return "-1" or "" until a fetch has
 * filled them. luckyDogSdk and context are only assigned in init, so init has to run before the
 * other calls.
 */
package com.gg0.companysdk.luckydogsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.LuckyDogStatisticsParams;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.cs.bd.luckydog.core.util.SlotBroadcastReceiver;
import com.unity3d.player.UnityPlayer;

import flow.frame.async.CoreTask;
import flow.frame.util.callback.Callback;

import java.lang.reflect.Field;
import java.util.List;

public class GG0LuckyDogSDK {
    /**
     * Stored as passed, not as the application context; getFirstInstallTime, showSlot and
     * uploadLuckyDogStatistics read it.
     */
    public static Context context;
    /**
     * Null until init; isSDKReady checks for that, while the other methods assume it is set.
     */
    public static LuckyDogSdk luckyDogSdk;

    public static final String TAG = "GG0LuckyDogSDK";

    /**
     * Holds the receiver registered in init, whose onRewarded sets didUserGetRewardStatus.
     */
    public static SlotBroadcastReceiver rewardedBroadcastReceiver;

    /**
     * Last currency data from updateCurrencyInfo; null until a fetch succeeds, and a failed fetch
     * leaves the previous value in place.
     */
    static Currency CurrentCurrencyInfo;
    /**
     * Last credits from UpdateUserInfo, read by GetCash, GetCoin, GetCurrencyFlag and getCountry;
     * null until a fetch succeeds.
     */
    static UserInfoV2 CurrentUserInfo;
    /**
     * Set by the reward receiver and reset at the start of every showSlot call.
     */
    static boolean didUserGetRewardStatus = false;
    /**
     * Goods list from the last successful updateGoodsInfo, serialized by getGoodsInfo.
     */
    static List<Goods> currentGoods;
    static GoodsRecovery currentGoodsRecovery;

    /**
     * The string "-1" means no credits have been cached yet.
     */
    public static String GetCash() {
        if (CurrentUserInfo == null) {
            return "-1";
        }

        return CurrentUserInfo.getCash();
    }

    /**
     * Returns the point count, or -1 when no credits have been cached yet.
     */
    public static int GetCoin() {
        if (CurrentUserInfo == null) {
            return -1;
        }

        return CurrentUserInfo.getPoint();
    }

    public static String GetCurrencyFlag() {
        if (CurrentUserInfo == null) {
            return "-1";
        }

        return CurrentUserInfo.getCurrency();
    }


    /**
     * Same as the full overload, using the current Unity activity as the context.
     */
    public static void init(String cid, String dataChannel, int statisticsProductId, int userFrom, String api_key, String api_secret_key, boolean logEnable, boolean isTestServer, String api_key1, String api_secret_key1) {
        init(UnityPlayer.currentActivity, cid, dataChannel, statisticsProductId, userFrom, api_key, api_secret_key, logEnable, isTestServer, api_key1, api_secret_key1);
    }

    public static void init(Context context, String cid, String dataChannel, int statisticsProductId, int userFrom, String api_key, String api_secret_key, boolean logEnable, boolean isTestServer, String api_key1, String api_secret_key1) {
        // Must be assigned before Params is built, because getFirstInstallTime reads this field.
        GG0LuckyDogSDK.context = context;

        // Defaults to non-bubble style. If the manifest has no meta-data, info.metaData is null
        // and the resulting exception is caught, so the flag stays false.
        boolean isBubbleDragon = false;

        // 读取魔能龙布局风格
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            isBubbleDragon = info.metaData.getBoolean("UseBubbleStyleForLuckyDog", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Channel is fixed at 200 and the buy channel at null; the install timestamp is -1 when
        // getFirstInstallTime fails.
        Params params = new Params()
                .setCid(cid)
                .setChannel(200)
                .setDataChannel(dataChannel)
                .set105StatisticsProductId(statisticsProductId)
                .setBuyChannel(null)
                .setInstallTimestamp(getFirstInstallTime())
                .setLogEnable(logEnable)
                .setHelpInit(true)
                .setTestServer(isTestServer)
                .setUserFrom(userFrom)
                .setApiKey(api_key)
                .setIsBubbleDragon(isBubbleDragon)
                .setApiSecret(api_secret_key);
        // The upload key pair is set only when both values are non-empty; if either is empty, both
        // are ignored.
        if (!TextUtils.isEmpty(api_key1) && !TextUtils.isEmpty(api_secret_key1)) {
            params.setApiKeyForUpload(api_key1);
            params.setApiSecretForUpload(api_secret_key1);
        }

        luckyDogSdk = LuckyDogSdk.getInstance(context);
        luckyDogSdk.setup(params);

        // 注册广播接收器
        rewardedBroadcastReceiver = new SlotBroadcastReceiver() {
            @Override
            protected void onRewarded(WinAward reward, @Nullable Integer slotSceneId) {
                super.onRewarded(reward, slotSceneId);
                Log.i("SlotBroadcastReceiver", "rewardedBroadcastReceiver: 收到奖励：" + reward + " slotScene " + slotSceneId);
                didUserGetRewardStatus = true;
            }
        };
        rewardedBroadcastReceiver.register(context);
    }

    /**
     * The callback runs later, so the cache is not filled when this method returns. objectName and
     * methodName name the Unity object and method that get "1" when currency data arrives, or "0"
     * when the SDK hands back null, which keeps the old cache.
     */
    public static void updateCurrencyInfo(String objectName, String methodName) {
        luckyDogSdk.getCurrency(new Callback<Currency>() {
            @Override
            public void onCall(final Currency detail) {
                Log.i(TAG, "UpdateCurrencyInfo Finish.");

                if (detail != null) {
                    CurrentCurrencyInfo = detail;
                    UnityPlayer.UnitySendMessage(objectName, methodName, "1");
                } else {
                    // 获取失败
                    UnityPlayer.UnitySendMessage(objectName, methodName, "0");
                }
            }
        });
    }

    /**
     * Works like updateCurrencyInfo, but caches credits in CurrentUserInfo.
     */
    public static void UpdateUserInfo(String objectName, String methodName) {
        luckyDogSdk.getCredits(new Callback<UserInfoV2>() {
            @Override
            public void onCall(final UserInfoV2 userInfoV2) {
                Log.i(TAG, "UpdateUserInfo Finish.");

                if (userInfoV2 != null) {
                    CurrentUserInfo = userInfoV2;
                    // 获取成功
                    UnityPlayer.UnitySendMessage(objectName, methodName, "1");
                } else {
                    // 获取失败
                    UnityPlayer.UnitySendMessage(objectName, methodName, "0");
                }
            }
        });
    }

    /**
     * Reports "1" to the Unity target when onSuccess carries a response, and "0" when it carries
     * null or the task fails.
     */
    public static void Redeem(final String objectName, final String methodName, int goodsID, int costMode, String payNumber, int payType) {
        Log.i(TAG, "Redeem");
        RedeemParamsParcel redeemParamsParcel = new RedeemParamsParcel();
        redeemParamsParcel.setGoodsId(goodsID);
        redeemParamsParcel.setCostType(costMode);
        // The pay account and its type are attached only when payNumber is non-empty, so payType
        // is ignored when there is no account number.
        if (!TextUtils.isEmpty(payNumber))
        {
            redeemParamsParcel.setPayAccount(payNumber);
            redeemParamsParcel.setPayAccountType(payType);
        }

        luckyDogSdk.onRedeem(redeemParamsParcel, new CoreTask.TaskListener<RedeemRespV2>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(final RedeemRespV2 redeemRespV2) {
                Log.i(TAG, "Redeem onSuccess redeemRespV2 == null ? " + (redeemRespV2 == null));

                // 兑换成功 or 失败
                if (redeemRespV2 == null) {
                    UnityPlayer.UnitySendMessage(objectName, methodName, "0");
                } else {
                    UnityPlayer.UnitySendMessage(objectName, methodName, "1");
                }
            }

            @Override
            public void onFailure(@Nullable final Throwable throwable) {
                Log.i(TAG, "Redeem onFailure");
                UnityPlayer.UnitySendMessage(objectName, methodName, "0");
            }

            @Override
            public void onDone() {}
        });
    }

    /**
     * Returns true only when the slot for sceneID is available and its show call did not throw.
     * Any exception, including one raised before init has set luckyDogSdk, is caught and reported
     * as false.
     */
    public static boolean showSlot(int sceneID) {
        boolean shown = false;
        // Cleared before showing so that a reward from an earlier slot is not counted for this
        // one.
        didUserGetRewardStatus = false;
        try {
            SlotPossibility slotPossibility = luckyDogSdk.getSlotPossibilitySync(sceneID);
            if (slotPossibility.isAvailable()) {
                // Slot可用，可以展示对应的Slot广告
                Log.i(TAG, "Slot(sceneID:" + sceneID + ") available is true");
                LuckyDogSdk.getInstance(context).showSlot(slotPossibility);
                shown = true;
            } else {
                // 当前不可展示该Slot广告
                Log.i(TAG, "Slot(sceneID:" + sceneID + ") available is False, Reason:" + slotPossibility.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shown;
    }

    /**
     * Returns "-1" until updateCurrencyInfo has cached data; otherwise returns the rate converted
     * with String.valueOf.
     */
    public static String getDollarCurrencyRate() {
        if (CurrentCurrencyInfo == null) {
            return "-1";
        }

        return String.valueOf(CurrentCurrencyInfo.getDollar_currency_rate());
    }

    /**
     * Returns the "-1" sentinel until currency data is cached.
     */
    public static String getLocalCurrency() {
        if (CurrentCurrencyInfo == null) {
            return "-1";
        }

        return String.valueOf(CurrentCurrencyInfo.getLocalCurrency());
    }

    /**
     * Returns the "-1" sentinel until currency data is cached.
     */
    public static String getScale() {
        if (CurrentCurrencyInfo == null) {
            return "-1";
        }

        return String.valueOf(CurrentCurrencyInfo.getScale());
    }

    /**
     * Reads from the credits cache, not the currency cache, so it needs UpdateUserInfo rather than
     * updateCurrencyInfo.
     */
    public static String getCountry() {
        if (CurrentUserInfo == null) {
            return "-1";
        }

        return CurrentUserInfo.getCountry();
    }

    /**
     * Stays true after a reward until the next showSlot call resets it.
     */
    public static boolean didUserGetReward() {
        return didUserGetRewardStatus;
    }

    /**
     * Returns false before init instead of touching the null instance.
     */
    public static boolean isSDKReady() {
        if (luckyDogSdk == null)
        {
            return false;
        }
        else {
            return luckyDogSdk.isReady();
        }
    }

    public static void uploadLuckyDogStatistics(int senderType, String sender, String tabCategory, String position, String associatedObject) {
        // The builder itself is passed on unbuilt; the sender type is fixed at construction and
        // the rest is set through chained calls.
        LuckyDogStatisticsParams.Builder luckyDogStatisticsParams = new LuckyDogStatisticsParams.Builder(context, senderType)
                .sender(sender)
                .tabCategory(tabCategory)
                .position(position)
                .associatedObj(associatedObject);

        LuckyDogSdk.getInstance(context).uploadLuckyDogStatistics(luckyDogStatisticsParams);
    }

    public static void updateGoodsInfo(final String objectName, final String methodName)
    {
        Log.i(TAG, "updateGoodsInfo");
        // On success the list is cached as given, even when it is empty; an empty list still
        // reports "1" to Unity, but isGoodsInfoValid then treats it as invalid.
        luckyDogSdk.getGoods(0, new CoreTask.TaskListener<List<Goods>>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(final List<Goods> goodsList) {
                // 获取成功
                Log.i(TAG, "updateGoodsInfo onSuccess");
                currentGoods = goodsList;
                UnityPlayer.UnitySendMessage(objectName, methodName, "1");
            }

            @Override
            public void onFailure(@Nullable final Throwable throwable) {
                // 获取失败
                Log.i(TAG, "updateGoodsInfo onFailure");
                UnityPlayer.UnitySendMessage(objectName, methodName, "0");
            }

            @Override
            public void onDone() {}
        });
    }

    public static void updateGoodsRecovery(final String objectName, final String methodName)
    {
        Log.i(TAG, "updateGoodsRecovery");
        // Works like updateGoodsInfo, but caches a single recovery object; getGoodsRecovery turns
        // it into a string.
        luckyDogSdk.getGoodsRecovery(new CoreTask.TaskListener<GoodsRecovery>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(final GoodsRecovery goodsRecoveryInfo) {
                // 获取成功
                Log.i(TAG, "updateGoodsRecovery onSuccess");
                currentGoodsRecovery = goodsRecoveryInfo;
                UnityPlayer.UnitySendMessage(objectName, methodName, "1");
            }

            @Override
            public void onFailure(@Nullable final Throwable throwable) {
                // 获取失败
                Log.i(TAG, "updateGoodsRecovery onFailure");
                UnityPlayer.UnitySendMessage(objectName, methodName, "0");
            }

            @Override
            public void onDone() {}
        });
    }

    /**
     * Does nothing when the SDK is not ready. openCashOut and openGiftCard follow the same rule.
     */
    public static void openDetail() {
        if (luckyDogSdk.isReady()) {
            luckyDogSdk.openDetail();
        }
    }

    public static void openCashOut() {
        if (luckyDogSdk.isReady()) {
            luckyDogSdk.openCashOut();
        }
    }

    public static void openGiftCard() {
        if (luckyDogSdk.isReady()) {
            luckyDogSdk.openGiftCard();
        }
    }

    /**
     * Reads the public firstInstallTime field of the package info through reflection. A missing
     * package or field throws, the exception is caught, and -1 is returned.
     */
    private static long getFirstInstallTime()
    {
        long firstInstallTime = -1;
        try {
            PackageManager pkManager = context.getPackageManager();
            PackageInfo pkInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
            Class c = PackageInfo.class;
            Field field = c.getField("firstInstallTime");
            firstInstallTime = field.getLong(pkInfo);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    /**
     * Joins goods with "," and each one's fields with "|" in the order id, type, name, image,
     * price, point price, description, stock, redeem way. For example, two goods give
     * "id1|…|way1,id2|…|way2". Returns "" when the list is null or empty.
     */
    public static String getGoodsInfo() {
        if (!isGoodsInfoValid())
        {
            return "";
        }

        String resultString = "";

        for (Goods goods : currentGoods)
        {
            // Every entry ends non-empty because of its "|" separators, so this check adds a comma
            // before each entry except the first.
            if (!TextUtils.isEmpty(resultString))
            {
                resultString += ",";
            }

            // id
            resultString += goods.getId();
            // type
            resultString += "|";
            resultString += goods.getType();
            // name
            resultString += "|";
            resultString += goods.getName();
            // image
            resultString += "|";
            resultString += goods.getImage();
            // price
            resultString += "|";
            resultString += goods.getPrice();
            // point price
            resultString += "|";
            resultString += goods.getPointPrice();
            // goods description
            resultString += "|";
            // Only descriptions have commas replaced with "[comma]"; a null description is
            // appended as the text "null" by string concatenation.
            String description = null;
            if (goods.getDescription() != null)
            {
                description = goods.getDescription();
                description = description.replace(",", "[comma]");
            }
            resultString += description;
            // stock
            resultString += "|";
            resultString += goods.getStock();
            // redeemWay
            resultString += "|";
            resultString += goods.getRedeemWay();
        }

        Log.i(TAG, "getGoodsInfo:" + resultString);
        return resultString;
    }

    /**
     * Returns the recovery timestamp as a decimal string, or "" before a successful
     * updateGoodsRecovery.
     */
    public static String getGoodsRecovery() {
        if (!isGoodsRecoveryValid())
        {
            return "";
        }

        GoodsRecovery goodsRecoveryInfo = currentGoodsRecovery;
        String resultString = "";
        // Recovery Timestamp
        resultString += goodsRecoveryInfo.getRecoveryTime();

        return resultString;
    }

    /**
     * Both null and empty lists count as invalid, so getGoodsInfo returns "" in either case.
     */
    public static boolean isGoodsInfoValid()
    {
        if (currentGoods == null || currentGoods.size() == 0)
        {
            return false;
        }

        return true;
    }

    public static boolean isGoodsRecoveryValid()
    {
        if (currentGoodsRecovery == null)
        {
            return false;
        }

        return true;
    }

    static public void launchEvent(int event, final String objectName, final String methodName)
    {
        // Unity gets "1,type,content" built from the first award only when the message is exactly
        // "Claim successfully"; for example, an award of type 2 with content 100 gives "1,2,100".
        // Any other message, or a failure, sends "0".
        luckyDogSdk.launchEvent(event, new CoreTask.TaskListener<CustomEventResult>() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(CustomEventResult customEventResult) {
                Log.i(TAG, "onSuccess " + customEventResult.getMsg());
                String msg = customEventResult.getMsg();

                if (msg.equals("Claim successfully"))
                {
                    WinAward winAward = customEventResult.getResp().getAwards().get(0);
                    // 此函数在这里需要 String return 所以使用String拼接好了
                    String resultMsg = "1";
                    resultMsg += ",";
                    resultMsg += winAward.getType();
                    resultMsg += ",";
                    resultMsg += winAward.getContent();

                    UnityPlayer.UnitySendMessage(objectName, methodName, resultMsg);
                    return;
                }
                else
                {
                    UnityPlayer.UnitySendMessage(objectName, methodName, "0");
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                Log.i(TAG, "onFailure");
                UnityPlayer.UnitySendMessage(objectName, methodName, "0");
            }

            @Override
            public void onDone() {
                Log.i(TAG, "onDone");
            }
        });
    }
}
