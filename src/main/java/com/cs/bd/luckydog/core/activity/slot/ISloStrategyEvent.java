package com.cs.bd.luckydog.core.activity.slot;

import android.content.Intent;

import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;

/**
 * The slot screen's launch data: the possibility it was opened with and the strategy it picks.
 */
public interface ISloStrategyEvent {

    /**
     * Intent extra holding the possibility in its string form.
     */
    String SLOT_POSSIBILITY = "slot_possibility";

    SlotPossibility getSlotPossibility();

    SlotViewStrategies getSlotStrategy();

    void setupSlotPossibility(Intent intent);
}
