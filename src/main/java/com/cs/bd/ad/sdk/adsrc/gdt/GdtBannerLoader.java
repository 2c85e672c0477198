/*
 * Loads one GDT unified banner view for an Activity and reports it, or the SDK error, to the load
 * listener. The SDK takes its listener at construction, but the forwarding listener must capture
 * the view, so a ListenerWrapper is passed in first and the real listener is attached afterwards.
 * The wrapper remembers a receive that arrives in between and replays it on attach. Later
 * exposure, close and click events go to the request's data listener with the same view.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.app.Activity;

import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

public class GdtBannerLoader implements AdLoader {

    @Override
    public void load(final AdSrcCfg cfg, final IAdLoadListener listener) {
        Activity activity = SdkAdContext.getActivity(cfg.getAdSdkParams().mContext);
        // Without an Activity nothing is constructed and the request fails at once with code 21.
        if (activity == null) {
            listener.onFail(21, "GdtBanner广告需要Activity才能请求！");
            return;
        }
        final String appId = cfg.getAppId();
        final String placementId = cfg.getPlacementId();

        final ListenerWrapper listenerWrapper = new ListenerWrapper();
        final UnifiedBannerView view = new UnifiedBannerView(activity,
                appId,
                placementId,
                listenerWrapper);
        // The anonymous listener captures the final view, so it can only be built after the
        // constructor has returned.
        listenerWrapper.setListener(new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Success carries a one-element list that holds the view itself.
                listener.onSuccess(Arrays.asList(new Object[]{view}));
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                // Exposure, close and click go to the request's data listener rather than the load
                // listener, each one carrying this view.
                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(view);
            }

            @Override
            public void onADClosed() {
                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(view);
            }

            @Override
            public void onADClicked() {
                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(view);
            }

            // Leaving the app and overlay events are dropped.
            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // Loading starts only after the real listener is attached.
        view.loadAD();
    }

    /**
     * Stands in for the real listener while the view is being constructed. Only a receive is
     * recorded in mLoadCalled; other events that arrive while no listener is set are not
     * forwarded.
     */
    static class ListenerWrapper implements UnifiedBannerADListener {
        private UnifiedBannerADListener mListener;
        private boolean mLoadCalled;

        @Override
        public void onADReceive() {
            mLoadCalled = true;
            if (mListener != null) {
                mListener.onADReceive();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (mListener != null) {
                mListener.onNoAD(adError);
            }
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
        public void onADOpenOverlay() {
            if (mListener != null) {
                mListener.onADOpenOverlay();
            }
        }

        @Override
        public void onADCloseOverlay() {
            if (mListener != null) {
                mListener.onADCloseOverlay();
            }
        }

        /**
         * If a receive has already happened, attaching replays onADReceive so the caller still
         * gets onSuccess. Each later call to this method replays it again.
         */
        void setListener(UnifiedBannerADListener listener) {
            mListener = listener;
            if (mLoadCalled) {
                onADReceive();
            }
        }
    }
}
