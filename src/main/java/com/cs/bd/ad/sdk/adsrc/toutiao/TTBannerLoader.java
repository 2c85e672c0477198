/*
 * Loads a banner through the ByteDance open ad SDK, choosing the express or the normal banner
 * request from a TouTiaoAdCfg flag. Both paths build the AdSlot from the builder passed into
 * startLoad and report results to the IAdLoadListener. Only the normal path also wires click and
 * show events to the config's mLoadAdvertDataListener.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TTBannerLoader extends TTLoader{

	@Override
	protected void startLoad(AdSlot.Builder adSlotBuilder, final AdSrcCfg cfg, final IAdLoadListener listener) {
		Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
		TouTiaoAdCfg touTiaoAdCfg = cfg.getAdSdkParams().mTouTiaoAdCfg;
		// A missing TouTiaoAdCfg selects the normal banner, the same as the flag being false.
		if (touTiaoAdCfg != null && touTiaoAdCfg.isUseBannerAdExpress()) {
			loadExpress(context, adSlotBuilder, cfg, listener);
		} else {
			loadNormal(context, adSlotBuilder, cfg, listener);
		}
	}

	/**
	 * Express ads arrive as a list and are copied into a List<Object> for onSuccess, so an empty
	 * list becomes an empty success. No interaction listener is attached on this path, so clicks
	 * and shows of express banners are not reported by this class.
	 */
	private void loadExpress(final Context context, final AdSlot.Builder adSlotBuilder, final AdSrcCfg cfg, final IAdLoadListener listener) {
		TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				// The SDK's code and message go to onFail as they are.
				listener.onFail(code, message);
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
				listener.onSuccess(new ArrayList<Object>(list));
			}
		});
	}

	private void loadNormal(final Context context, final AdSlot.Builder adSlotBuilder, final AdSrcCfg cfg, final IAdLoadListener listener) {
		TTAdSdk.getAdManager().createAdNative(context).loadBannerAd(adSlotBuilder.build(), new TTAdNative.BannerAdListener() {
			@Override
			public void onBannerAdLoad(final TTBannerAd ad) {
				// The interaction listener is set before onSuccess, so a banner shown as soon as
				// success is reported already sends its clicks and shows on.
				ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int i) {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ad);
					}

					@Override
					public void onAdShow(View view, int i) {
						cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ad);
					}
				});
				listener.onSuccess(Arrays.<Object>asList(ad));
			}

			@Override
			public void onError(int code, String message) {
				listener.onFail(code, message);
			}
		});
	}
}
