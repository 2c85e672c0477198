/*
 * Passes a slot award and the slot's scene id to the host's process: send packs the award's text
 * form and the scene into an intent kept to this app's package, and onReceive rebuilds the award
 * with WinAward.from. It then calls onRewarded, which only logs unless a subclass overrides it.
 */
package com.cs.bd.luckydog.core.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.BroadcastUtil;

/**
 * The award of a slot spin, broadcast from the service's process to the host's, with the slot's
 * scene. The host registers a subclass and hears it in onRewarded.
 */
public class SlotBroadcastReceiver extends BaseReceiver {
    public static final String TAG = "SlotBroadcastReceiver";
    private static final String ACTION = SlotBroadcastReceiver.class.getCanonicalName() + ".ACTION";
    private static final String KEY_AWARD = "award";
    private static final String KEY_SCENE = "scene";

    public static void send(Context context, WinAward award, int scene) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        // A null award goes out as a null extra and comes back as whatever WinAward.from makes of
        // null.
        intent.putExtra(KEY_AWARD, award != null ? award.toString() : null);
        intent.putExtra(KEY_SCENE, scene);
        BroadcastUtil.get(context, false).send(intent);
    }

    public SlotBroadcastReceiver() {
        super(TAG, ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        WinAward award = WinAward.from(intent.getStringExtra(KEY_AWARD));
        // hasExtra separates a missing scene (null) from a scene of 0; send always adds the extra,
        // so null only comes from an intent built elsewhere.
        Integer scene = intent.hasExtra(KEY_SCENE) ? intent.getIntExtra(KEY_SCENE, 0) : null;
        onRewarded(award, scene);
    }

    /**
     * A subclass overrides this to act on the award; scene is null when the intent carried none.
     */
    protected void onRewarded(WinAward reward, @Nullable Integer slotSceneId) {
        LogUtils.d(TAG, "onRewarded: ", reward, " scene=", slotSceneId);
    }
}
