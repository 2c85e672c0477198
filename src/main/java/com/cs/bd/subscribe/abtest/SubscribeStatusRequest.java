/*
 * Sends a GET to the subscribe server's status endpoint with the product id and this app's package
 * name, and turns the JSON reply into an OnHoldResult. A network failure, a non-2xx status and an
 * unreadable body each fall back to status 1 with days -1. Each outcome reaches the callback
 * through answer, once, on the main thread.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.subscribe.util.Logger;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the subscribe server for a product's subscription status (1 none, 3 on account hold with its days).
 * The answer comes on the main thread; a failed request answers 1.
 */
public class SubscribeStatusRequest {

    public interface RequestCallback {
        void response(OnHoldResult result);
    }

    /**
     * Immutable once built. Only this package can construct it, through the package-private
     * constructor.
     */
    public static class OnHoldResult {
        private final int mCurrentStatus;
        private final int mCurrentStatusDays;

        OnHoldResult(int status, int days) {
            mCurrentStatus = status;
            mCurrentStatusDays = days;
        }

        public int getmCurrentStatus() {
            return mCurrentStatus;
        }

        public int getmCurrentStatusDays() {
            return mCurrentStatusDays;
        }
    }

    private final Context mContext;

    public SubscribeStatusRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param priorityWay whether the caller prefers the server's answer; the server is the only source here
     */
    public void startSubscribeStatusRequest(String productId, boolean priorityWay, final RequestCallback callback) {
        HttpUrl url = HttpUrl.get(SubscribeInfoUpload.serverUrl(mContext, "status")).newBuilder()
                .addQueryParameter("product_id", productId)
                .addQueryParameter("package_name", mContext.getPackageName()).build();
        SubscribeInfoUpload.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.w("SubscribeStatusRequest failed: ", e.toString());
                // A network failure gives the same result as having no subscription, and the
                // callback is still called once.
                answer(callback, new OnHoldResult(1, -1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This default stays in place unless a 2xx body parses. Missing keys fall back one
                // by one, e.g. {"current_status":3} gives status 3 with days -1.
                OnHoldResult result = new OnHoldResult(1, -1);
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body().string());
                        result = new OnHoldResult(json.optInt("current_status", 1), json.optInt("current_status_days", -1));
                    }
                } catch (Exception e) {
                    Logger.w("SubscribeStatusRequest bad answer: ", e.toString());
                } finally {
                    // Closing in finally releases the connection on every path.
                    response.close();
                }
                answer(callback, result);
            }
        });
    }

    /**
     * Creates a new main-looper Handler for each call. Callers may touch the UI inside response(),
     * because it runs on the main thread.
     */
    private static void answer(final RequestCallback callback, final OnHoldResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.response(result);
            }
        });
    }
}
