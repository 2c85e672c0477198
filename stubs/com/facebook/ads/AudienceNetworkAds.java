/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds: start-up, with
 * nothing to do here.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
