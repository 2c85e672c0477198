/*
 * Requests fresh slot data and waits for it in onSlotPicked. It then moves to the state class
 * given as onStart's argument and passes the result along. When getStartStamp() is 1 and the
 * strategy shows ads after rewards, a result that needs an ad while none is loaded finishes the
 * host instead.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.ISloStrategyEvent;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 刷新状态：重新获取老虎机信息后进入下一个状态
 */

public class ReloadSlotState extends AbsSlotState {
    public static final String TAG = "ReloadSlotState";

    private Class<? extends AbsSlotState> mNextState;

    public ReloadSlotState() {
        super(TAG);
    }

    @Override
    public Class<? extends AbsSlotState> getNextState() {
        return mNextState;
    }

    @Override
    public void onSlotPicked(RaffleResp resp) {
        super.onSlotPicked(resp);
        // 奖励后广告部分
        if (getStartStamp() == 1) { // 仅限于首次进来时
            SlotViewStrategies strategy = mStrategy.getEvent(ISloStrategyEvent.class).getSlotStrategy();
            if (strategy.isRewardAfterAd()) {
                boolean needShowAd = strategy.needShowAd(mResContext, resp, resp.getFirstEvent().getId());
                boolean hasAd = mSlotDataFun.getAd().hasAnyLoaded();
                if (needShowAd && !hasAd) {
                    // 需要广告但无广告，直接关闭
                    LogUtils.e(TAG, "onSlotPicked: Ab要求广告但首次进入本界面时不存在广告，立即关闭");
                    mDelegate.finish();
                    return;
                }
            }
        }
        moveTo(mNextState, resp);
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mNextState = (Class<? extends AbsSlotState>) arg;
        // The result arrives later through onSlotPicked, so mNextState must already be set by this
        // point.
        mSlotDataFun.pickSlot();
    }
}
