/*
 * Declares one Retrofit method per HTTP verb and body style, each taking the full URL through @Url
 * plus a header map. POST, PUT and DELETE each come in a raw-body form and a form-encoded form,
 * chosen by the type of the third parameter.
 */
package com.cs.bd.commerce.util.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The one Retrofit service RetrofitRequest sends through: any URL, its headers, and a query, a
 * body or form fields.
 */
public interface CommonService {

    /**
     * Each entry of the query map is appended to the URL as a query parameter.
     */
    @GET
    Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> queryMap);

    @POST
    Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fieldMap);

    @PUT
    Call<ResponseBody> put(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @FormUrlEncoded
    @PUT
    Call<ResponseBody> put(@Url String url, @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fieldMap);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fieldMap);
}
