package com.cs.bd.buychannel.buyChannel.bean;

/**
 * The buy channel as kept; null until the install referrer has named one.
 */
public class BuyChannelBean {
    private final String mBuyChannel;

    public BuyChannelBean(String buyChannel) {
        mBuyChannel = buyChannel;
    }

    public String getBuyChannel() {
        return mBuyChannel;
    }
}
