/*
 * Stand-in for okhttp3.MCache, the disk cache that the commerce cache interceptor
 * (com.cs.bd.commerce.util.retrofit.cache.CustomCacheInterceptor) is handed. It hands on to
 * okhttp3.Cache; it sits in OkHttp's package because Cache's get and put are package-private.
 * The caller picks the request a response is filed under, so one entry can serve several URLs.
 */
package okhttp3;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.CacheRequest;
import okio.BufferedSink;
import okio.Okio;

public final class MCache {

    private final Cache mCache;

    public MCache(File directory, long maxSize) {
        mCache = new Cache(directory, maxSize);
    }

    public File directory() {
        return mCache.directory();
    }

    /** The stored response for this GET request (same URL and method), or null. */
    public Response get(Request request) {
        return mCache.get(request);
    }

    /**
     * Files a GET network response under its request, reading its body; returns the response
     * with the same body to pass on.
     */
    public Response put(Response response) throws IOException {
        ResponseBody body = response.body();
        byte[] bytes = body != null ? body.bytes() : new byte[0];
        Response copy = response.newBuilder()
                .body(ResponseBody.create(body != null ? body.contentType() : null, bytes)).build();
        CacheRequest cacheRequest = mCache.put(copy);
        if (cacheRequest != null) {
            try {
                BufferedSink sink = Okio.buffer(cacheRequest.body());
                sink.write(bytes);
                sink.close();
            } catch (IOException e) {
                cacheRequest.abort();
            }
        }
        return copy;
    }
}
