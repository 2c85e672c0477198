package com.cs.bd.luckydog.core.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * The detail screen: scratch cards, winners, the credit bar and the inline slot.
 */
public class DetailActivity extends FunProxy {
    public static final String TAG = "DetailActivity";

    public static void startActivity(Context context) {
        startActivity(context, newIntent(context, DetailActivity.class));
    }

    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funs) {
        super.onCreateFun(activity, context, funs);
        // The view comes first, so its layout is set before the data side asks for it.
        funs.add(new DetailView());
        funs.add(new DetailDataFun());
    }
}
