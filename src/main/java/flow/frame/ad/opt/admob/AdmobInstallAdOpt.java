/*
 * Handles native app-install ads under the same AdType as AdmobContentAdOpt, claiming only
 * NativeAppInstallAd objects and destroying them through the SDK.
 */
package flow.frame.ad.opt.admob;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

/**
 * admob 的原生应用安装广告构造器
 */
public class AdmobInstallAdOpt extends ViewAdOpt {
    public static final String TAG = "AdmobInstallAdMaker";
    public static final AdType AD_TYPE = new AdType(8, 3);

    public AdmobInstallAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeAppInstallAd;
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        ((NativeAppInstallAd) adObj).destroy();
    }

    @Override
    protected Class[] resolveClasses() {
        // MediaView is listed alongside the ad class, so onAttach also fails when the media view
        // class is absent.
        return new Class[]{
                NativeAppInstallAd.class,
                MediaView.class
        };
    }
}
