/*
 * Tests the install-referrer path of the buy SDK. A referrer that arrives before the game's init
 * is only logged and kept; init then parses it into the channel, reports an update, and sends a
 * conversion record and basic info to the collector. After init, a new referrer is parsed as soon
 * as it arrives. sendReferrer is shared with other tests.
 */
package com.gg0.companysdk.buysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cs.bd.buychannel.BuyChannelApi;
import com.gg0.companysdk.statistic.GG0StatisticsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManagerTest;
import com.my.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubserver.StatisticsHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GG0BuySDKManagerTest {

    /** The install referrer broadcast as the Play store sends it. */
    public static void sendReferrer(Application app, String referrer) {
        // The package is set so only this app's receivers get the broadcast. Idling the main
        // looper lets the receiver run before the method returns.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches the whole message exactly, not a prefix.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** The basic-info (protocol 19) records at the collector. */
    private static int basicInfoRecords() {
        int n = 0;
        for (String record : StatisticsHandler.records()) {
            if (record.startsWith("19||")) {
                n++;
            }
        }
        return n;
    }

    /** Waits (10 s at most) until the collector has more basic-info records than before. */
    private static int awaitBasicInfo(int before) throws InterruptedException {
        // Polls for up to 200 × 50 ms = 10 s, and returns how many basic-info records were added,
        // 0 if none.
        for (int i = 0; i < 200 && basicInfoRecords() == before; i++) {
            Thread.sleep(50);
        }
        return basicInfoRecords() - before;
    }

    @Test
    public void referrerSetsTheChannelTheGameReads() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BuyChannelApi.hasInit = false; // a fresh process: GG0App's start has pre-initialised the buy SDK
        GG0StatisticsManager.init(app);
        // Baseline taken before the referrer, so only records caused by this test count.
        int basicInfo = basicInfoRecords();

        // before the game's init the referrer is kept, not parsed
        String source = "fb" + System.nanoTime();
        GG0BuySDKManager.SetDebugMode();
        sendReferrer(app, "utm_source=" + source + "&utm_medium=cpc");
        assertTrue(logged("buychannelsdk", "[GaTrackerReceiver::onReceive] referrer = utm_source=" + source + "&utm_medium=cpc"));
        assertNull(GG0BuySDKManager.getChannel());

        Robolectric.buildActivity(GameActivity.class).setup();
        // Init comes after the game activity is set up. It parses the kept referrer, so the
        // channel becomes the utm_source value.
        GG0BuySDKManager.init(123, "devKey", "fbAppId", "pixelToken");
        assertEquals(source, GG0BuySDKManager.getChannel());
        assertTrue(logged("GG0BuySDK", "onBuyChannelUpdate " + source));
        // The conversion data goes out as a protocol 103 record with type=1, and exactly one such
        // record must match this run's source.
        List<String> afTime = GG0StatisticsManagerTest.awaitRecords("||type=1||conversionData=utm_source=" + source + "&", 1);
        assertTrue(afTime.toString(), afTime.size() == 1 && afTime.get(0).startsWith("103||"));
        assertTrue(awaitBasicInfo(basicInfo) > 0);

        // after init a new referrer is parsed at once
        sendReferrer(app, "utm_medium=organic&utm_source=google%20play");
        assertEquals("google play", GG0BuySDKManager.getChannel());
        assertTrue(logged("GG0BuySDK", "onBuyChannelUpdate google play"));
        assertEquals(-1, GG0BuySDKManager.getUserType());
    }
}
