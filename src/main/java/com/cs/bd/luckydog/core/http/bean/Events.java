/*
 * Wraps the list of events from one response and sorts them by role: the first slot event, the
 * first bonus event, all lottery events, and custom events keyed by sequence, both with and
 * without the award check. Each view is built lazily on its first call and then cached. A currency
 * symbol or timestamp set on the wrapper is passed to every event, and Event forwards it to its
 * awards.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;

import flow.frame.util.DataUtil;

import java.util.Collections;
import java.util.List;

public class Events extends AbsCurrencyBean {

    /**
     * Shared by all instances and created on first use.
     */
    private static DataUtil.Filter<Event> sLotteryFilter;

    private final List<Event> events;

    private Event slot;

    private Event bonus;

    private List<Event> lotteries;

    private SparseArrayCompat<Event> customEvents;

    private SparseArrayCompat<Event> uncheckedCustomEvents;

    public Events(List<Event> events) {
        this.events = events;
    }

    public @Nullable
    Event getBonus() {
        // Only a non-null result is cached; when no event qualifies, every call scans the list
        // again. Events are checked in list order, so the first match wins.
        if (bonus == null) {
            for (int i = 0, size = DataUtil.getSize(events); i < size; i++) {
                Event event = events.get(i);
                if (event.isSupportBonus()) {
                    bonus = event;
                    break;
                }
            }
        }
        return bonus;
    }

    public @NonNull
    SparseArrayCompat<Event> getCustomEvents() {
        if (customEvents == null) {
            customEvents = new SparseArrayCompat<>();
            for (int i = 0, size = DataUtil.getSize(events); i < size; i++) {
                Event event = events.get(i);
                if (event.getGroup() == Event.Group.CUSTOM_EVENT && event.isSupportVal()) {
                    // Keyed by sequence, so a later event with the same sequence replaces an
                    // earlier one.
                    customEvents.put(event.getSequence(), event);
                }
            }
        }
        return customEvents;
    }

    public @NonNull
    List<Event> getLotteries() {
        if (lotteries == null) {
            lotteries = DataUtil.filter(events,
                    sLotteryFilter != null ? sLotteryFilter : (sLotteryFilter = new DataUtil.Filter<Event>() {
                        @Override
                        public boolean accept(Event event) {
                            return event.isSupportLottery();
                        }
                    }));
        }
        // If DataUtil.filter returned null, the field stays null, the empty list is returned and
        // filtering is retried on the next call.
        return lotteries != null ? lotteries : Collections.<Event>emptyList();
    }

    public @Nullable
    Event getSlot() {
        if (slot == null) {
            for (int i = 0, size = DataUtil.getSize(events); i < size; i++) {
                Event event = events.get(i);
                if (event.isSupportSlot()) {
                    slot = event;
                    break;
                }
            }
        }
        return slot;
    }

    public @NonNull
    SparseArrayCompat<Event> getUncheckedCustomEvents() {
        if (uncheckedCustomEvents == null) {
            uncheckedCustomEvents = new SparseArrayCompat<>();
            for (int i = 0, size = DataUtil.getSize(events); i < size; i++) {
                Event event = events.get(i);
                // Unlike getCustomEvents, awards are not checked here, so custom events with no
                // awards or unsupported awards are included.
                if (event.getGroup() == Event.Group.CUSTOM_EVENT) {
                    uncheckedCustomEvents.put(event.getSequence(), event);
                }
            }
        }
        return uncheckedCustomEvents;
    }

    public boolean isEmpty() {
        // Unchecked custom events do not count, so an Events holding only those is reported as
        // empty.
        return DataUtil.isEmpty(getLotteries()) && getBonus() == null && getSlot() == null && getCustomEvents().size() == 0;
    }

    @Override
    public void setCurrencySymbol(String currencySymbol) {
        super.setCurrencySymbol(currencySymbol);
        injectCurrencySymbol(events, currencySymbol);
    }

    @Override
    public void setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
        injectTimestamp(events, timestamp);
    }
}
