/*
 * Abstract base for MoPub interstitial opts backed by AppMonet. prepare initializes Appmonet with
 * the subclass's id and passes that id to the loader. show displays the loaded MoPubInterstitial,
 * and destroy releases it after the base cleanup.
 */
package flow.frame.ad.opt.mopub;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MraidActivity;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public abstract class MopubInterstitialAdOpt extends InterstitialAdOpt {
    public static final String TAG = "MopubInterstitialAdOpt";
    /**
     * The same type pair used by MoPubInterstitialOutOpt, which also takes MoPubInterstitial ad
     * objects.
     */
    public static final AdType AD_TYPE = new AdType(39, 2);

    public MopubInterstitialAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        String appMonetId = getAppMonetId();
        Appmonet.initMonet(requester.getContext(), appMonetId);
        loader.setMonetAppId(appMonetId);
    }

    protected abstract String getAppMonetId();

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MoPubInterstitial.class, MraidActivity.class};
    }

    @Override
    public boolean canHandle(Object obj) {
        return obj instanceof MoPubInterstitial;
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context appContext, Object obj) {
        MoPubInterstitial interstitial = (MoPubInterstitial) obj;
        // Shows without an isReady check, unlike MoPubInterstitialOutOpt.
        interstitial.show();
    }

    @Override
    public void destroy(AdRequester requester, Object obj) {
        // Base cleanup runs first, then the interstitial is destroyed.
        super.destroy(requester, obj);
        MoPubInterstitial interstitial = (MoPubInterstitial) obj;
        interstitial.destroy();
    }
}
