/*
 * Process-wide broadcast receiver that tells registered listeners when the device gains a network
 * connection, passing whether Wi-Fi is up. It registers itself for CONNECTIVITY_ACTION on the
 * stored context when a listener is added, and it unregisters once the listener list is empty,
 * with hadRegister keeping the two calls paired. onReceive first checks that some network is
 * connected. It then walks a copy of the list and, for each listener still present, lowers its
 * remaining count and calls onConnected.
 */
package com.cs.bd.subscribe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.cs.bd.subscribe.util.Logger;

import flow.frame.util.NetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Network State Listener.
 */

public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Listeners may be added or removed from inside onConnected, so onReceive iterates a copy and
     * rechecks membership.
     */
    private List<NetWorkConnectedListener> listeners;
    /**
     * Context from the first getInstance call; register and the internal unRegister calls both use
     * it, since Android requires unregistering on the context that registered.
     */
    private Context mContext;
    private static NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Android throws when unregistering a receiver that is not registered; this flag makes extra
     * unRegister or register calls do nothing.
     */
    private boolean hadRegister = false;

    private NetWorkStateReceiver(Context context){
        mContext = context;
        listeners = new ArrayList<>();
    }

    public static NetWorkStateReceiver getInstance(Context context){
        if(netWorkStateReceiver == null){
            synchronized (NetWorkStateReceiver.class){
                if(netWorkStateReceiver == null){
                    netWorkStateReceiver = new NetWorkStateReceiver(context);
                }
            }
        }
        return netWorkStateReceiver;
    }

    private void register(Context context){
        if(!hadRegister) {
            Logger.i("Register NetWorkState Listener");
            // Register Receiver
            IntentFilter intentFilter = new IntentFilter();
            //Listen for network status change
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            context.registerReceiver(netWorkStateReceiver, intentFilter);
            hadRegister = true;
        }
    }

    public void addListener(NetWorkConnectedListener listener){
        Logger.i("Add NetWorkState Listener");
        listeners.add(listener);
        // Registers the receiver on the first add; later adds find hadRegister already set.
        register(mContext);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Receive Broadcast
        boolean isNetWorkConnected = false;
        // API 21 and up scans every network for a connected one; older versions check only the
        // mobile and Wi-Fi types.
        if (Build.VERSION.SDK_INT >= 21) {
            // Get ConnectivityManager Object
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Get All network
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for (Network network : allNetworks) {
                // Get NetworkInfo Object
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // Determine if Network is Connected and Exist
                if (networkInfo != null && networkInfo.isConnected()) {
                    isNetWorkConnected = true;
                    break;
                }
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((wifiNetInfo != null && wifiNetInfo.isConnected()) ||
                    (mobNetInfo != null && mobNetInfo.isConnected())) {
                isNetWorkConnected = true;
            }
        }

        //Execute if network status Connected
        if (isNetWorkConnected) {
            Logger.i("NetWorkState Change");
            //Check if WIFI is Connected
            boolean isWifiConnected = NetUtil.isWifiEnable(context);
            Iterator<NetWorkConnectedListener> netWorkConnectedListenerIterator = new ArrayList<>(listeners).iterator();
            while(netWorkConnectedListenerIterator.hasNext()) {
                NetWorkConnectedListener listener = netWorkConnectedListenerIterator.next();
                // Skips listeners removed earlier in this loop, e.g. by another listener's
                // onConnected calling removeListener.
                if(!listeners.contains(listener)) {
                    continue;
                }
                if(listener.getListenerTimes() == 0) {
                    // Iterating over a copy avoids a ConcurrentModificationException from
                    // the loop.
                    listeners.remove(listener);
                } else {
                    // The count is lowered before the callback; setListenerTimes ignores a new
                    // value below 1.
                    listener.setListenerTimes(listener.getListenerTimes() - 1);
                    listener.onConnected(isWifiConnected);
                }
            }
        }

        // Runs even when no network is connected, so a receiver left with no listeners is
        // unregistered on the next broadcast.
        if(listeners.size() == 0){
            unRegister(mContext);
        }
    }

    /**
     * Removing the last listener unregisters the receiver at once, and so does removing an absent
     * listener when the list is already empty.
     */
    public void removeListener(NetWorkConnectedListener listener){
        Logger.i("Remove NetWorkState Listener");
        listeners.remove(listener);
        if(listeners.size() == 0){
            unRegister(mContext);
        }
    }

    /**
     * Does nothing when not registered; it always unregisters the shared instance, so the context
     * passed must be the one it was registered on.
     */
    public void unRegister(Context context){
        if(hadRegister){
            Logger.i("UnRegister NetWorkState Listener");
            context.unregisterReceiver(netWorkStateReceiver);
            hadRegister = false;
        }
    }

    public static abstract class NetWorkConnectedListener{
        /**
         * Remaining-call count read and lowered by onReceive; it starts at 3.
         */
        private int listenerTimes = 3;

        public abstract void onConnected(boolean isWifiConnected);

        int getListenerTimes(){
            return listenerTimes;
        }

        /**
         * Values below 1 are ignored, so this setter never lowers the count under 1.
         */
        public void setListenerTimes(int times){
            if(times >= 1) {
                listenerTimes = times;
            }
        }
    }
}
