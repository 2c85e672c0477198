/*
 * One award inside an event. It reports its content and type to AbsAwardBean through getVal and
 * getValType, and can look up a Slot for itself and cache it.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.cs.bd.luckydog.core.db.earn.Slot;
import com.google.gson.annotations.SerializedName;

public class EventAward extends AbsAwardBean implements Cloneable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private int type;

    @SerializedName("content")
    private String content;

    @SerializedName("image")
    private String image;

    @SerializedName("extra")
    private String extra;

    @SerializedName("lottery_id")
    private int lottery_id;

    /**
     * Cache filled by pickSlot and not bound to a JSON key.
     */
    private Slot mSlot;

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLottery_id() {
        return lottery_id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getVal() {
        // content doubles as the award value the parent class works with.
        return content;
    }

    @Override
    public int getValType() {
        // Likewise, the JSON "type" is reported as the value type.
        return type;
    }

    public boolean isSupportSlot() {
        // && short-circuits, so pickSlot runs only for an award that already passes isSupport.
        return isSupport() && pickSlot() != null;
    }

    public Slot pickSlot() {
        // A found Slot is cached and returned directly; a null result is not kept, so Slot.pick
        // runs again on each later call.
        if (mSlot != null) {
            return mSlot;
        }
        Slot slot = Slot.pick(this);
        mSlot = slot;
        return slot;
    }

    public EventAward setContent(String content) {
        this.content = content;
        return this;
    }

    public EventAward setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public EventAward setId(int id) {
        this.id = id;
        return this;
    }

    public EventAward setImage(String image) {
        this.image = image;
        return this;
    }

    public EventAward setLottery_id(int lottery_id) {
        this.lottery_id = lottery_id;
        return this;
    }

    public EventAward setName(String name) {
        this.name = name;
        return this;
    }

    public EventAward setType(int type) {
        this.type = type;
        return this;
    }
}
