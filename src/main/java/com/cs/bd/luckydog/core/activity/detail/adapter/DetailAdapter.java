/*
 * Builds the detail screen's list from an Events bundle: the winner banner placeholder first, then
 * the first lottery event, then the slot entry, then the remaining lottery events. Three item-type
 * strategies are registered, and each item is handled by the one whose canHandle accepts it.
 * Lottery events whose recorded play count has reached their limit are left out, so a used-up
 * event drops from the list on the next refresh.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.app.Activity;
import android.util.Pair;

import com.cs.bd.luckydog.core.activity.detail.IDetailDataFun;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.FlexibleRecyclerAdapter;
import flow.frame.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler适配器
 */
public class DetailAdapter extends FlexibleRecyclerAdapter {

    private static final String TAG = "DetailAdapter";

    /**
     * Kept so startSlot can forward to the same instance that was registered in the type list.
     */
    private SlotStrategy mSlotStrategy;

    public DetailAdapter(IDetailViewFun iDetailViewFun, IDetailDataFun iDetailDataFun, Activity activity) {
        List<AbsRecyclerItemType> items = new ArrayList<>();
        items.add(new WinnerInformStrategy(iDetailViewFun));
        items.add(new LotteryStrategy(iDetailViewFun, iDetailDataFun));
        mSlotStrategy = new SlotStrategy(iDetailViewFun, iDetailDataFun, activity);
        items.add(mSlotStrategy);
        setTypes(items);
    }

    /**
     * Returns true when there is no record for this event at its mapped current time; otherwise
     * compares the limit against the recorded count, e.g. limit 5 with 3 recorded gives true, 5
     * recorded gives false.
     */
    private boolean isHaveSurplusCount(Event event) {
        long nowTimestamp = event.mapNowTimestamp();
        int eventId = event.getId();
        Pair pair = Configs.getInstance(getContext()).getEarnConfig().getEventRecord(nowTimestamp, eventId);
        if (pair != null) {
            int curCount = (int) pair.second;
            int totalCount = event.getCountLimitation();
            return totalCount > curCount;
        }
        return true;
    }

    public void refresh(Events events) {
        List datas = new ArrayList();
        List<Event> lotteries = events.getLotteries();
        datas.add(WinnerInformStrategy.HOLDER);
        Event firstEvent = DataUtil.getFirst(lotteries);
        if (firstEvent != null && isHaveSurplusCount(firstEvent)) {
            datas.add(firstEvent);
        }
        // The slot entry sits between the first lottery event and the remaining ones.
        if (events.getSlot() != null) {
            datas.add(events.getSlot());
        }
        int size = DataUtil.getSize(lotteries);
        Event event;
        // Starts at 1 because index 0 was already placed ahead of the slot entry.
        for (int i = 1; i < size; i++) {
            event = lotteries.get(i);
            if (isHaveSurplusCount(event))
                datas.add(event);
        }
        display(datas);
    }

    public void startSlot(RaffleResp response) {
        mSlotStrategy.startSlot(response);
    }
}
