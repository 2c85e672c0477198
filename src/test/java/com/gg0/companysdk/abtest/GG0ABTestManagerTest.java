/*
 * Tests the A/B manager's fetch against the stub server and the answers it sends to Unity. setUp
 * starts the stub, sets up the game activity, then inits statistics and the A/B manager in that
 * order. A successful fetch stores the config values, saves the config id in shared preferences
 * and sends it out with the basic-info statistic. Failed fetches answer "0" and leave earlier
 * values in place. awaitUnity is shared with other tests.
 */
package com.gg0.companysdk.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gg0.companysdk.statistic.GG0StatisticsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManagerTest;
import com.my.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StatisticsHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GG0ABTestManagerTest {
    private GameActivity mGame;

    /** The payload Unity got for object.method, once it came (10 s at most), else null. */
    public static String awaitUnity(String object, String method) throws InterruptedException {
        // Unity messages are read as "object.method(payload)". The first one with a matching
        // prefix loses that prefix and its last character, so "AbGame1.OnAbConfig(1)" gives "1".
        // Each of the 200 rounds idles the main looper first, so posted sends run, then sleeps 50
        // ms.
        String prefix = object + "." + method + "(";
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : UnityPlayer.messages()) {
                if (message.startsWith(prefix)) {
                    return message.substring(prefix.length(), message.length() - 1);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static int count(String mark) {
        // Counts every record at the collector that contains the mark, including those from
        // earlier tests, so callers compare against a baseline.
        int n = 0;
        for (String record : StatisticsHandler.records()) {
            n += record.contains(mark) ? 1 : 0;
        }
        return n;
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mGame = Robolectric.buildActivity(GameActivity.class).setup().get();
        GG0StatisticsManager.init();
        GG0ABTestManager.init(1, 2);
    }

    @Test
    public void fetchKeepsTheConfigsAndTellsUnity() throws Exception {
        // Baseline count of records carrying config id 1024011, taken before the fetch.
        int uploads = count("||1024011||");
        // A name unique to this run, so messages from earlier tests cannot match.
        String object = "AbGame" + System.nanoTime();
        GG0ABTestManager.fectch(object, "OnAbConfig", new int[]{1024});
        assertEquals("1", awaitUnity(object, "OnAbConfig"));

        assertTrue(GG0ABTestManager.canReadCfgValue());
        assertTrue(GG0ABTestManager.containsKey("level_reward_coins"));
        // Only config values are exposed as keys, not cfg_id. A missing int key gives -1.
        assertFalse(GG0ABTestManager.containsKey("cfg_id"));
        assertEquals(50, GG0ABTestManager.getIntCfgValue("level_reward_coins"));
        assertEquals(1, GG0ABTestManager.getIntCfgValue("show_daily_bonus"));
        assertEquals(-1, GG0ABTestManager.getIntCfgValue("no_such_key"));
        assertEquals("20", GG0ABTestManager.getStringCfgValue("hint_price"));
        // The saved set holds the id of every fetched config, here only 1024011.
        assertEquals(Collections.singleton("1024011"), mGame.getSharedPreferences("GG0ABTestManager", Context.MODE_PRIVATE)
                .getStringSet("AllABTestCfgId", null));
        // the cfg id goes out with the basic-info statistic
        assertTrue(GG0StatisticsManagerTest.awaitRecords("||1024011||", uploads + 1).size() > uploads);
    }

    @Test
    public void errorReplyTellsUnityZeroAndKeepsTheConfigs() throws Exception {
        String object = "AbGame" + System.nanoTime();
        GG0ABTestManager.fectch(object, "OnAbConfig", new int[]{1024});
        assertEquals("1", awaitUnity(object, "OnAbConfig"));

        // An unknown config id (99999) and an empty id list both answer "0", and the values from
        // the first fetch stay readable.
        GG0ABTestManager.fectch(object, "OnAbError", new int[]{99999});
        assertEquals("0", awaitUnity(object, "OnAbError"));
        GG0ABTestManager.fectch(object, "OnAbRefused", new int[0]);
        assertEquals("0", awaitUnity(object, "OnAbRefused"));
        assertEquals(50, GG0ABTestManager.getIntCfgValue("level_reward_coins"));
    }
}
