/*
 * Requests one reward video ad and wires its playback events to the load-data listener in the ad
 * config before reporting success. startLoad builds the slot prepared by TTLoader.load. When the
 * ad loads, the interaction listener is attached first, and then the single ad is wrapped in a
 * one-element list for onSuccess. The caller therefore gets an ad whose show, click and close
 * events are already forwarded.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.Arrays;
import java.util.List;

/**
 * 穿山甲广告激励视频加载器
 */
public class TTRewardVideoLoader extends TTLoader {

    @Override
    protected void startLoad(AdSlot.Builder builder, final AdSrcCfg cfg, final IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onFail(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // The load-data listener is read from cfg at each event, not captured when
                        // the ad loads.
                        cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ad);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ad);
                    }

                    @Override
                    public void onAdClose() {
                        cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(ad);
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion is reported only when the listener is an
                        // IVLoadAdvertDataListener; any other listener gets no call.
                        if (cfg.getAdSdkParams().mLoadAdvertDataListener instanceof AdSdkManager.IVLoadAdvertDataListener) {
                            ((AdSdkManager.IVLoadAdvertDataListener) cfg.getAdSdkParams().mLoadAdvertDataListener).onVideoPlayFinish(ad);
                        }
                    }

                    // Video errors, reward verification and skips are not forwarded to any
                    // listener.
                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                List<Object> list = Arrays.<Object>asList(ad);
                listener.onSuccess(list);
            }

            // Nothing is done when the video is cached; success is reported only from
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
