/*
 * Abstract base for MoPub native ads. prepare initializes Appmonet with the subclass's id, then
 * passes that id and a subclass-built ViewBinder to the loader. The NativeAd is prepared on a view
 * or cleared from it as refresh toggles, and is destroyed after the base cleanup.
 */
package flow.frame.ad.opt.mopub;

import android.support.annotation.Nullable;
import android.view.View;

import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public abstract class MopubNativeAdOpt extends ViewAdOpt {
    public static final String TAG = "MopubNativeAdOpt";
    public static final AdType AD_TYPE = new AdType(39, 3);


    public MopubNativeAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        String appMonetId = getAppMonetId();
        Appmonet.initMonet(requester.getContext(), appMonetId);
        loader.setMonetAppId(appMonetId);
        // createViewBinder is called once per prepare, and its result goes straight to the loader.
        loader.setMopubViewBinder(createViewBinder());
    }

    protected abstract String getAppMonetId();
    protected abstract ViewBinder createViewBinder();

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeAd.class};
    }

    @Override
    public boolean canHandle(Object obj) {
        return obj instanceof NativeAd;
    }

    @Override
    public void setRefresh(Object obj, @Nullable View view, boolean refresh) {
        // The base class handles the flag first.
        super.setRefresh(obj, view, refresh);
        NativeAd mopubAd = (NativeAd) obj;
        // With a null view the flag reaches only the base class; the NativeAd is neither prepared
        // nor cleared.
        if (view != null) {
            if (refresh) {
                // True prepares the ad on the given view, and false clears it from that same view.
                mopubAd.prepare(view);
            } else {
                mopubAd.clear(view);
            }
        }
    }

    @Override
    public void destroy(AdRequester requester, Object obj) {
        // Base cleanup runs first, then the NativeAd is destroyed.
        super.destroy(requester, obj);
        NativeAd ad = (NativeAd) obj;
        ad.destroy();
    }
}
