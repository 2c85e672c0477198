/*
 * Starts the cash-out screen and assembles it from a view Fun and a data Fun. Both are appended to
 * the list after whatever the FunProxy base adds.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * The cash-out screen: the goods paid in cash and the redeem form.
 */
public class CashOutActivity extends FunProxy {
    public static final String TAG = "CashOutActivity";

    public static void startActivity(Context context) {
        // The intent comes from newIntent for this class and is started from the given context.
        startActivity(context, newIntent(context, CashOutActivity.class));
    }

    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funs) {
        // The base call runs first, so any Funs it supplies sit ahead of the two added here.
        super.onCreateFun(activity, context, funs);
        funs.add(new CashOutView());
        funs.add(new CashOutDataFun());
    }
}
