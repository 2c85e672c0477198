/*
 * The A/B test client com.cpcphone.abtestcenter.AbtestCenterService, written for this project in
 * place of the outside library. send() makes a real HTTP GET, off the main thread, to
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbtestCenterService {
    private static final String TAG = "AbtestCenterService";
    private static final int TIMEOUT_MILLIS = 15000;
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
        if (mContext == null) {
            throw new ParamException("no context");
        }
        if (mBuilder.mSids == null || mBuilder.mSids.length == 0) {
            throw new ParamException("no sid");
        }
        int id = mContext.getResources().getIdentifier("cfg_commerce_custom_domain", "string", mContext.getPackageName());
        String domain = id == 0 ? "" : mContext.getString(id).trim();
        if (domain.isEmpty()) {
            throw new ParamException("no cfg_commerce_custom_domain");
        }
        final String url = url(domain);
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(url, callback);
            }
        }, TAG).start();
    }

    private String url(String domain) {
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
        StringBuilder url = new StringBuilder(domain.replaceAll("/+$", "")).append("/abtestcenter/ab");
        char separator = '?';
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() != null) {
                    url.append(separator).append(param.getKey()).append('=')
                            .append(URLEncoder.encode(param.getValue().toString(), "UTF-8"));
                    separator = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    private static void request(String url, final ResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpURLConnection connection = null;
        try {
            if (sLog) {
                Log.d(TAG, "GET " + url);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            final int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            final String body = read(in);
            if (sLog) {
                Log.d(TAG, code + " " + body);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (code == HttpURLConnection.HTTP_OK) {
                        callback.onResponse(body);
                    } else {
                        callback.onError("HTTP " + code + ": " + body, code);
                    }
                }
            });
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(String.valueOf(e), -1);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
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
        private boolean mSafe;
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

        /** Kept for the caller; the plain GET carries no signature either way. */
        public Builder isSafe(boolean safe) {
            mSafe = safe;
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
