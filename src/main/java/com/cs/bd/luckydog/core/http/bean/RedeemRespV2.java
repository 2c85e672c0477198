/*
 * Holds the result of a redeem call, with cash as a string and point as an int; from parses it
 * from JSON and may return null.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class RedeemRespV2 extends AbsCurrencyBean {
	@SerializedName("cash")
	private String cash;
	@SerializedName("point")
	private int point;

	@Nullable
	public static RedeemRespV2 from(String json) {
		return JSON.from(json, RedeemRespV2.class);
	}

	public String getCash() {
		return cash;
	}

	public int getPoint() {
		return point;
	}

	public RedeemRespV2 setCash(String cash) {
		this.cash = cash;
		return this;
	}

	public RedeemRespV2 setPoint(int point) {
		this.point = point;
		return this;
	}
}
