/*
 * Initialises NotiHelper with GameActivity as the target, a push icon and a click callback, then
 * checks the topics it subscribes to. showNotification must post one notification on channel
 * "noti", whose custom layout holds the title, message, time and icon. Sending the notification's
 * saved tap intent as a broadcast must report one click and start GameActivity with the
 * "noti_firebase" extra.
 */
package noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.my.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void notificationIsPostedAndItsTapOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> clicks = new ArrayList<>();
        NotiHelper.init(app, GameActivity.class, com.gg0.firebase.pushicon.R.drawable.firebase_push_icon, clicks::add);
        // The offset in milliseconds divided by 60000 gives minutes; for example UTC+8 gives 480
        // and the topic "TZ_480".
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("TZ_" + minutes));
        // The country of the default locale is also a subscribed topic.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(app.getResources().getConfiguration().locale.getCountry()));

        NotiHelper.showNotification("Daily reward", "Come back for your coins");

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("noti", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("noti"));
        // Inflates the RemoteViews into a real view so its texts and icon can be read.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Daily reward", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Come back for your coins", ((TextView) content.findViewById(R.id.message)).getText().toString());
        // The time must read as two-digit hour and minute with AM or PM, such as "09:05 PM".
        assertTrue(((TextView) content.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d (AM|PM)"));
        assertEquals("firebase_push_icon", app.getResources().getResourceEntryName(notification.getSmallIcon().getResId()));
        assertNotNull(((ImageView) content.findViewById(R.id.icon)).getDrawable());

        // The saved intent is sent as a broadcast, and idling runs its receiver on the main looper
        // before the click is checked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        app.sendBroadcast(tap);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertEquals("noti_firebase_msg_click", clicks.get(0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra("noti_firebase"));
    }
}
