package com.cs.bd.buychannel.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The manifest's receiver of the INSTALL_REFERRER broadcast: hands it to {@link GaTrackerImpl}.
 */
public class GaTrackerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GaTrackerImpl.onReceive(context, intent);
    }
}
