package com.cs.bd.luckydog.core.activity.slot.state;

import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;

/**
 * The last state, once the screen is finishing: callbacks that still arrive change nothing.
 */
public class DestroyedSlotState extends AbsSlotState {
    public static final String TAG = "DestroyedSlotState";

    public DestroyedSlotState() {
        super(TAG);
    }

    @Override
    public void onReachLimitation(ITimestampHolder timestampHolder, int maxCount) {
    }

    @Override
    public void onActivityFinished() {
    }
}
