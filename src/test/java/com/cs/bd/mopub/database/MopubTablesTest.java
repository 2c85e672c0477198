/*
 * Exercises the MoPub SQLite tables and the statistics upload. The first test writes rows through
 * each table singleton and reads them back, checking the defaults for absent keys and that
 * deletion works. The second starts StubServer, sends two MoPub statistics with a unique sender
 * mark, and waits for the collector to hold matching records.
 */
package com.cs.bd.mopub.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.bd.mopub.dilute.MopubDiluteAbTestCfg;
import com.cs.bd.mopub.requestcontrol.MopubReqCountBean;
import com.cs.bd.mopub.requestcontrol.MopubReqCountBeanAdsdk;
import com.cs.bd.statistics.MopubDiluteStatics;
import com.cs.bd.statistics.MopubRefreshStatics;
import com.cs.statistic.StatisticsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The MoPub dilute and request-count tables keep their rows, and the MoPub statistics
 * reach the collector.
 */
@RunWith(RobolectricTestRunner.class)
public class MopubTablesTest {

    @Test
    public void tablesKeepTheirRows() {
        Application app = RuntimeEnvironment.getApplication();
        DilutePositionTable dilute = DilutePositionTable.getInstance(app);
        // The read-back below shows that position 3 maps to 40 people, group "group", a 30000 ms
        // interval and a control count of 5.
        MopubDiluteAbTestCfg.Conf conf = new MopubDiluteAbTestCfg.Conf(3, 40, 60000L, "1", 1, 30000L, "group", 5);
        assertTrue(dilute.insertDilutePositionInfoWithoutDiluteTime(conf));
        MopubDiluteAbTestCfg.Conf read = dilute.queryConfForPosition(3);
        assertEquals(40, read.getDiluteNumPeople());
        assertEquals("group", read.getVideoGroupId());
        assertEquals(30000L, read.getVideoNotRequestInterval());
        assertEquals(5, dilute.queryControlCountForPosition(3));
        // A position with no row yields 99999 rather than an error.
        assertEquals(99999, dilute.queryControlCountForPosition(4));
        assertTrue(dilute.deleteAll());
        // After deleteAll the same query returns null, not an empty Conf.
        assertNull(dilute.queryConfForPosition(3));

        ReqCountTableAdSdk adSdk = ReqCountTableAdSdk.getInstance(app);
        assertTrue(adSdk.insertReqCountBean(new MopubReqCountBeanAdsdk(2, 1000L, "gaid", 7)));
        // The update replaces the row keyed by "gaid" and 7, which the count of 1 below confirms;
        // a second insert would have made it 2.
        assertTrue(adSdk.updateReqCountBean(new MopubReqCountBeanAdsdk(3, 2000L, "gaid", 7)));
        MopubReqCountBeanAdsdk bean = adSdk.queryReqCountBean("gaid", 7);
        assertEquals(3, bean.getReqCount());
        assertEquals(2000L, bean.getLastOneHourBeginTime());
        assertEquals(1, adSdk.queryAllReqCountBean(7).size());

        ReqCountTableChargeLocker locker = ReqCountTableChargeLocker.getInstance(app);
        assertTrue(locker.insertReqCountBean(new MopubReqCountBean(1, 500L, "gaid2")));
        assertEquals(1, locker.queryReqCountBean("gaid2").getReqCount());
    }

    @Test
    public void statisticsReachTheCollector() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        StatisticsManager.initBasicInfo(app.getPackageName(), "200", app.getPackageName() + ".staticsdkprovider");
        // A nanoTime-based sender makes these records distinct from those of any earlier upload,
        // so the awaits match only this run.
        String mark = "m" + System.nanoTime();
        MopubDiluteStatics.uploadReplaceSuccess(app, mark, "app", 2, 7, "banner");
        MopubRefreshStatics.uploadRefreshRequest(app, mark + "r", 1, 3);
        // awaitRecords matches fields joined by "||" and waits for at least one record.
        assertFalse(GG0StatisticsManagerTest.awaitRecords("sender=" + mark + "||operationCode=rs_do_refresh", 1).isEmpty());
        assertFalse(GG0StatisticsManagerTest.awaitRecords("funID=904||sender=" + mark + "r||operationCode=mopub_refresh_request", 1).isEmpty());
    }
}
