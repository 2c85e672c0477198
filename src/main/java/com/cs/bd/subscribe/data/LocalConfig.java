/*
 * Persists the SDK's advertising id, install time, upgrade flag, buy channel and user-from in the
 * multi-process preferences file named by Environments.SP.Config.FILE. The advertising id is read
 * once at construction and cached in a field; the other getters read preferences on every call.
 * setUtmSource compares the new pair against getUtmSource and, only on a change, commits it and
 * broadcasts Environments.Action.UTM_SRC_CHANGED to this package. Every write uses commit, so it
 * completes synchronously before the setter returns.
 */
package com.cs.bd.subscribe.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.util.Logger;

/**
 * Config used for persistence
 */
public class LocalConfig {
    private final Context mContext;
    private final SharedPreferences mSP;

    private String mGoogleAdvertisingId;

    public LocalConfig(@NonNull Context context) {
        // Prefers the application context so this object does not hold a short-lived context;
        // falls back to the given context when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSP = MPSPImpl.getSharedPreferences(mContext, Environments.SP.Config.FILE, Context.MODE_PRIVATE);
        mGoogleAdvertisingId = mSP.getString(Environments.SP.Config.GAID, null);
    }

    public String getGoogleAdvertisingId() {
        return mGoogleAdvertisingId;
    }

    public long getInstallTimeStamp() {
        // With no stored value it falls back to the package install time from AppUtils, or -1 if
        // that is unavailable; the fallback is evaluated on every call.
        return mSP.getLong(Environments.SP.Config.INSTALL_TIMESTAMP, AppUtils.getAppInstallTime(mContext, mContext.getPackageName(), -1L));
    }

    public boolean getIsUpgrade() {
        return mSP.getBoolean(Environments.SP.Config.IS_UPGRADE, false);
    }

    public UtmSrcInfo getUtmSource() {
        String buyChannel = mSP.getString(Environments.SP.Config.BUY_CHANNEL, null);
        Integer user_from;
        // Integer.MIN_VALUE marks a missing user-from value
        int nullVal = Integer.MIN_VALUE;
        // For example, a stored 3 yields user-from 3, and an absent key yields null.
        int storedUserFrom = mSP.getInt(Environments.SP.Config.USER_FROM, nullVal);
        if (nullVal != storedUserFrom) {
            user_from = storedUserFrom;
        } else {
            user_from = null;
        }
        return new UtmSrcInfo(buyChannel, user_from);
    }

    public void setGoogleAdvertisingId(String gaid) {
        // A null id is ignored, so a stored id is never cleared through this method.
        if (gaid == null) {
            return;
        }

        // Skips the disk write when the id is unchanged.
        if (!gaid.equals(mGoogleAdvertisingId)) {
            mGoogleAdvertisingId = gaid;
            mSP.edit().putString(Environments.SP.Config.GAID, gaid).commit();
        }
    }

    public void setInstallTimeStamp(long timeStamp) {
        mSP.edit().putLong(Environments.SP.Config.INSTALL_TIMESTAMP, timeStamp).commit();
    }

    public void setIsUpgrade(boolean isUpgrade) {
        mSP.edit().putBoolean(Environments.SP.Config.IS_UPGRADE, isUpgrade).commit();
    }

    public void setUtmSource(@NonNull UtmSrcInfo utmSource) {
        // Guards against null despite the @NonNull annotation.
        if (utmSource == null) {
            return;
        }

        final String bc = utmSource.getBuyChannel();
        final Integer uf = utmSource.getUserFrom();
        // When both parts are empty, nothing is stored and no broadcast is sent.
        if (TextUtils.isEmpty(bc) && uf == null) {
            return;
        }
        final boolean isUtmSrcChanged;
        UtmSrcInfo oldUtmSrc = getUtmSource();
        String obc = oldUtmSrc.getBuyChannel();
        Integer ouf = oldUtmSrc.getUserFrom();
        // A null user-from never counts as a change by itself. With ("a",2) stored, the new pair
        // ("a",null) is unchanged; ("b",null) is a change that writes "b" and keeps the stored 2,
        // because putInt is skipped.
        isUtmSrcChanged = !TextUtils.equals(bc, obc) || (uf != null && !uf.equals(ouf));
        if (isUtmSrcChanged) {
            SharedPreferences.Editor editor = mSP.edit();
            editor.putString(Environments.SP.Config.BUY_CHANNEL, bc);
            if (uf != null) {
                editor.putInt(Environments.SP.Config.USER_FROM, uf);
            }
            editor.commit();
            Logger.i("setUtmSource-changed, notify by broadcast");
            Intent intentUtmSrcChanged = new Intent(Environments.Action.UTM_SRC_CHANGED);
            // Restricting the intent to the app's package keeps other apps from receiving it.
            intentUtmSrcChanged.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intentUtmSrcChanged);
        }
    }

}
