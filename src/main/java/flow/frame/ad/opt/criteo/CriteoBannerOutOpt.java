/*
 * Loads Criteo banner ads for the loader framework and lets it recognize them later. prepare
 * registers this object as the out loader for AdTypes (60, 1) and (60, 5). When one of those types
 * is requested, the loader calls loadOutAd, which builds a CriteoBannerAd, attaches an SDK
 * listener that passes events to the IOutLoaderListener, and then requests the ad. canHandle and
 * resolveClasses match loaded objects back to this option by their CriteoBannerAd class.
 */
package flow.frame.ad.opt.criteo;

import android.content.Context;

import com.criteo.Criteo;
import com.criteo.view.CriteoBannerAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

public class CriteoBannerOutOpt extends ViewAdOpt implements IAdHelper.IAdOutLoader {
    public static final String TAG = "CriteoBannerOutOpt";
    /**
     * These two entries mirror the two registrations in prepare, which builds its own AdType
     * objects, so a change here needs the same change there.
     */
    public static final AdType[] AD_TYPE = new AdType[]{new AdType(60, 1), new AdType(60, 5)};

    public CriteoBannerOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof CriteoBannerAd;
    }

    @Override
    public void loadOutAd(Context context, final IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
        FlowLog.d(TAG, "loadOutAd");
        final CriteoBannerAd ad = new CriteoBannerAd(context);
        // The ad unit id arrives as a string and is parsed to the int this Criteo call takes. The
        // listener is attached before requestAd runs, so the fetch callback has a receiver.
        ad.OnCriteoAdInitialization(context, DataUtil.parseInt(source.getAdUnitId()), new Criteo.OnCriteoAdListener() {
            @Override
            public void onAdClicked(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClicked");
                listener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClosed");
                listener.onAdClosed(ad);
            }

            // No-ad, request, failed and filtered events are only logged. The listener learns of a
            // finished load only through onAdFetched.
            @Override
            public void onAdDisplayNoAd(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayNoAd");
            }

            @Override
            public void onAdDisplayed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayed");
                listener.onAdShowed(ad);
            }

            @Override
            public void onAdFetched(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdFetched");
                // A completed fetch is reported as onFinish with the banner itself, which is how
                // the loader gets hold of the loaded ad.
                listener.onFinish(ad);
            }

            @Override
            public void onAdRequest(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdRequest");
            }

            @Override
            public void onAdRequestFailed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdRequestFailed");
            }

            @Override
            public void onAdRequestFiltered(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdRequestFiltered");
            }
        });
        ad.requestAd();
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        // The same object serves both types. No filter type is added here, unlike in
        // CriteoNativeOutOpt.
        loader.addOutAdLoader(new AdType(60, 1), this);
        loader.addOutAdLoader(new AdType(60, 5), this);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{CriteoBannerAd.class};
    }
}
