/*
 * Stand-in for the game SDK's obfuscated class org.a.h: it holds the SDK's static Context, which
 * GG0StatisticsManager reads. Nothing here sets it; the game SDK would.
 */
package org.a;

import android.content.Context;

public class h {
    public static Context j;
}
