package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.ad.http.signature.Base64;

import flow.frame.http.signature.HmacUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * Signs an upload with the upload secret, as CryptoInterceptor signs an API request, but with the
 * MD5 of the body in hex in place of the body: method, encoded path, encoded query and that MD5,
 * one a line.
 */
public class FileCryptoInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        HttpUrl url = request.url();
        String raw = request.method() + "\n" + url.encodedPath() + "\n" + url.encodedQuery() + "\n" + buffer.md5().hex();
        String secret = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();
        String sign = Base64.encodeBase64URLSafeString(HmacUtil.hmacSha256(secret, raw));
        return chain.proceed(request.newBuilder().addHeader("Authorization", sign).build());
    }
}
