/*
 * Stand-in for Criteo's old SDK class com.criteo.Criteo: its ad types and ad listener.
 */
package com.criteo;

public class Criteo {
    public enum ADType {
        BANNER, NATIVE
    }

    public interface OnCriteoAdListener {
        void onAdRequest(ADType type);

        void onAdRequestFailed(ADType type);

        void onAdRequestFiltered(ADType type);

        void onAdFetched(ADType type);

        void onAdDisplayed(ADType type);

        void onAdDisplayNoAd(ADType type);

        void onAdClicked(ADType type);

        void onAdClosed(ADType type);
    }
}
