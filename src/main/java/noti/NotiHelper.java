/*
 * Sets up and shows notifications. init must run first: it stores the context, the activity class
 * to open, the small icon and a click listener in static fields, then subscribes to topics for the
 * device's country and current UTC offset. showNotification builds a custom-layout notification
 * whose tap broadcasts to NotiReceiverFirebase, which reads those same static fields.
 */
package noti;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NotiHelper {
    public static Context appContext;
    public static Class receiverClass;
    public static ClickListener clickListener;
    private static int smallIconRes;

    public static void init(Context context, Class receiver, int smallIcon, ClickListener listener) {
        appContext = context;
        receiverClass = receiver;
        smallIconRes = smallIcon;
        clickListener = listener;
        subscribeTopics();
    }

    private static void subscribeTopics() {

        // The country code comes from the configuration locale, so a device set to en_US
        // subscribes to topic "US".
        Locale locale = appContext.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        FirebaseMessaging.getInstance().subscribeToTopic(country)
                .addOnCompleteListener(new CountryTopicListener(country));

        // Time zone offset in minutes, e.g. "TZ_60"
        TimeZone tz = TimeZone.getDefault();
        // getOffset includes daylight saving at this instant, and integer division truncates
        // toward zero; for example UTC-5:30 gives -19800000 / 60000 = -330, so the topic is
        // "TZ_-330".
        String tzTopic = "TZ_" + (tz.getOffset(System.currentTimeMillis()) / 60000);
        FirebaseMessaging.getInstance().subscribeToTopic(tzTopic)
                .addOnCompleteListener(new TimezoneTopicListener(tzTopic));
    }

    public static void showNotification(String title, String message) {
        RemoteViews contentView = new RemoteViews(appContext.getPackageName(), R.layout.notification);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.message, message);
        // The 12-hour pattern with an English AM/PM marker turns 14:05 into "02:05 PM" whatever
        // the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        String dateString = format.format(new Date());
        contentView.setTextViewText(R.id.time, dateString);
        contentView.setImageViewResource(R.id.icon, smallIconRes);

        // This id has to match the channel id created in createChannel, or the notification has no
        // channel on API 26+.
        String CHANNEL_ID = "noti";
        Intent intent = new Intent(appContext, NotiReceiverFirebase.class);
        // Each call uses request code 0 and an identical intent, so the same PendingIntent is
        // reused and FLAG_UPDATE_CURRENT refreshes it.
        PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIconRes)
                .setContent(contentView)
                .setContentIntent(pi)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        // The channel is created before notify, because on API 26+ a notification posted to a
        // channel that doesn't exist is not shown.
        createChannel(appContext);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
        // Cancelling everything and then reusing id 1 keeps at most one of this app's
        // notifications visible; a new message replaces the old one.
        notificationManager.cancelAll();
        notificationManager.notify(1, mBuilder.build());
    }

    private static void createChannel(Context context) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            // The description reuses the channel name string.
            String description = context.getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("noti", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Receives event names, such as "noti_firebase_msg_click" sent by NotiReceiverFirebase on a
     * tap.
     */
    public interface ClickListener {
        void callback(String event);
    }
}
