/*
 * Stores per-install control values under the "ctrl" prefix in the preference store inherited from
 * the base class. Most values use the plain store; the once-synced flag uses its encrypted view.
 * Some getters create and save a value on first read, so later reads return the same value: the
 * first-setup version code, the installation identifier and the server did. Init params are saved
 * together with a save timestamp, and lottery click times are keyed per id by appending the id to
 * a fixed prefix.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.crypto.Crypto;
import flow.frame.lib.StatisticHelper;
import flow.frame.util.EncodeUtil;

/**
 * 工程控制参数保存类
 */
public class CtrlConfig extends AbsConfig {
    public static final String TAG = "CtrlConfig";
    public static final String PREFIX = "ctrl";
    private static final String KEY_TEST_LOCALE = "test_locale";
    private static final String KEY_SERVER_DID = "server_did";
    /**
     * 记录首次安装时的客户端版本号
     */
    private static final String KEY_FIRST_SETUP_CLIENT_VERSION = "first_setup_client_version";
    /**
     * 保存初始化参数的key
     */
    private static final String KEY_INIT_PARAMS = "init_params";
    /**
     * 保存初始化参数的key的保存时间戳key
     */
    private static final String KEY_INIT_PARAMS_SAVED_TIMESTAMP = "init_params_saved_time";

    /**
     * 本地生成并保存的不会变的安装标识
     */
    private static final String KEY_INSTALLATION_UUID = "installation_uuid";

    /**
     * 服务器下发的货币符号
     */
    private static final String KEY_SERVER_CURRENCY_SYMBOL = "server_currency_symbol";

    /**
     * 用于标记自动发起过抽奖点击的key
     */
    private static final String KEY_ONCE_AUTO_OPEN_LOTTERY = "once_auto_open_lottery";

    /**
     * 用于标记已经展示过一次刮刮乐的玩法提示的key
     */
    private static final String KEY_ONCE_SHOW_SCRATCH_GUIDE = "once_show_scratch_guide";

    /**
     * 以此为前缀拼接 id 构造出key，通过此key保存抽奖的最后点击时间
     */
    private static final String KEY_LOTTERY_LAST_TIME = "lottery_last_time_id_";

    /**
     * 用于标记是否至少与服务器同步过一次
     */
    private static final String KEY_IS_ONCE_SYNCED = "is_once_synced";

    @Deprecated
    private static final String KEY_SLOT_COUNT = "slot_count";

    private static final String KEY_SLOT_ALL_COUNT = "slot_all_count";

    @Deprecated
    private static final String KEY_LAST_SLOT_TIME = "last_slot_time";

    public CtrlConfig() {
        super(PREFIX);
    }

    /**
     * The read defaults to 0, so the first call on an empty store writes 1; the read and the write
     * are two separate calls.
     */
    public void addSlotAllCount() {
        int allCount = getSlotAllCount();
        mPref.putInt(KEY_SLOT_ALL_COUNT, ++allCount);
    }

    @Nullable
    public String getCurrencySymbol() {
        return mPref.getString(KEY_SERVER_CURRENCY_SYMBOL, null);
    }

    /**
     * 首次读取时记录当前客户端版本号并返回
     */
    public int getFirstSetupClientVersion() {
        // -1 means never recorded. The first read stores the running app's version code, and every
        // later read returns that stored value, even after an upgrade.
        int version = mPref.getInt(KEY_FIRST_SETUP_CLIENT_VERSION, -1);
        if (version == -1) {
            version = AppUtils.getAppVersionCode(mContext);
            mPref.putInt(KEY_FIRST_SETUP_CLIENT_VERSION, version);
        }
        return version;
    }

    public long getInitParamsSavedTimestamp() {
        return mPref.getLong(KEY_INIT_PARAMS_SAVED_TIMESTAMP, -1L);
    }

    /**
     * The identifier is stored as a hex string. A missing or empty entry makes a new
     * Crypto.newSecureSalt(128) value, which is saved hex-encoded and returned; later calls decode
     * the saved hex back into the same bytes.
     */
    public byte[] getInstallationUUID() {
        byte[] result;
        String encoded = mPref.getString(KEY_INSTALLATION_UUID, null);
        if (!TextUtils.isEmpty(encoded)) {
            result = EncodeUtil.decodeHex(encoded);
        } else {
            result = Crypto.newSecureSalt(128);
            encoded = EncodeUtil.encodeHex(result);
            mPref.putString(KEY_INSTALLATION_UUID, encoded);
        }
        return result;
    }

    /**
     * The key is the prefix plus the decimal id, so id 3 reads "lottery_last_time_id_3"; the
     * result is -1 when nothing was saved for that id.
     */
    public long getLastLotteryTime(int id) {
        return mPref.getLong(KEY_LOTTERY_LAST_TIME + id, -1L);
    }

    @Nullable
    public Params getSavedInitParams() {
        return Params.from(mPref.getString(KEY_INIT_PARAMS, null));
    }

    public String getServerDid() {
        // 懒加载，首次使用时生成并保存
        String serverDid = mPref.getString(KEY_SERVER_DID, null);
        // The value is checked once without the lock and again inside it, so concurrent first
        // callers on this instance store only one value. That value is the statistics UDID, an
        // underscore and the current millis, as "{udid}_{millis}".
        if (TextUtils.isEmpty(serverDid)) {
            synchronized (this) {
                serverDid = mPref.getString(KEY_SERVER_DID, null);
                if (TextUtils.isEmpty(serverDid)) {
                    serverDid = StatisticHelper.getInstance(mContext).getUDID() + "_" + System.currentTimeMillis();
                    mPref.putString(KEY_SERVER_DID, serverDid);
                }
            }
        }
        LogUtils.d(TAG, "getServerDid: 当前使用服务器 did = ", serverDid);
        return serverDid;
    }

    public int getSlotAllCount() {
        //无缓存，返回 0
        return mPref.getInt(KEY_SLOT_ALL_COUNT, 0);
    }

    public String getTestLocale() {
        return mPref.getString(KEY_TEST_LOCALE, "");
    }

    public boolean isOnceAutoOpenLottery() {
        return mPref.getBoolean(KEY_ONCE_AUTO_OPEN_LOTTERY, false);
    }

    public boolean isOnceShowScratchGuide() {
        return mPref.getBoolean(KEY_ONCE_SHOW_SCRATCH_GUIDE, false);
    }

    public boolean isOnceSynced() {
        // This flag lives in the encrypted view of the store, so it must be read and written
        // through getDecryptedBoolean and putEncryptedBoolean, not the plain getters.
        return mPref.getEncryptPref().getDecryptedBoolean(KEY_IS_ONCE_SYNCED, false);
    }

    /**
     * If the first-setup version was never recorded, this call records the current one and so
     * returns false.
     */
    public boolean isUpgradeUser() {
        // 首次安装的版本号与当前版本号不同，则认为玩家是升级的
        return getFirstSetupClientVersion() != AppUtils.getAppVersionCode(mContext);
    }

    public void saveInitParams(Params params) {
        String jsonString = params.toString();
        // The save time is written right after the params, so getInitParamsSavedTimestamp returns
        // the time of the latest save, and -1 before any save.
        mPref.putString(KEY_INIT_PARAMS, jsonString).putLong(KEY_INIT_PARAMS_SAVED_TIMESTAMP, System.currentTimeMillis());
    }

    public void saveLastLotteryTime(int id, long time) {
        mPref.putLong(KEY_LOTTERY_LAST_TIME + id, time);
    }

    public void setCurrencySymbol(String currencySymbol) {
        mPref.putString(KEY_SERVER_CURRENCY_SYMBOL, currencySymbol);
    }

    public void setOnceAutoOpenLottery() {
        mPref.putBoolean(KEY_ONCE_AUTO_OPEN_LOTTERY, true);
    }

    public void setOnceShowScratchGuide() {
        mPref.putBoolean(KEY_ONCE_SHOW_SCRATCH_GUIDE, true);
    }

    public void setOnceSynced() {
        mPref.getEncryptPref().putEncryptedBoolean(KEY_IS_ONCE_SYNCED, true);
    }

    public void setTestLocale(String locale) {
        mPref.putString(KEY_TEST_LOCALE, locale);
    }
}
