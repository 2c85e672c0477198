package com.cs.bd.luckydog.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.bean.WinAward;

/**
 * The award of a slot spin, broadcast from the service's process to the host's, with the slot's
 * scene. The host registers a subclass and hears it in onRewarded.
 */
public class SlotBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "SlotBroadcastReceiver";
    private static final String ACTION = SlotBroadcastReceiver.class.getCanonicalName() + ".ACTION";
    private static final String KEY_AWARD = "award";
    private static final String KEY_SCENE = "scene";

    public static void send(Context context, WinAward award, int scene) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra(KEY_AWARD, award != null ? award.toString() : null);
        intent.putExtra(KEY_SCENE, scene);
        context.sendBroadcast(intent);
    }

    public void register(Context context) {
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WinAward award = WinAward.from(intent.getStringExtra(KEY_AWARD));
        Integer scene = intent.hasExtra(KEY_SCENE) ? intent.getIntExtra(KEY_SCENE, 0) : null;
        onRewarded(award, scene);
    }

    protected void onRewarded(WinAward reward, @Nullable Integer slotSceneId) {
        LogUtils.d(TAG, "onRewarded: ", reward, " scene=", slotSceneId);
    }
}
