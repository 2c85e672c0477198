/*
 * Turns GDT unified interstitial SDK callbacks into the OutAdLinker events of one load. A receive
 * becomes load success, no-ad becomes a failure carrying the SDK error code, and opened, clicked
 * and closed become showed, clicked and closed. Exposure and leaving the app are only logged.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

public class GDTInterstitialLinker  extends OutAdLinker implements UnifiedInterstitialADListener {
    public static final String TAG = "GDTInterstitialLinker";

    public GDTInterstitialLinker() {
        super(TAG);
    }

    @Override
    public void onADReceive() {
        FlowLog.d(TAG, "onADReceive: ");
        // Success is reported when the SDK says an ad was received, before anything is shown.
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onNoAD(AdError error) {
        int code = error.getErrorCode();
        FlowLog.d(TAG, "onNoAD: code=" + code + " , msg=" + error.getErrorMsg());
        // The SDK error code is passed on unchanged as the failure code.
        invokeOutLoadFailed(code);
    }

    @Override
    public void onADClicked() {
        FlowLog.d(TAG, "onADClicked: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onADClosed() {
        FlowLog.d(TAG, "onADClosed: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onADExposure() {
        FlowLog.d(TAG, "onADExposure: ");
    }

    @Override
    public void onADLeftApplication() {
        FlowLog.d(TAG, "onADLeftApplication: ");
    }

    public void onADOpened() {
        FlowLog.d(TAG, "onADOpened: ");
        // The showed event comes from onADOpened, not from onADExposure, which only logs.
        invokeOutLoaderOnAdShowed();
    }
}
