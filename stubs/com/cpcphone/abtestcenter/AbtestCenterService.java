/*
 * The A/B test client com.cpcphone.abtestcenter.AbtestCenterService, written for this project in
 * place of the outside library. send() makes a real HTTP GET (okhttp) to
 * <domain>/abtestcenter/ab?sid=..&cid=..&... where <domain> is the app's string resource
 * cfg_commerce_custom_domain (several sids are joined by commas), and hands the reply's body to
 * onResponse, or an error to onError, on the main thread.
 */
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cpcphone.abtestcenter.exception.ParamException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AbtestCenterService {
    private static final String TAG = "AbtestCenterService";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static boolean sLog;

    private final Context mContext;
    private final Builder mBuilder;

    private AbtestCenterService(Context context, Builder builder) {
        mContext = context;
        mBuilder = builder;
    }

    public static void enableLog(boolean enable) {
        sLog = enable;
    }

    public void send(final ResultCallback callback) throws ParamException {
        if (mBuilder.mSids == null || mBuilder.mSids.length == 0) {
            throw new ParamException("no sid");
        }
        int id = mContext.getResources().getIdentifier("cfg_commerce_custom_domain", "string", mContext.getPackageName());
        HttpUrl domain = id == 0 ? null : HttpUrl.parse(mContext.getString(id).trim());
        if (domain == null) {
            throw new ParamException("no cfg_commerce_custom_domain");
        }
        HttpUrl url = url(domain);
        if (sLog) {
            Log.d(TAG, "GET " + url);
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, -1, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    answer(callback, reply.code(), reply.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /** On the main thread: the body of a 200 reply, else an error ("HTTP <code>: <body>", or the I/O error with -1). */
    private static void answer(final ResultCallback callback, final int code, final String body) {
        if (sLog) {
            Log.d(TAG, code + " " + body);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onResponse(body);
                } else {
                    callback.onError(code == -1 ? body : "HTTP " + code + ": " + body, code);
                }
            }
        });
    }

    private HttpUrl url(HttpUrl domain) {
        StringBuilder sids = new StringBuilder();
        for (int sid : mBuilder.mSids) {
            sids.append(sids.length() == 0 ? "" : ",").append(sid);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sid", sids);
        params.put("gzip", 0);
        params.put("utm_source", mBuilder.mUtmSource);
        params.put("isupgrade", mBuilder.mIsUpgrade);
        params.put("aid", mBuilder.mAid);
        params.put("local", mBuilder.mLocal);
        params.put("cversion", mBuilder.mCversion);
        params.put("user_from", mBuilder.mUserFrom);
        params.put("pkgname", mContext.getPackageName());
        params.put("cid", mBuilder.mCid);
        params.put("cid2", mBuilder.mCid2);
        params.put("cdays", mBuilder.mCdays);
        params.put("entrance", mBuilder.mEntrance == null ? null : mBuilder.mEntrance.mValue);
        HttpUrl.Builder url = domain.newBuilder().addPathSegments("abtestcenter/ab");
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                url.addQueryParameter(param.getKey(), param.getValue().toString());
            }
        }
        return url.build();
    }

    public interface ResultCallback {
        void onResponse(String json);

        void onError(String message, int code);
    }

    public static class Builder {
        private int[] mSids;
        private Integer mCid;
        private Integer mCid2;
        private Integer mCversion;
        private String mLocal;
        private Entrance mEntrance;
        private Integer mCdays;
        private Integer mIsUpgrade;
        private String mAid;
        private Integer mUserFrom;
        private String mUtmSource;

        public Builder sid(int[] sids) {
            mSids = sids;
            return this;
        }

        public Builder cid(int cid) {
            mCid = cid;
            return this;
        }

        public Builder cid2(int cid2) {
            mCid2 = cid2;
            return this;
        }

        public Builder cversion(int versionCode) {
            mCversion = versionCode;
            return this;
        }

        public Builder local(String country) {
            mLocal = country;
            return this;
        }

        public Builder entrance(Entrance entrance) {
            mEntrance = entrance;
            return this;
        }

        public Builder cdays(int days) {
            mCdays = days;
            return this;
        }

        public Builder isupgrade(int upgrade) {
            mIsUpgrade = upgrade;
            return this;
        }

        public Builder aid(String androidId) {
            mAid = androidId;
            return this;
        }

        /** The plain GET carries no signature either way. */
        public Builder isSafe(boolean safe) {
            return this;
        }

        public Builder user_from(int userFrom) {
            mUserFrom = userFrom;
            return this;
        }

        public Builder utm_source(String utmSource) {
            mUtmSource = utmSource;
            return this;
        }

        public AbtestCenterService build(Context context) {
            return new AbtestCenterService(context, this);
        }

        public enum Entrance {
            MAIN_PACKAGE(1);

            private final int mValue;

            Entrance(int value) {
                mValue = value;
            }
        }
    }
}
