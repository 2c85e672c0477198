package com.cs.bd.luckydog.core.activity.detail;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

public interface IDetailViewFun extends IViewFun {

    void display(Events result);

    void notifyList();

    /**
     * Called with true when the inline slot starts spinning and false when it stops.
     */
    void onSlotRun(boolean run);

    void refreshCredit(@Nullable UserInfoV2 user);

    void refreshLotteryItem(int position);

    void startSlot(RaffleResp resp);
}
