/*
 * Wires the Google Mobile Ads rewarded video singleton into the framework's reward ad flow.
 * prepare registers the type filter and an out-loader. Each loadOutAd initializes MobileAds,
 * routes listener events through the shared AdmobRewardLinker, and starts a load. isAvailable and
 * show then work on the ad stored in the requester's loaded ad, and destroy releases it through
 * the SDK.
 */
package flow.frame.ad.opt.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class AdmobRewardOutOpt extends RewardAdOpt {
    public static final String TAG = "AdmobRewardOutOpt";

    private static final AdType TYPE = new AdType(8, 4);

    public AdmobRewardOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof RewardedVideoAd;
    }

    @Override
    public boolean canUse(AdRequester requester, Object adObj) {
        // Only RewardedVideoAd objects are inspected; anything else goes straight to the base
        // check. When the mediation adapter class name starts with "mopub", the requester is told
        // the video finished before the base check runs. Any exception from reading the name is
        // logged and swallowed, so the base result is still returned.
        if (adObj instanceof RewardedVideoAd) {
            RewardedVideoAd ad = (RewardedVideoAd) adObj;
            try {
                String name = ad.getMediationAdapterClassName();
                FlowLog.d(TAG, "canUse: Mediation Name:", name);
                if (null != name && name.startsWith("mopub")) {
                    requester.notifyVideoFinished();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                FlowLog.d(TAG, "canUse: 获取 Mediation Name 发生异常：", throwable);
            }
        }
        return super.canUse(requester, adObj);
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        // The base cleanup runs first; the SDK ad is then destroyed with the requester's context.
        if (adObj instanceof RewardedVideoAd) {
            ((RewardedVideoAd) adObj).destroy(requester.getContext());
        }
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // Precondition: adObj must be a RewardedVideoAd, otherwise the cast throws.
        RewardedVideoAd ad = (RewardedVideoAd) loadedAd.adObj;
        return ad.isLoaded();
    }

    @Override
    public void prepare(AdRequester _req, IAdHelper.IAdLoader loader) {
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(_req.getContext());
        ad.setRewardedVideoAdListener(AdmobRewardLinker.INSTANCE);
        RewardAdRequester requester = (RewardAdRequester) _req;
        //添加过滤器
        loader.addFilterType(TYPE);
        //添加 源 Loader
        loader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener callBack, IAdHelper.IAdSource src) {
                RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(context);
                MobileAds.initialize(_req.getContext().getApplicationContext(), src.getSourceInitId());

                AdmobRewardLinker linker = AdmobRewardLinker.INSTANCE;
                ad.setRewardedVideoAdListener(linker);
                // The linker is set as listener and attached to this ad and callback before
                // loadAd, so events raised by the load reach callBack.
                linker.attach(ad, callBack);

                ad.loadAd(src.getAdUnitId(), new AdRequest.Builder().build());
                // If a loaded ad is already present, success is reported at once with true (the
                // listener path passes false) and the loader is marked as already cached.
                // Otherwise the result arrives later through the linker.
                if (ad.isLoaded()) {
                    FlowLog.v(requester.mTag, "loadOutAd: 当前 Admob 平台已经存在缓存好的广告，直接判定加载成功");
                    linker.invokeOutLoadSuccess(true);
                    setAlreadyCached(true);
                } else {
                    FlowLog.v(requester.mTag, "loadOutAd: 通过 admob.loadAd 获取广告");
                }
            }
        });
    }


    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MobileAds.class, RewardedVideoAd.class};
    }


    @Override
    public void show(AdRequester requester, Activity context, Context applicationContext, Object adObj) {
        // The ad is taken from the requester's loaded ad, not from the adObj argument.
        RewardedVideoAd ad = (RewardedVideoAd) requester.getLoadedAd().adObj;
        ad.show();
    }

}
