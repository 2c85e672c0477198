package com.cs.bd.luckydog.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cs.bd.luckydog.core.activity.Screens;
import com.my.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import flow.frame.ad.dummy.DummyActivity;

/**
 * luckydog's setup prepares its reward video and interstitial; the pool hands out a loaded
 * one, of the type the A/B config puts first (style_priority 1: interstitials), and loads a new
 * one for each shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPoolTest {

    @Test
    public void thePoolPreparesBothAdsAndHandsOutTheInterstitialFirst() throws Exception {
        Screens.init();
        AdPool pool = AdPool.getInstance();
        Screens.await("both ads", () -> pool.getLoadedCount() == 2);
        ILuckyAdRequester first = pool.getLoaded();
        assertTrue(first.isInterstitial());
        assertSame(first, pool.getLoadedInterstitialAd());

        first.show(Robolectric.buildActivity(GameActivity.class).setup().get(), RuntimeEnvironment.getApplication());
        assertNotSame(first, pool.getLoaded());
        assertFalse(pool.getLoaded().isInterstitial());
        // the stand-in network closes its ad; the pool loads the next one
        Screens.await("a new interstitial", () -> first.isLoadedAvailable() && !first.isShowing());
        assertEquals(2, pool.getLoadedCount());
    }

    @Test
    public void theDummyActivityStartsActivitiesInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        new DummyActivity(app).startActivityForResult(new Intent(app, GameActivity.class), 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
