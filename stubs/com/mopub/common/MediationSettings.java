/*
 * Stand-in for MoPub's com.mopub.common.MediationSettings: settings for a mediated network.
 */
package com.mopub.common;

public interface MediationSettings {
}
