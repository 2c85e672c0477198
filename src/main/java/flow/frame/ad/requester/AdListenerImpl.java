/*
 * Gives every IAdListener callback an empty body, so a subclass overrides only the events it
 * reacts to and every other event is dropped.
 */
package flow.frame.ad.requester;

import flow.frame.lib.IAdHelper;

/**
 * An {@link IAdHelper.IAdListener} that does nothing; subclasses take the events they need.
 */
public class AdListenerImpl implements IAdHelper.IAdListener {

    @Override
    public void onAdClicked(Object adObject) {
    }

    @Override
    public void onAdClosed(Object adObject) {
    }

    /**
     * The failure code is discarded by default, so override this to react to a failed load.
     */
    @Override
    public void onAdFail(int i) {
    }

    @Override
    public void onAdImageFinish(IAdHelper.IAdItem adObject) {
    }

    @Override
    public void onAdInfoFinish(boolean isCache, IAdHelper.IAdItem adObject) {
    }

    @Override
    public void onAdShowed(Object adObject) {
    }

    @Override
    public void onVideoPlayFinish(Object adObject) {
    }
}
