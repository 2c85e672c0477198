/*
 * Submits user feedback (text, optional image files, email) through a FeedbackTask run by
 * postBlockRetryAction, and closes the host on success. Image uploads are skipped entirely when
 * the upload key or secret is missing. On failure the task params' cache is copied into
 * uploadCache, and the next call merges it back in, so a later attempt starts from what the failed
 * one recorded.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
import com.cs.bd.luckydog.core.http.api.FeedbackTask;
import com.cs.bd.luckydog.core.http.bean.BaseBean;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

public class FeedbackDataFun extends SimpleDataFun implements IFeedbackDataFun {

    public static final String TAG = "FeedbackDataFun";
    /**
     * Collects params caches across failed submissions; it only grows, since nothing here clears
     * it, and it lives as long as this object.
     */
    final Map<String, String> uploadCache = new HashMap<>();

    @Override
    public void submitFeedback(String content, List<File> imgs, String mail) {

        String apiKeyForUpload = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
        String apiSecretForUpload = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();

        // With either credential empty the images are swapped for an empty list, so the feedback
        // still goes out as text and email only.
        if (TextUtils.isEmpty(apiKeyForUpload) || TextUtils.isEmpty(apiSecretForUpload)) {
            LogUtils.d(TAG, "submitFeedback: apiKey或者apiSecret为空，不上传图片");
            imgs = new ArrayList<>();
        }

        final FeedbackTask.Params params = new FeedbackTask.Params(imgs, content, mail);
        // Reuse images already uploaded by a previous failed attempt
        params.mergeCache(uploadCache);
        postBlockRetryAction(new FeedbackTask().simple(params), new Callback<BaseBean>() {

            @Override
            public void onCall(BaseBean bean) {
                CustomToast.getInstance().showToast(R.string.luckydog_opinion_submit_success);
                getHost().finish();
            }
        }, new ResultCallback<Throwable, Boolean>() {
            @Override
            public Boolean onCall(Throwable throwable) {
                CustomToast.getInstance().showToast(R.string.luckydog_opinion_submit_fail);
                LogUtils.d(TAG, "onCall: 图片上传失败，当前已上传图片：" + params.getCache().keySet());
                uploadCache.putAll(params.getCache());
                return null;
            }
        });
    }


}
