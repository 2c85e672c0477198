/*
 * Shows a single reward popup for a given raffle result, then ends the screen. Claiming the reward
 * saves it through the data event, and once it is saved the A/B strategy decides whether an ad
 * follows. The host is finished when the ad is rewarded, interrupted or unavailable, and also when
 * the popup is closed directly.
 */
package com.cs.bd.luckydog.core.activity.slot.state;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.dialog.SlotRewardDialog;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 展示一次奖励弹窗，领取奖励后按AB规则展示广告，随后关闭界面
 */

public class RewardOnceSlotState extends AbsSlotState {
    public static final String TAG = "RewardOnceSlotState";

    /**
     * Result passed to onStart; the dialog shows it and the claim saves it.
     */
    RaffleResp mSlotResult;

    public RewardOnceSlotState() {
        super(TAG);
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        mDelegate.finish();
    }

    @Override
    public void onSlotRewardSaved(RaffleResp resp) {
        super.onSlotRewardSaved(resp);
        SlotViewStrategies slotStrategy = mSlotStrategyFun.getSlotStrategy();
        boolean needShowAd = slotStrategy.needShowAd(mResContext, resp, resp.getFirstEvent().getId());
        LogUtils.d(mTag, "ab是否需要广告:", needShowAd);
        // Finishes at once when the strategy needs no ad or showAd returns false; otherwise the
        // host stays open until an ad callback arrives.
        if (!needShowAd || !mSlotDataFun.showAd()) {
            mDelegate.finish();
        }
    }

    @Override
    public void onReachLimitation(ITimestampHolder timestampHolder, int maxCount) {
        // Replaces the base countdown: at the limit this state decides on an ad from the timestamp
        // holder and max count instead of counting down.
        SlotViewStrategies slotStrategy = mSlotStrategyFun.getSlotStrategy();
        boolean needShowAd = slotStrategy.needShowAd(mResContext, timestampHolder, maxCount);
        LogUtils.d(mTag, "ab是否需要广告:", needShowAd);
        if (!needShowAd || !mSlotDataFun.showAd()) {
            mDelegate.finish();
        }
    }

    @Override
    public void onNoAd() {
        super.onNoAd();
        mDelegate.finish();
    }

    @Override
    public void onAdInterrupted() {
        super.onAdInterrupted();
        mDelegate.finish();
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mSlotResult = (RaffleResp) arg;
        // onStart requires a RaffleResp argument; a null one fails here before any dialog appears.
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        showRewardDialog();
    }

    /**
     * 显示奖励弹窗
     */
    private void showRewardDialog() {
        SlotRewardDialog rewardDialog = new SlotRewardDialog(mDelegate, mStrategy.getCurrentStyle());
        rewardDialog.setRewardResult(mSlotResult);
        rewardDialog.setListener(new SlotRewardDialog.Listener() {
            @Override
            public void onDirectClose(String from) {
                mDelegate.finish();

            }

            @Override
            public void onGetAward(RaffleResp resp) {
                // Saves the result held by the state rather than the resp passed in;
                // onSlotRewardSaved follows once the save completes.
                mSlotDataFun.saveSlotReward(mSlotResult);
            }
        });
        rewardDialog.show();
        Statistics.uploadShowPopupWindow(mActivity, mStrategy.getCurrentStyle());
    }
}
