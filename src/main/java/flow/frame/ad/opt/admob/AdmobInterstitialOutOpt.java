/*
 * Loads and shows AdMob interstitials under one AdType. prepare registers that type as a filter
 * and installs an out-loader; each loadOutAd call builds a fresh InterstitialAd with its own
 * AdmobInterstitialLinker, so SDK events reach the IOutLoaderListener given for that load. show
 * simply displays the object that canHandle accepted.
 */
package flow.frame.ad.opt.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

/**
 * admob 的插屏广告构造器
 */
public class AdmobInterstitialOutOpt extends InterstitialAdOpt {
    public static final String TAG = "AdmobInterstitialOutOpt";
    private static final AdType TYPE = new AdType(8, 2);

    public AdmobInterstitialOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canUse(AdRequester requester, Object classInstance) {
        // Only logs the mediation adapter name when the instance is an InterstitialAd; any error
        // while reading it is caught, so the decision always comes from the parent canUse.
        if (classInstance instanceof InterstitialAd) {
            final InterstitialAd ad = (InterstitialAd) classInstance;
            try {
                FlowLog.d(TAG, "canUse: Mediation Name:", ad.getMediationAdapterClassName());
            } catch (Throwable e) {
                e.printStackTrace();
                FlowLog.d(TAG, "canUse: 获取 Mediation Name 发生异常：", e);
            }
        }
        return super.canUse(requester, classInstance);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof InterstitialAd;
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        loader.addFilterType(TYPE);
        loader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context ctx, IAdHelper.IOutLoaderListener outLoaderCallback, IAdHelper.IAdSource source) {
                // Initialises MobileAds with the source's init id on every load, before the ad is
                // built.
                MobileAds.initialize(requester.getContext(), source.getSourceInitId());
                final AdmobInterstitialLinker linker = new AdmobInterstitialLinker(requester.mTag);
                // The InterstitialAd is built on the requester's application context rather than
                // the ctx argument.
                InterstitialAd ad = new InterstitialAd(requester.getContext().getApplicationContext());
                ad.setAdUnitId(source.getAdUnitId());
                // Setting the listener and calling attach both happen before loadAd, so the linker
                // already holds outLoaderCallback when onAdLoaded or onAdFailedToLoad arrives.
                ad.setAdListener(linker.asAdmobListener());
                linker.attach(ad, outLoaderCallback);

                AdRequest adRequest = new AdRequest
                        .Builder()
                        .build();
                // 加载广告
                ad.loadAd(adRequest);
                FlowLog.v(TAG, "loadOutAd: 通过 admob.loadAd 获取广告");
            }
        });
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                InterstitialAd.class,
                AdActivity.class
        };
    }

    @Override
    public void show(AdRequester requester, Activity requesterActivity, Context requesterContext, Object adObj) {
        ((InterstitialAd) adObj).show();
    }
}
