/*
 * Retrofit GET of any full URL; @Streaming leaves the body unbuffered, so a large file can be read
 * as a stream.
 */
package com.cs.bd.subscribe.download;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Fetches one file, streamed.
 */
public interface DownloadRequest {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
