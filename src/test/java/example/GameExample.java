package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.cs.bd.ad.manager.AdSdkManager;
import com.gg0.companysdk.adssdk.GG0AdsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManagerTest;
import com.my.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import noti.NotiHelper;
import stubserver.StubServer;

/**
 * The program's start under Robolectric (README): the stub server, the app, the launcher activity,
 * and the calls the Unity game makes, with what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        NotiHelper.init(app, GameActivity.class, com.gg0.firebase.pushicon.R.drawable.firebase_push_icon,
                event -> System.out.println("notification click: " + event));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("launched " + game.getClass().getName() + ", Unity host set: " + (UnityPlayer.currentActivity == game));

        NotiHelper.showNotification("Daily reward", "Come back for your coins");
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        System.out.println("notification posted on channel " + posted.getChannelId());
        app.sendBroadcast(shadowOf(posted.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("tap opened " + opened.getComponent().getClassName() + " with noti_firebase=" + opened.hasExtra("noti_firebase"));

        GG0StatisticsManager.init(app);
        GG0StatisticsManager.upload103Statistics(1, "level_" + System.nanoTime(), "finish", "1", "main");
        GG0StatisticsManager.upload19Statistics(false, "200");
        for (String record : GG0StatisticsManagerTest.awaitRecords("||", 2)) {
            System.out.println("collector got: " + record);
        }

        GG0AdsManager.init();
        System.out.println("ad SDK started, cid " + AdSdkManager.getInstance().getCid() + ", channel " + AdSdkManager.getInstance().getChannel());
    }
}
