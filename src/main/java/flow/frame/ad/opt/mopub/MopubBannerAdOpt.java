/*
 * Abstract base for MoPub banner opts. Subclasses supply an AppMonet id, which prepare uses to
 * initialize Appmonet for the requester's context and then hands to the loader. Refresh and
 * destroy act directly on the MoPubView ad object.
 */
package flow.frame.ad.opt.mopub;

import android.support.annotation.Nullable;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public abstract class MopubBannerAdOpt extends ViewAdOpt {
    public static final String TAG = "MopubBannerAdOpt";
    /**
     * Both types are passed to the base class; whichever one loaded, the ad object must be a
     * MoPubView for the casts below.
     */
    private static final AdType[] AD_TYPE = new AdType[]{new AdType(39, 1),
            new AdType(39, 5)};

    public MopubBannerAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        String appMonetId = getAppMonetId();
        // Appmonet is initialized on each prepare call, before the id is handed to the loader.
        Appmonet.initMonet(requester.getContext(), appMonetId);
        loader.setMonetAppId(appMonetId);
    }

    protected abstract String getAppMonetId();

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MoPubView.class};
    }

    @Override
    public boolean canHandle(Object obj) {
        return obj instanceof MoPubView;
    }

    @Override
    public void setRefresh(Object obj, @Nullable View view, boolean refresh) {
        MoPubView adView = (MoPubView) obj;
        // The refresh flag maps straight to MoPub autorefresh; the view argument is not used.
        adView.setAutorefreshEnabled(refresh);
    }

    @Override
    public void destroy(AdRequester requester, Object obj) {
        // Base cleanup runs first, then the MoPubView itself is destroyed.
        super.destroy(requester, obj);
        MoPubView adView = (MoPubView) obj;
        adView.destroy();
    }
}
