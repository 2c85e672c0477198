/*
 * Process-wide singleton that holds raffle requesters keyed by a pair of event ids. get joins the
 * current and next event ids into a "current_next" key and asks the cache for it. The cache's
 * constructor callback parses that key back into two ints for RaffleAction. consumeAll calls
 * consume(null) on every requester held in the cache.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;

import com.cs.bd.luckydog.core.http.api.RaffleAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.async.requester.TaskRequester;
import flow.frame.util.DataUtil;
import flow.frame.util.InstanceCache;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ParamsResultCallback;

public class LotteryHelper {
	
	public static final String TAG = "LotteryHelper";
	private final InstanceCache<TaskRequester<RaffleResp>, String> cache;
	private final Context context;
	
	private static final String SEPARATOR = "_";

	private LotteryHelper(Context context) {
		// Keeps the application context, so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
		cache = new InstanceCache<>();
		cache.setConstructor(new ParamsResultCallback<Class<? extends TaskRequester<RaffleResp>>,
				String, TaskRequester<RaffleResp>>(){
			@Override
			public TaskRequester<RaffleResp> onCall(Class<? extends TaskRequester<RaffleResp>> type, String param) {
				// The key must split into exactly two parts, otherwise an IllegalStateException is
				// thrown. For example, event ids 12 and 34 give "12_34", which parses to [12, 34].
				String[] split = param.split(SEPARATOR);
				if (DataUtil.getSize(split) != 2){
					throw new IllegalStateException();
				}
				int[] ids = DataUtil.parseIntArray(split);
				return new RaffleAction(ids).asTask().requester(TAG);
			}
		});
	}

	private static volatile LotteryHelper instance;

	public static LotteryHelper getInstance(Context context) {
		// Double-checked locking. It relies on instance being volatile so other threads see a
		// fully built object.
		if (instance == null) {
			synchronized (LotteryHelper.class) {
				if (instance == null) {
					instance = new LotteryHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public void consumeAll(){
		cache.forEach(new Callback<TaskRequester<RaffleResp>>() {
			@Override
			public void onCall(TaskRequester<RaffleResp> param) {
				param.consume(null);
			}
		});
	}

	public TaskRequester<RaffleResp> get(Event currentEvent, Event nextEvent) {
		String key = currentEvent.getId() + SEPARATOR + nextEvent.getId();
		return cache.get(null, key);
	}

	
}
