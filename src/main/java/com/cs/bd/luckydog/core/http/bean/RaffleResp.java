/*
 * Holds a parsed raffle (play) response: a play id, the won awards, the triggered events and their
 * ids, plus currency and timestamp data from the base class. from builds it from JSON, and clone
 * gives a deep copy. forceToken edits such a copy so that every award takes type 5 with one token
 * amount. Equality and hashing use only the play id. setCurrencySymbol and setTimestamp pass their
 * value down to the award list, so the awards must be set before those calls to receive it.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RaffleResp extends AbsCurrencyBean implements Cloneable {
	@SerializedName("play_id")
	private long play_id;
	@SerializedName("awards")
	private List<WinAward> awards;
	@SerializedName("events")
	private List<Event> events;
	@SerializedName("eventIds")
	private int[] eventIds;

	@Nullable
	public static RaffleResp from(String json) {
		return JSON.from(json, RaffleResp.class);
	}

	@Override
	public RaffleResp clone() {
		// Stays null if super.clone throws, so callers of clone, forceToken included, get null in
		// that case.
		RaffleResp cloned = null;
		try {
			cloned = (RaffleResp) super.clone();
			// Each list is copied and each element is replaced by its own clone, so edits to the
			// copy's awards leave this object's WinAward instances alone; elements must be
			// non-null because each one is cloned.
			cloned.awards = cloned.awards != null ? new ArrayList<>(cloned.awards) : null;
			for (int i = 0, size = DataUtil.getSize(cloned.awards); i < size; i++) {
				WinAward award = cloned.awards.get(i);
				cloned.awards.set(i, award.clone());
			}

			cloned.events = cloned.events != null ? new ArrayList<>(cloned.events) : null;
			for (int i = 0, size = DataUtil.getSize(cloned.events);i < size;i++){
				Event event = cloned.events.get(i);
				cloned.events.set(i,event.clone());
			}
			cloned.eventIds = cloned.eventIds != null ? cloned.eventIds.clone() : null;
		} catch (CloneNotSupportedException ignored) {
		}
		return cloned;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RaffleResp resp = (RaffleResp) o;

		// Two responses match when their play ids match, whatever their awards or events hold.
		return play_id == resp.play_id;
	}

	/**
	 * Works on a clone: every WinAward, and every EventAward under each event, gets type 5 and
	 * content tokenWon, so tokenWon 30 turns each one into type 5 with content "30".
	 */
	public RaffleResp forceToken(int tokenWon) {
		RaffleResp cloned = clone();
		for (int i = 0, size = DataUtil.getSize(cloned.awards); i < size; i++) {
			WinAward award = cloned.awards.get(i);
			award.setType(5);
			award.setContent(String.valueOf(tokenWon));
		}

		for (int i = 0, size = DataUtil.getSize(cloned.events); i < size; i++) {
			List<EventAward> eventAwards = cloned.events.get(i).getAwards();
			for (int j = 0, sizeE = DataUtil.getSize(eventAwards); j < sizeE; j++) {
				EventAward eventAward = eventAwards.get(j);
				eventAward.setType(5);
				eventAward.setContent(String.valueOf(tokenWon));
			}
		}
		return cloned;
	}

	@Nullable
	public WinAward getAward(int lotteryId) {
		// Linear scan that returns the first award whose lottery id matches, or null when none
		// matches.
		for (int i = 0, size = DataUtil.getSize(awards); i < size; i++) {
			WinAward award = awards.get(i);
			if (lotteryId == award.getLottery_id()) {
				return award;
			}
		}
		return null;
	}

	public List<WinAward> getAwards() {
		return awards;
	}

	public int[] getEventIds() {
		return eventIds;
	}

	public List<Event> getEvents() {
		return events;
	}

	public WinAward getFirstAward() {
		return DataUtil.getFirst(awards);
	}

	public Event getFirstEvent() {
		return DataUtil.getFirst(events);
	}

	public long getPlayId() {
		return play_id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the way Long.hashCode does, so play_id 5 hashes to 5 and
		// stays consistent with equals.
		return (int) (play_id ^ (play_id >>> 32));
	}

	public boolean isHit() {
		// A hit needs a positive play id and at least one award, so play_id 0 with awards is not a
		// hit.
		return play_id > 0 && !(DataUtil.isEmpty(awards));
	}

	public boolean isSupport() {
		WinAward award = getFirstAward();
		// Decided by the first award only.
		return award != null && award.isSupport();
	}

	public RaffleResp setAwards(List<WinAward> awards) {
		this.awards = awards;
		return this;
	}

	@Override
	public void setCurrencySymbol(String currencySymbol) {
		super.setCurrencySymbol(currencySymbol);
		// The symbol is also handed to each award through the inherited helper, so awards set
		// later do not receive it.
		injectCurrencySymbol(awards, currencySymbol);
	}

	public RaffleResp setEventIds(int[] eventIds) {
		this.eventIds = eventIds;
		return this;
	}

	public RaffleResp setEvents(List<Event> events) {
		this.events = events;
		return this;
	}

	public RaffleResp setEvents(Event... events) {
		// Copies the varargs into a new list, so later changes to the passed array do not reach
		// events.
		List<Event> list = new ArrayList<>(events.length);
		Collections.addAll(list, events);
		return setEvents(list);
	}

	public RaffleResp setPlayId(long play_id) {
		this.play_id = play_id;
		return this;
	}

	@Override
	public void setTimestamp(long timestamp) {
		super.setTimestamp(timestamp);
		// As with the currency symbol, only the awards present at this call get the timestamp.
		injectTimestamp(awards, timestamp);
	}
}
