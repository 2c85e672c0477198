/*
 * Stand-in for the commerce ad facade's manager (com.commerce): keeps the user data subscribe sets
 * for its loads and hands day counts and statistics on to the project's ad SDK (AdSdkApi).
 */
package com.commerce;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;

public class AdManager {
    private static AdManager sInstance;
    Integer mUserFrom;
    String mBuyChannel;

    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /** Callers probe with this whether the ad SDK is in the build. */
    public boolean isInterfaceAdSdk() {
        return true;
    }

    public void setLoadAdData(int userFrom, String buyChannel) {
        mUserFrom = userFrom;
        mBuyChannel = buyChannel;
    }

    public static int calculateCDays(Context context, long installTimestamp) {
        return AdSdkApi.calculateCDays(context, installTimestamp);
    }

    public static void clickAdStatistic(Context context, int moduleId, AdWrapper adWrapper) {
        if (adWrapper != null) {
            AdSdkApi.sdkAdClickStatistic(context, adWrapper.mAdModuleInfoBean.getModuleDataItemBean(), adWrapper.mSdkWrapper, null);
        }
    }

    public static void showAdStatistic(Context context, int moduleId, AdWrapper adWrapper) {
        if (adWrapper != null) {
            AdSdkApi.sdkAdShowStatistic(context, adWrapper.mAdModuleInfoBean.getModuleDataItemBean(), adWrapper.mSdkWrapper, null);
        }
    }
}
