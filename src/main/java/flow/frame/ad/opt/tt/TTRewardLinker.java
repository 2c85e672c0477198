/*
 * Bridges the SDK's reward video callbacks to OutAdLinker by serving as both the load listener and
 * the ad's interaction listener. A successful load stores the ad, registers this object as its
 * interaction listener and reports success. Errors, show, click, close and video completion are
 * forwarded, while reward verification, caching, skipping and video errors are only logged.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.opt.OutAdLinker;

public class TTRewardLinker extends OutAdLinker implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    public static final String TAG = "TTRewardLinker";

    /**
     * A shared instance. Any state it stores, such as the loaded ad, is shared by every request
     * that uses it, so TTRewardOutOpt gives each load a linker of its own.
     */
    public static final TTRewardLinker INSTANCE = new TTRewardLinker();

    /**
     * Package-private, so instances come only from INSTANCE or from code in this package.
     */
    TTRewardLinker() {
        super(TAG);
    }

    @Override
    public void onAdClose() {
        LogUtils.d(TAG, "onAdClose: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onAdShow() {
        LogUtils.d(TAG, "onAdShow: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdVideoBarClick() {
        LogUtils.d(TAG, "onAdVideoBarClick: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.d(TAG, "onError: 加载失败， code =" + code + ", msg=" + message);
        invokeOutLoadFailed(code);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        LogUtils.d(TAG, "onRewardVerify: ");
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        LogUtils.d(TAG, "onRewardVideoAdLoad: ");
        // The ad is stored first so it is already set when success is reported; registering this
        // object as the interaction listener is what routes the later show, click, close and
        // completion events through the invokeOutLoader methods.
        setOutAdObj(ad);
        ad.setRewardAdInteractionListener(this);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRewardVideoCached() {
        LogUtils.d(TAG, "onRewardVideoCached: ");
    }


    @Override
    public void onSkippedVideo() {
        LogUtils.d(TAG, "onSkippedVideo: ");

    }

    @Override
    public void onVideoComplete() {
        LogUtils.d(TAG, "onVideoComplete: ");
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onVideoError() {
        LogUtils.d(TAG, "onVideoError: ");
    }

}
