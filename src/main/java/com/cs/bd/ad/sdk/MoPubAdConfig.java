package com.cs.bd.ad.sdk;

/**
 * The MoPub settings of one load.
 */
public class MoPubAdConfig {
    public MoPubNativeConfig mMoPubNativeConfig;

    public MoPubAdConfig moPubNativeConfig(MoPubNativeConfig moPubNativeConfig) {
        mMoPubNativeConfig = moPubNativeConfig;
        return this;
    }
}
