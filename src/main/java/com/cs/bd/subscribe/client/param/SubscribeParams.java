package com.cs.bd.subscribe.client.param;

import android.net.Uri;

/**
 * A paywall request: the scene, the listener of its result, and where its config comes from.
 */
public class SubscribeParams {

    public enum ConfigStrategy {
        /** Only the configs in the app's assets. */
        LocalData,
        /** The fetched configs, falling back to the assets. */
        OnlineDataAndLocalData
    }

    public Scene scene;
    public ISubscribe iSubscribe;
    public ConfigStrategy configStrategy = ConfigStrategy.OnlineDataAndLocalData;
    /** Asset names of the local configs; null for SubscribeAb.json and the splash_resources_name file. */
    public String abTestLocalFileName;
    public String splashResourcesLocalFileName;
    /** The service types to show; null for all. */
    public int[] supportServices;
    public Uri userAgreementUri;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SubscribeParams mParams = new SubscribeParams();

        public Builder scene(Scene scene) {
            mParams.scene = scene;
            return this;
        }

        public Builder setListener(ISubscribe listener) {
            mParams.iSubscribe = listener;
            return this;
        }

        public Builder setConfigStrategy(ConfigStrategy strategy) {
            mParams.configStrategy = strategy;
            return this;
        }

        public Builder userAgreementUri(Uri uri) {
            mParams.userAgreementUri = uri;
            return this;
        }

        public SubscribeParams build() {
            return mParams;
        }
    }
}
