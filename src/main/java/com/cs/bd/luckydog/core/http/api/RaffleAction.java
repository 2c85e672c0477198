/*
 * Requests a lottery draw for one or more events. The constructors join the event ids into a
 * comma-separated lottery_ids query parameter, and prepareRequest sends a POST with an empty JSON
 * object body. parse accepts the decoded RaffleResp only when the server marks it supported, or
 * when the caller allowed unsupported results, and it attaches the events or ids the action was
 * built with. tellCode passes every result code except 10003 to the parent check. Exactly one of
 * mEvents and mEventIds is non-null, depending on which constructor ran.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 抽奖
 */
public class RaffleAction extends AbsCurrencyAction<RaffleResp> {

    public static final String TAG = "RaffleAction";

    /**
     * When true, parse returns responses whose isSupport() is false instead of throwing. The Event
     * constructor always sets it false.
     */
    private final boolean mAllowNotSupport;
    private final Event[] mEvents;
    private final int[] mEventIds;
    private final String queryParams;

    /**
     * An empty id array is rejected up front. This also guarantees the builder below holds at
     * least one character when the trailing comma is deleted.
     */
    public RaffleAction(boolean allowNotSupport, @NonNull @Size(min = 1) int... eventId) {
        super(TAG, RaffleResp.class, "/api/v1/lottery");
        mAllowNotSupport = allowNotSupport;
        if (DataUtil.isEmpty(eventId)) {
            String name = RaffleAction.class.getCanonicalName();
            throw new IllegalStateException("Please provide one or more parameters for " + name);
        }
        // 只使用其中一个参数
        mEvents = null;
        mEventIds = eventId;

        StringBuilder sb = new StringBuilder();
        for (int id : eventId) {
            sb.append(id).append(",");
        }
        // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
        sb.deleteCharAt(sb.length() - 1);
        queryParams = sb.toString();
    }

    /**
     * Delegates with allowNotSupport false, so unsupported responses are rejected.
     */
    public RaffleAction(@NonNull @Size(min = 1) int... eventId) {
        this(false, eventId);
    }

    public RaffleAction(@NonNull @Size(min = 1) Event... event) {
        super(TAG, RaffleResp.class, "/api/v1/lottery");
        if (DataUtil.isEmpty(event)) {
            String name = RaffleAction.class.getCanonicalName();
            throw new IllegalStateException("Please provide one or more parameters for " + name);
        }
        // 只使用其中一个参数
        mAllowNotSupport = false;
        mEvents = event;
        mEventIds = null;

        StringBuilder sb = new StringBuilder();
        for (Event id : event) {
            sb.append(id.getId()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        queryParams = sb.toString();
    }

    @Override
    protected RaffleResp parse(@NonNull String json) throws Exception {
        RaffleResp resp = super.parse(json);
        // A response passes when it is non-null and either supported or allowed unsupported. The
        // Event array takes precedence over the id array, though the constructors set only one of
        // them.
        if (resp != null && (mAllowNotSupport || resp.isSupport())) {
            // 补充了 event 数据
            if (!DataUtil.isEmpty(mEvents)) {
                resp.setEvents(mEvents);
            } else if (!DataUtil.isEmpty(mEventIds)) {
                resp.setEventIds(mEventIds);
            }
            return resp;
        }
        if (resp == null) {
            LogUtils.d(TAG, "resp == null");
        } else {
            LogUtils.d(TAG, "resp = " + resp);
            LogUtils.d(TAG, "resp is not support");
        }
        // Both the null case and the unsupported case end here, so callers get an ApiException
        // rather than a null result.
        throw new ApiException("Raffle action result is not supported");
    }

    @Override
    protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
        super.prepareRequest(requestBuilder);
        // POST
        JSONObject body = new JSONObject();
        // The body is an empty JSON object; the event ids travel only in the query string.
        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, body.toString());
        requestBuilder.post(requestBody);
    }

    @Override
    protected void prepareUrl(HttpUrl.Builder urlBuilder) {
        super.prepareUrl(urlBuilder);
        urlBuilder.addQueryParameter("lottery_ids", queryParams);
    }

    @Override
    protected void tellCode(int code) throws Exception {
        // Code 10003 is swallowed here and never reaches the parent's handling; all other codes
        // are checked as usual.
        if (code != 10003) {
            super.tellCode(code);
        }
    }
}
