/*
 * Handles native content ads, sharing its AdType with AdmobInstallAdOpt; canHandle tells the two
 * apart by the ad object's class.
 */
package flow.frame.ad.opt.admob;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeContentAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public class AdmobContentAdOpt extends ViewAdOpt {
    public static final String TAG = "AdmobContentAdOpt";
    public static final AdType AD_TYPE = new AdType(8, 3);

    public AdmobContentAdOpt() {
        super(TAG, AD_TYPE);
    }

    /**
     * Overridden with an empty body, so preparing a requester for this type registers nothing with
     * the loader.
     */
    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                NativeContentAd.class,
                MediaView.class
        };
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeContentAd;
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        // The cast below relies on canHandle having matched this object as a NativeContentAd
        // first.
        super.destroy(requester, adObj);
        ((NativeContentAd) adObj).destroy();
    }
}
