package com.cs.bd.luckydog.core.activity.slot;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.widget.CountDownTextView;

import java.util.List;

/**
 * The slot screen's view side, told by the data side what happened.
 */
public interface ISlotViewEvent extends IViewFun {

    void onSlotPicked(RaffleResp resp);

    /**
     * The event's spins for today are used up.
     */
    void onReachLimitation(ITimestampHolder timestampHolder, int eventId);

    void onSlotRewardSaved(RaffleResp resp);

    void setCredit(@Nullable UserInfoV2 credit);

    void setProportion(List<Goods> goods);

    /**
     * The style code sent with the statistics.
     */
    String getCurrentStyle();

    @Nullable
    SlotMachineView getSlotMachineView();

    CountDownTextView getActionButton();

    /**
     * The ad was watched to its end.
     */
    void onAdRewarded();

    /**
     * The ad was closed before its end.
     */
    void onAdInterrupted();

    /**
     * An ad was due but none is loaded.
     */
    void onNoAd();

    void showSlot();
}
