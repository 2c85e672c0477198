/*
 * Bridges MoPub rewarded-video callbacks into the framework's out-loader events. Load success,
 * load failure, start, click, completion and close are each forwarded to an OutAdLinker invoker.
 * MoPubRewardOutOpt creates a fresh instance per load, attaches it to a MoPubRewardedVideo and the
 * framework listener, then registers it as the rewarded-video listener.
 */
package flow.frame.ad.opt.mopub;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.mopub.mobileads.RewardedMraidActivity;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

import java.util.Set;

public class MoPubRewardLinker extends OutAdLinker implements MoPubRewardedVideoListener {

    public static final String TAG = "MoPubRewardLinker";

    public MoPubRewardLinker() {
        super(TAG);
        // The opt builds a new linker on every load, so this lookup and both activity attempts run
        // again each time.
        Application app = ContextUtil.getApplication(Frame.getInstance().getContext());
        // Separate try blocks keep a failure for one activity class from skipping the other;
        // errors are printed and swallowed.
        try {
            fixCloseCallback(TAG, app, MraidVideoPlayerActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            fixCloseCallback(TAG, app, RewardedMraidActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        FlowLog.d(TAG, "onRewardedVideoLoadSuccess(), adUnitId = " + adUnitId);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        FlowLog.d(TAG, "onRewardedVideoLoadFailure(), adUnitId = " + adUnitId + ", errorCode = " + errorCode);
        // Any error code maps to failure code 1; the code itself appears only in the log.
        invokeOutLoadFailed(1);
    }


    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        FlowLog.d(TAG, "onRewardedVideoStarted(), adUnitId = " + adUnitId);
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        // Playback errors are only logged; no framework event is sent for them.
        FlowLog.d(TAG, "onRewardedVideoPlaybackError(), adUnitId = " + adUnitId + ", errCode = " + errorCode);
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        FlowLog.d(TAG, " onRewardedVideoClicked(), adUnitId = " + adUnitId);
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        FlowLog.d(TAG, "onRewardedVideoCompleted(), adUnitId = " + adUnitIds + ", reward" + reward);
        // Completion is reported as video play finish. The reward and the set of ad unit ids are
        // only logged.
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        FlowLog.d(TAG, "onRewardedVideoClosed(), adUnitId = " + adUnitId);
        invokeOutLoaderOnAdClosed();
    }

}
