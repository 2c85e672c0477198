/*
 * Gathers device signals into a DetectInfo and compares them with the snapshot saved by the
 * previous detect. It also keeps the shield's noad verdict and its time stamps in the same
 * preferences file. detect both reads and overwrites the saved snapshot, so a second call with
 * unchanged signals reports dirty as false. saveTimeStamp2Local writes time stamps and
 * getTimeStampFromLocal reads them back, moving a server time forward by the local time elapsed
 * since the request. checkSelfCal seeds a local-clock stamp only when no stamp has been saved yet.
 */
package com.cs.bd.ad.avoid.ref;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * What the shield judges by (SIM and locale country, VPN, SIM present) and what the last verdict
 * left behind: the verdict, when it was asked, and the server's time then.
 */
public class AvoidDetector {
    /**
     * All state lives in this one private preferences file, under the keys below.
     */
    private static final String PREFS = "ad_sdk_avoid";
    private static final String KEY_NOAD = "noad";
    private static final String KEY_REQ_TIME = "req_time";
    private static final String KEY_CURR_TIME = "curr_time";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_SELF_CAL = "self_cal";
    private static final String KEY_FROM_SERVER = "from_server";
    private static final String KEY_LAST_INFO = "last_info";

    /**
     * No state is kept here; every method reads through the Context passed to it.
     */
    public AvoidDetector(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public DetectInfo detect(Context context) {
        DetectInfo info = new DetectInfo();
        // Without a telephony service, mSIMCountry stays null and mHasSIM stays false, and the
        // snapshot shows them as "null" and "false".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            info.mSIMCountry = tm.getSimCountryIso();
            // Only SIM_STATE_READY counts as having a SIM, so an absent, locked or PIN-blocked
            // card counts as none.
            info.mHasSIM = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        info.mLocalCountry = Locale.getDefault().getCountry();
        // Reading the active network needs the network-state permission. Without it,
        // SecurityException is caught and the VPN is taken as off.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm != null ? cm.getActiveNetwork() : null;
            NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
            info.mVpnConnected = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (SecurityException e) {
            info.mVpnConnected = false;
        }
        // The toString text is the snapshot. On the first run nothing is stored, so dirty is true.
        // Later, "us|US|true|true" after "us|US|false|true" is dirty because only the VPN part
        // differs.
        String now = info.toString();
        SharedPreferences sp = prefs(context);
        info.mDirty = !now.equals(sp.getString(KEY_LAST_INFO, null));
        // The snapshot is overwritten on every call, so dirty reflects a change since the previous
        // call only, not since any verdict.
        sp.edit().putString(KEY_LAST_INFO, now).apply();
        return info;
    }

    /**
     * Without any time stamp yet, takes the first run as the install time, counted on the local
     * clock.
     */
    public static void checkSelfCal(Context context) {
        // Only a missing curr_time triggers seeding. The seed has curr time 0, install time now,
        // self_cal true and from_server false, and reqTime 0 leaves req_time unset.
        if (!prefs(context).contains(KEY_CURR_TIME)) {
            saveTimeStamp2Local(context, new TimeStamp(0, System.currentTimeMillis(), true, false), 0);
        }
    }

    public static long getReqTimeFromLocal(Context context) {
        return prefs(context).getLong(KEY_REQ_TIME, 0);
    }

    public static boolean getNoadFromLocal(Context context) {
        return prefs(context).getBoolean(KEY_NOAD, false);
    }

    public static void saveNoad2Local(Context context, boolean noad) {
        prefs(context).edit().putBoolean(KEY_NOAD, noad).apply();
    }

    public static void saveTimeStamp2Local(Context context, TimeStamp timeStamp, long reqTime) {
        SharedPreferences.Editor editor = prefs(context).edit()
                .putLong(KEY_CURR_TIME, timeStamp.mCurrTime)
                .putLong(KEY_INSTALL_TIME, timeStamp.mInstallTime)
                .putBoolean(KEY_SELF_CAL, timeStamp.mSelfCal)
                .putBoolean(KEY_FROM_SERVER, timeStamp.mCurTimeFromServer);
        // A reqTime of zero or less keeps the previously stored request time.
        if (reqTime > 0) {
            editor.putLong(KEY_REQ_TIME, reqTime);
        }
        editor.apply();
    }

    /**
     * The saved time stamp, its server time moved on by the time passed since it was asked for.
     */
    public static TimeStamp getTimeStampFromLocal(Context context) {
        SharedPreferences sp = prefs(context);
        long currTime = sp.getLong(KEY_CURR_TIME, 0);
        boolean fromServer = sp.getBoolean(KEY_FROM_SERVER, false);
        long reqTime = sp.getLong(KEY_REQ_TIME, 0);
        // Example: the server said 1,000,000, the request was made at local time 900,000, and it
        // is now 960,000 locally, which gives 1,060,000. Math.max stops a clock set backwards from
        // moving the server time back.
        if (fromServer && currTime > 0 && reqTime > 0) {
            currTime += Math.max(0, System.currentTimeMillis() - reqTime);
        }
        boolean selfCal = sp.getBoolean(KEY_SELF_CAL, false);
        // A self-calibrated stamp with no server time reads as the local clock now.
        if (selfCal && currTime == 0) {
            currTime = System.currentTimeMillis();
        }
        return new TimeStamp(currTime, sp.getLong(KEY_INSTALL_TIME, 0), selfCal, fromServer);
    }

    public static class DetectInfo {
        public String mSIMCountry;
        public String mLocalCountry;
        public boolean mVpnConnected;
        public boolean mHasSIM;
        /**
         * This field is private and set only by detect, so callers cannot mark a snapshot as
         * changed.
         */
        private boolean mDirty;

        /** Whether anything changed since the last detection. */
        public boolean dirty() {
            return mDirty;
        }

        @Override
        public String toString() {
            // This text is the stored snapshot format. Changing it makes the next detect report
            // dirty once on every device.
            return mSIMCountry + "|" + mLocalCountry + "|" + mVpnConnected + "|" + mHasSIM;
        }
    }

    public static class TimeStamp {
        public final long mCurrTime;
        public final long mInstallTime;
        public final boolean mSelfCal;
        public final boolean mCurTimeFromServer;

        /** The server's time as the shield sent it; 0 when it sent none. */
        public TimeStamp(long serverTime) {
            // A positive server time marks the stamp as from the server; the install time is 0 and
            // selfCal is false.
            this(serverTime, 0, false, serverTime > 0);
        }

        public TimeStamp(long currTime, long installTime, boolean selfCal, boolean curTimeFromServer) {
            mCurrTime = currTime;
            mInstallTime = installTime;
            mSelfCal = selfCal;
            mCurTimeFromServer = curTimeFromServer;
        }
    }
}
