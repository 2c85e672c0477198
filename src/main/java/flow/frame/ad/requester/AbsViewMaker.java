package flow.frame.ad.requester;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view that shows one kind of loaded ad.
 */
public abstract class AbsViewMaker {

    public abstract boolean canHandle(Object adObj);

    /**
     * @return the ad's view, or null when it cannot be made
     */
    public abstract View makeView(LayoutInflater inflater, ViewGroup parent, Context context, Object adObj,
                                  ViewAdRequester requester, Object payload);
}
