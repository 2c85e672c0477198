/*
 * Starts the gift-card screen and assembles it from a view Fun and a data Fun. Both are appended
 * after whatever the FunProxy base adds.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * The gift-card screen: the goods paid in tokens, their details and the redeem form.
 */
public class GiftCardActivity extends FunProxy {
    public static final String TAG = "GiftCardActivity";

    public static void startActivity(Context context) {
        // The intent comes from newIntent for this class and is started from the given context.
        startActivity(context, newIntent(context, GiftCardActivity.class));
    }

    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funs) {
        super.onCreateFun(activity, context, funs);
        funs.add(new GiftCardView());
        funs.add(new GiftCardDataFun());
    }
}
