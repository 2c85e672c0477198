/*
 * Holds one won award with its id, type, lottery id and content; content also serves as the award
 * value and type as its value type. forceToken turns a clone into type 5 with a given amount, and
 * getValImg shows type 5 with the token drawable. pickSlot works out the Slot for the award once
 * and caches it.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.db.earn.Slot;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class WinAward extends AbsAwardBean implements Cloneable {
	@SerializedName("id")
	private int id;
	@SerializedName("type")
	private int type;
	@SerializedName("lottery_id")
	private int lottery_id;
	@SerializedName("content")
	private String content;
	private Slot mSlot;

	@Nullable
	public static WinAward from(String json) {
		return JSON.from(json, WinAward.class);
	}

	@Override
	public WinAward clone() {
		WinAward cloned = null;
		try {
			// Returns null if super.clone throws.
			cloned = (WinAward) super.clone();
		} catch (CloneNotSupportedException ignored) {
		}
		return cloned;
	}

	/**
	 * The original is left unchanged; for example, tokenWon 20 gives a copy with content "20" and
	 * type 5.
	 */
	public WinAward forceToken(int tokenWon) {
		WinAward cloned = clone();
		cloned.setContent(String.valueOf(tokenWon));
		cloned.setType(5);
		return cloned;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getLottery_id() {
		return lottery_id;
	}

	public int getType() {
		return type;
	}

	@Override
	public String getVal() {
		return content;
	}

	@DrawableRes
	public int getValImg() {
		// Type 5 picks the token image, and every other type gets the coin image.
		return (getValType() == 5) ? R.drawable.scratc_card_token : R.drawable.scratc_card_coin;
	}

	@Override
	public int getValType() {
		return type;
	}

	public boolean isSupportSlot() {
		return isSupport() && pickSlot() != null;
	}

	/**
	 * The first non-null pick is cached, so later setType or setContent calls do not change the
	 * slot; a null pick is retried on the next call.
	 */
	public Slot pickSlot() {
		if (mSlot != null) {
			return mSlot;
		} else {
			mSlot = Slot.pick(this);
			return mSlot;
		}
	}

	public WinAward setContent(String coinContent) {
		this.content = coinContent;
		return this;
	}

	public WinAward setId(int id) {
		this.id = id;
		return this;
	}

	public WinAward setLottery_id(int lottery_id) {
		this.lottery_id = lottery_id;
		return this;
	}

	public WinAward setType(int type) {
		this.type = type;
		return this;
	}
}
