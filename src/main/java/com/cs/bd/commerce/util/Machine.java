/*
 * Static helpers that read facts about the device. The API-level flags are fixed when the class
 * loads; each method reads the system afresh on every call and keeps no state.
 */
package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Facts about the device and its system.
 */
public class Machine {
    public static final boolean IS_ICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean HAS_SDK_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean HAS_SDK_5_1_1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The SIM's country, else the locale's, upper-case.
     */
    public static String getCountry(Context context) {
        String country = null;
        // Any failure while reading the SIM, such as a missing telephony service, is caught so
        // that the locale fallback still runs.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm != null ? tm.getSimCountryIso() : null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Example: a SIM country of "us" becomes "US". With no SIM country and a locale that names
        // no country, the result is "".
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits out of screenLayout; large and xlarge count as a tablet, while
        // normal and small do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Whether the system shows a navigation bar, which can hide.
     */
    public static boolean canHideNavBar() {
        Resources res = Resources.getSystem();
        // getIdentifier returns 0 when the framework has no such resource, so that case gives
        // false instead of a failed lookup.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }
}
