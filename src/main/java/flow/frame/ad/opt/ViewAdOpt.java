package flow.frame.ad.opt;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import flow.frame.ad.AdType;

/**
 * An opt whose ad is a view, or is shown in one: it follows the host's pause and resume and the
 * view's refresh.
 */
public abstract class ViewAdOpt extends AbsAdOpt {

    public ViewAdOpt(String tag, AdType... adTypes) {
        super(tag, adTypes);
    }

    /**
     * Turns the ad's own refresh on or off; rootView is the view made for it, or null.
     */
    public void setRefresh(Object adObj, @Nullable View rootView, boolean refresh) {
    }

    /**
     * Puts an ad that is itself a view into the container, in place of what it held.
     */
    public void onAddToView(Object adObj, ViewGroup container) {
        if (adObj instanceof View) {
            View view = (View) adObj;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        }
    }

    public void onActivityPause(Object adObj) {
    }

    public void onActivityResume(Object adObj) {
    }
}
