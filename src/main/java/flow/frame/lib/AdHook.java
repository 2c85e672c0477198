package flow.frame.lib;

import android.content.Context;

import flow.frame.ad.opt.AbsAdOpt;

/**
 * The host's ad hook. This host filters no ads and needs no word of loaded ones.
 */
public class AdHook implements IAdHook {
    private static final AdHook sInstance = new AdHook();

    public static AdHook getInstance() {
        return sInstance;
    }

    @Override
    public boolean acceptAd(AbsAdOpt opt) {
        return true;
    }

    @Override
    public void onAdLoaded(Context context, int adId, long show) {
    }
}
