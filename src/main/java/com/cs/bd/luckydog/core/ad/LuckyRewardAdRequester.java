/*
 * Adapts the framework's reward requester to ILuckyAdRequester; its isInterstitial returns false,
 * which AdPool uses to rank it against the interstitial requester.
 */
package com.cs.bd.luckydog.core.ad;

import android.content.Context;

import flow.frame.activity.ILifeCycle;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AutoAdRequesterListener;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.Env;

public class LuckyRewardAdRequester extends RewardAdRequester implements ILuckyAdRequester {
    public LuckyRewardAdRequester(String tag, Context context, Env env, int adId, AbsAdOpt... opts) {
        super(tag, context, env, adId, opts);
    }

    public AdRequester asRequester() {
        return this;
    }

    public boolean isInterstitial() {
        return false;
    }

    public boolean isShowing() {
        // True once the loaded ad has been shown, so AdPool stops offering it until the close
        // listener reloads the requester.
        return this.isLoaded() && this.isOnceShow();
    }

    public AutoAdRequesterListener auto(ILifeCycle lc) {
        return super.auto(lc, false);
    }

    public String getLogTag() {
        return this.mTag;
    }
}
