package com.cs.bd.commerce.util.retrofit.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MCache;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

/**
 * Caches GET answers by the caller's rules rather than the server's headers. Entries are filed
 * under the cache key (so several URLs can share one entry), or under the request's URL when
 * there is no key. The cache control's max-age plus max-stale is how old a cached answer may be
 * (no max-age: any age), no-cache skips the cache, and only-if-cached never asks the network.
 */
public class CustomCacheInterceptor implements Interceptor {

    public enum CacheType {
        /** A cached answer young enough is used; otherwise the network, whose answer is cached. */
        cache_period_of_validity,
        /** Always the network; its answer is cached for the other types to read. */
        cache_only_net,
        /** As cache_period_of_validity, and when the network fails, any cached answer. */
        cache_both
    }

    private static MCache sDefaultCache;

    private final CacheType mCacheType;

    private final CacheControl mCacheControl;

    private final String mCacheKey;

    private final MCache mCache;

    private CustomCacheInterceptor(Builder builder) {
        mCacheType = builder.mCacheType;
        mCacheControl = builder.mCacheControl;
        mCacheKey = builder.mCacheKey;
        mCache = builder.mCache != null ? builder.mCache : getDefaultCache(builder.mContext);
    }

    private static synchronized MCache getDefaultCache(Context context) {
        File dir = new File(context.getCacheDir(), "commerce_http_cache");
        if (sDefaultCache == null || !sDefaultCache.directory().equals(dir)) {
            sDefaultCache = new MCache(dir, 10 * 1024 * 1024);
        }
        return sDefaultCache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl keyUrl = request.url();
        if (mCacheKey != null) {
            keyUrl = HttpUrl.parse(mCacheKey);
            if (keyUrl == null) {
                keyUrl = new HttpUrl.Builder().scheme("http").host("cache.key").addPathSegment(mCacheKey).build();
            }
        }
        Request keyRequest = request.newBuilder().url(keyUrl).build();
        Response cached = mCacheType != CacheType.cache_only_net ? mCache.get(keyRequest) : null;
        if (cached != null && isFresh(cached)) {
            return fromCache(request, cached);
        }
        if (mCacheControl != null && mCacheControl.onlyIfCached()) {
            closeQuietly(cached);
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(504)
                    .message("Unsatisfiable Request (only-if-cached)").body(Util.EMPTY_RESPONSE)
                    .sentRequestAtMillis(-1L).receivedResponseAtMillis(System.currentTimeMillis()).build();
        }
        Response network;
        try {
            network = chain.proceed(request);
        } catch (IOException e) {
            if (cached != null && mCacheType == CacheType.cache_both) {
                return fromCache(request, cached);
            }
            closeQuietly(cached);
            throw e;
        }
        closeQuietly(cached);
        if (network.isSuccessful() && "GET".equals(request.method())) {
            network = mCache.put(network.newBuilder().request(keyRequest).build()).newBuilder().request(request)
                    .build();
        }
        return network;
    }

    private boolean isFresh(Response cached) {
        if (mCacheControl == null) {
            return true;
        }
        if (mCacheControl.noCache()) {
            return false;
        }
        if (mCacheControl.maxAgeSeconds() < 0) {
            return true;
        }
        long limit = TimeUnit.SECONDS.toMillis(mCacheControl.maxAgeSeconds())
                + TimeUnit.SECONDS.toMillis(Math.max(mCacheControl.maxStaleSeconds(), 0));
        return System.currentTimeMillis() - cached.receivedResponseAtMillis() <= limit;
    }

    private static Response fromCache(Request request, Response cached) {
        return cached.newBuilder().request(request).cacheResponse(cached.newBuilder().body(null).build()).build();
    }

    private static void closeQuietly(Response response) {
        ResponseBody body = response != null ? response.body() : null;
        if (body != null) {
            body.close();
        }
    }

    public static class Builder {

        private final Context mContext;

        private final CacheType mCacheType;

        private CacheControl mCacheControl;

        private String mCacheKey;

        private MCache mCache;

        public Builder(Context context, CacheType cacheType) {
            mContext = context.getApplicationContext();
            mCacheType = cacheType;
        }

        public Builder setCacheControl(CacheControl cacheControl) {
            mCacheControl = cacheControl;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            mCacheKey = cacheKey;
            return this;
        }

        /** The cache to use; without one, a shared cache in the app's cache folder. */
        public Builder setCache(MCache cache) {
            mCache = cache;
            return this;
        }

        public Interceptor build() {
            return new CustomCacheInterceptor(this);
        }
    }
}
