/*
 * Fans out an int message, a source code and varargs to a lazily created list of observers,
 * guarded by one lock. Registration ignores null and any observer already present by equals.
 * broadcast copies the list under the lock and calls the observers outside it, so an observer can
 * register or unregister during a callback without changing the current round.
 */
package com.cs.bd.commerce.util;

import java.util.ArrayList;

/**每当有需要进行通知观察者的情况
 * <br>Class description: 广播通知中心
 * <br>Object user guide:
 * <br>1：定义BroadcastObserver
 * <br>2：调用registerObserver()注册BroadcastObserver
 * <br>3：当需要进行通知时，调用broadcast()传入相应参数
 */
public class Broadcaster {

	public static interface BroadcastObserver {
		public void onBroadcastMsg(int state, int fromWhere, Object... args);
	}

	private ArrayList<BroadcastObserver> mObservers;
	private Object mLocker = new Object();

	public Broadcaster() {
	}
	
	/** 
	 * <br>功能描述:进行通知观察者的调用，传入参数与观察者中定义的参数需一一对应
	 */
	public void broadcast(int msg, int fromWhere, Object... args) {
		ArrayList<BroadcastObserver> observers = null;
		synchronized (mLocker) {
			if (mObservers != null) {
				// The shallow copy means iteration is unaffected by concurrent register or
				// unregister calls, and callbacks run without holding mLocker.
				observers = (ArrayList<BroadcastObserver>) mObservers.clone();
			}
		}
		if (observers != null) {
			for (BroadcastObserver observer : observers) {
				if (observer != null) {
					observer.onBroadcastMsg(msg, fromWhere, args);
				}
			}
		}
	}
	
	/**
	 * <br>功能描述: 移除所有观察者
	 */
	public void clearAllObserver() {
		synchronized (mLocker) {
			if (mObservers != null) {
				mObservers.clear();
				// Resetting to null makes the next registerObserver build a fresh list.
				mObservers = null;
			}
		}
	}

	
	public void registerObserver(BroadcastObserver observer) {
		if (observer == null) {
			return;
		}
		synchronized (mLocker) {
			if (mObservers == null) {
				mObservers = new ArrayList<Broadcaster.BroadcastObserver>();
			}

			try {
				// indexOf compares with equals, so an observer equal to one already registered is
				// not added a second time.
				int result = mObservers.indexOf(observer);
				if (result < 0) {
					mObservers.add(observer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	public boolean unregisterObserver(BroadcastObserver observer) {
		synchronized (mLocker) {
			if (mObservers == null)
				return false;
			// Removes the first equal entry, and returns false when nothing matched or no list
			// exists.
			return mObservers.remove(observer);
		}
	}
	
}
