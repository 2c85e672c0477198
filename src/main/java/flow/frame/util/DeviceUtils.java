/*
 * Reads device network facts through Android system services: the SIM's country code and a coarse
 * label for the active network connection. Both methods swallow failures and return a fallback
 * value instead of throwing.
 */
package flow.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceUtils
{
    /**
     * Returns the upper-cased ISO country code of the SIM. It returns null when the telephony
     * service is missing or any Throwable occurs, for example if getSimCountryIso returns null.
     */
    public static String getCountryFromSim(Context cxt)
    {
        String simCountry = null;
        try {
            TelephonyManager tele = (TelephonyManager)cxt.getSystemService(Context.TELEPHONY_SERVICE);
            simCountry = tele != null ? tele.getSimCountryIso().toUpperCase() : null;
        }
        catch (Throwable e) {
        }
        return simCountry;
    }

    public static String getNetworkState(Context context)
    {
        // Indexes used below: 0 WIFI, 1 2G, 2 3G, 3 4G, 4 GPRS, 5 UNKNOW. The labels are returned
        // as is, including the UNKNOW spelling, so callers comparing strings must match them
        // exactly.
        String[] STATES = {"WIFI", "2G", "3G", "4G", "GPRS", "UNKNOW"};
        String state = "";
        try {
            ConnectivityManager manager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Wi-Fi is checked by connection type alone; only mobile connections are graded by
            // subtype.
            if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                state = STATES[0];
            }
            else if (networkInfo != null
                    && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                // GPRS gets its own label rather than 2G. CDMA, EDGE, 1xRTT, iDEN and GSM map to
                // 2G; the EVDO and HSPA families, UMTS, eHRPD and TD-SCDMA map to 3G; LTE and
                // IWLAN map to 4G. For example, an HSPAP connection yields "3G". Unlisted subtypes
                // fall to UNKNOW.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        state = STATES[4];
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        state = STATES[1];
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        state = STATES[1];
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        state = STATES[1];
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        state = STATES[1];
                        break;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        state = STATES[1];
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        state = STATES[2];
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        state = STATES[3];
                        break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        state = STATES[3];
                        break;
                    default:
                        state = STATES[5];
                }
            }
            else {
                // No active network, or a type other than Wi-Fi or mobile such as Ethernet, also
                // gives UNKNOW.
                state = "UNKNOW";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // An empty string, distinct from UNKNOW, signals that the lookup itself failed, for
            // example when the connectivity manager is null.
            state = "";
        }
        return state;
    }

}
