/*
 * A process-wide singleton that throttles clicks by comparing the current wall-clock time with the
 * time of the previous check.
 */
package com.cs.bd.commerce.util;

/**此工具是用于控制用户快速点击，避免重复触发某些操作
 */
public class ClickManager {
	/** 默认快速点击间隔500毫秒 */
	private final static long CLICK_INTERVAL = 500;
	/** 快速点击间隔，1秒 */
	public final static long CLICK_INTERVAL_LONG = 1000;
	/** 上次点击时间 */
	private long mLastClickTime;
	private static ClickManager sManager;

	private ClickManager() {
	}

	public static ClickManager getManager() {
		synchronized (ClickManager.class) {
			if (sManager == null) {
				sManager = new ClickManager();
			}
			return sManager;
		}
	}

	/** 
	 * <br>功能描述: 判断当前是否可点击, 默认间隔500毫秒
	 */
	public boolean isCanClick() {
		long curTime = System.currentTimeMillis();
		// Each call records its own time, even a rejected one. So checks at 0, 300 and 700 ms give
		// true, false, false, and a burst keeps being refused until a full 500 ms gap occurs.
		if (curTime - mLastClickTime >= CLICK_INTERVAL) {
			mLastClickTime = curTime;
			return true;
		}
		mLastClickTime = curTime;
		return false;
	}

	/**
	 * 判断当前是否可点击, 输入间隔时间
	 * 
	 * @param millis
	 *            间隔时间(毫秒)
	 */
	public boolean isCanClick(long millis) {
		long curTime = System.currentTimeMillis();
		// Shares mLastClickTime with the default overload, so mixed intervals are measured from
		// whichever call ran last.
		if (curTime - mLastClickTime >= millis) {
			mLastClickTime = curTime;
			return true;
		}
		mLastClickTime = curTime;
		return false;
	}
}
