/*
 * Loads GDT unified interstitials through the framework and handles them afterwards. prepare adds
 * AdType (62, 2) as a filter type and registers a SimpleCacheAdOutLoader. Each load makes a
 * GDTInterstitialLinker, builds the ad with that linker as its SDK listener and calls loadAD, so
 * the linker passes SDK events to the IOutLoaderListener. After loading, the ad gets the dialog
 * label, is shown on an Activity and is destroyed after the base cleanup.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

public class GDTInterstitialOutOpt extends InterstitialAdOpt {
    /**
     * The tag text and AdType (62, 2) are the same as in GDTInterstitialAdOpt.
     */
    public static final String TAG = "GDTInterstitialAdOpt";
    public static final AdType AD_TYPE = new AdType(62, 2);

    public GDTInterstitialOutOpt() {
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
        ad.setLabel("ad_label.is_dialog", true);
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        // The base prepare runs before this class adds its own filter type and loader.
        super.prepare(requester, loader);
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
                // The unified interstitial ad can only be created with an Activity
                if (context instanceof Activity) {

                    GDTInterstitialLinker linker = new GDTInterstitialLinker();
                    // The listener is attached before the ad exists, because the ad's constructor
                    // needs the linker. The ad object slot is left null here and filled below.
                    linker.attach(null, listener);

                    UnifiedInterstitialAD ad = new UnifiedInterstitialAD((Activity) context, source.getSourceInitId(), source.getAdUnitId(), linker);
                    // The ad object must be set before loadAD, or the linker's events would carry
                    // no ad.
                    linker.setOutAdObj(ad);
                    ad.loadAD();
                }
            }
        });
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{UnifiedInterstitialAD.class};
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object adObj) {
        ((UnifiedInterstitialAD) adObj).show(activity);
    }
}
