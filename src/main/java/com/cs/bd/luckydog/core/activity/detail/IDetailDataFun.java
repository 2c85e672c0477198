package com.cs.bd.luckydog.core.activity.detail;

import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

public interface IDetailDataFun {

    /**
     * @param auto true fetches the events from the server, false shows the ones already loaded
     */
    void reloadList(boolean auto);

    void refreshCredit();

    void refreshLottery(int position, Event event);

    ILuckyAdRequester refreshSlotAd();

    void openPage(Event lotteryEvent);

    void raffleSlot();

    void onSlotReward(RaffleResp resp);
}
