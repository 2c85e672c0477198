/*
 * Stand-in for MoPub's com.mopub.common.SdkConfiguration: the start-up settings (none are read).
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public class SdkConfiguration {
    SdkConfiguration() {
    }

    /**
     * Every setting is ignored here, while MoPub's builder keeps them for start-up.
     */
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withMediatedNetworkConfiguration(String adapterClassName, Map<String, String> config) {
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel level) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
