/*
 * Holds the host app's init settings as final public fields that Builder fills in one pass. Each
 * builder setter stores one value and returns the builder for chaining, and build copies them all
 * into a new ClientInfo. Any setting that was never set keeps Java's default of null, 0 or false.
 */
package com.cs.bd.subscribe.client;

/**
 * What the host app tells the SDK at init.
 */
public class ClientInfo {
    public final UtmSrcInfo utmSrcInfo;
    public final long installTimeStamp;
    public final boolean isUpgrade;
    public final boolean isTestServer;
    public final String gpBillingBse64PublicKey;
    /** The host's user id for the purchase records; the host sets none. */
    public final String isUserId = null;

    private ClientInfo(Builder builder) {
        utmSrcInfo = builder.mUtmSrcInfo;
        installTimeStamp = builder.mInstallTimeStamp;
        isUpgrade = builder.mIsUpgrade;
        isTestServer = builder.mIsTestServer;
        gpBillingBse64PublicKey = builder.mGpBillingBse64PublicKey;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // The public key is logged only as whether one is set, so the key text itself never
        // reaches the log line.
        return "ClientInfo{utmSrcInfo=" + utmSrcInfo + ", installTimeStamp=" + installTimeStamp
                + ", isUpgrade=" + isUpgrade + ", isTestServer=" + isTestServer
                + ", hasPublicKey=" + (gpBillingBse64PublicKey != null) + ", userId=" + isUserId + '}';
    }

    public static class Builder {
        private UtmSrcInfo mUtmSrcInfo;
        private long mInstallTimeStamp;
        private boolean mIsUpgrade;
        private boolean mIsTestServer;
        private String mGpBillingBse64PublicKey;

        public Builder utmSrcInfo(UtmSrcInfo utmSrcInfo) {
            mUtmSrcInfo = utmSrcInfo;
            return this;
        }

        public Builder installTimeStamp(long installTimeStamp) {
            mInstallTimeStamp = installTimeStamp;
            return this;
        }

        public Builder isUpgrade(boolean isUpgrade) {
            mIsUpgrade = isUpgrade;
            return this;
        }

        public Builder isTestServer(boolean isTestServer) {
            mIsTestServer = isTestServer;
            return this;
        }

        public Builder gpBillingBse64PublicKey(String key) {
            mGpBillingBse64PublicKey = key;
            return this;
        }

        /**
         * Each call makes a new ClientInfo from the builder's current values, so later setter
         * calls leave objects already built unchanged.
         */
        public ClientInfo build() {
            return new ClientInfo(this);
        }
    }
}
