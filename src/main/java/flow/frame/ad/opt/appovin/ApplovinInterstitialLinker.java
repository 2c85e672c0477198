/*
 * Forwards AppLovin MAX interstitial listener events to the framework's out-loader callbacks
 * through OutAdLinker, logging each under the tag given at construction. It forwards load success
 * (reported with false), load failure with its error code, display, click, and hide as close.
 */
package flow.frame.ad.opt.appovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

/**
 * A new instance is created for each interstitial load, so its state belongs to that one ad.
 */
public class ApplovinInterstitialLinker extends OutAdLinker implements MaxAdListener {

    public ApplovinInterstitialLinker(String mTag) {
        super(mTag);
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        FlowLog.d(mTag, "onAdLoaded: ", ad);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        FlowLog.d(mTag, "onAdLoadFailed: ", adUnitId, "   errCode:", errorCode);
        invokeOutLoadFailed(errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        FlowLog.d(mTag, "onAdDisplayed: ", ad);
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        FlowLog.d(mTag, "onAdClicked: ", ad);
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        FlowLog.d(mTag, "onAdHidden: ", ad);
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        FlowLog.d(mTag, "onAdDisplayFailed: ", ad, " code:", errorCode);

    }
}
