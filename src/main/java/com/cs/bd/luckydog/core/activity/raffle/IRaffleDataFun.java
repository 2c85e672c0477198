package com.cs.bd.luckydog.core.activity.raffle;

import com.cs.bd.luckydog.core.http.bean.Event;

public interface IRaffleDataFun {

    Raffle getRaffle();

    /**
     * Both cards are scratched: claims the award.
     */
    void complete();

    Event getLottery();
}
