package com.cs.bd.luckydog.core.activity.feedback;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * The feedback screen: text, up to four pictures and an e-mail address.
 */
public class FeedbackActivity extends FunProxy {
    public static final String TAG = "FeedbackActivity";

    public static void startActivity(Context context) {
        startActivity(context, newIntent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funs) {
        super.onCreateFun(activity, context, funs);
        // The picture Fun looks up its views, so it comes after the one that sets the layout.
        funs.add(new FeedbackViewFun());
        funs.add(new FeedbackImgFun());
        funs.add(new FeedbackDataFun());
    }
}
