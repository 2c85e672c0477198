/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (the game engine is not rebuilt). It holds the
 * host activity, and UnitySendMessage prints each message to the game as object.method(payload)
 * and keeps it, so that the example and the tests can read what the game was told.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    private static final List<String> sMessages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String payload) {
        String message = object + "." + method + "(" + payload + ")";
        synchronized (sMessages) {
            sMessages.add(message);
        }
        System.out.println(message);
    }

    /** The messages sent so far, oldest first. */
    public static List<String> messages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }
}
