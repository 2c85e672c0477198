package flow.frame.ad.opt;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;

/**
 * An opt whose ad is a rewarded video, played over the given Activity.
 */
public abstract class RewardAdOpt extends AbsAdOpt {

    public RewardAdOpt(String tag, AdType... adTypes) {
        super(tag, adTypes);
    }

    public abstract void show(AdRequester requester, Activity activity, Context context, Object adObj);
}
