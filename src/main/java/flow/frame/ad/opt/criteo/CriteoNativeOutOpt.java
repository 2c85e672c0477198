/*
 * Loads Criteo native ads for AdType (60, 3) and lets the framework recognize them by their
 * CriteoNativeAd class. prepare adds the type as a filter type and registers this object as its
 * out loader. loadOutAd then creates the ad with an SDK listener that passes click, close, display
 * and fetch events to the IOutLoaderListener, and starts the request.
 */
package flow.frame.ad.opt.criteo;

import android.content.Context;

import com.criteo.Criteo;
import com.criteo.view.CriteoNativeAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

public class CriteoNativeOutOpt extends ViewAdOpt implements IAdHelper.IAdOutLoader {
    public static final String TAG = "CriteoNativeOutOpt";
    /**
     * This one type is passed to the base class and used twice in prepare, as the filter type and
     * as the out-loader key.
     */
    private static final AdType AD_TYPE = new AdType(60, 3);

    public CriteoNativeOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof CriteoNativeAd;
    }

    @Override
    public void loadOutAd(Context context, final IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
        FlowLog.d(TAG, "loadOutAd");
        // The one-slot array lets the anonymous listener refer to the ad built in the same
        // statement, because a local variable can't be read inside its own initializer. The slot
        // is filled only after the constructor returns.
        final CriteoNativeAd ads[] = new CriteoNativeAd[1];
        // Unlike the banner, the parsed ad unit id and the listener both go to the constructor.
        ads[0] = new CriteoNativeAd(context, DataUtil.parseInt(source.getAdUnitId()), new Criteo.OnCriteoAdListener() {
            @Override
            public void onAdClicked(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClicked");
                if (ads.length > 0)
                    listener.onAdClicked(ads[0]);
            }

            @Override
            public void onAdClosed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClosed");
                if (ads.length > 0)
                    listener.onAdClosed(ads[0]);
            }

            // No-ad, request, failed and filtered events are only logged and never reach the
            // listener.
            @Override
            public void onAdDisplayNoAd(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayNoAd");
            }

            @Override
            public void onAdDisplayed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayed");
                if (ads.length > 0)
                    listener.onAdShowed(ads[0]);
            }

            @Override
            public void onAdFetched(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdFetched");
                // onFinish hands the loader the same object that canHandle later accepts.
                if (ads.length > 0)
                    listener.onFinish(ads[0]);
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
        // The request starts only after ads[0] is assigned, so the callbacks read a filled slot.
        ads[0].requestAd();
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        // The filter type is registered before the out loader for the same AdType.
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, this);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{CriteoNativeAd.class};
    }
}
