package com.cs.bd.luckydog.core.activity.slot;

import com.cs.bd.luckydog.core.activity.base.IDataFun;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

/**
 * The slot screen's data side. Results come back through {@link ISlotViewEvent}.
 */
public interface ISlotDataEvent extends IDataFun {

    /**
     * Gets the next slot result; it arrives in {@link ISlotViewEvent#onSlotPicked}.
     */
    void pickSlot();

    /**
     * Shows a loaded ad from the pool. Its end arrives in {@link ISlotViewEvent#onAdRewarded} or
     * {@link ISlotViewEvent#onAdInterrupted}; with no ad loaded {@link ISlotViewEvent#onNoAd} is
     * called at once.
     *
     * @return true if an ad is shown
     */
    boolean showAd();

    /**
     * Claims the result's award at the server; then {@link ISlotViewEvent#onSlotRewardSaved}.
     */
    void saveSlotReward(RaffleResp resp);

    void reloadCredit();

    /**
     * Loads the goods for the token-to-cash rate; it arrives in {@link ISlotViewEvent#setProportion}.
     */
    void fetchProportion();
}
