package com.cs.bd.buychannel;

/**
 * What the host hands to {@link BuyChannelApi#init}: its channel, the protocol-19 upload, and for
 * an old user the channel from before the SDK. The attribution service's ids and the test-server
 * flag are not kept: the buy channel comes from the install referrer.
 */
public class BuySdkInitParams {
    public String mChannel;
    public IProtocal19Handler mProtocal19Handler;
    public boolean mIsOldUserWithoutSdk;
    public String mOldBuyChannel;

    private BuySdkInitParams() {
    }

    /**
     * The host's upload of the basic-info statistic (protocol 19), run each time the buy channel
     * is set.
     */
    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    public static class Builder {
        private final BuySdkInitParams mParams = new BuySdkInitParams();

        public Builder(String channel, int afAppId, String afDevKey, IProtocal19Handler protocal19Handler,
                       boolean isTestServer, String fbAppId, String fbPixelToken) {
            mParams.mChannel = channel;
            mParams.mProtocal19Handler = protocal19Handler;
        }

        /**
         * An old user who installed before the SDK: the buy channel starts as
         * {@link #oldBuyChannel}, when that is given.
         */
        public Builder isOldUserWithoutSdk(boolean isOldUserWithoutSdk) {
            mParams.mIsOldUserWithoutSdk = isOldUserWithoutSdk;
            return this;
        }

        public Builder oldBuyChannel(String oldBuyChannel) {
            mParams.mOldBuyChannel = oldBuyChannel;
            return this;
        }

        public BuySdkInitParams build() {
            return mParams;
        }
    }
}
