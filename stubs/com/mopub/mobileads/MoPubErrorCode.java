/*
 * Stand-in for MoPub's com.mopub.mobileads.MoPubErrorCode: why a request failed.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
