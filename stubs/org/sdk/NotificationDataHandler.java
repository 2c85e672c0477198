/*
 * Stand-in for the game SDK's org.sdk.NotificationDataHandler: the data of a tapped notification
 * goes to the game SDK; here it is logged.
 */
package org.sdk;

import android.util.Log;

public class NotificationDataHandler {
    public static void handle(String data) {
        Log.d("NotificationDataHandler", "notification data: " + data);
    }
}
