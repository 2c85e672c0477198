package com.cs.bd.buychannel;

/**
 * Told the buy channel each time the SDK sets it.
 */
public interface IBuyChannelUpdateListener {
    void onBuyChannelUpdate(String buyChannel);
}
