/*
 * Posts user feedback as a JSON body holding the text, the picture list and the email, after the
 * parent's one-time credit sync has run.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.BaseBean;

import flow.frame.util.JSON;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈
 */
public class FeedbackAction extends AbsSyncAction<BaseBean> {

    public static final String TAG = "FeedbackAction";
    private final String mContent;
    private final List<String> mPictures;
    private final String mEmail;

    public FeedbackAction(String content, List<String> pictures, String email) {
        super("FeedbackAction", BaseBean.class, "/api/v1/feedback");
        mContent = content;
        mPictures = pictures;
        mEmail = email;
    }

    @Override
    protected BaseBean parse(@NonNull String rawStr) throws Exception {
        parseFromRawJson(rawStr);
        return JSON.from(rawStr, BaseBean.class);
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        super.prepareRequest(builder);

        final JSONObject obj = new JSONObject();
        obj.put("feedback_content", mContent);
        // A null picture list is put as null, and org.json's put removes the key for a null value,
        // so feedback_image is then left out of the body. A null email is dropped the same way.
        obj.put("feedback_image", mPictures == null ? null : new JSONArray(mPictures));
        obj.put("email", mEmail);
        builder.post(RequestBody.create(MediaTypes.JSON, obj.toString()));
    }
}
