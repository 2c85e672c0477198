/*
 * Sends a feedback in two stages, blocking the calling thread. Each image in Params is uploaded
 * with ImgUploadAction unless its absolute path is already in the Params cache, and each new URL
 * is stored back in that cache. FeedbackAction then posts the text, the URLs in image order and
 * the e-mail. A later Params can take over the cache of an earlier one through getCache() and
 * mergeCache(), so images already uploaded are not sent again.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.BaseBean;
import com.cs.bd.luckydog.core.http.bean.UploadResp;

import flow.frame.async.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a feedback: uploads its images that are not uploaded yet, then posts the text, the image
 * URLs and the e-mail.
 */
public class FeedbackTask extends Task<FeedbackTask.Params, BaseBean> {

    @Override
    public BaseBean exec(Params params) throws Exception {
        List<String> urls = new ArrayList<>();
        for (File file : params.mImgs) {
            String url = params.mCache.get(file.getAbsolutePath());
            if (url == null) {
                UploadResp resp = new ImgUploadAction(file).proceed();
                url = resp.getUrl();
                // Each URL is cached right after its upload, so if a later upload or the final
                // post throws, the uploads done so far stay recorded in Params.
                params.mCache.put(file.getAbsolutePath(), url);
            }
            urls.add(url);
        }
        return new FeedbackAction(params.mContent, urls, params.mEmail).proceed();
    }

    public static class Params {
        final List<File> mImgs;
        final String mContent;
        final String mEmail;
        // file path -> uploaded URL
        final Map<String, String> mCache = new HashMap<>();

        public Params(List<File> imgs, String content, String email) {
            // A null list is treated as no images.
            mImgs = imgs != null ? imgs : new ArrayList<File>();
            mContent = content;
            mEmail = email;
        }

        public void mergeCache(Map<String, String> cache) {
            mCache.putAll(cache);
        }

        public Map<String, String> getCache() {
            return mCache;
        }
    }
}
