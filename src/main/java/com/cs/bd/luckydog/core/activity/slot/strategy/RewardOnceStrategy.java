package com.cs.bd.luckydog.core.activity.slot.strategy;

import com.cs.bd.luckydog.core.activity.slot.state.RewardOnceSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;

/**
 * Loads a slot result, then shows one reward and closes after it is claimed.
 */
public class RewardOnceStrategy extends AbsSlotStateStrategy {
    public static final String TAG = "RewardOnceStrategy";

    public RewardOnceStrategy() {
        super(TAG, ReloadSlotState.class, RewardOnceSlotState.class);
    }
}
