/*
 * Stand-in for the game SDK's org.sdk.SdkInitializer: no game SDK runs here, so there is nothing to
 * set up.
 */
package org.sdk;

import android.app.Application;

public class SdkInitializer {
    public static void init(Application application) {
    }
}
