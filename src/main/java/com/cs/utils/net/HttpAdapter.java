/*
 * Sends THttpRequest objects with OkHttp, either on the caller's thread or from a three-thread
 * pool whose queue orders tasks by request priority and then by submission order. send drives each
 * request along one path: onStart, building the OkHttp request from the URL, parameters and
 * headers, running it with the request's timeout, wrapping the reply as an Apache HttpResponse,
 * and then reporting onFinish or an onException with a REASON_* code to the request's listener.
 */
package com.cs.utils.net;

import com.cs.utils.net.operator.IHttpOperator;
import com.cs.utils.net.operator.StringOperator;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Sends THttpRequests over HTTP: the parameters as a GET query or a POST form, the headers, the
 * timeout; the answer goes through the request's operator (text when it has none) to its
 * listener.
 */
public class HttpAdapter {

    /** No answer came: no network, a refused connection, a timeout, a bad URL. */
    public static final int REASON_NETWORK = 1;
    /** The answer had an error status. */
    public static final int REASON_HTTP_STATUS = 2;
    /** The operator could not read the answer. */
    public static final int REASON_OPERATOR = 3;

    /**
     * One base client; send derives per-request clients from it with newBuilder, which share its
     * connection pool and dispatcher.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * Submission counter; it breaks ties between equal priorities so that queued tasks of one
     * priority run first in, first out.
     */
    private final AtomicLong mSequence = new AtomicLong();

    /**
     * Core and maximum sizes are both 3, so with the unbounded priority queue at most three sends
     * run at once and the rest wait in priority order; a task handed straight to a newly started
     * thread skips the ordering.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "http-adapter");
                    // Daemon threads do not keep the JVM from exiting while requests are pending.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public HttpAdapter() {
        // Lets all three threads end after 30 s idle; the pool starts new ones on the next async
        // addTask.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /** Sends on a pool thread, higher priorities first, when async; else on this thread. */
    public void addTask(THttpRequest request, boolean async) {
        if (async) {
            mExecutor.execute(new Task(request, mSequence.incrementAndGet()));
        } else {
            // Synchronous mode blocks the caller for the whole exchange, including the listener
            // callbacks.
            send(request);
        }
    }

    /** Sends the request on this thread and tells its listener how it went. */
    public void send(THttpRequest request) {
        IConnectListener listener = request.getReceiver();
        listener.onStart(request);
        Response response;
        try {
            OkHttpClient client = mClient.newBuilder()
                    .connectTimeout(request.getTimeoutValue(), TimeUnit.MILLISECONDS)
                    .readTimeout(request.getTimeoutValue(), TimeUnit.MILLISECONDS).build();
            // Anything thrown up to here, such as a timeout or a URL that HttpUrl.get in
            // toOkRequest rejects, is reported as REASON_NETWORK.
            response = client.newCall(toOkRequest(request)).execute();
        } catch (Exception e) {
            listener.onException(request, REASON_NETWORK);
            return;
        }
        try {
            HttpResponse httpResponse = toHttpResponse(response);
            // Non-2xx statuses go to the deprecated three-argument onException with the wrapped
            // answer; its body stays readable until the finally block below.
            if (!response.isSuccessful()) {
                listener.onException(request, httpResponse, REASON_HTTP_STATUS);
                return;
            }
            IHttpOperator operator = request.getOperator() != null ? request.getOperator() : new StringOperator();
            IResponse result;
            try {
                // The operator must read the body here; an exception or a null result both become
                // REASON_OPERATOR.
                result = operator.operateHttpResponse(request, httpResponse);
            } catch (Exception e) {
                result = null;
            }
            if (result != null) {
                listener.onFinish(request, result);
            } else {
                listener.onException(request, REASON_OPERATOR);
            }
        } finally {
            // Closing releases the connection for reuse, even when the listener or the operator
            // throws.
            response.close();
        }
    }

    private static Request toOkRequest(THttpRequest request) {
        Map<String, String> params = request.getParamMap();
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, e.g. one without
        // an http or https scheme.
        HttpUrl url = HttpUrl.get(request.getUrl());
        Request.Builder builder = new Request.Builder();
        // Any protocol value other than PROTOCOL_POST is sent as a GET.
        if (request.getProtocol() == THttpRequest.PROTOCOL_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // FormBody sends the pairs as application/x-www-form-urlencoded; a null map
                    // gives an empty form.
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Parameters are appended after any query already in the URL and
                    // percent-encoded by HttpUrl.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static HttpResponse toHttpResponse(Response response) {
        BasicHttpResponse httpResponse = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, response.code(), response.message()));
        for (int i = 0; i < response.headers().size(); i++) {
            // Copies each header by position, so repeated names stay as separate entries.
            httpResponse.addHeader(response.headers().name(i), response.headers().value(i));
        }
        ResponseBody body = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // The entity streams the live body rather than a copy, so it can be read once and only
        // until response.close.
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        // A body of unknown length is read to its end, as a chunked one.
        entity.setChunked(body.contentLength() < 0);
        entity.setContentType(response.header("Content-Type"));
        httpResponse.setEntity(entity);
        return httpResponse;
    }

    /**
     * Pooled wrapper of one request; the priority queue orders these through compareTo.
     */
    private class Task implements Runnable, Comparable<Task> {

        final THttpRequest mRequest;

        final long mSeq;

        Task(THttpRequest request, long seq) {
            mRequest = request;
            mSeq = seq;
        }

        @Override
        public void run() {
            send(mRequest);
        }

        @Override
        public int compareTo(Task other) {
            if (mRequest.getRequestPriority() != other.mRequest.getRequestPriority()) {
                // Reversed comparison: priority 5 against 2 returns -1, so the higher priority
                // sorts first and is taken sooner.
                return other.mRequest.getRequestPriority() > mRequest.getRequestPriority() ? 1 : -1;
            }
            // Equal priorities fall back to the sequence, e.g. 7 before 9, keeping submission
            // order.
            return Long.compare(mSeq, other.mSeq);
        }
    }
}
