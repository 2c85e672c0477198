package com.cs.bd.ad.params;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the host app tells the ad SDK about its user: buy channel, install time, whether it is an
 * upgrade, and where the user came from. Kept in local preferences so every request can send it.
 */
public class ClientParams {
    private static final String PREFS = "ad_sdk_client_params";
    private static final String KEY_BUY_CHANNEL = "buy_channel";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_UPGRADE = "upgrade";
    private static final String KEY_USE_FROM = "use_from";

    private final String mBuyChannel;
    private final long mInstallTimeStamp;
    private final boolean mIsUpgrade;
    private String mUseFrom;

    public ClientParams(String buyChannel, long installTimeStamp, boolean isUpgrade) {
        mBuyChannel = buyChannel;
        mInstallTimeStamp = installTimeStamp;
        mIsUpgrade = isUpgrade;
    }

    public static ClientParams getFromLocal(Context context) {
        SharedPreferences sp = getPrefs(context);
        ClientParams params = new ClientParams(sp.getString(KEY_BUY_CHANNEL, null),
                sp.getLong(KEY_INSTALL_TIME, 0), sp.getBoolean(KEY_UPGRADE, false));
        params.mUseFrom = sp.getString(KEY_USE_FROM, null);
        return params;
    }

    /**
     * Stores the buy channel, install time and upgrade flag; a stored user_from stays.
     */
    public static void save2Local(Context context, ClientParams params) {
        getPrefs(context).edit()
                .putString(KEY_BUY_CHANNEL, params.mBuyChannel)
                .putLong(KEY_INSTALL_TIME, params.mInstallTimeStamp)
                .putBoolean(KEY_UPGRADE, params.mIsUpgrade)
                .apply();
    }

    public static void saveUseFrom(Context context, String useFrom) {
        getPrefs(context).edit().putString(KEY_USE_FROM, useFrom).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getBuyChannel() {
        return mBuyChannel;
    }

    public long getInstallTimeStamp() {
        return mInstallTimeStamp;
    }

    public boolean isUpgrade() {
        return mIsUpgrade;
    }

    public String getUseFrom() {
        return mUseFrom;
    }
}
