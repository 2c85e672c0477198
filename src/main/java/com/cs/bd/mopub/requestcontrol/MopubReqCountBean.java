package com.cs.bd.mopub.requestcontrol;

/**
 * How many MoPub requests one user (gaid) made in the hour that began at lastOneHourBeginTime.
 */
public class MopubReqCountBean {
    private final int mReqCount;
    private final long mLastOneHourBeginTime;
    private final String mGaid;

    public MopubReqCountBean(int reqCount, long lastOneHourBeginTime, String gaid) {
        mReqCount = reqCount;
        mLastOneHourBeginTime = lastOneHourBeginTime;
        mGaid = gaid;
    }

    public int getReqCount() {
        return mReqCount;
    }

    public long getLastOneHourBeginTime() {
        return mLastOneHourBeginTime;
    }

    public String getGaid() {
        return mGaid;
    }
}
