/*
 * Creates a MoPubView for the source's ad unit id, listens for its banner events and starts the
 * load. On success the view itself goes to the IAdLoadListener as a one-element list. On failure
 * the listener gets -1 with the MoPubErrorCode's name, and the view is then destroyed. Clicks go
 * to the host's ILoadAdvertDataListener.
 */
package com.cs.bd.ad.sdk.adsrc.mopub;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Arrays;

/**
 * Loads a MoPub banner for the source's ad unit; the MoPubView is the object delivered. A failure
 * is reported as -1 with MoPub's error name.
 */
public class MopubBannerLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg cfg, final IAdLoadListener listener) {
        final AdSdkManager.ILoadAdvertDataListener events = cfg.getAdSdkParams().mLoadAdvertDataListener;
        MoPubView view = new MoPubView(cfg.getAdSdkParams().mContext);
        view.setAdUnitId(cfg.getPlacementId());
        view.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                listener.onSuccess(Arrays.<Object>asList(banner));
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // The code is always -1, so callers tell MoPub failures apart only by the text.
                listener.onFail(-1, String.valueOf(errorCode));
                // The view is destroyed after the listener is told, so the listener must not keep
                // it.
                banner.destroy();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                events.onAdClicked(banner);
            }
        });
        view.loadAd();
    }
}
