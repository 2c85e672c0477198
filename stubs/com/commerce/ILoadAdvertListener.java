/*
 * Stand-in for the commerce ad facade's load listener (com.commerce), which subscribe's full-screen
 * ads listen through; the facade hands each load on to the project's ad SDK (com.cs.bd.ad).
 */
package com.commerce;

public interface ILoadAdvertListener {
    /** adId is the network unit id the ad was loaded under. */
    void onAdInfoFinish(AdWrapper adWrapper, String adId);

    void onAdFail(int statusCode);

    void onAdClosed(Object adObj);

    void onAdClicked(Object adObj);

    void onAdShowed(Object adObj);
}
