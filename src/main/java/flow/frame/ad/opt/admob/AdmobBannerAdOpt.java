/*
 * Handles AdView banner ads for two AdType values, tying their lifetime and refresh to the
 * framework's destroy and setRefresh calls.
 */
package flow.frame.ad.opt.admob;

import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.ads.AdView;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

/**
 * admob 横幅广告
 */
public class AdmobBannerAdOpt extends ViewAdOpt {
    public static final String TAG = "AdmobBannerAdOpt";

    public AdmobBannerAdOpt() {
        super(TAG, AD_TYPE);
    }

    public static final AdType[] AD_TYPE = {
            new AdType(8, 1),
            new AdType(8, 5)
    };

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof AdView;
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        // The cast below assumes canHandle accepted adObj; any other type throws
        // ClassCastException once the parent destroy has run.
        super.destroy(requester, adObj);
        ((AdView) adObj).destroy();
    }

    @Override
    public void setRefresh(Object adObj, @Nullable View rootView, boolean refresh) {
        super.setRefresh(adObj, rootView, refresh);
        final AdView adView = (AdView) adObj;
        // refresh true resumes the AdView and false pauses it, so a banner stops refreshing while
        // paused and restarts when resumed.
        if (refresh) {
            adView.resume();
        } else {
            adView.pause();
        }
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                AdView.class
        };
    }
}
