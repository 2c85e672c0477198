/*
 * Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkSettings: the SDK's settings.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    public void setTestAdsEnabled(boolean enabled) {
    }
}
