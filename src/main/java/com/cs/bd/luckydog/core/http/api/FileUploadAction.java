/*
 * Base action for upload requests. A static block fixes the production base URL once per process
 * from the host's custom domain. An IP address is used as is, a host name becomes an "uploader."
 * subdomain, and with no custom domain a built-in address is used. A separate test URL is chosen
 * when the core params select the test server. All instances share one lazily built client with a
 * file-signing interceptor, and requests carry a form content type, the upload API key and, in IP
 * mode, a Host header.
 */
package com.cs.bd.luckydog.core.http.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.SimpleAction;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DomainHelper;
import flow.frame.util.JSON;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileUploadAction<T> extends SimpleAction<T> {

    public static final String TAG = "FileUploadAction";
    
    static String BASE_URL;
    static final String TEST_BASE_URL;
    private static volatile OkHttpClient cryptoClient;
    private static boolean IS_FULL_IP;

    protected final Context mContext = LuckyDogCore.getInstance().getHostContext();

    static {
        // Runs at class load, so the host context must be available by then. The
        // IllegalStateException below surfaces as ExceptionInInitializerError and leaves the class
        // unusable.
        final DomainHelper helper = DomainHelper.getInstance(LuckyDogCore.getInstance().getHostContext());
        final Uri uri = helper.getCustomDomain();
        if (uri != null && helper.isIP()) {
            LogUtils.d(TAG, "domain is IP: uri = " + uri.toString());
            BASE_URL = uri.toString();
            IS_FULL_IP = true;
        } else if (uri != null) {
            //noinspection ConstantConditions
            LogUtils.d(TAG, "static initializer: host=" + uri.getHost());
            final String host = uri.getHost();
            if (TextUtils.isEmpty(host)) throw new IllegalStateException("Unable to retrieve domain from cfg_commerce_custom_domain");
            BASE_URL = "http://uploader." + host;
            BASE_URL = BASE_URL.endsWith("/") ? BASE_URL : BASE_URL + "/";
            IS_FULL_IP = false;
        } else {
            final String base64 = "aHR0cHM6Ly91cGxvYWRlci5iZC1sdWNreWRvZy5jb20K";
            // Newlines in the decoded string are removed before it is used as a URL.
            BASE_URL = new String(Base64.decode(base64, Base64.NO_WRAP)).replace("\n", "");
            IS_FULL_IP = false;
        }

        final String base64Test = "aHR0cHM6Ly91cGxvYWRlci5nb2ZvcmFuZHJvaWQuY29tCg==";
        TEST_BASE_URL = new String(Base64.decode(base64Test, Base64.NO_WRAP)).replace("\n", "");
    }

    public FileUploadAction(String actionName, Type type, String path) {
        super(actionName, type, path);
    }

    public static OkHttpClient getCryptoClient() {
        // Double-checked lazy initialization on the volatile field, so concurrent first calls
        // build only one shared client.
        if (cryptoClient == null) {
            synchronized (LuckyDogAction.class) {
                if (cryptoClient == null) {
                    cryptoClient = newClient(new FileCryptoInterceptor()).build();
                }
            }
        }
        return cryptoClient;
    }

    @Override
    protected String getBaseUrl() {
        return !LuckyDogCore.getInstance().getParams().isTestServer() ? BASE_URL : TEST_BASE_URL;
    }

    @Override
    protected OkHttpClient getClient() {
        return getCryptoClient();
    }

    @Override
    protected T parse(@NonNull String rawStr) throws Exception {
        // For a String result type the raw body is returned unparsed. For any other type the body
        // must at least parse as JSON, otherwise an ApiException quotes the raw text before the
        // parent parser runs.
        if (mType == String.class)
            return (T) rawStr;
        final Object json = JSON.parse(rawStr);
        if (json == null)
            throw new ApiException("Unable to parse json data from: " + rawStr);
        return super.parse(rawStr);
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        super.prepareRequest(builder);
        builder.addHeader("Content-Type", MediaTypes.FROM.toString());
        // Only in IP mode, where the URL holds an address, is a Host header added, built as
        // "luckydog." plus the host package name.
        if (IS_FULL_IP) builder.addHeader("Host", "luckydog." + mContext.getPackageName());
    }

    @Override
    protected void prepareUrl(HttpUrl.Builder builder) {
        super.prepareUrl(builder);
        builder.addQueryParameter("api_key", LuckyDogCore.getInstance().getParams().getApiKeyForUpload());
    }
}
