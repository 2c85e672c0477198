package com.cs.bd.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cs.bd.luckydog.core.Params;

import java.util.concurrent.Callable;

import flow.frame.lib.Env;

/**
 * What the ad tests share: a host Env and a bounded wait that keeps the main looper running.
 */
public class AdTests {

    /** Runs the main looper until done says so, 10 s at most; returns done's last answer. */
    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.call();
    }

    /** The host's data, in the program's own Env (luckydog's Params). */
    public static Env env(long installTimestamp) {
        return new Params().setBuyChannel("organic").setInstallTimestamp(installTimestamp).setChannel("200")
                .setUserFrom(3).set105StatisticsProductId(1).setCid("1").setDataChannel("1");
    }
}
