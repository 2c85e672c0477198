/*
 * Builds one OkHttpClient per application context, with 15-second connect and read timeouts and a
 * single application interceptor. getInstance hands out the holder and get() exposes its client.
 * On each call the interceptor first strips the marker headers and then sends the request. It then
 * reports the outcome to RetryAfterNetOkCtrl and RepeatRequestCtrl, using the header values as
 * their keys.
 */
package com.cs.bd.commerce.util.retrofit;

import android.content.Context;
import android.util.Log;

import com.cs.bd.commerce.util.retrofit.Interceptor.RepeatRequestCtrl;
import com.cs.bd.commerce.util.retrofit.Interceptor.RetryAfterNetOkCtrl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared OkHttp client. Its interceptor reads the wrapper's own request headers and takes
 * them off before the request leaves: log_switch_key logs the exchange, repeat_request_key
 * records a successful network answer as the repeat's last run, and retry_after_net_ok_key
 * tells the retry control whether the network failed.
 */
public class ClientProvider {

    private static final String TAG = "chttp";

    /**
     * Package-private so other classes in this package can set them on requests. For the log
     * header only its presence counts; for the repeat and retry headers the value is the key
     * handed to the controls.
     */
    static final String HEADER_LOG = "log_switch_key";
    static final String HEADER_REPEAT = "repeat_request_key";
    static final String HEADER_RETRY = "retry_after_net_ok_key";

    private static ClientProvider sInstance;

    private final Context mContext;

    private final OkHttpClient mClient;

    private ClientProvider(Context context) {
        // The application context is stored so the controls get a context that outlives any
        // activity, and so getInstance can compare against it.
        mContext = context.getApplicationContext();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new KeyHeaderInterceptor())
                .build();
    }

    public static synchronized ClientProvider getInstance(Context context) {
        // A new holder, and with it a new client, is built only when the application context
        // differs from the stored one; otherwise every caller shares the same client.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new ClientProvider(context);
        }
        return sInstance;
    }

    public OkHttpClient get() {
        return mClient;
    }

    private class KeyHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            boolean log = request.header(HEADER_LOG) != null;
            String repeatKey = request.header(HEADER_REPEAT);
            String retryKey = request.header(HEADER_RETRY);
            // The headers are read before they are removed, so the server never receives them; the
            // log lines below show the rebuilt request.
            request = request.newBuilder().removeHeader(HEADER_LOG).removeHeader(HEADER_REPEAT)
                    .removeHeader(HEADER_RETRY).build();
            if (log) {
                Log.i(TAG, "--> " + request.method() + " " + request.url());
            }
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                if (log) {
                    Log.i(TAG, "<-- failed " + request.url() + ": " + e);
                }
                // On an I/O failure the retry control is told before the exception is rethrown, so
                // it can mark the key as waiting for the network; the repeat control is not told,
                // so its last-run time stays as it was.
                if (retryKey != null) {
                    RetryAfterNetOkCtrl.getInstance(mContext).onFailure(retryKey);
                }
                throw e;
            }
            if (log) {
                Log.i(TAG, "<-- " + response.code() + " " + request.url()
                        + (response.networkResponse() == null ? " (from cache)" : ""));
            }
            // Any answer that arrives, even an HTTP error code, counts as success for the retry
            // control, which drops the key's entry.
            if (retryKey != null) {
                RetryAfterNetOkCtrl.getInstance(mContext).onSuccess(retryKey);
            }
            // Only a 2xx answer that really came over the network is saved as the repeat's last
            // run; an answer served wholly from cache has a null networkResponse and does not
            // count.
            if (repeatKey != null && response.isSuccessful() && response.networkResponse() != null) {
                RepeatRequestCtrl.getInstance().onSuccess(repeatKey);
            }
            return response;
        }
    }
}
