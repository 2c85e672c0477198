package com.cs.bd.subscribe.client;

/**
 * Where the user came from: the buy channel and the user-from type (null when unknown).
 */
public class UtmSrcInfo {
    private final String mBuyChannel;
    private final Integer mUserFrom;

    public UtmSrcInfo(String buyChannel, Integer userFrom) {
        mBuyChannel = buyChannel;
        mUserFrom = userFrom;
    }

    public String getBuyChannel() {
        return mBuyChannel;
    }

    public Integer getUserFrom() {
        return mUserFrom;
    }

    @Override
    public String toString() {
        return "UtmSrcInfo{buyChannel='" + mBuyChannel + "', userFrom=" + mUserFrom + '}';
    }
}
