/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest: an ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error of a request without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
