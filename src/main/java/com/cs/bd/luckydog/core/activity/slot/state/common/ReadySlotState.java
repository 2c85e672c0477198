/*
 * The state in which the user presses the action button to spin. onStart shows the slot, enables
 * the button with the remaining count and reports views. A click spins at once when no ad is
 * needed; otherwise it shows an ad and spins when onAdRewarded arrives. After the spin the reward
 * is saved, then ReloadSlotState refreshes data and returns to this state.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 点击抽奖状态
 */

public class ReadySlotState extends AbsSlotState {
    public static final String TAG = "ReadySlotState";

    /**
     * Minimum gap, in ms, between ad shows triggered by clicks.
     */
    private static final long INTERVAL_AD_CLICK = 2000;

    private RaffleResp mSlotResult;
    private long mLastClickShowAd; // 上一次点击展示广告的时间戳

    public ReadySlotState() {
        super(TAG);
    }

    @Override
    public void onActionButtonClick() {
        super.onActionButtonClick();
        RaffleResp slotResult = mSlotResult;
        if (slotResult == null) {
            throw new IllegalStateException();
        }
        boolean needShowAd = mSlotStrategyFun.getSlotStrategy().needShowAd(
                mResContext, slotResult, slotResult.getFirstEvent().getId());
        if (!needShowAd) {
            startSlotAndDisableAction(slotResult);
        } else {
            // 连续点击容错处理
            long now = System.currentTimeMillis();
            // mLastClickShowAd starts at 0, so the first click always passes. A second click 1500
            // ms later is ignored, and one 2000 ms later shows the ad again.
            if (now - mLastClickShowAd >= INTERVAL_AD_CLICK) {
                mSlotDataFun.showAd();
                mLastClickShowAd = now; // 记录本次展示广告的时间
            }
        }
        // 统计上报
        Statistics.uploadClickSlot(mResContext, mStrategy.getCurrentStyle(), "1");
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        // A null result means onStart has not run yet, and the reward is ignored.
        if (mSlotResult != null) {
            startSlotAndDisableAction(mSlotResult);
        }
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
        mSlotResult = (RaffleResp) arg;
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        enableAction(mSlotResult); // 启用按钮
        String type = mStrategy.getCurrentStyle();
        if ("1".equals(type)) {
            Statistics.uploadShowPopupWindow(mResContext, "1");
        }
        Statistics.uploadShowSlot(mResContext, mStrategy.getCurrentStyle());
    }
}
