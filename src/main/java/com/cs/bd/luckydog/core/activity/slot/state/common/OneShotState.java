/*
 * Spins the slot once with a given result and saves the reward when the spin ends. Once the save
 * is done, it reloads data and moves to ReadySlotState.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 老虎机转动，并且只转动一次
 */

public class OneShotState extends AbsSlotState {
    public static final String TAG = "OneShotState";

    public OneShotState() {
        super(TAG);
    }

    @Override
    public void onSlotCompleted(RaffleResp resp) {
        super.onSlotCompleted(resp);
        LogUtils.i(mTag, "老虎机转动完毕，执行数据库插入");
        mSlotDataFun.saveSlotReward(resp);
    }

    @Override
    public void onSlotRewardSaved(RaffleResp resp) {
        super.onSlotRewardSaved(resp);
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mStrategy.showSlot();
        RaffleResp resp = (RaffleResp) arg;
        if (resp == null) {
            throw new IllegalStateException();
        }
        // enableAction runs first and computes the label, but startSlotAndDisableAction then
        // disables the button and sets BTN_LUCKY, so the button stays locked during the spin.
        enableAction(resp);
        startSlotAndDisableAction(resp);
    }
}
