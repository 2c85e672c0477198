/*
 * OkHttp interceptor that signs each outgoing request. It joins the method, encoded path, encoded
 * query and body text with newlines, then computes an HMAC-SHA256 over that string with the API
 * secret from the core params. The URL-safe Base64 digest is added as the Authorization header
 * before the request continues down the chain.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.ad.http.signature.Base64;
import flow.frame.http.signature.HmacUtil;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CryptoInterceptor implements Interceptor {
    public static final String TAG = "CryptoInterceptor";

    private static final Charset DEF_CHARSET = Charset.defaultCharset();
    private static final String HEADER_SIGN = "Authorization";

    private Request encryptRequest(Request request) throws IOException {
        String content = "";

        final RequestBody oBody = request.body();
        if (oBody != null) {
            final Buffer buffer = new Buffer();
            oBody.writeTo(buffer);
            // Writing the body into a buffer reads it out, so for POST the body is rebuilt below
            // from the same text.
            content = buffer.readString(DEF_CHARSET);
        }
        final HttpUrl url = request.url();
        // encodedQuery is null when the URL has no query, and the concatenation then puts the text
        // "null" into that line of the signed string.
        final String query = url.encodedQuery();
        final String path = url.encodedPath();
        final String method = request.method();
        // Example: a POST to /api/v2/claim?play_id=7 with body {} signs the string
        // "POST\n/api/v2/claim\nplay_id=7\n{}".
        String rawStr = method + "\n" + path + "\n" + query + "\n" + content;

        // do hmac & base 64
        String secret = LuckyDogCore.getInstance().getParams().getApiSecret();
        byte[] hmac256 = HmacUtil.hmacSha256(secret, rawStr);
        String sign = Base64.encodeBase64URLSafeString(hmac256);

        // log
        if (LogUtils.isShowLog()) {
            LogUtils.d(TAG, "encryptRequest: " + "==================================================================");
            LogUtils.d(TAG, "encryptRequest: " + "Method: ", method);
            LogUtils.d(TAG, "encryptRequest: " + "Url: ", url);
            LogUtils.d(TAG, "encryptRequest: " + "Authorization: ", sign);
            LogUtils.d(TAG, "encryptRequest: " + "Headers: ", request.headers());
            LogUtils.d(TAG, "encryptRequest: " + "Payload: ", content);
        }

        // 重新构建新请求
        final Request.Builder builder = request.newBuilder();
        builder.addHeader(HEADER_SIGN, sign);
        if ("POST".equals(request.method())) {
            // The rebuilt POST body is typed as JSON whatever its original media type was. Other
            // methods keep their original body.
            builder.post(RequestBody.create(MediaTypes.JSON, content));
        }
        return builder.build();
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // 签名
        Request request = encryptRequest(chain.request());
        return chain.proceed(request);
    }
}
