/*
 * Posts one consume request to /api/v1/consume. The ConsumeParams given at construction become a
 * JSON body holding the order id, the price and its type, the goods id, type and name, the
 * description and extra. The parent classes supply the rest of the request, and the answer is
 * parsed into a ConsumeResponse.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.ConsumeParams;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Spends points or cash on goods of the host, once per order.
 */
public class ConsumeAction extends AbsCurrencyAction<ConsumeResponse> {

    public static final String TAG = "ConsumeAction";

    private final ConsumeParams mParams;

    public ConsumeAction(ConsumeParams params) {
        super(TAG, ConsumeResponse.class, "/api/v1/consume");
        mParams = params;
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        // The parent's preparation runs first; post() then sets the method to POST with this JSON
        // body.
        super.prepareRequest(builder);
        JSONObject body = new JSONObject();
        body.put("order_id", mParams.getOrderId());
        body.put("price", mParams.getPrice());
        body.put("price_type", mParams.getPriceType());
        body.put("goods_id", mParams.getGoodsId());
        body.put("goods_type", mParams.getGoodsType());
        body.put("goods_name", mParams.getGoodsName());
        body.put("description", mParams.getDescription());
        body.put("extra", mParams.getExtra());
        builder.post(RequestBody.create(MediaTypes.JSON, body.toString()));
    }
}
