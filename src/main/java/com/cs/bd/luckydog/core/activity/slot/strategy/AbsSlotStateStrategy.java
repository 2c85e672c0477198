/*
 * The base of the slot screen strategies. On create it registers itself as the reels' listener and
 * starts a StateCtrl at the first state class with its argument. Each state is set up with this
 * strategy so it can reach the screen. Clicks, countdown, data, ad and reel callbacks are then
 * forwarded to getState(), most of them after the SimpleSlotView handling. onCreate must run
 * before any such event, since getState reads the controller's current state.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cs.bd.luckydog.core.activity.slot.SimpleSlotView;
import com.cs.bd.luckydog.core.activity.slot.SlotMachineView;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

/**
 * A slot screen run by states: every event of the screen, the machine and the button goes to the
 * current {@link AbsSlotState}, which decides what comes next. A strategy only names its first
 * state and that state's argument.
 */
public abstract class AbsSlotStateStrategy extends SimpleSlotView implements SlotMachineView.Listener {

    private final Class<? extends AbsSlotState> mFirstState;
    private final Object mFirstArg;

    /**
     * Each state passed to this callback is set up with this strategy, its link to the screen's
     * views and data side.
     */
    private final StateCtrl<AbsSlotState> mCtrl = new StateCtrl<>(new Callback<AbsSlotState>() {
        @Override
        public void onCall(AbsSlotState state) {
            state.setup(AbsSlotStateStrategy.this);
        }
    });

    public AbsSlotStateStrategy(String tag, Class<? extends AbsSlotState> firstState, @Nullable Object firstArg) {
        super(tag);
        mFirstState = firstState;
        mFirstArg = firstArg;
    }

    protected AbsSlotState getState() {
        return mCtrl.getCurrent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlotMachineView().setListener(this);
        // The listener is set before the first state starts, so reel callbacks caused by that
        // state already arrive here.
        mCtrl.start(mFirstState, mFirstArg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base cleanup, the current state is told that the screen is ending.
        getState().onActivityFinished();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the action button is routed to the state; other clicks stay with the base class.
        if (v == getActionButton()) {
            getState().onActionButtonClick();
        }
    }

    @Override
    public void onCountDownFinished() {
        super.onCountDownFinished();
        getState().onCountDownFinished();
    }

    @Override
    public void onSlotPicked(RaffleResp resp) {
        getState().onSlotPicked(resp);
    }

    @Override
    public void onReachLimitation(ITimestampHolder timestampHolder, int eventId) {
        getState().onReachLimitation(timestampHolder, eventId);
    }

    @Override
    public void onSlotRewardSaved(RaffleResp resp) {
        super.onSlotRewardSaved(resp);
        getState().onSlotRewardSaved(resp);
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        getState().onAdRewarded();
    }

    @Override
    public void onAdInterrupted() {
        // Unlike the other ad callbacks, this one goes to the state without calling the base
        // handler.
        getState().onAdInterrupted();
    }

    @Override
    public void onNoAd() {
        super.onNoAd();
        getState().onNoAd();
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onStartRunning() {
        getState().onSlotStartRunning();
    }

    @Override
    public void onCompleted(Object userData) {
        // userData is cast back to the slot result the reels were started with.
        getState().onSlotCompleted((RaffleResp) userData);
    }
}
