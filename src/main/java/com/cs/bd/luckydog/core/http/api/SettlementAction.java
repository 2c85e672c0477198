/*
 * Uploads locally recorded play ids to the offline settlement endpoint. prepareRequest POSTs them
 * as a play_ids JSON array. parse decodes the reply itself with JSON.from, without calling the
 * parent's parse, and throws ApiException unless the decoded response exists and reports success.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.SettlementResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线结算
 * Action: api/v1/activity/outline/settlement
 */
public class SettlementAction extends LuckyDogAction<SettlementResp> {
    public static final String TAG = "SettlementAction";

    private final List<Long> mPlayIds;

    /**
     * Keeps the caller's list reference; the list is read when the request is prepared and is not
     * copied here.
     */
    public SettlementAction(List<Long> playIds) {
        super(TAG, SettlementResp.class, "/api/v1/activity/outline/settlement");
        mPlayIds = playIds;
    }

    @Override
    protected SettlementResp parse(@NonNull String json) throws Exception {
        SettlementResp resp = JSON.from(json, SettlementResp.class);
        // A null decoded response and an unsuccessful one raise the same ApiException.
        if (resp == null || !resp.isSuccessfully()) {
            throw new ApiException("离线结算接口返回状态码异常");
        }
        return resp;
    }

    @Override
    protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
        super.prepareRequest(requestBuilder);
        JSONObject body = new JSONObject();
        JSONArray array = new JSONArray();
        final int size = DataUtil.getSize(mPlayIds);
        for (int i = 0; i < size; i++) {
            Long playId = mPlayIds.get(i);
            // Null entries are skipped: ids [5, null, 9] are sent as "play_ids":[5,9].
            if (playId != null) {
                array.put(playId.longValue());
            }
        }
        body.put("play_ids", array);
        LogUtils.i(TAG, "request body = " + body);
        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, body.toString());
        requestBuilder.post(requestBody);
    }
}
