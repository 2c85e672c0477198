/*
 * Claims a raffle prize. It posts an empty JSON body and sends the raffle's play id as a query
 * parameter. After the currency-injecting parent has parsed the response, it records one claim per
 * event in the earn config. The raffle result given to the constructor supplies both the play id
 * and the events to record.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.util.DataUtil;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 领取
 */
public class ClaimActionV2 extends AbsCurrencyAction<ClaimRespV2> {

    private static final String TAG = "ClaimActionV2";

    protected final RaffleResp mRaffleResp;

    /**
     * ClaimActionV2.
     * @param raffleResp
     */
    public ClaimActionV2(RaffleResp raffleResp) {
        super("ClaimActionV2", ClaimRespV2.class, "/api/v2/claim");
        mRaffleResp = raffleResp;
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        super.prepareRequest(builder);
        final JSONObject obj = new JSONObject();
        builder.post(RequestBody.create(MediaTypes.JSON, obj.toString()));
    }

    @Override
    protected void prepareResult(JSONObject jsonRaw, ClaimRespV2 bean) throws Exception {
        super.prepareResult(jsonRaw, bean);

        //增加事件领取记录
        final long nowTimestamp = bean.mapNowTimestamp();
        final List<Event> events = mRaffleResp.getEvents();
        final int[] ids = mRaffleResp.getEventIds();
        // The event list wins whenever it is non-null, and the id array is only a fallback, so an
        // event is never counted twice. A non-null but empty list records nothing, even if ids are
        // present.
        if (events != null) {
            int eventSize = DataUtil.getSize(events);
            for (int i = 0; i < eventSize; i++) {
                final int eventId = events.get(i).getId();
                Configs.getInstance(mContext)
                        .getEarnConfig()
                        .increaseEventRecord(nowTimestamp, eventId);
            }
        } else if (ids != null) {
            for (int id : ids) {
                Configs.getInstance(mContext)
                        .getEarnConfig()
                        .increaseEventRecord(nowTimestamp, id);
            }
        }
    }

    @Override
    protected void prepareUrl(HttpUrl.Builder builder) {
        super.prepareUrl(builder);
        builder.addQueryParameter("play_id", String.valueOf(mRaffleResp.getPlayId()));
    }
}
