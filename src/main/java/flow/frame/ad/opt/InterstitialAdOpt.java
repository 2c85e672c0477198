package flow.frame.ad.opt;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;

/**
 * An opt whose ad shows full screen over the given Activity.
 */
public abstract class InterstitialAdOpt extends AbsAdOpt {

    public InterstitialAdOpt(String tag, AdType... adTypes) {
        super(tag, adTypes);
    }

    public abstract void show(AdRequester requester, Activity activity, Context context, Object adObj);
}
