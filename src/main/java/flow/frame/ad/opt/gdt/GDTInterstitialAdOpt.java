/*
 * Handles GDT unified interstitial ads under AdType (62, 2) once they are loaded. onLoaded marks
 * each ad with a dialog label, show displays it on the given Activity, and destroy frees it after
 * the base cleanup. Loading is not done here.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;

public class GDTInterstitialAdOpt extends InterstitialAdOpt {
    public static final String TAG = "GDTInterstitialAdOpt";
    public static final AdType AD_TYPE = new AdType(62, 2);

    public GDTInterstitialAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof UnifiedInterstitialAD;
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        ((UnifiedInterstitialAD) adObj).destroy();
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd ad) {
        super.onLoaded(requester, ad);
        // The label is set after the base onLoaded has run and tags the loaded ad with true under
        // "ad_label.is_dialog".
        ad.setLabel("ad_label.is_dialog", true);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{UnifiedInterstitialAD.class};
    }

    /**
     * Only the activity argument is used; requester and context are ignored.
     */
    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object adObj) {
        ((UnifiedInterstitialAD) adObj).show(activity);
    }
}
