/*
 * One server event, such as a slot machine, a big or small card or a custom event, with its
 * awards. The isSupport* checks pair the group with isSupportVal, and a big card also needs a
 * Lottery picked by sequence and cached. Setting the currency symbol or the timestamp pushes it
 * into the awards as well.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class Event extends AbsCurrencyBean implements Cloneable {

    /**
     * Only SLOT, BIG_CARD and SMALL_CARD have isSupport* checks here; DEFAULT, CUSTOM_EVENT and
     * unknown values pass none of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Group.DEFAULT, Group.BIG_CARD, Group.SMALL_CARD, Group.SLOT, Group.CUSTOM_EVENT})
    public @interface Group {
        int DEFAULT = 0;
        /**
         * 大卡
         */
        int BIG_CARD = 6;
        /**
         * 小卡
         */
        int SMALL_CARD = 7;
        /**
         * 老虎机
         */
        int SLOT = 5;

        int CUSTOM_EVENT = 9;
    }

    @SerializedName("awards")
    private List<EventAward> awards;

    @SerializedName("cover")
    private String cover;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("group")
    private int group;

    @SerializedName("sequence")
    private int sequence;

    @SerializedName("max_lottery_count_per_day")
    private int countLimitation;

    /**
     * Cache filled by pickLottery and not bound to a JSON key; clone copies the reference.
     */
    private Lottery mLottery;

    public static @Nullable
    Event from(String json) {
        return JSON.from(json, Event.class);
    }

    /**
     * Shallow clone: the copy gets its own ArrayList, so adding or removing awards on one does not
     * change the other, but both share the award objects and the cached Lottery. Returns null only
     * if super.clone throws.
     */
    @Override
    public Event clone() {
        Event event;
        try {
            event = (Event) super.clone();
            event.awards = event.awards != null ? new ArrayList<>(event.awards) : null;
            for (int i = 0, size = DataUtil.getSize(event.awards); i < size; i++) {
                EventAward award = event.awards.get(i);
                event.awards.set(i, award);
            }
        } catch (CloneNotSupportedException e) {
            event = null;
        }
        return event;
    }

    public List<EventAward> getAwards() {
        return awards;
    }

    public int getCountLimitation() {
        return countLimitation;
    }

    public String getCover() {
        return cover;
    }

    public EventAward getFirstAward() {
        return DataUtil.getFirst(awards);
    }

    public int getGroup() {
        return group;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean hasAwards() {
        return !DataUtil.isEmpty(awards);
    }

    public boolean isSupportBonus() {
        return getGroup() == Group.SMALL_CARD && isSupportVal();
    }

    public boolean isSupportLottery() {
        // pickLottery runs last, so a lookup is attempted only for a big card whose awards all
        // pass.
        return getGroup() == Group.BIG_CARD && isSupportVal() && pickLottery() != null;
    }

    public boolean isSupportSlot() {
        return getGroup() == Group.SLOT && isSupportVal();
    }

    public boolean isSupportVal() {
        int size = DataUtil.getSize(awards);
        for (int i = 0; i < size; i++) {
            if (!awards.get(i).isSupport()) {
                return false;
            }
        }
        // Reached only when every award is supported; with an empty or null list the loop does
        // nothing, so hasAwards returns false. Example: two supported awards give true, and no
        // awards give false.
        return hasAwards();
    }

    public Lottery pickLottery() {
        // Only big cards look up a Lottery; a null result is not cached, so Lottery.pick is tried
        // again on the next call.
        if (mLottery == null && getGroup() == Group.BIG_CARD) {
            mLottery = Lottery.pick(sequence);
        }
        return mLottery;
    }

    public Event setAwards(List<EventAward> awards) {
        this.awards = awards;
        return this;
    }

    public Event setCountLimitation(int countLimitation) {
        this.countLimitation = countLimitation;
        return this;
    }

    public Event setCover(String cover) {
        this.cover = cover;
        return this;
    }

    @Override
    public void setCurrencySymbol(String currencySymbol) {
        super.setCurrencySymbol(currencySymbol);
        // Keeps the awards' symbol in step with the event's; awards that do not implement
        // ICurrencyUnit are skipped.
        injectCurrencySymbol(awards, currencySymbol);
    }

    public Event setGroup(int group) {
        this.group = group;
        return this;
    }

    public Event setId(int id) {
        this.id = id;
        return this;
    }

    public Event setName(String name) {
        this.name = name;
        return this;
    }

    public Event setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    @Override
    public void setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
        // Same propagation for the timestamp, so each award that holds one maps time from the same
        // server reading.
        injectTimestamp(awards, timestamp);
    }
}
