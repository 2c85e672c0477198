/*
 * Posts to /api/v2/user/sync a JSON body holding the credit sum as text and the redeem value as a
 * number, and parses the answer into SyncRespV2.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.SyncRespV2;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Uploads once the sums of the earnings and redeems the device kept before the server did.
 */
public class SynchronizeUserActionV2 extends AbsSyncAction<SyncRespV2> {

    public static final String TAG = "SynchronizeUserActionV2";

    private final String mCredit;
    private final int mRedeem;

    public SynchronizeUserActionV2(String credit, int redeem) {
        super(TAG, SyncRespV2.class, "/api/v2/user/sync");
        mCredit = credit;
        mRedeem = redeem;
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        super.prepareRequest(builder);
        JSONObject body = new JSONObject();
        // Credit is put as a string, so its decimal text reaches the server exactly as given
        // rather than as a double.
        body.put("credit", mCredit);
        body.put("redeem", mRedeem);
        builder.post(RequestBody.create(MediaTypes.JSON, body.toString()));
    }
}
