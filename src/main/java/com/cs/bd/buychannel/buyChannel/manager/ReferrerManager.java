package com.cs.bd.buychannel.buyChannel.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buychannel.buyChannel.Statistics.AFTimeStatistic;

/**
 * Keeps an install referrer that arrives before the buy SDK is initialised, until init parses it.
 */
public class ReferrerManager {
    private static final String SP_NAME = "buychannelsdk_referrer";
    private static final String KEY_REFERRER = "referrer";

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private ReferrerManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The state lives in the preferences, so each call hands out a fresh view of them. */
    public static ReferrerManager getInstance(Context context) {
        return new ReferrerManager(context.getApplicationContext());
    }

    /**
     * Stores the referrer (null clears it); its arrival ends the attribution timing.
     */
    public void setReferrerData(String referrer) {
        mPrefs.edit().putString(KEY_REFERRER, referrer).apply();
        AFTimeStatistic.stop(mContext, referrer);
    }

    /**
     * The stored referrer, or null; it is removed, so it is handed out once.
     */
    public String takeReferrerData() {
        String referrer = mPrefs.getString(KEY_REFERRER, null);
        mPrefs.edit().remove(KEY_REFERRER).apply();
        return referrer;
    }
}
