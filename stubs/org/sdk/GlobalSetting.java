/*
 * Stand-in for the game SDK's org.sdk.GlobalSetting: where GG0App leaves the application and the
 * main activity class for the SDK.
 */
package org.sdk;

import android.app.Application;

public class GlobalSetting {
    public static Application application;
    public static Class mainActivityClass;
}
