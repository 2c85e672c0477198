/*
 * Runs the spin animation for a raffle result and then settles the reward. onStart starts the slot
 * machine view with the result, or finishes the host when the result is null. A click on the
 * action button during the spin marks the spin as manually completed; clicks closer together than
 * INTERVAL_AD_CLICK are ignored. When the spin ends, an automatic finish shows the reward dialog,
 * while a manual finish goes straight to the ad decision. A saved reward or an interrupted ad both
 * move to ReloadSlotState, with ReadySlotState as the data.
 */
package com.cs.bd.luckydog.core.activity.slot.state.spin_first;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.dialog.SpinSlotRewardDialog;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 收到活动请求结果后，显示奖励动画
 *
 */

public class SpinSlotState extends AbsSlotState implements SpinSlotRewardDialog.Listener {

    public static final String TAG = "SpinSlotState";
    /**
     * Set by an accepted action click during a spin and cleared in onStart; onSlotCompleted reads
     * it to choose between the dialog and settling the reward at once.
     */
    private boolean mIsManualComplete;
    /**
     * Time of the last accepted action click in milliseconds; it starts at 0, so the first click
     * always passes the interval check.
     */
    private long mLastClickTime;
    private static final long INTERVAL_AD_CLICK = 2000; // 防止按钮多次点击
    private RaffleResp mSlotResult;

    public SpinSlotState() {
        super(TAG);
    }

    /**
     * Either shows an ad, whose rewarded callback later saves mSlotResult, or saves the given
     * result straight away; either save ends in onSlotRewardSaved.
     */
    private void handleResult(RaffleResp raffleResp) {
        boolean needShowAd = mSlotStrategyFun.getSlotStrategy()
                .needShowAd(mResContext, raffleResp, raffleResp.getFirstEvent().getId());
        LogUtils.i(mTag, "ab是否出广告:" + needShowAd);
        if(needShowAd) {
            mSlotDataFun.showAd();
        }
        else {
            mSlotDataFun.saveSlotReward(raffleResp);
        }
    }

    /**
     * true makes the button enabled and clickable with the stop background; false makes it
     * unclickable with the normal background. Both branches pick the drawable by the bubble-dragon
     * flag.
     */
    private void setSpinState(boolean spinning) {
        TextView actionBtn = mStrategy.getActionButton();
        actionBtn.setText(BTN_STOP);
        if(spinning) {
            actionBtn.setEnabled(true);
            actionBtn.setClickable(true);
            if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) {
                actionBtn.setBackgroundResource(R.drawable.btn_spin_slot_bubble_stop);
            } else {
                actionBtn.setBackgroundResource(R.drawable.btn_spin_slot2_stop);
            }
        } else {
            actionBtn.setClickable(false);
            if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) {
                actionBtn.setBackgroundResource(R.drawable.btn_spin_slot_bubble);
            } else {
                actionBtn.setBackgroundResource(R.drawable.btn_spin_slot2);
            }
        }
    }

    private void showRewardDialog(RaffleResp result) {
        SpinSlotRewardDialog dialog = new SpinSlotRewardDialog(mDelegate, "3");
        dialog.setRewardResult(result);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onActionButtonClick() {
        super.onActionButtonClick();
        long now = System.currentTimeMillis();
        // Example: a click at 10000 ms after an accepted click at 8500 ms gives 1500, which is
        // below 2000, so it is dropped and mLastClickTime stays at 8500.
        if(now - mLastClickTime >= INTERVAL_AD_CLICK) {
            setSpinState(false);
            mIsManualComplete = true;
            LogUtils.i(mTag, "老虎机转动手动完成");
            Statistics.uploadClickPopupWindow(mResContext, mStrategy.getCurrentStyle());
            mLastClickTime = now;
        }

    }

    @Override
    public void onAdInterrupted() {
        super.onAdInterrupted();
        LogUtils.i(mTag, "未收到广告回调，没有看完视频并关闭广告");
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        LogUtils.i(mTag,"收到广告回调，已完整看完视频并关闭广告");
        mSlotDataFun.saveSlotReward(mSlotResult);
    }

    @Override
    public void onDirectClose(String event) {
        LogUtils.i(mTag, "奖励界面展示回调，点击关闭,未领取奖励");
        mDelegate.finish();
    }

    @Override
    public void onGetAward(RaffleResp result) {
        LogUtils.i(mTag, "奖励界面展示回调，点击领奖");
        handleResult(result);
        Statistics.uploadClickReward(mResContext, "3");
    }

    @Override
    public void onSlotCompleted(RaffleResp result) {
        super.onSlotCompleted(result);
        LogUtils.i(mTag, "老虎机转动完成,是否是自动完成:" + !mIsManualComplete);
        // 老虎机转动完成，未手动完成，此时弹出奖励界面，否则直接处理领奖结果
        if(!mIsManualComplete) {
            showRewardDialog(result);
        } else {
            handleResult(mSlotResult);
        }
        // After either branch the button is made clickable again and gets the normal background.
        TextView actionBtn = mStrategy.getActionButton();
        actionBtn.setClickable(true);
        if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) {
            actionBtn.setBackgroundResource(R.drawable.btn_spin_slot_bubble);
        } else {
            actionBtn.setBackgroundResource(R.drawable.btn_spin_slot2);
        }
    }

    @Override
    public void onSlotRewardSaved(RaffleResp raffleResp) {
        super.onSlotRewardSaved(raffleResp);
        LogUtils.i(mTag, "记录用户的奖励，已执行完毕");
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }

    @Override
    public void onStart(@Nullable Object data) {
        super.onStart(data);
        mStrategy.showSlot();
        // A null result ends the activity instead of spinning; mIsManualComplete is reset only
        // when a real spin starts.
        mSlotResult = (RaffleResp) data;
        if(mSlotResult == null) {
            mDelegate.finish();
        } else {
            mIsManualComplete = false;
            setSpinState(true);
            mStrategy.getSlotMachineView().start(mSlotResult);
            Statistics.uploadShowPopupWindow(mResContext, "3");
        }
    }
}
