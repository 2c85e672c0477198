/*
 * Stand-in for the game SDK's org.sdk.ServiceStarter: no game SDK service runs here.
 */
package org.sdk;

import android.content.Context;

public class ServiceStarter {
    public static void start(Context context) {
    }
}
