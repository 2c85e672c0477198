/*
 * Reaches Google Play Services classes only through reflection, looking them up by name at run
 * time. fetchAdvertisingInfoSync calls the static getAdvertisingIdInfo, then reads the ID and the
 * limit-tracking flag from the returned object through the two reflected helpers.
 * isPlayServicesAvailable separately compares the availability status against
 * GOOGLE_PLAY_SUCCESS_CODE. Each failure is swallowed and becomes null, false or the caller's
 * default.
 */
package com.cs.bd.subscribe.util.gp;

import android.content.Context;

import com.cs.bd.commerce.util.ReflectUtil;
import com.cs.bd.subscribe.util.Logger;

import java.lang.reflect.Method;

public class GpsHelper {
    /**
     * Status code meaning Play Services is available. Any other code, a null result or a
     * non-Integer result makes isPlayServicesAvailable return false.
     */
    public static final int GOOGLE_PLAY_SUCCESS_CODE = 0;
    private static String sAdvertisingIdClientClassName = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    private static String sPlayServicesUtilClassName = "com.google.android.gms.common.GooglePlayServicesUtil";

    public static class AdvertisingInfo {
        public final String mAdvertisingId;
        public final boolean mLimitAdTracking;

        public AdvertisingInfo(String advertisingId, boolean limitAdTracking) {
            mAdvertisingId = advertisingId;
            mLimitAdTracking = limitAdTracking;
        }
    }

    /**
     * Invokes isLimitAdTrackingEnabled on the info object. A null result, or any exception
     * including a failed cast, yields defaultValue.
     */
    static boolean reflectedIsLimitAdTrackingEnabled(Object advertisingInfo, boolean defaultValue) {

        try {
            Boolean v = (Boolean) ReflectUtil.invokeMethod(advertisingInfo,
                    "isLimitAdTrackingEnabled");
            return v != null ? v : defaultValue;
        } catch (Exception exception) {
            // Fall back to the default value
        }
        return defaultValue;
    }

    /**
     * Returns whatever getId yields, including null. defaultValue is used only when the reflective
     * call or the cast throws.
     */
    static String reflectedGetAdvertisingId(Object advertisingInfo, String defaultValue) {
        try {
            String advertisingId;
            advertisingId = (String) ReflectUtil.invokeMethod(advertisingInfo,
                    "getId");

            return advertisingId;
        } catch (Exception exception) {
            return defaultValue;
        }
    }

    public static boolean isPlayServicesAvailable(Context context) {
        try {
            Class<?> GooglePlayServicesUtil = Class.forName(sPlayServicesUtilClassName);
            Method method = GooglePlayServicesUtil.getDeclaredMethod("isGooglePlayServicesAvailable", new Class[]{Context.class});

            Object installed = method.invoke(null, context);

            if (installed != null && (Integer) installed == GOOGLE_PLAY_SUCCESS_CODE) {
                return true;
            }

        } catch (Exception e) {

            //We can just continue to default False.
        }
        return false;
    }

    /**
     * Blocks while the Play Services call runs. It returns null when context is null or when any
     * reflective step throws. Otherwise it returns an AdvertisingInfo whose ID may still be null.
     */
    public static AdvertisingInfo fetchAdvertisingInfoSync(Context context) {
        AdvertisingInfo advertisingInfo = null;
        if (context != null) {
            try {
                //从AdvertisingIdClient的getAdvertisingIdInfo获取与AdvertisingIdClient$Info
                Class<?> advertisingIdClientClass = Class.forName(sAdvertisingIdClientClassName);
                Method getAdvertisingInfoMethod = advertisingIdClientClass.getDeclaredMethod(
                        "getAdvertisingIdInfo", new Class[]{Context.class});

                Object AdvertisingIdInfo = getAdvertisingInfoMethod.invoke(null, context);

                // The helpers fall back to a null ID and to false for limit tracking.
                advertisingInfo = new AdvertisingInfo(reflectedGetAdvertisingId(AdvertisingIdInfo, null), reflectedIsLimitAdTrackingEnabled(AdvertisingIdInfo, false));

            } catch (Exception exception) {
                /*
                 * Bundle the exceptions coming from Google Play Services and
                 * ignore them.
                 */
                Logger.d("Unable to obtain Google AdvertisingIdClient.Info via reflection.", exception.getMessage());
            }

        }
        return advertisingInfo;
    }
}
