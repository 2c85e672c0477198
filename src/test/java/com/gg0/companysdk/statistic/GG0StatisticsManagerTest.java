/*
 * Tests that statistics uploaded through GG0StatisticsManager reach the stub server's collector,
 * read back as text records from StatisticsHandler.records(). awaitRecords polls the collector
 * until enough records carrying a test's unique mark are in, and has checks a record's type prefix
 * and a run of its fields. One test takes the collector down, waits until an upload is refused,
 * then brings GameActivity back through pause, stop, restart and resume and expects that record to
 * arrive exactly once. The other sends one record of each of five kinds and checks how each lays
 * out its fields.
 */
package com.gg0.companysdk.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.statistic.StatisticsManager;
import com.my.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import stubserver.StatisticsHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GG0StatisticsManagerTest {

    /** The collector's records holding mark, once there are count of them (10 s at most). */
    public static List<String> awaitRecords(String mark, int count) throws InterruptedException {
        // Rebuilt on each round, so a record seen in an earlier round is not counted twice.
        List<String> found = new ArrayList<>();
        // At most 200 rounds of 50 ms, about 10 s. The first check comes only after the first
        // sleep. On timeout, whatever matched is returned, even fewer than count, so the caller's
        // size assertion reports the shortfall.
        for (int i = 0; i < 200 && found.size() < count; i++) {
            Thread.sleep(50);
            found.clear();
            for (String record : StatisticsHandler.records()) {
                if (record.contains(mark)) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    /**
     * True if any record starts with prefix, the type number such as "101||", and also holds part
     * somewhere in it.
     */
    private static boolean has(List<String> records, String prefix, String part) {
        for (String record : records) {
            if (record.startsWith(prefix) && record.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The game inits statistics once GameActivity runs: a record the collector missed goes out when the game comes back. */
    @Test
    public void recordQueuedWhileTheCollectorIsDownGoesOutWhenTheGameComesBack() throws Exception {
        StubServer.start();
        // Static state outlives a test here, so the enabled flag and inited are cleared by
        // reflection to make init run again from the start.
        Field enabled = StatisticsManager.class.getDeclaredField("sStateStatisticEnabled");
        enabled.setAccessible(true);
        enabled.set(null, false); // as in a new process
        GG0StatisticsManager.inited = false;
        // GameActivity is set up before init, since statistics init once the game's activity runs.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        GG0StatisticsManager.init();

        // A nanoTime mark tells this test's record apart from any the collector got in earlier
        // tests.
        String mark = "f" + System.nanoTime();
        StatisticsHandler.setDown(true);
        // Snapshot of the refusal count, so the loop below waits for a refusal made after this
        // point.
        int refusals = StatisticsHandler.refusals();
        try {
            GG0StatisticsManager.upload103Statistics(8, mark, "c103", "0", "tab");
            // Ends as soon as the collector has refused one more upload, or after 200 rounds of 50
            // ms.
            for (int i = 0; i < 200 && StatisticsHandler.refusals() == refusals; i++) {
                Thread.sleep(50);
            }
        } finally {
            // In finally, so the collector comes back up even if the upload throws, and later
            // tests find it running.
            StatisticsHandler.setDown(false);
        }
        // Stopping and then restarting the activity is what makes the queued record go out again.
        game.pause().stop();
        game.restart().resume();
        // Exactly one match: the refused record arrives once and is not duplicated.
        assertEquals(1, awaitRecords(mark, 1).size());
    }

    @Test
    public void gameStatisticsEndAsRecordsAtTheCollector() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GG0StatisticsManager.init(app);
        assertTrue(GG0StatisticsManager.didInit());
        GG0StatisticsManager.enableLog(true);
        GG0StatisticsManager.setDebugMode();

        // Each record gets the mark plus a letter from a to e, and awaitRecords matches all five
        // because it uses contains.
        String mark = "g" + System.nanoTime();
        GG0StatisticsManager.upload101Statistics(7, mark + "a", "c101", "1", "main", false);
        GG0StatisticsManager.upload103Statistics(8, mark + "b", "c103", "0", "tab");
        GG0StatisticsManager.upload105Statistics(9, mark + "c", "c105", "1", "e", "obj", "ad5");
        GG0StatisticsManager.upload19Statistics(true, mark + "d");
        GG0StatisticsManager.upload59Statistics(10, mark + "e", "c59", 1, "en", "pos", "ass", "rem", "ord", "tm");

        List<String> records = awaitRecords(mark, 5);
        // Fields are joined with "||" as key=value pairs after the type number.
        assertTrue(records.toString(), has(records, "101||",
                "||funID=7||statisticsObject=" + mark + "a||operationCode=c101||operationResult=1||entrance=main||"));
        assertTrue(records.toString(), has(records, "103||", "||funID=8||statisticsObject=" + mark + "b||operationCode=c103||"));
        assertTrue(records.toString(), has(records, "105||", "||entrance=e||relatedObject=obj||adid=ad5||"));
        // The type 19 record holds its value bare, with no key in front.
        assertTrue(records.toString(), has(records, "19||", "||" + mark + "d||"));
        assertTrue(records.toString(), has(records, "59||", "||funID=10||statisticsObject=" + mark + "e||operationCode=c59||result=1||"));
    }
}
