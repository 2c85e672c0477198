/*
 * Lets the framework recognize GDT NativeUnifiedADData objects under AdType (62, 3). On activity
 * resume and on destroy it runs the base step first and then calls resume or destroy on the ad
 * data.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

public class GDTNativeAdOpt extends ViewAdOpt {
    public static final String TAG = "GDTNativeAdOpt";
    /**
     * GDTTemplateAdOpt uses the same AdType (62, 3) for template views.
     */
    private static final AdType TYPE_NATIVE = new AdType(62, 3);

    public GDTNativeAdOpt() {
        super(TAG, TYPE_NATIVE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeUnifiedADData;
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        ((NativeUnifiedADData) adObj).destroy();
    }

    @Override
    public void onActivityResume(Object adObj) {
        // The SDK resume follows the base handling, and the cast relies on canHandle having
        // accepted the object.
        super.onActivityResume(adObj);
        ((NativeUnifiedADData) adObj).resume();
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeUnifiedADData.class};
    }
}
