/*
 * Ends the attribution timing with the referrer, pulls the utm_source value out of it and, when
 * there is one, sets it as the buy channel through BuyChannelApi.
 */
package com.cs.bd.buychannel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.bd.buychannel.buyChannel.Statistics.AFTimeStatistic;
import com.cs.bd.commerce.util.LogUtils;

/**
 * Parses an install referrer ("utm_source=...&utm_medium=..."): its utm_source is the buy channel.
 */
public class GaReceiverUtils {
    private static final String UTM_SOURCE = "utm_source";

    public static void analysistGa(Context context, String referrer) {
        AFTimeStatistic.stop(context, referrer);
        String source = getUtmSource(referrer);
        if (TextUtils.isEmpty(source)) {
            LogUtils.i("buychannelsdk", "[GaReceiverUtils::analysistGa] no utm_source in " + referrer);
            return;
        }
        BuyChannelApi.updateBuyChannel(context, source);
    }

    private static String getUtmSource(String referrer) {
        if (referrer != null) {
            for (String pair : referrer.split("&")) {
                int eq = pair.indexOf('=');
                // Example: "utm_medium=cpc&utm_source=fb%20ads" gives "fb ads". The first
                // utm_source pair wins, and a pair with an empty key such as "=x", or with no '='
                // at all, is skipped.
                if (eq > 0 && UTM_SOURCE.equals(pair.substring(0, eq))) {
                    return Uri.decode(pair.substring(eq + 1));
                }
            }
        }
        return null;
    }
}
