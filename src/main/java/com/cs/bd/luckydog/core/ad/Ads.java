/*
 * Holds the ad network option lists and picks the ad IDs for AdPool's reward and interstitial
 * requesters. Each ID switches to its test value when the host params report the test server.
 */
package com.cs.bd.luckydog.core.ad;

import com.cs.bd.luckydog.core.LuckyDogCore;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.admob.AdmobInterstitialOutOpt;
import flow.frame.ad.opt.admob.AdmobRewardOutOpt;
import flow.frame.ad.opt.appovin.ApplovinInterstitialOutOpt;
import flow.frame.ad.opt.appovin.ApplovinRewardOutOpt;
import flow.frame.ad.opt.gdt.GDTInterstitialOutOpt;
import flow.frame.ad.opt.gdt.GDTRewardOutOpt;
import flow.frame.ad.opt.tt.TTRewardOutOpt;
import flow.frame.ad.opt.tt.TTTemplateInterstitialOutOpt;

public class Ads {
    /**
     * Both arrays are filled in the static block at class load, so they exist before AdPool passes
     * them to the requesters; each lists AdMob, AppLovin, TT and GDT options in that order.
     */
    public static final AbsAdOpt[] REWARD_OPTS;
    public static final AbsAdOpt[] INTERSTITIAL_AD_OPTS;
    private static final int INTERSTITIAL_ID = 8230;
    private static final int TEST_INTERSTITIAL = 668;
    private static final int REWARD_ID = 8231;
    private static final int TEST_REWARD = 669;
    public static final String TAG = "Ads";

    public Ads() {
    }

    /**
     * The params are read on each call, so the choice follows the current params rather than those
     * seen at class load.
     */
    static int getInterstitialId() {
        return LuckyDogCore.getInstance().getParams().isTestServer() ? TEST_INTERSTITIAL : INTERSTITIAL_ID;
    }

    static int getRewardAdId() {
        return LuckyDogCore.getInstance().getParams().isTestServer() ? TEST_REWARD : REWARD_ID;
    }

    static {
        REWARD_OPTS = new AbsAdOpt[]{new AdmobRewardOutOpt(), new ApplovinRewardOutOpt(), new TTRewardOutOpt(), new GDTRewardOutOpt()};
        INTERSTITIAL_AD_OPTS = new AbsAdOpt[]{new AdmobInterstitialOutOpt(), new ApplovinInterstitialOutOpt(), new TTTemplateInterstitialOutOpt(), new GDTInterstitialOutOpt()};
    }
}
