/*
 * Extends the per-user hourly request count with an ad position, so one user can have a separate
 * count for each position.
 */
package com.cs.bd.mopub.requestcontrol;

/**
 * A {@link MopubReqCountBean} of one ad position.
 */
public class MopubReqCountBeanAdsdk extends MopubReqCountBean {
    private final int mPosition;

    public MopubReqCountBeanAdsdk(int reqCount, long lastOneHourBeginTime, String gaid, int position) {
        super(reqCount, lastOneHourBeginTime, gaid);
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
