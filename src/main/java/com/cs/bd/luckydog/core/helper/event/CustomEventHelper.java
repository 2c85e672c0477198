/*
 * Fetches custom event data and claims a reward for one event chosen by sequence. A lazily created
 * singleton holds the application context, one cacheable task built from EventsAction, and a
 * requester on that task. The synchronous launch and query methods run the task and look the event
 * up among the unchecked custom events. They turn each outcome into a CustomEventResult with a Msg
 * status, and the launch methods then claim through SafeRaffleAction or RaffleAction. clear drops
 * the task's cached result and hands null to the requester.
 */
package com.cs.bd.luckydog.core.helper.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.EventsAction;
import com.cs.bd.luckydog.core.http.api.RaffleAction;
import com.cs.bd.luckydog.core.http.api.SafeRaffleAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.CacheableTask;
import flow.frame.async.requester.TaskRequester;
import flow.frame.util.callback.ResultCallback;

/**
 * 获取自定义活动数据并抽奖的封装类
 */

public class CustomEventHelper {
    public static final String TAG = "CustomEventHelper";

    private static volatile CustomEventHelper instance;

    /**
     * Creation is double-checked on the class lock, and volatile makes an instance built by one
     * thread visible to others. Only the application context is kept.
     */
    public static CustomEventHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomEventHelper.class) {
                if (instance == null) {
                    instance = new CustomEventHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final CacheableTask<Void, Events> task;
    private final TaskRequester<Events> mRequester;

    private final Context context;

    private CustomEventHelper(Context context) {
        this.context = context.getApplicationContext();

        task = new EventsAction(true)
                .asTask()
                .cache(new ResultCallback<Events, Boolean>() {
                    @Override
                    public Boolean onCall(Events value) {
                        // The predicate passed to cache returns true only when the result holds at
                        // least one unchecked custom event.
                        return value.getUncheckedCustomEvents().size() > 0;
                    }
                });

        mRequester = task.requester("CustomEventHelper");
    }

    @Nullable
    private Event get(int sequence) {
        // When the requester has no value yet, a load is started, but this call still returns
        // null.
        Events events = mRequester.get();
        if (events == null) {
            mRequester.load();
        }
        return events != null ? events.getUncheckedCustomEvents().get(sequence) : null;
    }

    private boolean has(int sequence) {
        Events events = mRequester.get();
        if (events == null) {
            mRequester.load();
        }
        return !(events == null || events.getUncheckedCustomEvents().get(sequence) == null);
    }

    @NonNull
    private CustomEventResult raffle(final int sequence, @Nullable Events events, boolean needLocalSettlement) {
        if (events == null) {
            return new CustomEventResult(sequence, CustomEventResult.Msg.BAD_NETWORK_OR_NO_DATA, null, null);
        }

        Event event = events.getUncheckedCustomEvents().get(sequence);
        if (event == null) {
            return new CustomEventResult(sequence, CustomEventResult.Msg.SEQUENCE_NOT_EXISTS, null, null);
        }

        RaffleResp resp = null;
        try {
            // needLocalSettlement picks SafeRaffleAction, otherwise RaffleAction; either one is
            // sent only this event's id.
            resp = needLocalSettlement
                    ? new SafeRaffleAction(true, new int[]{event.getId()}).proceed()
                    : new RaffleAction(true, new int[]{event.getId()}).proceed();
        } catch (Exception e) {
            LogUtils.d(TAG, "raffle: ", e);
            if (e instanceof ApiException) {
                ApiException ae = (ApiException) e;
                // Only this code also clears the cached events. Any ApiException, whatever its
                // code, returns LOTTERY_FAILED carrying that code.
                if (ae.mErr == 10001) {
                    // 错误码为 10001 时清除缓存的活动数据
                    clear();
                }

                return new CustomEventResult(sequence, CustomEventResult.Msg.LOTTERY_FAILED, null, null, ae.mErr);
            }
        }

        // Any other exception is only logged and leaves resp null, so it ends as RAFFLE_FAILED, as
        // does a null response returned without an exception.
        return resp == null
                ? new CustomEventResult(sequence, CustomEventResult.Msg.RAFFLE_FAILED, null, null)
                : new CustomEventResult(sequence, CustomEventResult.Msg.SUCCESS, event, resp);
    }

    public void clear() {
        task.clear();
        // Both the task cache and the requester are reset; the requester is handed null rather
        // than keeping old events.
        mRequester.consume(null);
    }

    public TaskRequester<Events> getRequester() {
        return mRequester;
    }

    @NonNull
    public CustomEventResult launchSync(final int sequence) {
        Events events = null;
        try {
            // A failed exec is only logged, so events stays null and raffle reports
            // BAD_NETWORK_OR_NO_DATA.
            events = task.exec(null);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchSync: ", e);
        }

        return raffle(sequence, events, false);
    }

    /**
     * 启动基于本地结算的方式进行抽奖
     */
    @NonNull
    public CustomEventResult launchWithLocalSettlementSync(final int sequence) {
        Events events = null;
        try {
            events = task.exec(null);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchSync: ", e);
        }

        return raffle(sequence, events, true);
    }

    /**
     * Does the same lookup as raffle but sends no claim, so a found event gives SUCCESS with a
     * null resp.
     */
    @NonNull
    public CustomEventResult querySync(int sequence) {
        Events events = null;
        try {
            events = task.exec(null);
        } catch (Exception e) {
            LogUtils.e(TAG, "querySync: ", e);
        }

        if (events == null) {
            return new CustomEventResult(sequence, CustomEventResult.Msg.BAD_NETWORK_OR_NO_DATA, null, null);
        }

        Event event = events.getUncheckedCustomEvents().get(sequence);
        if (event == null) {
            return new CustomEventResult(sequence, CustomEventResult.Msg.SEQUENCE_NOT_EXISTS, null, null);
        }

        return new CustomEventResult(sequence, CustomEventResult.Msg.SUCCESS, event, null);
    }
}
