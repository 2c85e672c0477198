/*
 * Manual exercises for the Retrofit helpers, each started from an Android Context and logging
 * under the tag chttp. The test* methods build a Retrofit on the shared ClientProvider client and
 * call TestService directly. The testWrapper* methods and testCacheFirstThenRepeat instead
 * configure a RetrofitRequest with a cache, repeat or retry policy plus a callback, and finish
 * with enqueue. The three repeat exercises are handed the same preferences file testRepeatRequest,
 * the alarm mymode and one repeat key. The retry exercises likewise share one retry key.
 */
package com.cs.bd.commerce.util.retrofit.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.retrofit.ClientProvider;
import com.cs.bd.commerce.util.retrofit.Interceptor.RepeatRequestCtrl;
import com.cs.bd.commerce.util.retrofit.Interceptor.RetryAfterNetOkCtrl;
import com.cs.bd.commerce.util.retrofit.RequestBodyBuilder;
import com.cs.bd.commerce.util.retrofit.RetrofitRequest;
import com.cs.bd.commerce.util.retrofit.cache.CustomCacheInterceptor;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Test {

    /**
     * Log tag used by every message in this class.
     */
    private static final String TAG = "chttp";

    /**
     * url is exactly baseUrl + path + query, kept both whole and in its three parts.
     */
    static String baseUrl = "http://abtest.sample-vendor.example/abtestcenter/";
    static String path = "ab";
    static String query = "?sid=292&gzip=0&utm_source=unknown_buychannel&isupgrade=2&aid=4ff9050001bb056f&local=US&cversion=500&user_from=-1&pkgname=com.commerce.chargelockerdemo&cid=6&cdays=1&entrance=999";
    static String url = "http://abtest.sample-vendor.example/abtestcenter/ab?sid=292&gzip=0&utm_source=unknown_buychannel&isupgrade=2&aid=4ff9050001bb056f&local=US&cversion=500&user_from=-1&pkgname=com.commerce.chargelockerdemo&cid=6&cdays=1&entrance=999";


    /**
     * Shorthand for the three-argument form with a null client, which picks the shared
     * ClientProvider client.
     */
    private static Retrofit buildRetrofit(Context ctx, String baseUrl) {
        return buildRetrofit(ctx, baseUrl, null);
    }

    static Retrofit buildRetrofit(Context ctx, String baseUrl, OkHttpClient client) {
        if (client == null) {
            client = ClientProvider.getInstance(ctx).get();
        }

        // Keeps everything through the last '/' inclusive, so a URL ending in
        // /v2/movie/top250?start=0&count=3 gives a base ending in /v2/movie/. A URL with no slash
        // makes lastIndexOf return -1 and the base empty, and Retrofit's baseUrl rejects that with
        // an exception.
        String domain = baseUrl.substring(0, baseUrl.lastIndexOf("/") + 1);

        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(domain)
                .build();
    }

    /**
     * Same endpoint that testWrapperPostJson posts to inline.
     */
    private String getFeaturesUrl() {
        return "http://api.sample-vendor.example/api/v1/func";
    }

    /**
     * Builds the POST body: device and app fields in an object nested under the key phead, plus
     * accessKey and prodKey at the top level.
     */
    private static JSONObject getPostData() {
        JSONObject object = new JSONObject();
        try {

            JSONObject phead = new JSONObject();
            phead.put("vcode", 1);
            phead.put("vname", "1");
            phead.put("country", "US");
            phead.put("lang", "en");
            phead.put("aid", "a73f5c1f7985181a");
            phead.put("sys", "5.5");
            phead.put("net", "4G");
            phead.put("hasmarket", 1);
            phead.put("adid", "8ef191c6-26d6-4f80-8ef3-a3da9a80d2d8");
            phead.put("pkgname", "com.cs.tube");
            object.put("phead", phead);

            object.put("accessKey", "YOUR_ACCESS_KEY");
            object.put("prodKey", "YOUR_PROD_KEY");

        } catch (JSONException e) {
            // A JSONException is only printed, so the caller gets the object as filled up to the
            // failing put rather than an exception.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Turns on LogUtils output before running, then runs only the wrapper cache exercise.
     */
    public static void test(final Context context) {
        LogUtils.setShowLog(true);
        testWrapperCache(context);
    }

    public static void testCache(final Context context) {
        String fileUrl = "https://api.douban.com/v2/movie/top250?start=0&count=3";
        // Works on a copy of the shared client, since newBuilder keeps its settings and adds to
        // the copy. The copy gets a CustomCacheInterceptor set to cache_both, with a one-hour
        // max-age and a cache key that is a prefix of the request URL.
        buildRetrofit(context, fileUrl, ClientProvider.getInstance(context).get().newBuilder()
                .addInterceptor(new CustomCacheInterceptor.Builder(context, CustomCacheInterceptor.CacheType.cache_both)
                        .setCacheControl(new CacheControl.Builder().maxAge(1, TimeUnit.HOURS).build())
                        .setCacheKey("https://api.douban.com/v2/movie")
                        .build()).build()).create(TestService.class)
                .getMovie(fileUrl).enqueue(new retrofit2.Callback<HttpResult<List<ASubject>>>() {
            @Override
            public void onFailure(Call<HttpResult<List<ASubject>>> call, Throwable t) {
                // A host lookup failure, as when offline, is logged as one line; any other failure
                // is logged with its stack trace.
                if (t instanceof UnknownHostException) {
                    Log.w(TAG, "[Test#onHttpFailure] " + t);
                } else {
                    Log.w(TAG, "Test#onHttpFailure() called", t);
                }
            }

            @Override
            public void onResponse(Call<HttpResult<List<ASubject>>> call, Response<HttpResult<List<ASubject>>> response) {
                // These report OkHttp's network and cache responses, either of which is null when
                // that source played no part, so the log shows where the result came from.
                Log.i(TAG, "[Test#onHttpSuccess] netResponse:" + response.raw().networkResponse());
                Log.i(TAG, "[Test#onHttpSuccess] cacheResponse:" + response.raw().cacheResponse());
                Log.i(TAG, "[Test#onHttpSuccess] " + firstSubject(response));
            }
        });
    }

    /**
     * Same request as testCache, but made through RetrofitRequest with a RequestRepeat and the
     * cache_first_then_repeat repeat type.
     */
    public static void testCacheFirstThenRepeat(final Context context) {

        String fileUrl = "https://api.douban.com/v2/movie/top250?start=0&count=3";
        String repeatKey = "https://api.douban.com/v2/movie/repeat";
        SharedPreferences pref = context.getSharedPreferences("testRepeatRequest", Context.MODE_PRIVATE);
        CustomAlarmManager alarmManager =  CustomAlarmManager.getInstance(context);
        CustomAlarm alarm = alarmManager.getAlarm("mymode");
        // 60 * 60 * 1000 is 3,600,000, one hour in milliseconds; the same preferences, alarm and
        // arguments appear in testRepeatRequest and testWrapperRepeatRequest.
        RetrofitRequest.RequestRepeat requestRepeat = new RetrofitRequest.RequestRepeat(pref, alarm, 1, 0, 60 * 60 * 1000, repeatKey);

        RetrofitRequest request = new RetrofitRequest(fileUrl, RetrofitRequest.Method.get);
        request.setRequestRepeat(requestRepeat);
        request.setRepeatType(RetrofitRequest.RepeatType.cache_first_then_repeat);
        request.setCallback(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof UnknownHostException) {
                    Log.w(TAG, "[Test#onHttpFailure] " + t);
                } else {
                    Log.w(TAG, "Test#onHttpFailure() called", t);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs only on a response, not on failure, and writes a trigger time for the alarm
                // into the same preferences. It passes 1, the value also given as RequestRepeat's
                // third argument. The anonymous callback can capture alarm and pref because
                // neither local is reassigned.
                alarm.saveTriggerTime(pref, 1);
                Log.i(TAG, "[Test#onHttpSuccess] netResponse:" + response.raw().networkResponse());
                Log.i(TAG, "[Test#onHttpSuccess] cacheResponse:" + response.raw().cacheResponse());
                try {
                    // string() reads and closes the body, so it can be read only once. A null
                    // body, which Retrofit gives for error statuses, logs the status code instead.
                    Log.i(TAG, "[Test#onHttpSuccess] " + (response.body() != null ? response.body().string() : response.code()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        request.enqueue(context);
    }

    /**
     * Direct-call form of the repeat exercise: RepeatRequestCtrl receives the repeat settings and
     * a Runnable, and the HTTP call happens only when that Runnable runs.
     */
    public static void testRepeatRequest(final Context context) {
        String fileUrl = "https://api.douban.com/v2/movie/top250?start=0&count=3";
        String repeatKey = "https://api.douban.com/v2/movie/repeat";
        SharedPreferences pref = context.getSharedPreferences("testRepeatRequest", Context.MODE_PRIVATE);
        CustomAlarmManager alarmManager =  CustomAlarmManager.getInstance(context);
        CustomAlarm alarm = alarmManager.getAlarm("mymode");
        RepeatRequestCtrl.getInstance().callRepeat(pref, alarm, 1, 0, 60 * 60 * 1000, repeatKey, new Runnable() {
            @Override
            public void run() {
                // getMovieRepeat adds a repeat_request_key header whose value is the same string
                // as repeatKey.
                buildRetrofit(context, fileUrl, null)
                        .create(TestService.class)
                        .getMovieRepeat(fileUrl).enqueue(new retrofit2.Callback<HttpResult<List<ASubject>>>() {
                    @Override
                    public void onFailure(Call<HttpResult<List<ASubject>>> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            Log.w(TAG, "[Test#onHttpFailure] " + t);
                        } else {
                            Log.w(TAG, "Test#onHttpFailure() called", t);
                        }
                    }

                    @Override
                    public void onResponse(Call<HttpResult<List<ASubject>>> call, Response<HttpResult<List<ASubject>>> response) {
                        Log.i(TAG, "[Test#onHttpSuccess] netResponse:" + response.raw().networkResponse());
                        Log.i(TAG, "[Test#onHttpSuccess] cacheResponse:" + response.raw().cacheResponse());
                        Log.i(TAG, "[Test#onHttpSuccess] " + firstSubject(response));
                    }
                });
            }
        });
    }

    /**
     * Direct-call form of retry-after-network: RetryAfterNetOkCtrl gets the retry key, a count of
     * 5 and a Runnable that performs the call.
     */
    public static void testRetryAfterNetOk(final Context context) {
        String fileUrl = "https://api.douban.com/v2/movie/top250?start=0&count=3";
        String repeatKey = "https://api.douban.com/v2/movie/retry";
        int maxRepeatCount = 5;
        RetryAfterNetOkCtrl.getInstance(context).call(repeatKey, maxRepeatCount, new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit = buildRetrofit(context, fileUrl, null);

                TestService service = retrofit.create(TestService.class);

                // getMovieRetry sends a retry_after_net_ok_key header whose value equals
                // repeatKey.
                Call<HttpResult<List<ASubject>>> c = service.getMovieRetry(fileUrl);

                c.enqueue(new retrofit2.Callback<HttpResult<List<ASubject>>>() {
                    @Override
                    public void onFailure(Call<HttpResult<List<ASubject>>> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            Log.w(TAG, "[Test#onHttpFailure] " + t);
                        } else {
                            Log.w(TAG, "Test#onHttpFailure() called", t);
                        }
                    }

                    @Override
                    public void onResponse(Call<HttpResult<List<ASubject>>> call, Response<HttpResult<List<ASubject>>> response) {
                        Log.i(TAG, "[Test#onHttpSuccess] netResponse:" + response.raw().networkResponse());
                        Log.i(TAG, "[Test#onHttpSuccess] cacheResponse:" + response.raw().cacheResponse());
                        Log.i(TAG, "[Test#onHttpSuccess] " + firstSubject(response));
                    }
                });
            }
        });
    }

    /**
     * Wrapper form of testCache, handing RetrofitRequest the same cache_both type, one-hour
     * max-age and cache key as a RequestCache. The callback receives the raw ResponseBody instead
     * of a Gson-parsed HttpResult.
     */
    public static void testWrapperCache(final Context context) {
        RetrofitRequest.RequestCache cache = new RetrofitRequest.RequestCache(CustomCacheInterceptor.CacheType.cache_both,
                new CacheControl.Builder().maxAge(1, TimeUnit.HOURS).build(),
                "https://api.douban.com/v2/movie");

        RetrofitRequest request = new RetrofitRequest("https://api.douban.com/v2/movie/top250?start=0&count=3", RetrofitRequest.Method.get);
        request.setRequestCache(cache);
        request.setCallback(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "[Test#onHttpSuccess] netResponse:" + response.raw().networkResponse());
                Log.i(TAG, "[Test#onHttpSuccess] cacheResponse:" + response.raw().cacheResponse());
                try {
                    Log.i(TAG, "[Test#onHttpSuccess] " + (response.body() != null ? response.body().string() : response.code()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof UnknownHostException) {
                    Log.w(TAG, "[Test#onHttpFailure] " + t);
                } else {
                    Log.w(TAG, "Test#onHttpFailure() called", t);
                }
            }
        });
        request.enqueue(context);
    }

    /**
     * Posts the JSON from getPostData as a request body built by RequestBodyBuilder; both
     * callbacks ignore the outcome.
     */
    public static void testWrapperPostJson(final Context context) {
        RetrofitRequest request = new RetrofitRequest(
                "http://api.sample-vendor.example/api/v1/func",
                RetrofitRequest.Method.post);
        request.setRequestBody(RequestBodyBuilder.fromJsonObject(getPostData()));
        request.setCallback(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        request.enqueue(context);
    }

    /**
     * Wrapper form of testRepeatRequest, with the same preferences, alarm and arguments. Unlike
     * testCacheFirstThenRepeat, it sets no repeat type and saves no trigger time on response.
     */
    public static void testWrapperRepeatRequest(final Context context) {
        String repeatKey = "https://api.douban.com/v2/movie/repeat";
        SharedPreferences pref = context.getSharedPreferences("testRepeatRequest", Context.MODE_PRIVATE);
        CustomAlarmManager alarmManager =  CustomAlarmManager.getInstance(context);
        CustomAlarm alarm = alarmManager.getAlarm("mymode");
        RetrofitRequest.RequestRepeat requestRepeat = new RetrofitRequest.RequestRepeat(pref, alarm, 1, 0, 60 * 60 * 1000, repeatKey);

        RetrofitRequest request = new RetrofitRequest("https://api.douban.com/v2/movie/top250?start=0&count=3", RetrofitRequest.Method.get);
        request.setRequestRepeat(requestRepeat);
        request.setCallback(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof UnknownHostException) {
                    Log.w(TAG, "[Test#onHttpFailure] " + t);
                } else {
                    Log.w(TAG, "Test#onHttpFailure() called", t);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "[Test#onHttpSuccess] netResponse:" + response.raw().networkResponse());
                Log.i(TAG, "[Test#onHttpSuccess] cacheResponse:" + response.raw().cacheResponse());
                try {
                    Log.i(TAG, "[Test#onHttpSuccess] " + (response.body() != null ? response.body().string() : response.code()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        request.enqueue(context);
    }

    /**
     * Wrapper form of testRetryAfterNetOk, passing the same key and the count of 5 as a
     * RequestRetryAfterNetOk.
     */
    public static void testWrapperRetryAfterNetOk(final Context context) {
        String repeatKey = "https://api.douban.com/v2/movie/retry";
        int maxRepeatCount = 5;
        RetrofitRequest.RequestRetryAfterNetOk retryAfterNetOk = new RetrofitRequest.RequestRetryAfterNetOk(repeatKey, maxRepeatCount);

        RetrofitRequest request = new RetrofitRequest("https://api.douban.com/v2/movie/top250?start=0&count=3", RetrofitRequest.Method.get);
        request.setRequestRetryAfterNetOk(retryAfterNetOk);
        request.setCallback(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof UnknownHostException) {
                    Log.w(TAG, "[Test#onHttpFailure] " + t);
                } else {
                    Log.w(TAG, "Test#onHttpFailure() called", t);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "[Test#onHttpSuccess] netResponse:" + response.raw().networkResponse());
                Log.i(TAG, "[Test#onHttpSuccess] cacheResponse:" + response.raw().cacheResponse());
                try {
                    Log.i(TAG, "[Test#onHttpSuccess] " + (response.body() != null ? response.body().string() : response.code()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        request.enqueue(context);
    }

    // The first subject, or the status code when the response has no body or no subjects.
    private static Object firstSubject(Response<HttpResult<List<ASubject>>> response) {
        HttpResult<List<ASubject>> body = response.body();
        // The checks run left to right, so getSubjects is never called on a null body and get(0)
        // never sees an empty list. The result is either an Integer status code or an ASubject,
        // logged through its toString.
        return body == null || body.getSubjects() == null || body.getSubjects().isEmpty()
                ? response.code() : body.getSubjects().get(0);
    }

}
