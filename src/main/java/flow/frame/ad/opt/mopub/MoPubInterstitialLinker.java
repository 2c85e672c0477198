/*
 * Bridges MoPub interstitial callbacks into the framework's out-loader events. Each listener
 * method logs and then forwards to an inherited OutAdLinker invoker, so load, failure, show, click
 * and dismissal reach the framework listener the ad was attached to. One shared instance serves
 * every load: MoPubInterstitialOutOpt attaches it to each new interstitial and then sets it as
 * that interstitial's listener.
 */
package flow.frame.ad.opt.mopub;

import android.app.Application;

import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MraidActivity;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

public class MoPubInterstitialLinker extends OutAdLinker implements MoPubInterstitial.InterstitialAdListener {

    private static final String TAG = "MoPubInterstitialLinker";
    /**
     * Created eagerly when the class initializes, so the constructor's application lookup needs
     * Frame to already hold a context by then.
     */
    public static final MoPubInterstitialLinker INSTANCE = new MoPubInterstitialLinker();

    public MoPubInterstitialLinker() {
        super(TAG);
        Application app = ContextUtil.getApplication(Frame.getInstance().getContext());
        // Each activity class gets its own try block, so a failure for MoPubActivity still lets
        // MraidActivity be handled. Errors are only printed and never rethrown, so construction
        // always completes.
        try {
            fixCloseCallback(TAG, app, MoPubActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            fixCloseCallback(TAG, app, MraidActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        FlowLog.d(TAG, "onInterstitialLoaded(), interstitial = " + interstitial);
        // Passes false to the success invoker, the same value the rewarded linker passes.
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode moPubErrorCode) {
        FlowLog.d(mTag, "onInterstitialFailed(), interstitial = " + interstitial + ", errCode:" + moPubErrorCode);
        // Every MoPub error code collapses to failure code 1; the specific code survives only in
        // the log line.
        invokeOutLoadFailed(1);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        FlowLog.d(mTag, "onInterstitialShown(), interstitial = " + interstitial);
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        FlowLog.d(mTag, "onInterstitialClicked(), interstitial = " + interstitial);
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        FlowLog.d(mTag, "onInterstitialDismissed(), interstitial = " + interstitial);
        invokeOutLoaderOnAdClosed();
    }

}
