/*
 * Loads full-screen video ads as interstitials through an out loader and shows them on demand.
 * prepare registers one loader for AD_TYPE. A load reports onFinish as soon as the ad object
 * arrives and forwards its playback events to the loader listener. onLoaded tags the result as
 * video, and show swaps in a listener that forwards the same events to the AdRequester before
 * playing the ad.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

/**
 * 穿山甲视频插屏广告实现
 *
 */

public class TTInterstitialVideoOutOpt extends InterstitialAdOpt {
    public static final String TAG = "TTInterstitialVideoOutOpt";

    private static final AdType AD_TYPE = new AdType(64, 7);

    public TTInterstitialVideoOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object ad) {
        return ad instanceof TTFullScreenVideoAd;
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onLoaded(requester, loadedAd);
        // Marks every ad loaded by this opt as video through a label, after the base class has
        // handled the load.
        loadedAd.setLabel("ad_label.is_video", true);
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader adLoader) {
        // Registers both a filter for AD_TYPE and the loader that serves it; the anonymous loader
        // keeps requester only for its log tag.
        adLoader.addFilterType(AD_TYPE);
        adLoader.addOutAdLoader(AD_TYPE, new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(
                    final Context context,
                    final IAdHelper.IOutLoaderListener listener,
                    IAdHelper.IAdSource adSource) {

                FlowLog.d(TAG, "loadOutAd: 调用了 outLoader" + requester.mTag," source = ", adSource);
                // The slot carries the source's ad unit id, deep-link support, a 1080 x 1920 image
                // size and orientation 1; unlike the banner opt there is no callback to adjust it.
                AdSlot slot = new AdSlot.Builder()
                        .setCodeId(adSource.getAdUnitId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build();
                TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        FlowLog.d(TAG, "onError: 穿山甲视频插屏加载失败，code=", code, " msg=" , message);
                        listener.onException(code);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                        FlowLog.d(TAG, "onFullScreenVideoAdLoad: ", ad);
                        // This listener is attached before onFinish, so events that fire before
                        // show are still forwarded to the loader listener; show later replaces it.
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                    @Override
                                    public void onAdClose() {
                                        FlowLog.d(TAG, "onAdClose: ");
                                        listener.onAdClosed(ad);
                                    }

                                    @Override
                                    public void onAdShow() {
                                        FlowLog.d(TAG, "onAdShow: ");
                                        listener.onAdShowed(ad);
                                    }

                                    @Override
                                    public void onAdVideoBarClick() {
                                        FlowLog.d(TAG, "onAdVideoBarClick: ");
                                        listener.onAdClicked(ad);
                                    }

                                    @Override
                                    public void onSkippedVideo() {
                                        // A skip is only logged and produces no listener call.
                                        FlowLog.d(TAG, "onSkippedVideo: ");
                                    }

                                    @Override
                                    public void onVideoComplete() {
                                        FlowLog.d(TAG, "onVideoComplete: ");
                                        listener.onAdVideoPlayFinish(ad);
                                    }
                                });
                        // Finish is reported on load, without waiting for onFullScreenVideoCached,
                        // which only logs.
                        listener.onFinish(ad);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        FlowLog.d(TAG, "onFullScreenVideoCached: FullVideoAd video cached");
                    }
                });
            }
        });
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[] {TTFullScreenVideoAd.class, TTFullScreenVideoActivity.class};
    }

    @Override
    public void show(final AdRequester requester, Activity activity, Context context, Object adObj) {
        // adObj must be a TTFullScreenVideoAd, as canHandle checks; any other object makes this
        // cast throw ClassCastException.
        final TTFullScreenVideoAd ad = (TTFullScreenVideoAd) adObj;
        // Clearing and then setting the listener moves event delivery from the load-time listener
        // to the requester, so close, show, click and completion after this point reach requester
        // instead of the out-loader listener.
        ad.setFullScreenVideoAdInteractionListener(null);
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                FlowLog.d(TAG, "onAdClose_reset: ");
                requester.onAdClosed(ad);
            }

            @Override
            public void onAdShow() {
                FlowLog.d(TAG, "onAdShow_reset: ");
                requester.onAdShowed(ad);
            }

            @Override
            public void onAdVideoBarClick() {
                FlowLog.d(TAG, "onAdVideoBarClick_reset: ");
                requester.onAdClicked(ad);
            }

            @Override
            public void onSkippedVideo() {
                FlowLog.d(TAG, "onSkippedVideo_reset: ");
            }

            @Override
            public void onVideoComplete() {
                FlowLog.d(TAG, "onVideoComplete_reset: ");
                // Completion maps to requester.onVideoPlayFinish, whereas the load-time listener
                // calls onAdVideoPlayFinish.
                requester.onVideoPlayFinish(ad);
            }
        });
        // The video is shown on the requester's context, which must be an Activity for this cast
        // to succeed.
        ad.showFullScreenVideoAd((Activity) requester.getContext());
    }
}
