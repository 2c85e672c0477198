package com.cs.bd.luckydog.core.http.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.SimpleAction;
import com.cs.bd.luckydog.core.http.bean.BaseBean;

import flow.frame.util.DomainHelper;
import flow.frame.util.JSON;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * The base of every luckydog API action. The server is the one cfg_commerce_custom_domain names;
 * each request carries the api key and the device block in its query and is signed by
 * CryptoInterceptor with the api secret. The answer is the envelope {code, timestamp, data}: a
 * code other than 10000 is an ApiException, and data is parsed into the result, which gets the
 * server's timestamp.
 */
public class LuckyDogAction<T> extends SimpleAction<T> {

    public static final int CODE_OK = 10000;

    private static volatile OkHttpClient sClient;

    protected final Context mContext = LuckyDogCore.getInstance().getHostContext();

    public LuckyDogAction(String name, Type type, String path) {
        super(name, type, path);
    }

    @Override
    protected String getBaseUrl() {
        Uri domain = DomainHelper.getInstance(mContext).getCustomDomain();
        if (domain == null || !DomainHelper.getInstance(mContext).valid()) {
            throw new IllegalStateException("Unable to retrieve domain from cfg_commerce_custom_domain");
        }
        return domain.toString();
    }

    @Override
    protected OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (LuckyDogAction.class) {
                if (sClient == null) {
                    sClient = newClient(new CryptoInterceptor()).build();
                }
            }
        }
        return sClient;
    }

    @Override
    protected void prepareUrl(HttpUrl.Builder builder) {
        super.prepareUrl(builder);
        builder.addQueryParameter("api_key", LuckyDogCore.getInstance().getParams().getApiKey());
        // the context of now: an action kept in a static field outlives a re-setup
        builder.addQueryParameter("device", Device.newInstance(LuckyDogCore.getInstance().getHostContext()).toString());
    }

    /**
     * Runs before the request is sent.
     */
    protected void beforeProceed() throws Exception {
    }

    @Override
    public T proceed() throws Exception {
        beforeProceed();
        return super.proceed();
    }

    @Override
    protected T parse(@NonNull String raw) throws Exception {
        JSONObject json = parseFromRawJson(raw);
        T result = parseData(json.optString("data", null));
        BaseBean.injectTimestamp(result, json.optLong("timestamp"));
        prepareResult(json, result);
        return result;
    }

    /**
     * Reads the envelope and tells its code.
     */
    protected JSONObject parseFromRawJson(String raw) throws Exception {
        JSONObject json = JSON.parse(raw);
        if (json == null) {
            throw new ApiException("Unable to parse json data from: " + raw);
        }
        tellCode(json.optInt("code", -1));
        return json;
    }

    protected T parseData(String data) throws Exception {
        return data == null ? null : (T) JSON.from(data, mType);
    }

    /**
     * Throws the ApiException of any code but 10000.
     */
    protected void tellCode(int code) throws Exception {
        if (code != CODE_OK) {
            throw new ApiException("Error code : " + code, code);
        }
    }

    /**
     * Works on the parsed result with the whole envelope at hand.
     */
    protected void prepareResult(JSONObject json, T result) throws Exception {
    }
}
