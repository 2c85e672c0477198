/*
 * Shows a GDT splash ad in a container taken from the optional GDT splash config, and fails at
 * once with code 21 when no Activity can be obtained from the context. The SplashAD constructor
 * receives a ListenerWrapper, and only then is the real listener attached. A present counts as
 * load success and a no-ad error as failure, while click, exposure and dismiss go to the config's
 * mLoadAdvertDataListener. Nothing is called on splashAD after it is constructed.
 */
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

import java.util.Arrays;
import java.util.Map;

public class GdtSplashLoader implements AdLoader {

	@Override
	public void load(final AdSrcCfg cfg, final IAdLoadListener listener) {
		Activity activity = SdkAdContext.getActivity(cfg.getAdSdkParams().mContext);
		if (activity == null) {
			// Error 21 is the only failure raised here rather than by the SDK; no SplashAD is
			// built on this path.
			listener.onFail(21, "GdtSplash广告需要Activity才能请求！");
		} else {
			String appId = cfg.getAppId();
			String placementId = cfg.getPlacementId();
			ListenerWrapper wrapper = new ListenerWrapper();
			// Without a GDT config or a splash config, every splash option keeps its default: null
			// container, null skip view, fetch delay 0 and null tags.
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
			// The wrapper is handed over before the real listener is attached; of the callbacks
			// arriving first, it keeps only a present or a no-ad error.
			final SplashAD splashAD = new SplashAD(
					activity,
					container,
					skipView,
					appId,
					placementId,
					wrapper,
					fetchDelay,
					tags);
			// Built after the constructor because every callback reports the splashAD instance
			// itself.
			wrapper.setListener(new SplashADListener() {


				@Override
				public void onADClicked() {
					cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(splashAD);
				}

				// Dismissing the splash is reported as a close.
				public void onADDismissed() {
					cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(splashAD);
				}

				@Override
				public void onADExposure() {
					// Exposure, not present, is what counts as shown for the advert-data listener.
					cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(splashAD);
				}

				// The splash is in the container once it is presented.
				public void onADPresent() {
					listener.onSuccess(Arrays.<Object>asList(splashAD));
				}

				// Countdown ticks never reach this listener, since the wrapper's onADTick is
				// empty.
				public void onADTick(long millisUntilFinished) {

				}

				@Override
				public void onNoAD(AdError adError) {
					// The SDK's code and message pass through to onFail unchanged.
					listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
				}
			});
		}
	}

	/**
	 * Forwards the callbacks but tick to a listener attached later. A present that came before is
	 * remembered and replayed by setListener.
	 */
	static class ListenerWrapper implements SplashADListener {

		private SplashADListener mListener;
		/**
		 * Set by onADPresent and never cleared.
		 */
		private boolean mLoadCalled;
		/**
		 * Kept after forwarding, so a listener set later still hears of the failure; never
		 * cleared.
		 */
		private AdError mNoAdError;

		@Override
		public void onADClicked() {
			if (mListener != null) {
				mListener.onADClicked();
			}
		}

		public void onADDismissed() {
			if (mListener != null) {
				mListener.onADDismissed();
			}
		}

		@Override
		public void onADExposure() {
			if (mListener != null) {
				mListener.onADExposure();
			}
		}

		public void onADPresent() {
			mLoadCalled = true;
			if (mListener != null) {
				mListener.onADPresent();
			}
		}

		public void onADTick(long millisUntilFinished) {

		}

		@Override
		public void onNoAD(AdError adError) {
			mNoAdError = adError;
			if (mListener != null) {
				mListener.onNoAD(adError);
			}
		}

		/**
		 * Replays a remembered present first and then a remembered no-ad error, so if both were
		 * seen the listener gets success followed by failure. Calling it again replays both again.
		 */
		void setListener(SplashADListener listener) {
			mListener = listener;
			if (mLoadCalled) {
				onADPresent();
			}
			if (mNoAdError != null) {
				mListener.onNoAD(mNoAdError);
			}
		}
	}
}
