/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.Ad: any ad.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
