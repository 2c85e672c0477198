/*
 * Holds a sync response with the user's cash as a string and point and coin as ints, filled from
 * JSON or through chained setters.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class SyncRespV2 extends BaseBean {
	@SerializedName("cash")
	private String cash;
	@SerializedName("point")
	private int point;
	@SerializedName("coin")
	private int coin;

	public String getCash() {
		return cash;
	}

	public int getCoin() {
		return coin;
	}

	public int getPoint() {
		return point;
	}

	public SyncRespV2 setCash(String cash) {
		this.cash = cash;
		return this;
	}

	public SyncRespV2 setCoin(int coin) {
		this.coin = coin;
		return this;
	}

	public SyncRespV2 setPoint(int point) {
		this.point = point;
		return this;
	}


}
