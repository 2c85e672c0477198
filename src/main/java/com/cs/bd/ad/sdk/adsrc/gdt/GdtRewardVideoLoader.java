/*
 * Loads a GDT rewarded video for one ad-source config and turns the SDK callbacks into load
 * results and ad events. load builds the RewardVideoAD with a ListenerWrapper, attaches the real
 * listener to the wrapper and then calls loadAD. Load success and errors go to the
 * IAdLoadListener. Click, close, show and video completion go to the config's
 * mLoadAdvertDataListener, always with the same ad object.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

public class GdtRewardVideoLoader implements AdLoader {

	@Override
	public void load(final AdSrcCfg cfg, final IAdLoadListener listener) {
		final String appId = cfg.getAppId();
		final String placementId = cfg.getPlacementId();
		// The wrapper must exist before the ad, because the constructor takes it, yet the real
		// listener needs the ad object to report it; the wrapper breaks this cycle.
		final ListenerWrapper wrapper = new ListenerWrapper();
		final RewardVideoAD ad = new RewardVideoAD(
				cfg.getAdSdkParams().mContext,
				appId,
				placementId,
				wrapper);
		// Attached before loadAD so load and error callbacks find a listener; a load that already
		// arrived is replayed by setListener.
		wrapper.setListener(new RewardVideoADListener() {
			@Override
			public void onADClick() {
				cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ad);
			}

			@Override
			public void onADClose() {
				cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ad);
			}

			// Exposure is received but not reported anywhere, like reward and caching below.
			@Override
			public void onADExpose() {

			}

			@Override
			public void onADLoad() {
				// Success hands over the ad itself as a one-element list.
				listener.onSuccess(Arrays.<Object>asList(ad));
			}

			@Override
			public void onADShow() {
				cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ad);
			}

			@Override
			public void onError(AdError adError) {
				// The SDK's error code and message are passed to onFail unchanged.
				listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
			}

			@Override
			public void onReward() {

			}

			@Override
			public void onVideoCached() {

			}

			@Override
			public void onVideoComplete() {
				// This local listener shadows the load listener of load. Only an advert-data
				// listener that also implements IVLoadAdvertDataListener hears of the finished
				// play; others get nothing.
				AdSdkManager.ILoadAdvertDataListener listener = cfg.getAdSdkParams().mLoadAdvertDataListener;
				if (listener instanceof AdSdkManager.IVLoadAdvertDataListener) {
					((AdSdkManager.IVLoadAdvertDataListener)listener).onVideoPlayFinish(ad);
				}
			}
		});
		// The fetch starts last, once the wrapper already forwards to the real listener.
		ad.loadAD();
	}

	/**
	 * Stands between the SDK and the listener built in load. Each callback is forwarded when a
	 * listener is set and dropped otherwise, except load, which is also remembered.
	 */
	static class ListenerWrapper implements RewardVideoADListener {

		/**
		 * Set by onADLoad and never cleared, so every later setListener call replays the load.
		 */
		private boolean mLoadCalled;
		private RewardVideoADListener mListener;

		@Override
		public void onADClick() {
			if (mListener != null) {
				mListener.onADClick();
			}
		}

		@Override
		public void onADClose() {
			if (mListener != null) {
				mListener.onADClose();
			}
		}

		@Override
		public void onADExpose() {
			if (mListener != null) {
				mListener.onADExpose();
			}
		}

		@Override
		public void onADLoad() {
			mLoadCalled = true;
			if (mListener != null) {
				mListener.onADLoad();
			}
		}

		@Override
		public void onADShow() {
			if (mListener != null) {
				mListener.onADShow();
			}
		}

		@Override
		public void onError(AdError adError) {
			if (mListener != null) {
				mListener.onError(adError);
			}
		}

		@Override
		public void onReward() {
			if (mListener != null) {
				mListener.onReward();
			}
		}

		@Override
		public void onVideoCached() {
			if (mListener != null) {
				mListener.onVideoCached();
			}
		}

		@Override
		public void onVideoComplete() {
			if (mListener != null) {
				mListener.onVideoComplete();
			}
		}

		// Replays a load that finished before the listener was attached
		void setListener(RewardVideoADListener listener) {
			mListener = listener;
			if (mLoadCalled) {
				onADLoad();
			}
		}
	}
}
