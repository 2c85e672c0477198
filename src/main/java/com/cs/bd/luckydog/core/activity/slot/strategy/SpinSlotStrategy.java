package com.cs.bd.luckydog.core.activity.slot.strategy;

import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.spin_first.SpinSlotState;

/**
 * Loads a slot result, then spins at once; the button stops the reels, then the reward shows.
 */
public class SpinSlotStrategy extends AbsSlotStateStrategy {
    public static final String TAG = "SpinSlotStrategy";

    public SpinSlotStrategy() {
        super(TAG, ReloadSlotState.class, SpinSlotState.class);
    }
}
