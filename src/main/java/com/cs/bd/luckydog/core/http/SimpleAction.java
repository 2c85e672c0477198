/*
 * Sends one HTTP request synchronously and turns its body into the result. proceed() builds the
 * URL from getBaseUrl(), lets prepareUrl add the path and prepareRequest add the method and body,
 * then runs the request with the subclass's client. The response goes to onRespReceived, which
 * checks the status, reads and logs the body, and calls parse. Failures from the response side
 * come back wrapped in RespException and are unwrapped, so the caller sees the original exception.
 */
package com.cs.bd.luckydog.core.http;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.http.HttpException;
import flow.frame.util.JSON;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request: the base URL plus the path, prepared by the subclass, sent by its client, and
 * its body parsed into mType.
 */
public abstract class SimpleAction<T> extends AbsAction<T> {

    protected final Type mType;
    private final String mPath;

    public SimpleAction(String name, Type type, String path) {
        super(name);
        mType = type;
        // Drops one leading slash so the path is appended as relative segments; for example,
        // "/api/v1/consume" becomes "api/v1/consume".
        mPath = path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * Shared client setup: 15 seconds to connect and 30 to read, with the interceptor added as an
     * application interceptor. Callers finish the builder with build().
     */
    public static OkHttpClient.Builder newClient(Interceptor interceptor) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor);
    }

    protected abstract String getBaseUrl();

    protected abstract OkHttpClient getClient();

    protected void prepareUrl(HttpUrl.Builder builder) {
        builder.addPathSegments(mPath);
    }

    protected void prepareRequest(Request.Builder builder) throws Exception {
    }

    protected T parse(@NonNull String raw) throws Exception {
        // A String type skips JSON parsing and returns the raw body unchanged.
        return mType == String.class ? (T) raw : (T) JSON.from(raw, mType);
    }

    protected Response exec(Request request) throws Exception {
        return getClient().newCall(request).execute();
    }

    /**
     * Turns the response into the result. A failure here travels to proceed(), which throws it as
     * it was raised.
     */
    protected T onRespReceived(Response response) {
        try {
            ResponseBody body = response.body();
            // A non-2xx code or a missing body becomes an HttpException carrying the status code
            // before any body is read.
            if (!response.isSuccessful() || body == null) {
                throw new HttpException("Resp is not successful, code: " + response.code());
            }
            String raw = body.string();
            LogUtils.d(mTag, "onRespReceived: ", response.request().url(), " -> ", raw);
            return parse(raw);
        } catch (Exception e) {
            throw new RespException(e);
        } finally {
            // The response is closed on every path, after the body has been read or the failure
            // raised.
            response.close();
        }
    }

    @Override
    public T proceed() throws Exception {
        String base = getBaseUrl();
        HttpUrl.Builder urlBuilder = HttpUrl.get(base.endsWith("/") ? base : base + "/").newBuilder();
        prepareUrl(urlBuilder);
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        prepareRequest(builder);
        try {
            return onRespReceived(exec(builder.build()));
        } catch (RespException e) {
            // Unwraps to the exception onRespReceived caught, such as the HttpException or a parse
            // error, so callers never see RespException itself. Failures from exec() are not
            // wrapped and pass straight through.
            throw (Exception) e.getCause();
        }
    }

    /**
     * Carries a failure of onRespReceived, which declares no checked exception, out to proceed().
     */
    static class RespException extends RuntimeException {
        RespException(Exception cause) {
            super(cause);
        }
    }
}
