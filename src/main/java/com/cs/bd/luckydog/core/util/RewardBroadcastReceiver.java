/*
 * Carries a won award between processes as text: send stores the award's toString and its source
 * code in an intent kept to this app's package, and onReceive rebuilds the award with
 * WinAward.from before calling onReward. Both ends depend on toString and WinAward.from agreeing
 * on that text form.
 */
package com.cs.bd.luckydog.core.util;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.BroadcastUtil;

/**
 * Any award the user got (from 1 the slot, 3 a scratch card), broadcast from the service's
 * process to the host's; a registered subclass hears it in onReward.
 */
public class RewardBroadcastReceiver extends BaseReceiver {
    public static final String TAG = "RewardBroadcastReceiver";
    /**
     * Built from the class name so that send and the registration in the constructor use the same
     * action string.
     */
    private static final String ACTION = RewardBroadcastReceiver.class.getCanonicalName() + ".ACTION";
    private static final String KEY_AWARD = "award";
    private static final String KEY_FROM = "from";

    public static void send(Context context, WinAward award, int from) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        // A null award is sent as a null extra; whatever WinAward.from returns for null is what
        // onReward gets.
        intent.putExtra(KEY_AWARD, award != null ? award.toString() : null);
        intent.putExtra(KEY_FROM, from);
        BroadcastUtil.get(context, false).send(intent);
    }

    public RewardBroadcastReceiver() {
        super(TAG, ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // An intent without the from extra is reported as from 0.
        onReward(WinAward.from(intent.getStringExtra(KEY_AWARD)), intent.getIntExtra(KEY_FROM, 0));
    }

    protected void onReward(WinAward award, int from) {
        LogUtils.d(TAG, "onReward: ", award, " from=", from);
    }
}
