/*
 * Plugs AppLovin MAX interstitials into the framework's interstitial flow. onAttach configures and
 * initializes the AppLovin SDK. prepare registers the type filter and an out-loader that builds a
 * fresh MaxInterstitialAd with its own linker for every load. show displays the ad it is handed
 * once the SDK reports it ready.
 */
package flow.frame.ad.opt.appovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class ApplovinInterstitialOutOpt extends InterstitialAdOpt {
    public static final String TAG = "ApplovinInterstitialOutOpt";

    private static final AdType TYPE = new AdType(20, 2);

    public ApplovinInterstitialOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof MaxInterstitialAd;
    }


    @Override
    public void onAttach(AdRequester requester) throws Throwable {
        super.onAttach(requester);
        // The SDK is configured on the application context. The mediation provider is set before
        // initializeSdk, and test ads are switched off afterwards.
        Context ctx = requester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(ctx).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ctx);
        AppLovinSdk.getInstance(ctx).getSettings().setTestAdsEnabled(false);

    }

    @Override
    public void prepare(AdRequester _req, IAdHelper.IAdLoader loader) {
        //添加过滤器
        loader.addFilterType(TYPE);
        //添加 源 Loader
        loader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener callBack, IAdHelper.IAdSource src) {
                FlowLog.v(TAG, "loadOutAd: 通过outLoader开始加载Applovin");
                // Precondition: the requester's context must be an Activity, otherwise the cast
                // throws.
                Activity ctx = (Activity) _req.getContext();
                MaxInterstitialAd ad = new MaxInterstitialAd(src.getAdUnitId(), ctx);
                ApplovinInterstitialLinker linker = new ApplovinInterstitialLinker(_req.mTag);
                // The linker is attached to the ad and callback and set as listener before loadAd,
                // so the load result reaches callBack.
                linker.attach(ad, callBack);
                ad.setListener(linker);
                ad.loadAd();
            }
        });
    }


    @Override
    protected Class[] resolveClasses() {
        return new Class[]{AppLovinSdk.class, MaxInterstitialAd.class};
    }


    @Override
    public void show(AdRequester requester, Activity context, Context applicationContext, Object adObj) {
        MaxInterstitialAd ad = (MaxInterstitialAd) adObj;
        // When the ad is not ready, nothing is shown and no callback fires from here.
        if (ad.isReady()) {
            ad.showAd();
        }
    }
}
