/*
 * Holds a settlement response: a result code and a list of per-play results, each pairing a play
 * id with an int result.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSONBean;

import java.util.List;

public class SettlementResp extends BaseBean {
	private static final int RESP_OK = 10000;

	@SerializedName("code")
	private int code;
	@SerializedName("data")
	private List<SettlementBean> data;

	public int getCode() {
		return code;
	}

	public List<SettlementBean> getData() {
		return data;
	}

	/**
	 * Success means code equals RESP_OK; any other code counts as failure, including 0 when Gson
	 * finds no code key.
	 */
	public boolean isSuccessfully() {
		return code == RESP_OK;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(List<SettlementBean> data) {
		this.data = data;
	}

	/**
	 * One entry per settled play, tied to a raffle by play_id.
	 */
	public static class SettlementBean extends JSONBean {
		@SerializedName("play_id")
		private long playId;
		@SerializedName("result")
		private int result;

		public long getPlayId() {
			return playId;
		}

		public int getResult() {
			return result;
		}

		public void setPlayId(long playId) {
			this.playId = playId;
		}

		public void setResult(int result) {
			this.result = result;
		}
	}
}
