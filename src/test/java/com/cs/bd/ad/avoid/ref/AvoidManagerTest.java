package com.cs.bd.ad.avoid.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.AdTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

import stubserver.StubServer;

/**
 * The shield's verdict is asked for, kept and read back; the day count follows the
 * install time.
 */
@RunWith(RobolectricTestRunner.class)
public class AvoidManagerTest {
    private Locale mLocale;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mLocale = Locale.getDefault();
        mApp = RuntimeEnvironment.getApplication();
        AdSdkApi.initSDK(mApp, mApp.getPackageName(), "aid", "gaid", "200", null);
        // the manager outlives a test's application: its verdict is kept under its own context
        AvoidManager.getInstance(mApp).getContext().getSharedPreferences("ad_sdk_avoid", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void shieldVerdictIsAskedForAndKept() throws Exception {
        AvoidManager manager = AvoidManager.getInstance(mApp);
        assertTrue(manager.isNoad(true));
        Boolean[] verdict = new Boolean[1];
        manager.requestNoad(true, isNoad -> verdict[0] = isNoad);
        assertTrue(AdTests.await(() -> verdict[0] != null));
        assertFalse(verdict[0]);
        assertFalse(manager.isNoad(true));

        // within 8 hours the kept verdict answers, without asking
        Boolean[] again = new Boolean[1];
        manager.requestNoad(true, isNoad -> again[0] = isNoad);
        assertEquals(Boolean.FALSE, again[0]);
    }

    @Test
    public void shieldedCountryGetsNoAds() throws Exception {
        Locale.setDefault(new Locale("ko", "KP"));
        Boolean[] verdict = new Boolean[1];
        AvoidManager.getInstance(mApp).requestNoad(false, isNoad -> verdict[0] = isNoad);
        assertTrue(AdTests.await(() -> verdict[0] != null));
        assertTrue(verdict[0]);
        assertTrue(AvoidManager.getInstance(mApp).isNoad(false));
    }

    /** Install times are taken in the servers' time zone; here the device is in it too. */
    @Test
    public void cdaysCountFromInstall() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long day = 86400000L;
        assertEquals(1, AdSdkApi.calculateCDays(mApp, System.currentTimeMillis()));
        assertEquals(4, AdSdkApi.calculateCDays(mApp, System.currentTimeMillis() - 3 * day - 60000));
        TimeZone.setDefault(zone);
    }
}
