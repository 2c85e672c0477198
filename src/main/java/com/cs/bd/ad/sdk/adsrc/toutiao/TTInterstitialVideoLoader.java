/*
 * Loads a full-screen video through the ByteDance open ad SDK. Once the video is loaded, its
 * interaction events are wired to the config's mLoadAdvertDataListener before the ad is reported
 * as a one-element success list. Close, show and the video bar click map to closed, showed and
 * clicked. A completed play is reported only through the IVLoadAdvertDataListener sub-interface.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;

public class TTInterstitialVideoLoader extends TTLoader {

	@Override
	protected void startLoad(AdSlot.Builder adSlotBuilder, final AdSrcCfg cfg, final IAdLoadListener listener) {
		Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
		TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlotBuilder.build(), new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				// The SDK's code and message pass to onFail as they are.
				listener.onFail(code, message);
			}

			@Override
			public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
				ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdClose() {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ad);
					}

					@Override
					public void onAdShow() {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ad);
					}

					@Override
					public void onAdVideoBarClick() {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ad);
					}

					// Skips are not reported.
					@Override
					public void onSkippedVideo() {

					}

					@Override
					public void onVideoComplete() {
						// This local listener shadows the load listener. Advert-data listeners
						// without the IV sub-interface get no play-finish event.
						AdSdkManager.ILoadAdvertDataListener listener = cfg.getAdSdkParams().mLoadAdvertDataListener;
						if (listener instanceof AdSdkManager.IVLoadAdvertDataListener) {
							((AdSdkManager.IVLoadAdvertDataListener)listener).onVideoPlayFinish(ad);
						}
					}
				});
				listener.onSuccess(Arrays.<Object>asList(ad));
			}

			// Caching is not awaited, since success is already reported in
			// onFullScreenVideoAdLoad.
			@Override
			public void onFullScreenVideoCached() {

			}
		});
	}
}
