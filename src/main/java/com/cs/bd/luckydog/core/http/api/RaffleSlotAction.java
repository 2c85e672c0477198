/*
 * Runs a slot-machine draw as a merged two-step action. eventsChain fetches the event list through
 * EventsAction, and the second chain picks the slot event from the Events result and builds a
 * RaffleAction for it. prepareResult then validates that RaffleAction's result before returning
 * it. The events list is cached only when it contains a slot, and the cache is dropped when the
 * draw fails with error 10001 or when clear() is called.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.luckydog.core.http.AbsAction;
import com.cs.bd.luckydog.core.http.CacheableChain;
import com.cs.bd.luckydog.core.http.MergeAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.util.DataUtil;
import flow.frame.util.callback.ResultCallback;

import java.util.List;

/**
 * 老虎机用户抽奖以及对应的奖励查询
 */
public class RaffleSlotAction extends MergeAction<RaffleResp> {

    public static final String TAG = "RaffleSlotAction";

    /**
     * Because only results with a non-null slot are cached, a list without a slot is fetched again
     * next time instead of being reused.
     */
    final CacheableChain<Events> eventsChain = new CacheableChain<Events>(new EventsAction())
            .setCacheIf(new ResultCallback<Events, Boolean>() {
                @Override
                public Boolean onCall(Events events) {
                    return events != null && events.getSlot() != null;
                }
            });

    public RaffleSlotAction() {
        super(TAG);
        merge(eventsChain);
        merge(new AbsChain<Events>() {
            @Override
            public AbsAction genNext(Events result) throws Exception {
                Event event = result.getSlot();
                LogUtils.d(TAG, "genNext: slot =" + event);
                // Without a slot no draw can be built, so the chain fails instead of sending a
                // request without an event.
                if (event == null) {
                    throw new Exception("Unable to fetch slot from server");
                }
                return new RaffleAction(event);
            }

            @Override
            public Object proceed(AbsAction previous) throws Exception {
                try {
                    Object result = super.proceed(previous);
                    LogUtils.d(TAG, "proceed:  result = " + result);
                    return result;
                } catch (Exception exception) {
                    if (exception instanceof ApiException) {
                        final int errorCode = ((ApiException) exception).mErr;
                        // On error 10001 the cached events are discarded so the next run fetches a
                        // fresh slot. The exception is rethrown in every case.
                        if (errorCode == 10001) {
                            // 清掉缓存
                            eventsChain.clear();
                        }
                    }
                    throw exception;
                }
            }
        });
    }

    public void clear() {
        eventsChain.clear();
    }

    @Override
    protected RaffleResp prepareResult(MergedResult result) throws Exception {
        RaffleResp resp = result.get(RaffleAction.class);
        List<WinAward> awards = resp.getAwards();
        int size = DataUtil.getSize(awards);
        // An empty or missing award list counts as a failure, not as an empty win.
        if (size <= 0) {
            throw new ApiException("Receive no awards from slot");
        }
        for (int i = 0; i < size; i++) {
            WinAward award = awards.get(i);
            // A single null award, or one without slot support, rejects the whole response.
            if (award == null || !award.isSupportSlot()) {
                throw new ApiException("Unsupported WinAward received: " + award);
            }
        }
        return resp;
    }
}
