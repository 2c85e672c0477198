/*
 * Stand-in for the game SDK's org.sdk.Bootstrap: no game SDK runs here, so there is nothing to
 * start.
 */
package org.sdk;

public class Bootstrap {
    public static void run() {
    }
}
