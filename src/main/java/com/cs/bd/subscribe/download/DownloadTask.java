/*
 * Fetches one remote file with Retrofit and writes it to a local path, reporting the result
 * through DownloadTaskListener. startDownload splits the URL with getBaseUrl and getSubUrl, spends
 * one try, queues the call, and on a response saves the body on a new thread; the owner reads
 * getRetryTimes to decide whether to call startDownload again.
 */
package com.cs.bd.subscribe.download;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.subscribe.util.Logger;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Download File Task.
 */

public class DownloadTask {
    private String mFileUrl;
    String mSaveFilepath;

    /**
     * Tries left; the default of 1 allows a single attempt unless setRetryTimes changes it.
     */
    private int retryTimes = 1;

    public DownloadTask(String fileUrl, String saveFilepath){
        mFileUrl = fileUrl;
        mSaveFilepath = saveFilepath;
    }

    public static String getBaseUrl(String url){
        Pattern p = Pattern.compile("(http|https)://(www.)?(\\w+(\\.)?)+");
        Matcher m = p.matcher(url);
        if(m.find()) {
            return m.group() + "/";
        }
        // Without an http(s) scheme the result is empty, which Retrofit's baseUrl rejects in
        // startDownload.
        return "";
    }

    public static String getSubUrl(String url){
        return url.replace(getBaseUrl(url), "");
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public int getRetryTimes(){
        return retryTimes;
    }

    public void setRetryTimes(int times){
        retryTimes = times;
    }

    public void startDownload(final DownloadTaskListener listener){
        //Set okHttp
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = okHttpBuilder.build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getBaseUrl(mFileUrl))
                .client(okHttpClient)
                .build();

        DownloadRequest downloadApi = retrofit.create(DownloadRequest.class);

        Call<ResponseBody> downloadFile = downloadApi.downloadFile(getSubUrl(mFileUrl));

        // Spent before the call is queued, so the count is already lowered when either callback
        // runs, and 0 there means this was the last try.
        retryTimes--;
        //Download Result Listener
        downloadFile.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The body is streamed to disk on a new thread, off the Retrofit callback thread,
                // which on Android is the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Unsuccessful responses carry no body
                        ResponseBody body = response.body();
                        if (body != null && FileUtil.saveInputStreamToSDFile(body
                                .byteStream(), mSaveFilepath)) {
                            Logger.i("save File to ->" + mSaveFilepath);
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * One of the two methods runs per startDownload call: onFailure from the Retrofit callback on
     * a network error, otherwise either one from the saving thread.
     */
    public interface DownloadTaskListener{
        void onSuccess();

        void onFailure();
    }
}
