/*
 * Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk: start-up (nothing to do) and the settings.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();

    /**
     * Empty here, unlike AppLovin, which starts initializing the SDK.
     */
    public static void initializeSdk(Context context) {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }
}
