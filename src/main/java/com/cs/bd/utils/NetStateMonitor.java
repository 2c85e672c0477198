/*
 * Listens for CONNECTIVITY_ACTION broadcasts while it has listeners. On each broadcast it reads
 * the network and Wi-Fi states, compares them with the last values under its lock, and calls
 * listeners only for the states that changed. The first registration takes the current state as
 * the baseline before the receiver is added.
 */
package com.cs.bd.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import flow.frame.util.NetUtil;

/**
 * Tells its listeners, on the main thread, when the network comes or goes and when Wi-Fi does.
 * It listens to the system only while it has listeners.
 */
public class NetStateMonitor {

    public interface INetStatusListener {
        void onNetStateChange(boolean isConnected);

        void onWifiStateChange(boolean isWifiEnable);
    }

    private static NetStateMonitor sInstance;

    private final Context mContext;

    /**
     * CopyOnWriteArrayList lets the receiver iterate without the lock while listeners are added or
     * removed, even from inside a callback.
     */
    private final List<INetStatusListener> mListeners = new CopyOnWriteArrayList<>();

    private boolean mConnected;

    private boolean mWifi;

    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetUtil.isNetWorkAvailable(mContext);
            boolean wifi = NetUtil.isWifiEnable(mContext);
            boolean connectedChanged;
            boolean wifiChanged;
            // The compare and the store happen together under the lock, while the listeners are
            // called after the lock is released, so a slow listener does not hold it.
            synchronized (NetStateMonitor.this) {
                connectedChanged = connected != mConnected;
                wifiChanged = wifi != mWifi;
                mConnected = connected;
                mWifi = wifi;
            }
            for (INetStatusListener listener : mListeners) {
                if (connectedChanged) {
                    listener.onNetStateChange(connected);
                }
                if (wifiChanged) {
                    listener.onWifiStateChange(wifi);
                }
            }
        }
    };

    private NetStateMonitor(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NetStateMonitor getInstance(Context context) {
        // A new instance is built only when a different application context is given; otherwise
        // every caller shares one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new NetStateMonitor(context);
        }
        return sInstance;
    }

    public synchronized void registerListener(INetStatusListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // change.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (!mRegistered) {
            // With the baseline read first, the sticky broadcast that usually arrives right after
            // registering fires callbacks only if the state differs from this reading.
            mConnected = NetUtil.isNetWorkAvailable(mContext);
            mWifi = NetUtil.isWifiEnable(mContext);
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public synchronized void unregisterListener(INetStatusListener listener) {
        mListeners.remove(listener);
        // Removing an unknown listener does nothing. mRegistered stops a second unregisterReceiver
        // call, which would throw IllegalArgumentException.
        if (mListeners.isEmpty() && mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
