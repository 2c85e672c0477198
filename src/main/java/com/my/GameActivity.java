package com.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * The game's launcher activity and the Unity host: the GG0 SDK calls reach it through
 * UnityPlayer.currentActivity.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    /**
     * Set before an ad is shown for the game; the game calls it back when the ad is over.
     */
    public static a_2 a;

    public interface a_2 {
        void intCallBack();

        void videoCallBack(boolean completed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        readNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readNotification(intent);
    }

    private void readNotification(Intent intent) {
        if (intent != null && intent.hasExtra("noti_firebase")) {
            Log.d(TAG, "opened from a notification");
        }
    }
}
