/*
 * Loads an interstitial through the ByteDance open ad SDK: as an express interaction ad when
 * TouTiaoAdCfg asks for it, and as a plain interaction ad otherwise, including when no such config
 * is set. Load results go to the IAdLoadListener. For plain ads, click, dismiss and show are also
 * sent, with the ad, to the config's mLoadAdvertDataListener.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TTInterstitialLoader extends TTLoader {

	@Override
	protected void startLoad(AdSlot.Builder adSlotBuilder, final AdSrcCfg cfg, final IAdLoadListener listener) {
		Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
		TouTiaoAdCfg touTiaoAdCfg = cfg.getAdSdkParams().mTouTiaoAdCfg;
		if (touTiaoAdCfg != null && touTiaoAdCfg.isUseInterstitialAdExpress()) {
			loadExpress(context, adSlotBuilder, cfg, listener);
		} else {
			loadNormal(context, adSlotBuilder, cfg, listener);
		}
	}

	private void loadExpress(final Context context, final AdSlot.Builder adSlotBuilder, final AdSrcCfg cfg, final IAdLoadListener listener) {
		// The SDK's list is copied into a new ArrayList so it fits onSuccess's List<Object>. No
		// interaction events are wired for express interstitials in this class.
		TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				// Error code and message pass straight to onFail.
				listener.onFail(code, message);
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
				listener.onSuccess(new ArrayList<Object>(list));
			}
		});
	}

	private void loadNormal(final Context context, AdSlot.Builder adSlotBuilder, final AdSrcCfg cfg, final IAdLoadListener listener) {
		TTAdSdk.getAdManager().createAdNative(context).loadInteractionAd(adSlotBuilder.build(), new TTAdNative.InteractionAdListener() {
			@Override
			public void onError(int code, String message) {
				listener.onFail(code, message);
			}

			@Override
			public void onInteractionAdLoad(final TTInteractionAd ad) {
				// The listener is set before success is reported, so showing the ad right away
				// already reaches mLoadAdvertDataListener; dismiss maps to onAdClosed.
				ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
					@Override
					public void onAdClicked() {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ad);
					}

					@Override
					public void onAdDismiss() {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ad);
					}

					@Override
					public void onAdShow() {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ad);
					}
				});
				listener.onSuccess(Arrays.<Object>asList(ad));
			}
		});
	}

}
