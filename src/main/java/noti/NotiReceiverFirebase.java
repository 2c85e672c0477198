/*
 * Handles the notification-tap broadcast. It reports a click event to the listener from
 * NotiHelper.init, then opens the configured activity with a "noti_firebase" extra.
 */
package noti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotiReceiverFirebase extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotiHelper.clickListener.callback("noti_firebase_msg_click");
        Intent intent1 = new Intent(context, NotiHelper.receiverClass);
        intent1.putExtra("noti_firebase", "");
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
