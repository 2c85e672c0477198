/*
 * Handles GDT NativeExpressADView template ads under AdType (62, 3). prepare gives the loader a
 * GDTAdCfg with native express turned on, onLoaded renders each loaded view after the base
 * handling, and destroy frees the view after the base cleanup.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.nativ.NativeExpressADView;

import flow.frame.ad.AdType;
import flow.frame.ad.GDTAdCfg;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

public class GDTTemplateAdOpt extends ViewAdOpt {
    public static final String TAG = "GDTTemplateAdOpt";
    /**
     * GDTNativeAdOpt uses this same AdType (62, 3), and canHandle tells the two apart by class.
     */
    private static final AdType AD_TYPE = new AdType(62, 3);

    public GDTTemplateAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeExpressADView;
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        ((NativeExpressADView) adObj).destroy();
    }

    @Override
    public void onActivityResume(Object adObj) {
        // Unlike GDTNativeAdOpt, resume has no SDK call here, only the base handling.
        super.onActivityResume(adObj);
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd ad) {
        // Render follows base onLoaded, and ad.adObj must be a NativeExpressADView for this cast.
        super.onLoaded(requester, ad);
        ((NativeExpressADView) ad.adObj).render();
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        // This prepare does not call the base prepare; it only installs the config on the loader.
        GDTAdCfg cfg = new GDTAdCfg();
        cfg.setUseNativeAdExpress(true);
        loader.setGDTAdCfg(cfg);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeExpressADView.class};
    }
}
