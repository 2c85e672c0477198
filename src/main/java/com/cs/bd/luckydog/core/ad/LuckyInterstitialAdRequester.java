/*
 * Adapts the framework's interstitial requester to ILuckyAdRequester, so AdPool can keep it in one
 * list beside the reward requester and tell the two apart through isInterstitial.
 */
package com.cs.bd.luckydog.core.ad;

import android.content.Context;

import flow.frame.activity.ILifeCycle;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AutoAdRequesterListener;
import flow.frame.ad.requester.InterstitialAdRequester;
import flow.frame.lib.Env;

public class LuckyInterstitialAdRequester extends InterstitialAdRequester implements ILuckyAdRequester {
    public LuckyInterstitialAdRequester(String tag, Context context, Env env, int adId, AbsAdOpt... opts) {
        super(tag, context, env, adId, opts);
    }

    public AdRequester asRequester() {
        return this;
    }

    public boolean isInterstitial() {
        return true;
    }

    public boolean isLoadedAvailable() {
        // A loaded ad counts as usable only until it is marked wasted; AdPool's isReady reloads
        // wasted interstitials.
        return this.isLoaded() && !this.isWasted();
    }

    public boolean isShowing() {
        return this.isLoaded() && this.isOnceShow();
    }

    public AutoAdRequesterListener auto(ILifeCycle lc) {
        // Fixes the second argument of the parent's auto to false.
        return super.auto(lc, false);
    }

    public String getLogTag() {
        return this.mTag;
    }
}
