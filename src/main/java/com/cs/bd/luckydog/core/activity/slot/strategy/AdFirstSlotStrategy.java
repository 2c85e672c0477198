package com.cs.bd.luckydog.core.activity.slot.strategy;

import com.cs.bd.luckydog.core.activity.slot.state.ad_first.AdStartState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;

/**
 * Loads a slot result, then shows an ad first when the A/B config asks for one, then spins once.
 */
public class AdFirstSlotStrategy extends AbsSlotStateStrategy {
    public static final String TAG = "AdFirstSlotStrategy";

    public AdFirstSlotStrategy() {
        super(TAG, ReloadSlotState.class, AdStartState.class);
    }
}
