/*
 * Lets the framework recognize Facebook NativeAd objects under AdType (2, 3) and release them.
 * destroy runs the base cleanup first and then destroys the native ad itself.
 */
package flow.frame.ad.opt.facebook;

import com.facebook.ads.NativeAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

public class FbNativeAdOpt extends ViewAdOpt {
    public static final String TAG = "FbNativeAdOpt";
    public static final AdType AD_TYPE = new AdType(2, 3);

    public FbNativeAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeAd;
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        // The cast relies on the object being one that canHandle accepted.
        super.destroy(requester, adObj);
        ((NativeAd) adObj).destroy();
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeAd.class};
    }
}
