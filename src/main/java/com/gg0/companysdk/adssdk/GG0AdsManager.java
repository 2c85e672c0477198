/*
 * Initializes the ad SDK with the app's package name and its Google advertising ID, using either
 * the current Unity activity or a given context, and keeps the application context in a static
 * field.
 */
package com.gg0.companysdk.adssdk;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;
import com.cs.statistic.StatisticsManager;
import com.unity3d.player.UnityPlayer;

public class GG0AdsManager {
    private static Context context;

    public static void init() {
        GG0AdsManager.init(UnityPlayer.currentActivity);
    }

    public static void init(Context context) {
        GG0AdsManager.context = context.getApplicationContext();

        AdSdkApi.initSDK(context, context.getPackageName(), "", StatisticsManager.getGoogleAdID(context),"200", null);
    }

    private static void setLogEnable(boolean logEnable) {
        AdSdkApi.setEnableLog(logEnable);
    }
}
