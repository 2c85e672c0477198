/*
 * Singleton that wraps one requester for slot-machine raffle responses built from a single
 * RaffleSlotAction. get exposes that requester. refreshIf compares the slot event in fresh Events
 * with the first event of the cached response, and when their ids differ it clears the action and
 * calls consume(null) on the requester.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;

import com.cs.bd.luckydog.core.http.api.RaffleSlotAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.requester.TaskRequester;

public class SlotHelper {
	public static final String TAG = "SlotHelper";
	private final TaskRequester<RaffleResp> mRequester;
	private final Context context;
	private final RaffleSlotAction action;

	private SlotHelper(Context context) {
		this.context = context.getApplicationContext();
		action = new RaffleSlotAction();
		// The action and the requester are made once here and shared for the life of the process.
		mRequester = action.asTask().requester(TAG);
	}

	private static volatile SlotHelper instance;

	public static SlotHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (SlotHelper.class) {
				if (instance == null) {
					instance = new SlotHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public TaskRequester<RaffleResp> get() {
		return mRequester;
	}

	public void refreshIf(Events events) {
		Event slot = null;
		if (events != null){
			slot = events.getSlot();
		}
		RaffleResp raffleResp = mRequester.get();
		Event curSlot = null;
		if (raffleResp != null){
			curSlot = raffleResp.getFirstEvent();
		}
		
		// Acts only when both slot events exist. If either the new events or the cached response
		// is missing, nothing changes.
		if (slot != null && curSlot != null && slot.getId() != curSlot.getId()){
			// The action is cleared before the requester is consumed.
			action.clear();
			mRequester.consume(null);
			LogUtils.d(TAG, "refreshIf: 老虎机缓存和详情页的老虎机不再一致，强制刷新");
		}

	}

}
