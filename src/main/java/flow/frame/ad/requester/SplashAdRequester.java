/*
 * Splash-ad requester that places the loaded ad into a caller's container and reports an
 * impression when the ad is shown.
 */
package flow.frame.ad.requester;

import android.content.Context;
import android.view.ViewGroup;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.SplashAdOpt;
import flow.frame.lib.Env;

public class SplashAdRequester extends AdRequester {


    public SplashAdRequester(String mTargetTag, Context context, Env env, int loadChanceCount, AbsAdOpt... adOpts) {
        super(mTargetTag, context, env, loadChanceCount, adOpts);
    }


    public boolean fillContainer(ViewGroup adContainer) {

        LoadedAd loadedAd = getLoadedAd();
        // False when nothing is loaded; otherwise the SplashAdOpt decides whether the ad was
        // placed.
        return loadedAd != null && ((SplashAdOpt) loadedAd.opt).fillContainer(adContainer, loadedAd.adObj);

    }

    @Override
    public void onAdShowed(Object obj) {
        super.onAdShowed(obj);
        uploadAdShow();
    }
}
