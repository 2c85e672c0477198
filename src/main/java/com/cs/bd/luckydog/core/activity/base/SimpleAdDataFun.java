package com.cs.bd.luckydog.core.activity.base;

import com.cs.bd.luckydog.core.ad.AdPool;

/**
 * A data Fun that shows luckydog's ads from the shared pool.
 */
public class SimpleAdDataFun extends SimpleDataFun {

    @Override
    public AdPool getAd() {
        return AdPool.getInstance();
    }
}
