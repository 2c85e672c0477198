package com.cs.bd.luckydog.core.activity.raffle;

import com.cs.bd.luckydog.core.http.bean.Event;

public interface IRaffleViewFun {

    /**
     * Shows the scratch card of the lottery event with its grid and bonus.
     */
    void display(Event event, Raffle raffle);
}
