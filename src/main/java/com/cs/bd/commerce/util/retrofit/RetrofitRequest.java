/*
 * Describes one HTTP request (URL, method, headers, query, form fields or body) and sends it
 * through Retrofit on an OkHttp client. Options can add a cache interceptor, alarm-driven
 * repetition through RepeatRequestCtrl, and retry after the network returns through
 * RetryAfterNetOkCtrl. Setters fill fields and return this. enqueue picks a path from the repeat
 * type and the options that are set, wrapping enqueueRaw in the repeat and retry controllers as
 * needed. newBuilder copies fields by reference, so derived requests share the same maps and
 * option objects.
 */
package com.cs.bd.commerce.util.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.retrofit.Interceptor.RepeatRequestCtrl;
import com.cs.bd.commerce.util.retrofit.Interceptor.RetryAfterNetOkCtrl;
import com.cs.bd.commerce.util.retrofit.cache.CustomCacheInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MCache;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitRequest {

    public enum Method {
        get, post, put, delete
    }

    String mUrl;

    Method mMethod;

    Map<String, String> mHeaderMap;

    Map<String, String> mQueryMap;

    Map<String, String> mFieldMap;

    RequestBody mRequestBody;

    Callback mCallback;

    RetrofitProxy.HttpCallback mHttpCallback;

    RequestCache mRequestCache;

    RequestRetryAfterNetOk mRequestRetryAfterNetOk;

    RequestRepeat mRequestRepeat;

    /**
     * Call last built by enqueueRaw or execute, kept so cancel can stop it.
     */
    private Call mCall;

    /**
     * Cache-stage copy created by enqueueCacheFirstThenRepeat; cancel forwards to it so both
     * stages stop.
     */
    private RetrofitRequest mAssociatedRequest;

    /**
     * When true, buildCall adds a header whose value is the request URL.
     */
    boolean mIsLog = false;

    /**
     * 请求重复策略
     */
    public enum RepeatType {
        repeat_noraml, // 普通重复
        cache_first_then_repeat, // 缓存优先重复
        force_network_repeat // 强制联网重复
    }

    /**
     * 重复
     */
    RepeatType mRepeatType = RepeatType.repeat_noraml;

    public RetrofitRequest(String url, Method method) {
        this.mUrl = url;
        this.mMethod = method;
    }

    /**
     * Both special repeat types read mRequestRepeat's key and alarm, so choosing one without a
     * RequestRepeat throws IllegalArgumentException before anything is sent.
     */
    private void checkValid() {
        if (mRepeatType != RepeatType.repeat_noraml && mRequestRepeat == null) {
            throw new IllegalArgumentException("mRepeatType被设置后，必须同时设置mRequestRepeat!");
        }
    }

    /**
     * Creates the map on first use, and a repeated key overwrites the earlier value. The map may
     * be shared with copies made by newBuilder.
     */
    public RetrofitRequest addField(String key, String value) {
        if (mFieldMap == null) {
            mFieldMap = new HashMap<>();
        }
        mFieldMap.put(key, value);
        return this;
    }

    public RetrofitRequest addHeader(String key, String value) {
        if (mHeaderMap == null) {
            mHeaderMap = new HashMap<>();
        }
        mHeaderMap.put(key, value);
        return this;
    }

    public RetrofitRequest addQuery(String key, String value) {
        if (mQueryMap == null) {
            mQueryMap = new HashMap<>();
        }
        mQueryMap.put(key, value);
        return this;
    }

    Call buildCall(Context context) {
        if (mIsLog) {
            // addHeader writes into mHeaderMap, so each build puts this key again, overwriting
            // rather than duplicating it.
            addHeader("log_switch_key", mUrl);
        }
        // Starts from the shared client. When a cache is requested, a derived client with one
        // extra interceptor is used for this call only.
        OkHttpClient client = ClientProvider.getInstance(context).get();
        if (mRequestCache != null) {
            client = client.newBuilder()
                    .addInterceptor(
                            new CustomCacheInterceptor.Builder(context, mRequestCache.mCacheType).setCacheControl(mRequestCache.mCacheControl)
                                    .setCacheKey(mRequestCache.mCacheKey).setCache(mRequestCache.mCache).build()).build();
        }
        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl(mUrl.substring(0, mUrl.lastIndexOf("/") + 1)).build();
        Call<ResponseBody> call;
        // Null maps are replaced with empty ones so every service method receives a map.
        if (mHeaderMap == null) {
            mHeaderMap = new HashMap<>();
        }
        if (mMethod == Method.get) {
            if (mQueryMap == null) {
                mQueryMap = new HashMap<>();
            }
            call = retrofit.create(CommonService.class).get(mUrl, mHeaderMap, mQueryMap);
        } else if (mMethod == Method.post) {
            // A set request body takes precedence over form fields, which are then not sent.
            if (mRequestBody != null) {
                call = retrofit.create(CommonService.class).post(mUrl, mHeaderMap, mRequestBody);
            } else {
                if (mFieldMap == null) {
                    mFieldMap = new HashMap<>();
                }
                call = retrofit.create(CommonService.class).post(mUrl, mHeaderMap, mFieldMap);
            }
        } else if (mMethod == Method.put) {
            if (mRequestBody != null) {
                call = retrofit.create(CommonService.class).put(mUrl, mHeaderMap, mRequestBody);
            } else {
                if (mFieldMap == null) {
                    mFieldMap = new HashMap<>();
                }
                call = retrofit.create(CommonService.class).put(mUrl, mHeaderMap, mFieldMap);
            }
        } else { // delete
            if (mRequestBody != null) {
                call = retrofit.create(CommonService.class).delete(mUrl, mHeaderMap, mRequestBody);
            } else {
                if (mFieldMap == null) {
                    mFieldMap = new HashMap<>();
                }
                call = retrofit.create(CommonService.class).delete(mUrl, mHeaderMap, mFieldMap);
            }
        }
        return call;
    }

    /**
     * 取消请求
     */
    public void cancel(Context context) {
        // Stops the in-flight call, any scheduled repetition and any pending retry under this
        // request's keys, then recurses into the cache-stage request.
        if (mCall != null) {
            mCall.cancel();
        }
        if (mRequestRepeat != null) {
            RepeatRequestCtrl.getInstance().cancelRepeatCall(mRequestRepeat.mRequestKey);
        }
        if (mRequestRetryAfterNetOk != null) {
            RetryAfterNetOkCtrl.getInstance(context).cancel(mRequestRetryAfterNetOk.mRequestKey);
        }
        if (mAssociatedRequest != null) {
            mAssociatedRequest.cancel(context);
        }
    }

    @Deprecated
    public void cancelRepeatCall() {
        if (mRequestRepeat != null) {
            RepeatRequestCtrl.getInstance().cancelRepeatCall(mRequestRepeat.mRequestKey);
        }
    }

    /**
     * The two special repeat types are one-shot. Their handlers reset the type to repeat_noraml
     * and re-enter enqueue, which then takes the ordinary branches.
     */
    public void enqueue(final Context context) {
        checkValid();

        if (mRequestRepeat != null && mRepeatType == RepeatType.cache_first_then_repeat) {
            enqueueCacheFirstThenRepeat(context);
        } else if (mRequestRepeat != null && mRepeatType == RepeatType.force_network_repeat) {
            enqueueForceNetworkRepeat(context);
        } else {
            // With neither option the request is sent once. With retry only, it goes through the
            // retry controller. With repeat, the repeat controller runs the task on its schedule,
            // and the task sends directly or through the retry controller.
            if (mRequestRepeat == null && mRequestRetryAfterNetOk == null) {
                enqueueRaw(context);
            } else if (mRequestRepeat == null && mRequestRetryAfterNetOk != null) {
                enqueueRetryAfterNetOk(context);
            } else if (mRequestRepeat != null && mRequestRetryAfterNetOk == null) {
                enqueueRepeat(context, new Runnable() {
                    @Override
                    public void run() {
                        enqueueRaw(context);
                    }
                });
            } else {
                // mRequestRepeat != null && mRequestRetryAfterNetOk != null
                enqueueRepeat(context, new Runnable() {

                    @Override
                    public void run() {
                        enqueueRetryAfterNetOk(context);
                    }
                });
            }
        }
    }

    /**
     * 缓存优先然后轮询
     */
    void enqueueCacheFirstThenRepeat(final Context context) {
        // Reset first so the later enqueue calls from the callbacks take the plain repeat branch
        // instead of returning here.
        setRepeatType(RepeatType.repeat_noraml);
        final String repeatKey = mRequestRepeat.mRequestKey;
        // Captured once; mCallback wins over mHttpCallback, the same order enqueueRaw uses.
        final Callback callback = mCallback != null ? mCallback : new RetrofitProxy.RetrofitCallback<>(mHttpCallback);
        // At most one retry after the network returns, keyed by the repeat key. It is set before
        // the copy below, so the copy inherits it.
        setRequestRetryAfterNetOk(new RequestRetryAfterNetOk(repeatKey, 1));
        // The copy reads the cache with max-stale Integer.MAX_VALUE seconds and has no repeat, so
        // it runs once through the retry path. Clearing its HttpCallback leaves this wrapper
        // Callback in charge.
        mAssociatedRequest = newBuilder().setRequestCache(RequestCache.forceCache(repeatKey)).setRequestRepeat(null)
                .setCallback((RetrofitProxy.HttpCallback) null).setCallback(new Callback<ResponseBody>() {

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // The caller always hears of the cache-stage failure. Then, unless
                        // canceled or a retry is already pending for this key, the outer request
                        // is enqueued through the repeat and retry path.
                        callback.onFailure(call, throwable);
                        if (call.isCanceled()) {
                            return;
                        }
                        if (!RetryAfterNetOkCtrl.getInstance(context).isRetry(repeatKey)) {
                            enqueue(context);
                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A response that reached the network stores the alarm's trigger time in
                        // the repeat's preferences.
                        if (response.raw().networkResponse() != null) {
                            mRequestRepeat.mAlarm.saveTriggerTime(mRequestRepeat.mSp, mRequestRepeat.mAlarmId);
                        }
                        callback.onResponse(call, response);
                        // After passing the cached result on, the outer request is switched to
                        // network-only. Because its type was reset, it takes the repeat-with-retry
                        // branch.
                        setRequestCache(RequestCache.forceNetworkOnly(repeatKey)).enqueue(context);
                    }

                });

        mAssociatedRequest.enqueue(context);
    }

    /**
     * 强制联网重复
     */
    void enqueueForceNetworkRepeat(final Context context) {
        // The same one-shot reset as the cache-first path. The request then re-enters enqueue as
        // network-only, with at most one retry after connectivity returns.
        setRepeatType(RepeatType.repeat_noraml);
        final String repeatKey = mRequestRepeat.mRequestKey;
        setRequestRetryAfterNetOk(new RequestRetryAfterNetOk(repeatKey, 1));
        setRequestCache(RequestCache.forceNetworkOnly(repeatKey)).enqueue(context);
    }

    /**
     * Builds the call before checking callbacks. mCallback takes precedence, and if both callbacks
     * are null it throws IllegalArgumentException.
     */
    void enqueueRaw(final Context context) {
        mCall = buildCall(context);
        if (mCallback != null) {
            mCall.enqueue(mCallback);
        } else {
            if (mHttpCallback == null) {
                throw new IllegalArgumentException("执行enqueue方法，callback不能为空！");
            }
            mCall.enqueue(new RetrofitProxy.RetrofitCallback<>(mHttpCallback));
        }
    }

    void enqueueRepeat(final Context context, final Runnable task) {
        SharedPreferences sp = mRequestRepeat.mSp;
        CustomAlarm alarm = mRequestRepeat.mAlarm;
        int alarmId = mRequestRepeat.mAlarmId;
        long delay = mRequestRepeat.mDelay;
        long interval = mRequestRepeat.mInterval;
        String repeatKey = mRequestRepeat.mRequestKey;
        // The key goes into a header and to the controller, which runs task on its schedule.
        // cancel uses the same key to stop it.
        addHeader("repeat_request_key", repeatKey);
        RepeatRequestCtrl.getInstance().callRepeat(sp, alarm, alarmId, delay, interval, repeatKey, task);
    }

    void enqueueRetryAfterNetOk(final Context context) {
        String repeatKey = mRequestRetryAfterNetOk.mRequestKey;
        int maxRetryCount = mRequestRetryAfterNetOk.mMaxRetryCount;
        // The key goes into a header and to the controller, which runs the send and may rerun it
        // up to maxRetryCount times after the network returns. cancel uses the same key.
        addHeader("retry_after_net_ok_key", repeatKey);
        RetryAfterNetOkCtrl.getInstance(context).call(repeatKey, maxRetryCount, new Runnable() {
            @Override
            public void run() {
                enqueueRaw(context);
            }
        });
    }

    /**
     * Blocks the calling thread. Only plain requests are allowed here, so a retry or repeat
     * setting throws IllegalArgumentException before any network work.
     */
    public Response execute(Context context) throws IOException {
        checkValid();
        if (mRequestRetryAfterNetOk != null) {
            throw new IllegalArgumentException("execute方法不支持RequestFailRetry");
        }
        if (mRequestRepeat != null) {
            throw new IllegalArgumentException("execute方法不支持RequestRepeat");
        }
        mCall = buildCall(context);
        return mCall.execute();
    }

    /**
     * Shallow copy: maps, body, callbacks and option objects are shared. For example, addHeader on
     * the copy also changes this request's headers once the map exists. mCall, mAssociatedRequest
     * and mIsLog are not copied.
     */
    public RetrofitRequest newBuilder() {
        RetrofitRequest request = new RetrofitRequest(mUrl, mMethod);
        request.mHeaderMap = mHeaderMap;
        request.mQueryMap = mQueryMap;
        request.mFieldMap = mFieldMap;
        request.mRequestBody = mRequestBody;
        request.mCallback = mCallback;
        request.mHttpCallback = mHttpCallback;
        request.mRequestCache = mRequestCache;
        request.mRequestRetryAfterNetOk = mRequestRetryAfterNetOk;
        request.mRequestRepeat = mRequestRepeat;
        request.mRepeatType = mRepeatType;
        return request;
    }

    public RetrofitRequest setCallback(Callback<ResponseBody> callback) {
        mCallback = callback;
        return this;
    }

    public RetrofitRequest setCallback(RetrofitProxy.HttpCallback<ResponseBody> httpCallback) {
        mHttpCallback = httpCallback;
        return this;
    }

    public RetrofitRequest setFieldMap(Map<String, String> map) {
        mFieldMap = map;
        return this;
    }

    public RetrofitRequest setHeaders(Map<String, String> headerMap) {
        mHeaderMap = headerMap;
        return this;
    }

    public RetrofitRequest setLog(boolean log) {
        mIsLog = log;
        return this;
    }

    public RetrofitRequest setQueryMap(Map<String, String> map) {
        mQueryMap = map;
        return this;
    }

    public RetrofitRequest setRepeatType(RepeatType repeatType) {
        mRepeatType = repeatType;
        return this;
    }

    public RetrofitRequest setRequestBody(RequestBody body) {
        mRequestBody = body;
        return this;
    }

    public RetrofitRequest setRequestCache(RequestCache requestCache) {
        mRequestCache = requestCache;
        return this;
    }

    public RetrofitRequest setRequestRepeat(RequestRepeat requestRepeat) {
        mRequestRepeat = requestRepeat;
        return this;
    }

    public RetrofitRequest setRequestRetryAfterNetOk(RequestRetryAfterNetOk requestRetryAfterNetOk) {
        mRequestRetryAfterNetOk = requestRetryAfterNetOk;
        return this;
    }

    /**
     * Settings that buildCall hands to CustomCacheInterceptor.Builder. mCache stays null unless
     * setCache is called.
     */
    public static class RequestCache {

        CustomCacheInterceptor.CacheType mCacheType;

        CacheControl mCacheControl;

        String mCacheKey;

        MCache mCache;

        public RequestCache(CustomCacheInterceptor.CacheType cacheType, CacheControl cacheControl, String cacheKey) {
            this.mCacheType = cacheType;
            this.mCacheControl = cacheControl;
            this.mCacheKey = cacheKey;
        }

        /**
         * With max-stale set to Integer.MAX_VALUE seconds, a stored response is accepted however
         * old it is.
         */
        public static RequestCache forceCache(String cacheKey) {
            return new RequestCache(CustomCacheInterceptor.CacheType.cache_period_of_validity,
                    new CacheControl.Builder().maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build(), cacheKey);
        }

        /**
         * OkHttp's FORCE_CACHE adds only-if-cached to unlimited staleness, so no network request
         * is made.
         */
        public static RequestCache forceCacheOnly(String cacheKey) {
            return new RequestCache(CustomCacheInterceptor.CacheType.cache_period_of_validity, CacheControl.FORCE_CACHE, cacheKey);
        }

        /**
         * No cache control is set; only the cache_only_net type and key reach the interceptor.
         */
        public static RequestCache forceNetworkOnly(String cacheKey) {
            return new RequestCache(CustomCacheInterceptor.CacheType.cache_only_net, null, cacheKey);
        }

        public RequestCache setCache(MCache cache) {
            mCache = cache;
            return this;
        }

    }

    /**
     * Key and maximum retry count for RetryAfterNetOkCtrl. The internal repeat paths use a count
     * of 1.
     */
    public static class RequestRetryAfterNetOk {

        String mRequestKey;

        int mMaxRetryCount;

        public RequestRetryAfterNetOk(String requestKey, int maxRetryCount) {
            this.mRequestKey = requestKey;
            this.mMaxRetryCount = maxRetryCount;
        }


    }

    /**
     * Schedule for RepeatRequestCtrl: preferences, alarm and its id, initial delay and interval.
     * The key is used for the request header and for cancellation.
     */
    public static class RequestRepeat {

        SharedPreferences mSp;

        CustomAlarm mAlarm;

        int mAlarmId;

        long mDelay;

        long mInterval;

        String mRequestKey;

        public RequestRepeat(SharedPreferences sp, CustomAlarm alarm, int alarmId, long delay, long interval, String
                requestKey) {
            this.mSp = sp;
            this.mAlarm = alarm;
            this.mAlarmId = alarmId;
            this.mDelay = delay;
            this.mInterval = interval;
            this.mRequestKey = requestKey;
        }

    }

}
