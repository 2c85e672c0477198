/*
 * Stand-in for the ironSource class com.ironsource.c.ay (an obfuscated name in the game's build)
 * that luckydog's Detail screen calls: a placeholder rewarded video and interstitial, always
 * available, without network traffic. A shown video ends as the game ends it, by calling
 * com.my.GameActivity.a's videoCallBack(true); a shown interstitial ends with its intCallBack().
 */
package com.ironsource.c;

import com.my.GameActivity;

import adstub.AdStub;

public class ay {
    /** Whether a rewarded video is available. */
    public static boolean f() {
        return true;
    }

    /** Shows the rewarded video. */
    public static void e() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                GameActivity.a_2 callback = GameActivity.a;
                if (callback != null) {
                    callback.videoCallBack(true);
                }
            }
        });
    }

    /** Whether an interstitial is ready. */
    public static boolean j() {
        return true;
    }

    /** Shows the interstitial. */
    public static void i() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                GameActivity.a_2 callback = GameActivity.a;
                if (callback != null) {
                    callback.intCallBack();
                }
            }
        });
    }
}
