/*
 * Fetches the lottery event list and wraps it in Events. Unless true was passed for allowEmpty, an
 * empty result fails with ApiException code -10001, the same code GoodsAction uses when no goods
 * are returned.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 领取事件列表
 */
public class EventsAction extends AbsCurrencyAction<Events> {

    public static final String TAG = "EventsAction";

    private static final Type TYPE = new TypeToken<List<Event>>() {}.getType();

    private final boolean allowEmpty;

    /**
     * EventsAction.
     */
    public EventsAction() {
        // The no-argument form passes false, so it treats an empty list as an error.
        this(false);
    }

    /**
     * EventsAction.
     * @param allowEmpty 是否允许返回值为空
     */
    public EventsAction(boolean allowEmpty) {
        super("EventsAction", TYPE, "/api/v1/lottery");
        this.allowEmpty = allowEmpty;
    }

    @Override
    protected Events parseData(String dataStr) throws Exception {
        // 父类按 TYPE 解析出的实际是 List<Event>
        final List<Event> list = (List<Event>) (Object) super.parseData(dataStr);
        final Events events = new Events(list);

        if (!allowEmpty && events.isEmpty()) {
            throw new ApiException("Error code : -10001", -10001);
        }
        return events;
    }
}
