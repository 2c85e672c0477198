/*
 * Base class for the slot screen's states, which switch between each other through StateCtrl's
 * moveTo. setup must run before any callback, because it copies in the strategy's activity,
 * resource context, host and two event interfaces, and every state uses them. The host passes
 * button clicks, slot spin, reward save, ad and countdown events to the on* callbacks. Most
 * defaults here only log; onReachLimitation starts a countdown and onActivityFinished moves to
 * DestroyedSlotState. The button helpers keep the action button in step with each state's phase.
 */
package com.cs.bd.luckydog.core.activity.slot.state;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.ISloStrategyEvent;
import com.cs.bd.luckydog.core.activity.slot.ISlotDataEvent;
import com.cs.bd.luckydog.core.activity.slot.state.common.CountDownState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.activity.slot.strategy.AbsSlotStateStrategy;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.activity.ActivityProxy;
import flow.frame.util.StateCtrl;

public abstract class AbsSlotState extends StateCtrl.CountState {

    /**
     * String resource ids, passed to TextView.setText as ints; disableAction shows BTN_LUCKY.
     */
    public static final int BTN_LUCKY = R.string.luckydog_dialog_btn_lucky;
    public static final int BTN_STOP = R.string.luckydog_slot2_btn_stop;

    protected AbsSlotStateStrategy mStrategy;
    protected Activity mActivity;
    public Context mResContext;
    public ActivityProxy mDelegate;
    public ISloStrategyEvent mSlotStrategyFun;
    public ISlotDataEvent mSlotDataFun;
    /**
     * Log tag; setup prepends the strategy's tag to it.
     */
    public String mTag;

    public AbsSlotState(String tag) {
        mTag = tag;
    }

    /**
     * Greys out the action button and resets its label to BTN_LUCKY; a later state must enable it
     * again before it can be clicked.
     */
    protected void disableAction() {
        TextView mActionButton = mStrategy.getActionButton();
        mActionButton.setEnabled(false);
        mActionButton.setText(BTN_LUCKY);
    }

    protected void enableAction(RaffleResp resp) {
        Event event = resp.getFirstEvent();
        Configs configs = Configs.getInstance(mResContext);
        // Looks up how many times the first event has been used, keyed by event.mapNowTimestamp()
        // and the event id; the record's second value is cast to Integer and taken as the used
        // count.
        Pair record = configs.getEarnConfig().getEventRecord(event.mapNowTimestamp(), event.getId());
        int total = event.getCountLimitation();
        // Example: a limit of 5 and a record of 2 give the free-spin text followed by "(3/5)";
        // with a null record the label reads "(5/5)".
        int left = total;
        if (record != null) {
            left -= ((Integer) record.second).intValue();
        }
        String text = mResContext.getText(R.string.luckydog_dialog_btn_free_spin).toString()
                + "(" + left + "/" + total + ")";
        TextView mActionButton = mStrategy.getActionButton();
        mActionButton.setEnabled(true);
        mActionButton.setClickable(true);
        mActionButton.setText(text);
        LogUtils.d(mTag, "enableAction: 启用了按钮:" + mActionButton.isEnabled());
    }

    /**
     * 按钮点击
     */
    public void onActionButtonClick() {
        LogUtils.d(mTag, "onActionButtonClick: ");
    }

    /**
     * 老虎机启动
     */
    public void onSlotStartRunning() {
        LogUtils.d(mTag, "onSlotStartRunning: ");
    }

    /**
     * 老虎机转动完毕
     */
    public void onSlotCompleted(RaffleResp resp) {
        LogUtils.d(mTag, "onSlotCompleted: ", resp);
    }

    /**
     * 数据库存入奖励成功
     */
    public void onSlotRewardSaved(RaffleResp resp) {
        LogUtils.d(mTag, "onSlotRewardSaved: ");
    }

    /**
     * 老虎机抽奖结果获取完成
     *
     * @param resp 老虎机结果
     */
    public void onSlotPicked(RaffleResp resp) {
        LogUtils.d(mTag, "onSlotPicked: ");
    }

    /**
     * 广告已经完整展示
     */
    public void onAdRewarded() {
        LogUtils.d(mTag, "onAdRewarded: ");
    }

    /**
     * 广告播放中断
     */
    public void onAdInterrupted() {
        LogUtils.d(mTag, "onAdInterrupted: ");
    }

    /**
     * 达到次数上限，进入倒计时
     */
    public void onReachLimitation(ITimestampHolder timestampHolder, int maxCount) {
        // Once the countdown ends, ReloadSlotState receives ReadySlotState.class as its argument,
        // fetches fresh slot data and then moves to ReadySlotState.
        CountDownState.Params countDownParams = new CountDownState.Params(
                timestampHolder.mapNowTimestamp(), ReloadSlotState.class, ReadySlotState.class);
        moveTo(CountDownState.class, countDownParams);
    }

    public void onNoAd() {

    }

    /**
     * 倒计时完毕
     */
    public void onCountDownFinished() {
        LogUtils.d(mTag, "onCountDownFinished: ");
    }

    /**
     * activity finish
     */
    public void onActivityFinished() {
        LogUtils.d(mTag, "onActivityFinished: ");
        // Every state shares this default, so finishing the activity leaves the machine in the
        // destroyed state unless a subclass overrides it.
        moveTo(DestroyedSlotState.class);
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        LogUtils.d(mTag, "onStart: ");
    }

    public void setup(AbsSlotStateStrategy mStrategy) {
        // Each call prepends the strategy tag: a strategy tag "S" and the state tag "OneShotState"
        // give "S_OneShotState".
        mTag = mStrategy.mTag + "_" + mTag;
        this.mStrategy = mStrategy;
        this.mActivity = mStrategy.getActivity();
        this.mResContext = mStrategy.getResContext();
        this.mDelegate = mStrategy.getHost();
        this.mSlotStrategyFun = mStrategy.getEvent(ISloStrategyEvent.class);
        this.mSlotDataFun = mStrategy.getEvent(ISlotDataEvent.class);
    }

    /**
     * 执行老虎机转动，并将点击按钮禁用，若再次需要点击，需要在下层再次被启用
     */
    protected void startSlotAndDisableAction(RaffleResp resp) {
        // Starts the spin with the response first, then locks the button so no second spin can
        // begin while this one runs.
        mStrategy.getSlotMachineView().start(resp);
        disableAction(); // 禁用按钮
    }
}
