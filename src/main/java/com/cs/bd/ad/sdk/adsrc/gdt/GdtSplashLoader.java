package com.cs.bd.ad.sdk.adsrc.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtSplashLoader implements AdLoader {

	@Override
	public void load(final AdSrcCfg cfg, final IAdLoadListener listener) {
		Activity activity = SdkAdContext.getActivity(cfg.getAdSdkParams().mContext);
		// A splash ad needs an Activity. Without one the load fails at once with code 21 and no
		// SplashAD is created.
		if (activity == null) {
			listener.onFail(21, "GdtSplash广告需要Activity才能请求！");
		} else {
			String appId = cfg.getAppId();
			String placementId = cfg.getPlacementId();
			ListenerWrapper wrapper = new ListenerWrapper();
			// Each missing level of config (no GDT config, no splash config) falls back to a null
			// container, a null skip view, zero fetch delay and no tags.
			GdtAdCfg.SplashCfg splashCfg = null;
			if (cfg.getAdSdkParams().mGdtAdCfg != null) {
				splashCfg = cfg.getAdSdkParams().mGdtAdCfg.getSplashCfg();
			}
			ViewGroup container = null;
			View skipView = null;
			int fetchDelay = 0;
			Map<String, String> tags = null;
			if (splashCfg != null) {
				container = splashCfg.getContainer();
				skipView = splashCfg.getSkipView();
				fetchDelay = splashCfg.getFetchDelay();
				tags = splashCfg.getTags();
			}
			// The wrapper is handed over before any real listener is attached, so callbacks
			// arriving first are dropped by it.
			new SplashAD(
					activity,
					container,
					skipView,
					appId,
					placementId,
					wrapper,
					fetchDelay,
					tags);
			wrapper.setListener(new SplashADListener() {


				@Override
				public void onADClicked() {

				}

				public void onADDismissed() {

				}

				@Override
				public void onADExposure() {

				}

				public void onADPresent() {

				}

				public void onADTick(long l) {

				}

				@Override
				public void onNoAD(AdError adError) {

				}
			});
		}
	}

	/**
	 * Forwards click, exposure and no-ad callbacks to a listener attached later. Dismissed,
	 * present and tick are not forwarded.
	 */
	static class ListenerWrapper implements SplashADListener {

		private SplashADListener mListener;
		private boolean mLoadCalled;

		@Override
		public void onADClicked() {
			if (mListener != null) {
				mListener.onADClicked();
			}
		}

		public void onADDismissed() {

		}

		@Override
		public void onADExposure() {
			if (mListener != null) {
				mListener.onADExposure();
			}
		}

		public void onADPresent() {

		}

		public void onADTick(long l) {

		}

		@Override
		public void onNoAD(AdError adError) {
			if (mListener != null) {
				mListener.onNoAD(adError);
			}
		}

		void setListener(SplashADListener listener) {
			mListener = listener;
			if (mLoadCalled) {
			}
		}
	}
}
