package com.cs.bd.luckydog.core.ad;

import android.app.Activity;
import android.content.Context;

import flow.frame.activity.ILifeCycle;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AutoAdRequesterListener;

/**
 * A luckydog ad, reward video or interstitial, as the screens show it.
 */
public interface ILuckyAdRequester {

    AdRequester asRequester();

    boolean isInterstitial();

    /**
     * A loaded ad that can still be shown.
     */
    boolean isLoadedAvailable();

    boolean isShowing();

    /**
     * Listeners added to the result are dropped when the life cycle ends.
     */
    AutoAdRequesterListener auto(ILifeCycle lc);

    String getLogTag();

    boolean reset();

    int getAdId();

    /**
     * @return true on the first show of the loaded ad
     */
    boolean show(Activity activity, Context context);
}
