/*
 * Stand-in for the Vungle mediation helper com.mediation.MediationHelper: there is no Vungle
 * network here, so no placements are added to a request.
 */
package com.mediation;

import com.google.android.gms.ads.AdRequest;

public class MediationHelper {
    public static void setInterstitialVunglePlacements(AdRequest.Builder builder) {
    }

    public static void setRewardVideoVunglePlacements(AdRequest.Builder builder) {
    }
}
