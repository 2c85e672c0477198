/*
 * Passes GDT reward video SDK callbacks to the OutAdLinker events of the load it is attached to.
 * Load becomes success, an error becomes a failure carrying the SDK error code, and show, click
 * and close become the matching listener events. Video completion is reported as a finished video
 * play. Exposure, reward and video caching are only logged.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

/**
 * A shared instance would receive the callbacks of every reward load, and only the most recently
 * attached ad and listener would get events, so GDTRewardOutOpt gives each load a linker of its own.
 */
public class GDTRewardLinker extends OutAdLinker implements RewardVideoADListener {
    public static final String TAG = "GDTRewardLinker";
    public static final GDTRewardLinker INSTANCE = new GDTRewardLinker();

    /**
     * The constructor is package-private, so linkers are created inside this package, such as one
     * per load by GDTRewardOutOpt.
     */
    GDTRewardLinker() {
        super(TAG);
    }

    @Override
    public void onADClick() {
        FlowLog.d(TAG, "onADClick: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onADClose() {

        FlowLog.d(TAG, "onADClose: ");
        invokeOutLoaderOnAdClosed();

    }

    @Override
    public void onADExpose() {
        FlowLog.d(TAG, "onADExpose: ");
    }

    @Override
    public void onADLoad() {
        FlowLog.d(TAG, "onADLoad: ");
        // Success is reported on onADLoad, before onVideoCached.
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onADShow() {
        FlowLog.d(TAG, "onADShow: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onError(AdError error) {
        FlowLog.d(TAG, "onError: ");
        int code = error.getErrorCode();
        FlowLog.d(TAG, "onError: 加载失败， code =" + code + ", msg=" + error.getErrorMsg());
        // The SDK error code is passed on unchanged as the failure code.
        invokeOutLoadFailed(code);
    }

    @Override
    public void onReward() {
        // No reward event is sent to the listener; only video completion is.
        FlowLog.d(TAG, "onReward: ");
    }

    @Override
    public void onVideoCached() {
        FlowLog.d(TAG, "onVideoCached: ");
    }

    @Override
    public void onVideoComplete() {
        FlowLog.d(TAG, "onVideoComplete: ");
        // This is the only callback here that reports a finished video play.
        invokeOutLoaderOnAdVideoPlayFinish();
    }
}
