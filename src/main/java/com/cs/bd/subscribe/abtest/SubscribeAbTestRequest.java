/*
 * Chains two requests. First, config 610 is fetched through AbTestRequest.send. Then, only if that
 * answer is JSON, an OkHttp GET asks for the splash resources of every price module in the cached
 * 610 config. SubscribeManager.isLoadingCfg is cleared at the end of each path: after a failed 610
 * answer, or after the splash reply has been handled. startRequestTimes is overwritten by each
 * call, so overlapping requests share the latest start time.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.data.SplashResourses;
import com.cs.bd.subscribe.util.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches config 610 (the paywalls) from the A/B centre, then the texts of its price modules (the splash
 * resources) from the subscribe server, and caches both; the SDK's config loading ends with it.
 */
public class SubscribeAbTestRequest {
    /** When the last request started, for the config statistic's duration. */
    public static long startRequestTimes;

    /**
     * Application context, so the async chain cannot keep an Activity alive.
     */
    private final Context mContext;

    public SubscribeAbTestRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startRequest() {
        startRequestTimes = System.currentTimeMillis();
        AbTestRequest.send(mContext, 610, new AbTestRequest.Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // Without a 610 config there is no module list. The splash step is skipped and
                // loading is marked done at once.
                if (json == null) {
                    SubscribeManager.isLoadingCfg = false;
                    return;
                }
                SAbBean610.updateSAbBean610(mContext, json, false);
                requestSplashResources();
            }
        });
    }

    private void requestSplashResources() {
        // The LinkedHashSet drops repeated module ids while keeping first-seen order. For example,
        // price modules 3, 5, 3 give module_ids=3,5.
        Set<String> modules = new LinkedHashSet<>();
        for (SAbBean610.AbBean610Cfg cfg : SAbBean610.getInstance(mContext).getCfgs()) {
            for (SAbBean610.PriceBean price : cfg.getPriceList()) {
                modules.add(String.valueOf(price.getPriceModule()));
            }
        }
        // An empty module set still sends the request, with an empty module_ids value.
        HttpUrl url = HttpUrl.get(SubscribeInfoUpload.serverUrl(mContext, "splash")).newBuilder()
                .addQueryParameter("module_ids", TextUtils.join(",", modules)).build();
        // OkHttp callbacks run on a background thread. This Handler moves the cache update and the
        // flag reset to the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        SubscribeInfoUpload.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.w("Splash resources request failed: ", e.toString());
                finish(main, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    // A non-2xx status leaves body null. That skips the cache update but still
                    // ends loading.
                    body = response.isSuccessful() ? response.body().string() : null;
                } catch (IOException e) {
                    Logger.w("Splash resources response failed: ", e.toString());
                } finally {
                    // Closed in finally, so the connection is released even when reading the body
                    // throws.
                    response.close();
                }
                finish(main, body);
            }
        });
    }

    private void finish(Handler main, final String body) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Parse errors are caught so that isLoadingCfg is still cleared after them. A
                // malformed body would otherwise leave loading marked as running.
                try {
                    if (body != null) {
                        SplashResourses.updateSplasjResourses(mContext, new JSONObject(body), false);
                    }
                } catch (Exception e) {
                    Logger.w("Splash resources are not JSON: ", body);
                }
                SubscribeManager.isLoadingCfg = false;
            }
        });
    }
}
