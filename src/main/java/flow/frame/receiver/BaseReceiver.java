/*
 * Registers a broadcast receiver for the actions given at construction, building one IntentFilter
 * from them; subclasses extend onReceive and call super to keep the debug log line that carries
 * their tag.
 */
package flow.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import flow.frame.util.FlowLog;

/**
 * A receiver for a fixed set of actions that registers itself.
 */
public class BaseReceiver extends BroadcastReceiver {

    protected final String mTag;
    private final String[] mActions;

    public BaseReceiver(String tag, String... actions) {
        mTag = tag;
        // The actions array is stored, not copied, and is read on every register call.
        mActions = actions;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : mActions) {
            filter.addAction(action);
        }
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FlowLog.d(mTag, "onReceive: ", intent);
    }
}
