/*
 * Maps one row of the lottery_record_v1 table, which holds a lottery index and two timestamps. It
 * takes the record id, the signature column and the sign/verify logic from VerifibleTable.
 */
package com.cs.bd.luckydog.core.db;

import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

/**
 * 刮奖记录
 */
@Table(name = LotteryRecordV1.TABLE)
public class LotteryRecordV1 extends VerifibleTable {

	/**
	 * Works because TABLE is a compile-time constant, so it already holds its value when TAG is
	 * set.
	 */
	public static final String TAG = LotteryRecordV1.TABLE.toUpperCase();

	public static final String TABLE = "lottery_record_v1";

	public static final int VER = 1;

	public static final String COL_LAST_SCRATCH_TIMESTAMP = "last_scratch_timestamp"; //最后一次抽奖时间戳 刮开的时间
	public static final String COL_LAST_REFRESH_TIMESTAMP = "last_refresh_timestamp"; //最后一次刷奖时间戳
	public static final String COL_LOTTERY_IDX = "lottery_idx";

	@Column(name = COL_LAST_SCRATCH_TIMESTAMP)
	private long last_scratch_timestamp; //最后一次抽奖时间戳 刮开的时间

	@Column(name = COL_LAST_REFRESH_TIMESTAMP)
	private long last_refresh_timestamp; //最后一次刷奖时间戳

	@Column(name = COL_LOTTERY_IDX)
	private int lottery_idx;

	/**
	 * Narrows the return type, so clones made by DbUtil.forEachValid can be used as this type
	 * without a cast.
	 */
	@Override
	public LotteryRecordV1 clone() {
		return (LotteryRecordV1) super.clone();
	}
	
	public long getLastRefreshTimestamp() {
		return last_refresh_timestamp;
	}
	
	public long getLastScratchTimestamp() {
		return last_scratch_timestamp;
	}
	
	public int getLotteryIndex() {
		return lottery_idx;
	}

	public void setLastRefreshTimestamp(long last_refresh_timestamp) {
		this.last_refresh_timestamp = last_refresh_timestamp;
	}

	public void setLastScratchTimestamp(long last_scratch_timestamp) {
		this.last_scratch_timestamp = last_scratch_timestamp;
	}

	public void setLotteryIndex(int lottery_index) {
		this.lottery_idx = lottery_index;
	}

	@Override
	public String toString() {
		// This string is the text that VerifibleTable signs. Changing its keys, field order or
		// format makes every stored signature fail verify.
		return "{" +
				"\"" + COL_LOTTERY_IDX + "\":" + lottery_idx +
				",\"" + COL_LAST_SCRATCH_TIMESTAMP + "\":" + last_scratch_timestamp +
				",\"" + COL_LAST_REFRESH_TIMESTAMP + "\":" + last_refresh_timestamp +
				'}';
	}
}
