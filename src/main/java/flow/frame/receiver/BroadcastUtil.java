package flow.frame.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtil {

    public interface Sender {
        void send(Intent intent);
    }

    /**
     * @param local true to send within this process only, false to send to the whole system (and
     *              so to this app's other processes)
     */
    public static Sender get(final Context context, boolean local) {
        if (local) {
            final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            return new Sender() {
                @Override
                public void send(Intent intent) {
                    manager.sendBroadcast(intent);
                }
            };
        }
        return new Sender() {
            @Override
            public void send(Intent intent) {
                context.sendBroadcast(intent);
            }
        };
    }
}
