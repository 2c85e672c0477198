/*
 * Keeps the slot possibility parsed from the launching intent and maps its strategy index to a
 * view strategy. setupSlotPossibility has to run before either getter, and it throws when
 * SlotPossibility.from returns null.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Intent;

import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;

import flow.frame.activity.Fun;

public class SlotStrategyFun extends Fun implements ISloStrategyEvent {

    private SlotPossibility mPossibility;

    @Override
    public SlotPossibility getSlotPossibility() {
        return mPossibility;
    }

    @Override
    public SlotViewStrategies getSlotStrategy() {
        return SlotViewStrategies.getSlotStrategy(getSlotPossibility().getStrategyIdx());
    }

    @Override
    public void setupSlotPossibility(Intent intent) {
        mPossibility = SlotPossibility.from(intent.getStringExtra(SLOT_POSSIBILITY));
        if (mPossibility == null) {
            throw new IllegalStateException();
        }
    }
}
