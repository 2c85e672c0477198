/*
 * Serialises a purchase record to JSON and POSTs it with a shared OkHttp client to the subscribe
 * server's purchase endpoint. The record is deleted from the database only when the server answers
 * with a 2xx status. serverUrl is also used by the status and splash requests, so all three share
 * the same domain and path prefix.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;

import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import flow.frame.util.DomainHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a stored purchase record to the subscribe server; an uploaded record leaves the database, one that
 * fails stays for the next init.
 */
public class SubscribeInfoUpload {
    /**
     * One client shared by the subscribe requests in this package, so they reuse its connection
     * pool and threads.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context mContext;

    public SubscribeInfoUpload(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The subscribe server's URL for an action, on the domain that cfg_commerce_custom_domain names.
     */
    static String serverUrl(Context context, String action) {
        DomainHelper domain = DomainHelper.getInstance(context);
        // The host comes from getPortHost, so any port it carries stays in the URL. The action
        // becomes the last path segment, e.g. "purchase" or "status".
        return domain.getSchema() + "://" + domain.getPortHost() + "/api/v1/subscribe/" + action;
    }

    public void startSubscribeInfoUpload(final SubscribeInfo info) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_id", info.getOrderId()).put("package_name", info.getPackageName()).put("token", info.getToken())
                    .put("product_id", info.getProductId()).put("user_id", info.getUserId());
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and these named string fields
            // give neither. So this is treated as impossible.
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder().url(serverUrl(mContext, "purchase"))
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        // enqueue returns at once. The outcome is handled later on an OkHttp background thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure does not touch the database, so the record stays for a later
                // retry.
                Logger.w("SubscribeInfoUpload failed, kept for the next init: ", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status code is used, so the body is released before the code is
                // checked.
                response.close();
                if (response.isSuccessful()) {
                    // Deletion depends on the server accepting the record: any non-2xx status
                    // keeps the row.
                    SubscribeDaoManager.getInstance(mContext).delete(info);
                    Logger.i("SubscribeInfoUpload done: ", info.toString());
                } else {
                    Logger.w("SubscribeInfoUpload refused (" + response.code() + "), kept for the next init");
                }
            }
        });
    }
}
