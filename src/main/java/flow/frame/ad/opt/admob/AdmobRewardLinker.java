/*
 * A single shared RewardedVideoAdListener that turns AdMob rewarded-video events into OutAdLinker
 * callbacks. Because INSTANCE is the only instance, each attach replaces the previous ad and
 * callback and resets the once-flags, so events reach whichever load attached last.
 */
package flow.frame.ad.opt.admob;

import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

/**
 * 内部 Admob 连接器 - 奖励视频模块
 */
public class AdmobRewardLinker extends OutAdLinker implements RewardedVideoAdListener {
    public static final String TAG = "AdmobRewardLinker";

    public static final AdmobRewardLinker INSTANCE = new AdmobRewardLinker();

    private AdmobRewardLinker() {
        super(TAG);
        FlowLog.d(mTag, "AdmobRewardLinker: 创建实例");
        // Registration runs while the class initialises INSTANCE; catching every Throwable keeps a
        // failure here from breaking that initialisation, leaving only the SDK close event.
        try {
            // 修复关闭事件
            fixCloseCallback(TAG, ContextUtil.getApplication(Frame.getInstance().getContext()), AudienceNetworkActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Earning the reward is reported as video play finish, not through a separate reward
        // callback.
        FlowLog.v(mTag, "onRewarded: ", rewardItem);
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        FlowLog.v(mTag, "onRewardedVideoAdClosed: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        FlowLog.d(TAG, "onRewardedVideoAdFailedToLoad: ", errorCode);
        invokeOutLoadFailed(errorCode);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        FlowLog.v(mTag, "onRewardedVideoAdLeftApplication: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        FlowLog.d(TAG, "onRewardedVideoAdLoaded: ");
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        FlowLog.v(mTag, "onRewardedVideoAdOpened: ");
        invokeOutLoaderOnAdShowed();
    }

    /**
     * Completed and started are only logged; neither changes the callback state.
     */
    public void onRewardedVideoCompleted() {
        FlowLog.v(mTag, "onRewardedVideoCompleted: ");
    }

    @Override
    public void onRewardedVideoStarted() {
        FlowLog.v(mTag, "onRewardedVideoStarted: ");
    }
}
