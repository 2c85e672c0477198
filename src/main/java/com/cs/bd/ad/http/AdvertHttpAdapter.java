package com.cs.bd.ad.http;

import android.content.Context;

import com.cs.utils.net.HttpAdapter;
import com.cs.utils.net.request.THttpRequest;

/**
 * The ad SDK's one sender of its server requests.
 */
public class AdvertHttpAdapter {
    private static volatile AdvertHttpAdapter sInstance;
    private final HttpAdapter mHttpAdapter = new HttpAdapter();

    private AdvertHttpAdapter() {
    }

    public static AdvertHttpAdapter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdvertHttpAdapter.class) {
                if (sInstance == null) {
                    sInstance = new AdvertHttpAdapter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends the request on the SDK's pool when async, else on this thread; the answer goes to the
     * request's listener.
     */
    public void addTask(THttpRequest request, boolean async) {
        mHttpAdapter.addTask(request, async);
    }
}
