/*
 * Checks what the application's start has done by the time the test runs. The app must be GG0App
 * running in the main process, the global setting must hold the application and the game class,
 * the app must be subscribed to a topic for the local time-zone offset, and no buy channel may be
 * set yet. It also checks that the launcher entry opens GameActivity and that setting that
 * activity up makes it UnityPlayer.currentActivity.
 */
package com.gg0.companysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gg0.companysdk.buysdk.GG0BuySDKManager;
import com.my.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sdk.GlobalSetting;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GG0AppTest {

    @Test
    public void startRunsEveryStepInTheMainProcessAndLaunchesTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GG0App);
        assertSame(app, GG0App.context);
        assertTrue(GG0App.isMainProcess(app));
        assertSame(app, GlobalSetting.application);
        assertSame(GameActivity.class, GlobalSetting.mainActivityClass);
        // The topic is TZ_ plus the offset in whole minutes. At UTC+5:30, 19,800,000 ms / 60,000
        // gives TZ_330; zones west of UTC give negative values such as TZ_-300.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("TZ_" + minutes));
        // No referrer has been received, so the buy channel is still null.
        assertNull(GG0BuySDKManager.getChannel());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(GameActivity.class.getName(), app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertSame(game, UnityPlayer.currentActivity);
    }
}
