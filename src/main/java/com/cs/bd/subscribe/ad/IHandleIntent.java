package com.cs.bd.subscribe.ad;

/**
 * The host's pending screen change that the gate may hold back for a paywall or an ad.
 */
public interface IHandleIntent {
    /** The target screen, in the form the config 634 names it ("class pkg.Activity"). */
    String getTargetActivityName();

    /** Makes the screen change. */
    void hanldeIntent();
}
