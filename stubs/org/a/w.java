/*
 * Stand-in for org.a.w, a class of the game's obfuscated SDK that luckydog calls: a(Runnable) runs
 * the step the SDK is handed (at once, as no game SDK step comes before it here), and b() is the
 * game's switch for an interstitial after a video, off here.
 */
package org.a;

public class w {
    public static void a(Runnable runnable) {
        runnable.run();
    }

    public static boolean b() {
        return false;
    }
}
