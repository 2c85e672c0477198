/*
 * Stand-in for the game SDK's obfuscated event logger org.a.j: each event, with its parameters if
 * any, goes to the log under the tag "j".
 */
package org.a;

import android.util.Log;

import java.util.Map;

public class j {
    public static void a(String event) {
        Log.i("j", event);
    }

    public static void a(String event, Map<String, Object> params) {
        Log.i("j", event + " " + params);
    }
}
