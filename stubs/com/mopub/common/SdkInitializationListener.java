/*
 * Stand-in for MoPub's com.mopub.common.SdkInitializationListener: told when start-up is done.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
