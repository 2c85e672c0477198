/*
 * Listens for connectivity-change broadcasts and, on each one, asks NetUtil whether a network is
 * available, then hands that boolean to onNetworkState, which subclasses override to react.
 */
package flow.frame.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import flow.frame.util.FlowLog;
import flow.frame.util.NetUtil;

/**
 * Hears connectivity changes and tells whether the network is now available.
 */
public class NetworkReceiver extends BaseReceiver {

    public static final String TAG = "NetworkReceiver";

    public NetworkReceiver() {
        super(TAG, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The parent logs the raw intent under TAG before the network state is checked.
        super.onReceive(context, intent);
        onNetworkState(context, NetUtil.isNetWorkAvailable(context));
    }

    public void onNetworkState(Context context, boolean connected) {
        FlowLog.d(TAG, "onNetworkState: ", connected);
    }
}
