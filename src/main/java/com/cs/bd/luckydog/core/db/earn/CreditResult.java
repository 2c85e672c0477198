/*
 * Adds up earning figures per earn type: summed value, today's value, total count, and today's
 * count split by availability. Code in the same package fills it through the package-private add
 * methods and the three counter fields. The public getters return 0 for any key that was never
 * added.
 */
package com.cs.bd.luckydog.core.db.earn;

import android.support.v4.util.SparseArrayCompat;

import java.math.BigDecimal;

public class CreditResult {

	private final SparseArrayCompat<BigDecimal> mSumValMap = new SparseArrayCompat<>(); // earnType -> sumVal
	private final SparseArrayCompat<BigDecimal> mTodayValMap = new SparseArrayCompat<>(); // earnType -> todayVal
	private final SparseArrayCompat<Integer> mAllCount = new SparseArrayCompat<>(); // earnType -> allCount
	/**
	 * This map has two levels: earn type first, then availability.
	 */
	private final SparseArrayCompat<SparseArrayCompat<Integer>> mTodayCount = new SparseArrayCompat<>(); // earnType -> availability -> todayCount
	/**
	 * These three fields are package-private and are set directly by code in the same package.
	 */
	int mInvalidCount;
	long mQueryRealTime;
	int mVerifiedCount;

	/**
	 * Adding to a missing type starts from 0. For example, addAllCount(1, 2) then addAllCount(1,
	 * 3) makes getAllCount(1) return 5.
	 */
	void addAllCount(int earnType, int addVal){
		Integer origin = mAllCount.get(earnType);
		if (origin == null){
			origin = 0;
		}
		int newVal = origin + addVal;
		mAllCount.put(earnType, newVal);
	}

	void addSumVal(int earnType, BigDecimal addVal){
		BigDecimal origin = mSumValMap.get(earnType);
		if (origin == null){
			origin = new BigDecimal(0);
		}
		BigDecimal newVal = origin.add(addVal);
		mSumValMap.put(earnType, newVal);
	}

	/**
	 * The inner map for an earn type is created on first use. For example, addTodayCount(5, 1, 2)
	 * on an empty result stores 2 under [5][1], while getTodayCount(5, 2) still returns 0.
	 */
	void addTodayCount(int earnType, int availability, int addVal){
		SparseArrayCompat<Integer> dateMap = mTodayCount.get(earnType);
		if (dateMap == null){
			dateMap = new SparseArrayCompat<>();
			mTodayCount.put(earnType, dateMap);
		}
		Integer origin = dateMap.get(availability);
		if (origin == null){
			origin = 0;
		}
		int newVal = origin + addVal;
		dateMap.put(availability, newVal);
	}

	void addTodayVal(int earnType, BigDecimal addVal){
		BigDecimal origin = mTodayValMap.get(earnType);
		if (origin == null){
			origin = new BigDecimal(0);
		}
		BigDecimal newVal = origin.add(addVal);
		mTodayValMap.put(earnType, newVal);
	}

	public int getAllCount(int earnType){
		Integer val = mAllCount.get(earnType);
		if (val != null){
			return val;
		}else {
			return 0;
		}
	}

	public int getInvalidCount() {
		return mInvalidCount;
	}

	public long getQueryRealTime() {
		return mQueryRealTime;
	}

	/**
	 * A missing type returns a new zero rather than null. The stored BigDecimal is immutable, so
	 * returning it directly cannot change the total.
	 */
	public BigDecimal getSumVal(int earnType){
		BigDecimal val = mSumValMap.get(earnType);
		if (val == null){
			return new BigDecimal(0);
		}else {
			return val;
		}
	}

	/**
	 * Returns 0 when either the earn type or the availability key is absent.
	 */
	public int getTodayCount(int earnType, int availability){
		SparseArrayCompat<Integer> dateMap = mTodayCount.get(earnType);
		Integer val;
		if (dateMap != null){
			val = dateMap.get(availability);
		}else {
			val = null;
		}
		
		if (val != null){
			return val;
		}else {
			return 0;
		}
	}

	public BigDecimal getTodayVal(int earnType){
		BigDecimal val = mTodayValMap.get(earnType);
		if (val == null){
			return new BigDecimal(0);
		}else {
			return val;
		}
	}

	public int getVerifiedCount() {
		return mVerifiedCount;
	}
}
