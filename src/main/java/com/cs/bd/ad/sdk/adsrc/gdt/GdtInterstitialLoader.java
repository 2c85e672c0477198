/*
 * Loads a GDT unified interstitial ad for an Activity with a deferred-listener wrapper. The
 * wrapper goes into the constructor, and the real listener, which captures the ad, is attached
 * after it; a receive seen before attachment is replayed. Success hands back the ad object, and
 * exposure, close and click go to the request's data listener.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.app.Activity;

import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

public class GdtInterstitialLoader implements AdLoader {

    @Override
    public void load(final AdSrcCfg cfg, final IAdLoadListener listener) {
        Activity activity = SdkAdContext.getActivity(cfg.getAdSdkParams().mContext);
        // A missing Activity is reported as code 21 before any SDK object is built.
        if (activity == null) {
            listener.onFail(21, "GdtInterstitial广告需要Activity才能请求！");
            return;
        }
        final String appId = cfg.getAppId();
        final String placementId = cfg.getPlacementId();

        final ListenerWrapper listenerWrapper = new ListenerWrapper();
        final UnifiedInterstitialAD ad =
                new UnifiedInterstitialAD(activity, appId, placementId, (listenerWrapper));
        listenerWrapper.setListener(new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Success returns the ad itself in a one-element list; nothing in this loader
                // displays it.
                listener.onSuccess(Arrays.asList(new Object[]{ad}));
            }

            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ad);
            }

            @Override
            public void onADClosed() {
                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ad);
            }

            @Override
            public void onADClicked() {
                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ad);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The SDK's error code and message are passed through unchanged.
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        // Called after setListener, so the real listener is in place for the callbacks that
        // follow.
        ad.loadAD();
    }

    /**
     * Forwards each event to mListener when one is set. Only a receive is recorded, so a no-ad
     * that arrives before setListener is not delivered.
     */
    static class ListenerWrapper implements UnifiedInterstitialADListener {
        private UnifiedInterstitialADListener mListener;
        private boolean mLoadCalled;

        @Override
        public void onADReceive() {
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onADReceive();
            }
        }

        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
            if (mListener != null) {
                mListener.onADExposure();
            }
        }

        @Override
        public void onADClosed() {
            if (mListener != null) {
                mListener.onADClosed();
            }
        }

        @Override
        public void onADClicked() {
            if (mListener != null) {
                mListener.onADClicked();
            }
        }

        @Override
        public void onADLeftApplication() {
            if (mListener != null) {
                mListener.onADLeftApplication();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (mListener != null) {
                mListener.onNoAD(adError);
            }
        }

        /**
         * Replays a receive that came before the listener was attached.
         */
        void setListener(UnifiedInterstitialADListener listener) {
            mListener = listener;
            if (mLoadCalled) {
                onADReceive();
            }
        }
    }
}
