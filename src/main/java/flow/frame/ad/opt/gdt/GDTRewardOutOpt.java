/*
 * Loads and shows GDT reward videos under AdType (62, 4). prepare adds the type as a filter type
 * and registers a SimpleCacheAdOutLoader. Each load pairs a new RewardVideoAD with its own
 * GDTRewardLinker, attaches the ad and listener, and calls loadAD. show plays the video only if it
 * has not been shown yet.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public class GDTRewardOutOpt extends RewardAdOpt {
    public static final String TAG = "GDTRewardOutOpt";
    private static final AdType AD_TYPE = new AdType(62, 4);

    public GDTRewardOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof RewardVideoAD;
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        super.prepare(requester, loader);
        // The base prepare runs before the filter type and out loader are added.
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
                // Each load gets a linker of its own, so overlapping loads keep their listeners.
                GDTRewardLinker linker = new GDTRewardLinker();
                // Uses the requester's context, not the context argument. The linker is the SDK
                // listener.
                RewardVideoAD ad = new RewardVideoAD(requester.getContext(), source.getSourceInitId(), source.getAdUnitId(), linker);

                // The linker needs the ad and listener attached before loadAD, so early callbacks
                // reach the right listener.
                linker.attach(ad, listener);

                ad.loadAD();

            }
        });
    }


    @Override
    protected Class[] resolveClasses() {
        return new Class[]{RewardVideoAD.class};
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object adObj) {
        RewardVideoAD ad = (RewardVideoAD) adObj;
        // hasShown stops a second show call from playing the same ad again; that call does
        // nothing.
        if (!ad.hasShown()) {
            ad.showAD();
        }
    }
}
