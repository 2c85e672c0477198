/*
 * Plugs AppLovin MAX rewarded ads into the framework's reward flow. onAttach configures and
 * initializes the AppLovin SDK. prepare registers the type filter and an out-loader that fetches
 * the MAX rewarded instance for the source's ad unit, attaches the shared ApplovinRewardLinker and
 * loads. isAvailable and show check readiness of the ad stored in the requester's loaded ad.
 */
package flow.frame.ad.opt.appovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class ApplovinRewardOutOpt extends RewardAdOpt {
    public static final String TAG = "ApplovinRewardOutOpt";

    private static final AdType TYPE = new AdType(50, 4);

    public ApplovinRewardOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof MaxRewardedAd;
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // Precondition: adObj must be a MaxRewardedAd, otherwise the cast throws.
        MaxRewardedAd rewardedAd = (MaxRewardedAd) loadedAd.adObj;
        return rewardedAd.isReady();
    }

    @Override
    public void onAttach(AdRequester requester) throws Throwable {
        super.onAttach(requester);
        // The SDK is set up on the application context, with the mediation provider set before
        // initializeSdk and test ads off.
        Context ctx = requester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(ctx).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ctx);
        AppLovinSdk.getInstance(ctx).getSettings().setTestAdsEnabled(false);
    }

    @Override
    public void prepare(AdRequester _req, IAdHelper.IAdLoader loader) {
        RewardAdRequester requester = (RewardAdRequester) _req;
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
                MaxRewardedAd ad = MaxRewardedAd.getInstance(src.getAdUnitId(), ctx);
                ApplovinRewardLinker linker = ApplovinRewardLinker.INSTANCE;
                // The shared linker is attached and set as listener before loadAd, so load events
                // reach this callBack.
                linker.attach(ad, callBack);
                ad.setListener(linker);
                ad.loadAd();
                // If the instance is ready right after loadAd, success is reported at once with
                // true and the loader is marked as already cached. Otherwise the linker's
                // onAdLoaded reports it later with false.
                if (ad.isReady()) {
                    FlowLog.v(requester.mTag, "loadOutAd: 当前 Applovin 平台已存在缓存好的广告，直接判定加载成功");
                    linker.invokeOutLoadSuccess(true);
                    setAlreadyCached(true);
                }
            }
        });
    }


    @Override
    protected Class[] resolveClasses() {
        return new Class[]{AppLovinSdk.class, MaxRewardedAd.class};
    }


    @Override
    public void show(AdRequester requester, Activity context, Context applicationContext, Object adObj) {
        // Shows the requester's loaded ad, ignoring adObj, and does nothing when it is not ready.
        MaxRewardedAd rewardedAd = (MaxRewardedAd) requester.getLoadedAd().adObj;
        if (rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }
}
