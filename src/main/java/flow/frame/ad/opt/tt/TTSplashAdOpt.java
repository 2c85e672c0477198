/*
 * Handles TT splash ads: it recognises TTSplashAd objects and puts the ad's splash view into a
 * host container. Once an ad is loaded, it wires the ad's interaction listener so clicks, shows,
 * skips and time-outs reach the AdRequester, with both skip and time-out reported as a close.
 */
package flow.frame.ad.opt.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.SplashAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;

/**
 * TT开屏广告的处理结构
 */
public class TTSplashAdOpt extends SplashAdOpt {

    public static final String TAG = "TTSplashAdOpt";

    private static final AdType TYPE_SPLASH = new AdType(64, 8);

    public TTSplashAdOpt() {
        super("TTSplashAdOpt", TYPE_SPLASH);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof TTSplashAd;
    }

    @Override
    public boolean fillContainer(ViewGroup container, Object adObj) {
        View view = ((TTSplashAd) adObj).getSplashView();
        if (view != null) {
            detach(view);
            container.removeAllViews();
            container.addView(view);
            return true;
        }
        return false;
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onLoaded(requester, loadedAd);
        ((TTSplashAd) loadedAd.adObj).setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                requester.onAdClicked(loadedAd.adObj);
            }

            @Override
            public void onAdShow(View view, int i) {
                requester.onAdShowed(loadedAd.adObj);
            }

            // A skip and a natural time-out both map to onAdClosed, so the requester cannot tell
            // them apart.
            @Override
            public void onAdSkip() {
                requester.onAdClosed(loadedAd.adObj);
            }

            @Override
            public void onAdTimeOver() {
                requester.onAdClosed(loadedAd.adObj);
            }
        });
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                TTAdNative.class
        };
    }
}
