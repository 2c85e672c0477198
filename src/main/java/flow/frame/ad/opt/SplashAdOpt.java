package flow.frame.ad.opt;

import android.view.View;
import android.view.ViewGroup;

import flow.frame.ad.AdType;

/**
 * An opt whose ad is a splash screen, put into the container the host gives.
 */
public abstract class SplashAdOpt extends AbsAdOpt {

    public SplashAdOpt(String tag, AdType... adTypes) {
        super(tag, adTypes);
    }

    /**
     * @return whether the ad was put in the container
     */
    public abstract boolean fillContainer(ViewGroup container, Object adObj);

    /**
     * Takes the view out of its parent, so it can be added elsewhere.
     */
    protected void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
