package com.cs.bd.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** The host's data as luckydog's Params would give it. */
    public static Env env(final long installTimestamp) {
        return new Env() {
            @Override
            public String getClientBuychannel() {
                return "organic";
            }

            @Override
            public long getInstallTimestamp() {
                return installTimestamp;
            }

            @Override
            public boolean isUpgradeUser() {
                return false;
            }

            @Override
            public String getChannel() {
                return "200";
            }

            @Override
            public Integer getUserFrom() {
                return 3;
            }

            @Override
            public int get105StatisticsProductId() {
                return 1;
            }

            @Override
            public String getCID() {
                return "1";
            }

            @Override
            public String getDataChannel() {
                return "1";
            }

            @Override
            public String getPluginPackage() {
                return null;
            }

            @Override
            public int getPluginVersionCode() {
                return 0;
            }

            @Override
            public boolean isPluginIntegration() {
                return false;
            }

            @Override
            public boolean isTestServer() {
                return false;
            }
        };
    }
}
