/*
 * Stand-in for MoPub's com.mopub.common.MoPub: start-up, which finishes at once on the main thread.
 */
package com.mopub.common;

import android.content.Context;

import adstub.AdStub;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }
}
