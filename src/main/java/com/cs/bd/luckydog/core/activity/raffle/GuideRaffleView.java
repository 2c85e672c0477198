package com.cs.bd.luckydog.core.activity.raffle;

/**
 * The scratch-card screen's view Fun.
 */
public class GuideRaffleView extends RaffleView {
    public static final String TAG = "GuideRaffleView";
}
