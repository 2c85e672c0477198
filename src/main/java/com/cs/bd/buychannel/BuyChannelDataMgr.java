package com.cs.bd.buychannel;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;

/**
 * The buy SDK's kept data: the buy channel and whether the first attribution result is still to
 * come.
 */
public class BuyChannelDataMgr {
    static final String SP_NAME = "buychannelsdk";
    private static final String KEY_BUY_CHANNEL = "buy_channel";
    private static final String KEY_FIRST_AF = "first_af";

    private final SharedPreferences mPrefs;

    private BuyChannelDataMgr(Context context) {
        mPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The state lives in the preferences, so each call hands out a fresh view of them. */
    public static BuyChannelDataMgr getInstance(Context context) {
        return new BuyChannelDataMgr(context.getApplicationContext());
    }

    public boolean isFirstAF() {
        return mPrefs.getBoolean(KEY_FIRST_AF, true);
    }

    public void setFirstAF() {
        mPrefs.edit().putBoolean(KEY_FIRST_AF, false).apply();
    }

    public BuyChannelBean getBuyChannelBean() {
        return new BuyChannelBean(mPrefs.getString(KEY_BUY_CHANNEL, null));
    }

    void setBuyChannel(String buyChannel) {
        mPrefs.edit().putString(KEY_BUY_CHANNEL, buyChannel).apply();
    }
}
