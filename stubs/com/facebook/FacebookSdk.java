/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookSdk: start-up, with nothing to do here.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
