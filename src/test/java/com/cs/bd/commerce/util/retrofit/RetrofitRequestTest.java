/*
 * Drives RetrofitRequest against the stub server's A/B endpoint and checks the answers through two
 * callback styles: the wrapper's HttpCallback in the first test and the plain Retrofit mCallback
 * elsewhere. mCallback files each answer in mResults as a {response, body} pair, or as the
 * Throwable on failure. The tests cover query GET and form POST, the cache types, a repeat
 * scheduled through CustomAlarm and the shadow AlarmManager, and a retry held back until a
 * connectivity broadcast. Answers arrive asynchronously, so every check first waits with await or
 * settle, which idle the main looper between short sleeps. response and body read mResults by
 * index, so requests must be sent and awaited in order.
 */
package com.cs.bd.commerce.util.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.commerce.util.retrofit.Interceptor.RetryAfterNetOkCtrl;
import com.cs.bd.commerce.util.retrofit.cache.CustomCacheInterceptor;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.CacheControl;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * The Retrofit wrapper against the stub server's A/B centre: GET and POST, the cache types, the
 * repeat by alarm and the retry after the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {

    private Application mApp;

    /**
     * Built in setUp from the app's configured commerce domain plus the A/B path.
     */
    private String mAbUrl;

    /** Each answer: the raw response, or the failure. */
    private final List<Object> mResults = new CopyOnWriteArrayList<>();

    /**
     * The body is read here inside onResponse because an OkHttp ResponseBody can be consumed only
     * once; keeping the string lets body(i) compare answers later, and a read failure is filed as
     * the exception, which response(i) then reports as a failed request.
     */
    private final Callback<ResponseBody> mCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                String body = response.body() != null ? response.body().string() : null;
                mResults.add(new Object[]{response, body});
            } catch (Exception e) {
                mResults.add(e);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            mResults.add(t);
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mApp = RuntimeEnvironment.getApplication();
        mAbUrl = mApp.getString(com.match.word.fruits.R.string.cfg_commerce_custom_domain) + "/abtestcenter/ab";
    }

    @Test
    public void getAndPostAreAnsweredThroughTheHttpCallback() throws Exception {
        final List<Object[]> answers = new CopyOnWriteArrayList<>();
        RetrofitProxy.HttpCallback<ResponseBody> callback = new RetrofitProxy.HttpCallback<ResponseBody>() {
            @Override
            public void onHttpSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    answers.add(new Object[]{"ok", new JSONObject(response.body().string())});
                } catch (Exception e) {
                    answers.add(new Object[]{"unreadable", e});
                }
            }

            @Override
            public void onHttpFailure(Call<ResponseBody> call, Response<ResponseBody> response, Throwable t,
                    RetrofitProxy.HttpErrorCode errorCode) {
                // A failure stores the error code and the HTTP status, or -1 when there is no
                // response, so the 400 case below can check both.
                answers.add(new Object[]{errorCode, response != null ? response.code() : -1});
            }
        };
        new RetrofitRequest(mAbUrl, RetrofitRequest.Method.get).addQuery("sid", "610").setLog(true)
                .setCallback(callback).enqueue(mApp);
        // Each request is awaited before the next is sent, so answers[i] belongs to the i-th
        // request.
        await(() -> answers.size() == 1);
        JSONObject got = (JSONObject) answers.get(0)[1];
        assertEquals(200, got.getInt("status"));
        assertEquals(2, got.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs").length());

        // The form field sid=634,1024 asks for two ids at once; the answer is expected to hold an
        // infos634 and an infos1024 entry and no plain infos.
        new RetrofitRequest(mAbUrl, RetrofitRequest.Method.post)
                .setRequestBody(RequestBodyBuilder.fromFieldMap(Collections.singletonMap("sid", "634,1024")))
                .setCallback(callback).enqueue(mApp);
        await(() -> answers.size() == 2);
        JSONObject datas = ((JSONObject) answers.get(1)[1]).getJSONObject("datas");
        assertTrue(datas.has("infos634") && datas.has("infos1024") && !datas.has("infos"));

        // sid 999 must come back as HTTP 400, which the wrapper reports through onHttpFailure as
        // RemoteError.
        new RetrofitRequest(mAbUrl, RetrofitRequest.Method.get).addQuery("sid", "999").setCallback(callback)
                .enqueue(mApp);
        await(() -> answers.size() == 3);
        assertEquals(RetrofitProxy.HttpErrorCode.RemoteError, answers.get(2)[0]);
        assertEquals(400, answers.get(2)[1]);
    }

    @Test
    public void cacheTypesReadAndFillTheCacheAsNamed() throws Exception {
        String url = mAbUrl + "?sid=1024";
        // All requests in this test use the same cache key, so each later request sees what an
        // earlier one filed under it.
        String key = mAbUrl + "/cached-1024";
        RetrofitRequest.RequestCache both = new RetrofitRequest.RequestCache(
                CustomCacheInterceptor.CacheType.cache_both,
                new CacheControl.Builder().maxAge(1, TimeUnit.HOURS).build(), key);
        // Nothing filed yet: a cache-only read is unsatisfiable.
        send(new RetrofitRequest(url, RetrofitRequest.Method.get)
                .setRequestCache(RetrofitRequest.RequestCache.forceCacheOnly(key)));
        // 504 is the status OkHttp produces for an only-if-cached request that its cache cannot
        // satisfy.
        assertEquals(504, response(0).code());
        // First from the network, then from the cache while it is an hour young.
        send(new RetrofitRequest(url, RetrofitRequest.Method.get).setRequestCache(both));
        send(new RetrofitRequest(url, RetrofitRequest.Method.get).setRequestCache(both));
        // A non-null networkResponse means the server was asked; the second call has none but has
        // a cacheResponse, so it was served from the cache within the one-hour max age.
        assertNotNull(response(1).raw().networkResponse());
        assertNull(response(2).raw().networkResponse());
        assertNotNull(response(2).raw().cacheResponse());
        assertEquals(body(1), body(2));
        // Network-only always asks the server.
        send(new RetrofitRequest(url, RetrofitRequest.Method.get)
                .setRequestCache(RetrofitRequest.RequestCache.forceNetworkOnly(key)));
        assertNotNull(response(3).raw().networkResponse());
    }

    @Test
    public void cacheFirstThenRepeatAnswersFromTheCacheAndRepeatsOnTheNetwork() throws Exception {
        SharedPreferences pref = mApp.getSharedPreferences("testRepeatRequest", Context.MODE_PRIVATE);
        CustomAlarm alarm = CustomAlarmManager.getInstance(mApp).getAlarm("mymode");
        long hour = 60 * 60 * 1000;
        long start = System.currentTimeMillis();
        // The same request under the same pref key "first-634" is enqueued twice; i + 1 is copied
        // into a final local so the lambda can capture it.
        for (int i = 0; i < 2; i++) {
            new RetrofitRequest(mAbUrl + "?sid=634", RetrofitRequest.Method.get)
                    .setRequestRepeat(new RetrofitRequest.RequestRepeat(pref, alarm, 1, 0, hour, "first-634"))
                    .setRepeatType(RetrofitRequest.RepeatType.cache_first_then_repeat)
                    .setCallback(mCallback).enqueue(mApp);
            final int answers = i + 1;
            await(() -> mResults.size() == answers);
        }
        // Nothing cached the first time: the network answers and the next run waits the hour.
        assertNotNull(response(0).raw().networkResponse());
        assertNull(response(1).raw().networkResponse());
        assertEquals(body(0), body(1));
        ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
        // The next run is expected about an hour after start, with 5000 ms of slack.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime - start >= hour - 5000);
        // Firing the alarm runs the repeat, and this third answer must come from the network, not
        // from the cache.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        await(() -> mResults.size() == 3);
        assertNotNull(response(2).raw().networkResponse());
    }

    @Test
    public void repeatRunsByAlarmAndWaitsOutTheSavedInterval() throws Exception {
        SharedPreferences pref = mApp.getSharedPreferences("testRepeatRequest", Context.MODE_PRIVATE);
        CustomAlarm alarm = CustomAlarmManager.getInstance(mApp).getAlarm("mymode");
        long hour = 60 * 60 * 1000;
        RetrofitRequest request = new RetrofitRequest(mAbUrl + "?sid=610", RetrofitRequest.Method.get)
                .setRequestRepeat(new RetrofitRequest.RequestRepeat(pref, alarm, 1, 0, hour, "repeat-610"))
                .setCallback(mCallback);
        long start = System.currentTimeMillis();
        // With no saved run, enqueue only schedules an alarm due within 5 s; nothing is sent until
        // it fires, which is why mResults is still empty.
        request.enqueue(mApp);
        ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertTrue(first.triggerAtTime - start < 5000);
        assertTrue(mResults.isEmpty());

        alarms.fireAlarm(first);
        await(() -> mResults.size() == 1);
        assertEquals(200, response(0).code());
        // getTriggerTime with request id 1 reads the run time saved in pref, which must be no
        // earlier than start.
        assertTrue(alarm.getTriggerTime(pref, 1) >= start);
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime - start >= hour);

        // Cancelled, then asked again as a new process would: the saved run makes it wait the hour.
        request.cancel(mApp);
        // Cancelling must remove the pending alarm, leaving nothing scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
        new RetrofitRequest(mAbUrl + "?sid=610", RetrofitRequest.Method.get)
                .setRequestRepeat(new RetrofitRequest.RequestRepeat(pref, alarm, 1, 0, hour, "repeat-610"))
                .setCallback(mCallback).enqueue(mApp);
        // The new instance reads the saved run from pref and waits out the rest of the hour,
        // instead of firing within 5 s as on the first enqueue.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime - start >= hour - 5000);
    }

    @Test
    public void retryWaitsForTheNetworkAfterItFails() throws Exception {
        ConnectivityManager cm = mApp.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The shadow reports a disconnected Wi-Fi network so the request is held back; the real
        // network info was saved above so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, false));
        new RetrofitRequest(mAbUrl + "?sid=634", RetrofitRequest.Method.get)
                .setRequestRetryAfterNetOk(new RetrofitRequest.RequestRetryAfterNetOk("retry-634", 1))
                .setCallback(mCallback).enqueue(mApp);
        // settle idles for about 200 ms with no end condition, since the check here is that
        // nothing arrives.
        settle();
        assertTrue(mResults.isEmpty());
        assertTrue(RetryAfterNetOkCtrl.getInstance(mApp).isRetry("retry-634"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // After the network info is restored, the CONNECTIVITY_ACTION broadcast is sent; the held
        // request must then run and its retry mark for "retry-634" must be cleared.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> mResults.size() == 1);
        assertEquals(200, response(0).code());
        assertFalse(RetryAfterNetOkCtrl.getInstance(mApp).isRetry("retry-634"));

        // A request that fails on the network waits for the network to come back.
        int closedPort;
        // Binding port 0 and closing the socket leaves a local port that refuses connections, so
        // the request fails on the network while the device still reports being online.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new RetrofitRequest("http://127.0.0.1:" + closedPort + "/abtestcenter/ab", RetrofitRequest.Method.get)
                .setRequestRetryAfterNetOk(new RetrofitRequest.RequestRetryAfterNetOk("retry-down", 1))
                .setCallback(mCallback).enqueue(mApp);
        await(() -> mResults.size() == 2);
        // The refused connection reaches onFailure as an IOException, and the request stays marked
        // for a retry.
        assertTrue(mResults.get(1) instanceof java.io.IOException);
        assertTrue(RetryAfterNetOkCtrl.getInstance(mApp).isRetry("retry-down"));
    }

    /**
     * Sends one request and waits for exactly one more answer, so each response index follows the
     * order of the send calls.
     */
    private void send(RetrofitRequest request) {
        int before = mResults.size();
        request.setCallback(mCallback).enqueue(mApp);
        await(() -> mResults.size() == before + 1);
    }

    @SuppressWarnings("unchecked")
    private Response<ResponseBody> response(int i) {
        Object result = mResults.get(i);
        if (result instanceof Throwable) {
            // A stored failure becomes an AssertionError carrying the cause, so the test report
            // shows the real error rather than a ClassCastException.
            throw new AssertionError("request " + i + " failed", (Throwable) result);
        }
        return (Response<ResponseBody>) ((Object[]) result)[0];
    }

    private String body(int i) {
        return (String) ((Object[]) mResults.get(i))[1];
    }

    /**
     * Idles the main looper 20 times with 10 ms sleeps, for checks where nothing is expected to
     * happen.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void await(BooleanSupplier done) {
        // At most 1000 rounds of 10 ms, about 10 s; if done never held, the final check fails with
        // "timed out".
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
