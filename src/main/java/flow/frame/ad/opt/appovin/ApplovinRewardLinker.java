/*
 * Turns AppLovin MAX rewarded ad events into the framework's out-loader callbacks through
 * OutAdLinker. It forwards load success (with false), load failure, display, click, hide as close,
 * and video completion as play finished. Display failure, video start and the reward grant are
 * only logged.
 */
package flow.frame.ad.opt.appovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.facebook.ads.AudienceNetworkActivity;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

public class ApplovinRewardLinker extends OutAdLinker implements MaxRewardedAdListener {

    public static final String TAG = "ApplovinRewardLinker";

    /**
     * One instance is shared by every rewarded load in ApplovinRewardOutOpt, which attaches it to
     * each new ad and callback.
     */
    public static final ApplovinRewardLinker INSTANCE = new ApplovinRewardLinker();

    public ApplovinRewardLinker() {
        super(TAG);
        // Construction reads the framework's context to find the Application and passes it to
        // fixCloseCallback with AudienceNetworkActivity. Any throwable there is printed and
        // swallowed, so the shared INSTANCE is still created.
        try {
            fixCloseCallback(TAG, ContextUtil.getApplication(Frame.getInstance().getContext()), AudienceNetworkActivity.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        FlowLog.d(mTag, "onAdLoaded: ");
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        FlowLog.d(mTag, "onAdLoadFailed: errorCode = " + errorCode);
        invokeOutLoadFailed(errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        FlowLog.d(mTag, "onAdDisplayed: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        FlowLog.d(mTag, "onAdHidden: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        FlowLog.d(mTag, "onAdClicked: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        FlowLog.d(mTag, "onAdDisplayFailed: errorCode = " + errorCode);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        FlowLog.d(mTag, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        FlowLog.d(mTag, "onRewardedVideoCompleted: ");
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        FlowLog.d(mTag, "onUserRewarded: ");
    }
}
