/*
 * Checks two things of the statistics module against the stub collector. A record made while the
 * collector refuses uploads is kept in the local database and posted ahead of the next record once
 * the collector is back, after which the queue empties. The user id also survives its in-memory
 * copy being cleared.
 */
package com.cs.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.statistic.beans.PostBean;
import com.cs.statistic.database.DataBaseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StatisticsHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsQueueTest {

    @Test
    public void recordMadeWhileTheCollectorIsDownIsPostedOnTheNextUpload() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        StatisticsManager statistics = StatisticsManager.getInstance(app);
        // A mark unique to this run lets the test pick out its own records among those earlier
        // tests left at the collector.
        String mark = "q" + System.nanoTime();

        StatisticsHandler.setDown(true);
        // Takes a snapshot of the refusal count, then waits up to 200 × 50 ms = 10 s for one more
        // refusal. The finally block brings the collector back even if the wait throws.
        int refusals = StatisticsHandler.refusals();
        try {
            statistics.uploadStaticData(103, 5, "5||" + mark + "first", null);
            for (int i = 0; i < 200 && StatisticsHandler.refusals() == refusals; i++) {
                Thread.sleep(50);
            }
        } finally {
            StatisticsHandler.setDown(false);
        }
        // After that refusal, exactly one row is queued, and it holds the first record.
        List<PostBean> queued = new DataBaseProvider(app).queryPostData();
        assertEquals(1, queued.size());
        assertTrue(queued.get(0).mData.contains(mark + "first"));

        statistics.uploadStaticData(103, 5, "5||" + mark + "second", null);
        // Waits for two records carrying the mark; the queued first record must arrive before the
        // second.
        List<String> records = com.gg0.companysdk.statistic.GG0StatisticsManagerTest.awaitRecords(mark, 2);
        assertEquals(2, records.size());
        assertTrue(records.get(0).contains(mark + "first"));
        assertTrue(records.get(1).contains(mark + "second"));
        // The queue is cleared asynchronously, so this polls the database for up to 100 × 50 ms =
        // 5 s.
        for (int i = 0; i < 100 && !new DataBaseProvider(app).queryPostData().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(new DataBaseProvider(app).queryPostData().isEmpty());
    }

    @Test
    public void userIdIsKeptThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static sGoId field through reflection. The id read afterwards must be 32
        // lowercase hex digits.
        Field memory = IdManager.class.getDeclaredField("sGoId");
        memory.setAccessible(true);
        memory.set(null, ""); // as in a new process
        String id = StatisticsManager.getUserId(app);
        assertTrue(id, id.matches("[0-9a-f]{32}"));

        // After a second clear, the same id must come back, so it is read from storage rather than
        // made anew.
        memory.set(null, "");
        assertEquals(id, StatisticsManager.getUserId(app));
    }
}
