/*
 * Drives the SDK's own paywall activity under Robolectric against the local stub server. setUp has
 * to run in this order: start the stub server, reset the subscription SDK, set up the game
 * activity, then init the manager with the test public key. The first test launches the paywall
 * once for each style from 1 to 7 using local data. It checks the visible rows, texts and confirm
 * button, and the status reported when the page is closed. The second test waits for config 634 to
 * load, then sends screen changes through the gate and checks when it shows the paywall, shows an
 * ad-backed blank activity, or lets the change through at once.
 */
package com.cs.bd.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.abtest.SAbBean634;
import com.cs.bd.subscribe.activity.EmptyActivity;
import com.cs.bd.subscribe.ad.FullScreenAdController;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.officialstyle.R;
import com.cs.bd.subscribe.officialstyle.activity.SubscribeActivity;
import com.gg0.companysdk.adssdk.GG0AdsManager;
import com.gg0.companysdk.subs.GG0SubsManager;
import com.gg0.companysdk.subs.GG0SubsManagerTest;
import com.my.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The SDK's own paywall (SubscribeActivity) in its seven styles, and the screen-change gate (config 634).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeScreensTest {
    /**
     * The Robolectric application, set in setUp and used by both tests to launch pages and read
     * the activities they start.
     */
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        GG0SubsManagerTest.resetSdk();
        mApp = RuntimeEnvironment.getApplication();
        // The game activity is set up before init, so init runs with a started game screen, as it
        // does in the app.
        Robolectric.buildActivity(GameActivity.class).setup();
        GG0SubsManager.init(GG0SubsManagerTest.publicKey());
    }

    @Test
    public void officialPaywallShowsEachStyleAndReportsItsClose() throws Exception {
        // Expected count of visible price rows for each style, indexed by style - 1: styles 1 and
        // 2 show none, 3 to 5 show three, 6 and 7 show two. Style 6, for example, reads rows[5] =
        // 2.
        int[] rows = {0, 0, 3, 3, 3, 2, 2};
        // The close button each style is closed with, also indexed by style - 1; style 3 is closed
        // from the bottom and style 4 from the right.
        int[] closeButton = {R.id.subscribe_btn_close_right, R.id.subscribe_btn_close_left, R.id.subscribe_btn_close_bottom,
                R.id.subscribe_btn_close_right, R.id.subscribe_btn_close_left, R.id.subscribe_btn_close_right, R.id.subscribe_btn_close_bottom};
        for (int style = 1; style <= 7; style++) {
            List<SubscribeStatus> results = new ArrayList<>();
            // The anonymous Scene subclass gives each pass its own scene id, 11 to 17. The
            // listener collects every reported status into results.
            SubscribeHelper.launchSubscribe(mApp, SubscribeParams.newBuilder().scene(new Scene(10 + style) {})
                    .setConfigStrategy(SubscribeParams.ConfigStrategy.LocalData).setListener(results::add).build());
            // launchSubscribe only starts an activity, so the test takes the started intent and
            // builds the page from it; the intent's showStyle extra must equal the loop's style.
            Intent started = shadowOf(mApp).getNextStartedActivity();
            assertEquals(style, started.getIntExtra("showStyle", 0));
            SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, started).setup().get();
            // Runs the work posted to the main looper so the views are filled in before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("style " + style, page.getActionBar());

            assertEquals("Go VIP", ((TextView) page.findViewById(R.id.subscribe_title)).getText().toString());
            int shown = 0;
            for (int id : new int[]{R.id.subscribe_item_1, R.id.subscribe_item_2, R.id.subscribe_item_3}) {
                View row = page.findViewById(id);
                // A missing row view counts as not shown, so styles whose layout lacks a row still
                // give a count.
                shown += row != null && row.getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals("style " + style, rows[style - 1], shown);
            // Only styles with rows check that the first row is titled Weekly and preselected, and
            // that the second row carries the Best value tag.
            if (shown > 0) {
                View first = page.findViewById(R.id.subscribe_item_1);
                assertEquals("Weekly", ((TextView) first.findViewById(R.id.subscribe_price_title)).getText().toString());
                assertTrue(((CheckBox) first.findViewById(R.id.subscribe_price_check)).isChecked());
                assertEquals("Best value", ((TextView) page.findViewById(R.id.subscribe_item_2).findViewById(R.id.subscribe_price_tag)).getText().toString());
            }
            View confirm = page.findViewById(R.id.subscribe_btn_confirm);
            assertEquals("style " + style, style == 5 ? View.GONE : View.VISIBLE, confirm.getVisibility());
            // Style 4 clicks confirm before closing. Its first reported status is then
            // USER_CANCELED, while every other style reports USER_CLOSED_SUBSCRIBE.
            if (style == 4) {
                confirm.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The close click must finish the page, and results.get(0) is the first status the
            // listener got.
            page.findViewById(closeButton[style - 1]).performClick();
            assertTrue(page.isFinishing());
            assertEquals(style == 4 ? StatusCode.USER_CANCELED : StatusCode.USER_CLOSED_SUBSCRIBE, results.get(0).getStatusCode());
        }
    }

    /**
     * Builds a screen change whose handler appends its target to made, so a test counts the
     * changes that went through by the size of that list.
     */
    private static IHandleIntent screenChange(final String target, final List<String> made) {
        return new IHandleIntent() {
            @Override
            public String getTargetActivityName() {
                return target;
            }

            @Override
            public void hanldeIntent() {
                made.add(target);
            }
        };
    }

    @Test
    public void gateShowsThePaywallOrTheAdWithinTheDaysCapsThenMakesTheScreenChange() throws Exception {
        ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
        // Firing the next scheduled alarm starts the config load. The wait ends once loading has
        // stopped and config 634 carries A/B test id 6341.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        GG0SubsManagerTest.await(() -> !SubscribeManager.isLoadingCfg && SAbBean634.getInstance(mApp).getAbTestId() == 6341);
        // The current screen's name, in the "class <name>" form the gate is given.
        String game = "class com.match.word.fruits.GameActivity";
        List<String> made = new ArrayList<>();

        IHandleIntent toShop = screenChange("class com.match.word.fruits.ShopActivity", made);
        // The first change to the shop starts two activities, the paywall and then EmptyActivity.
        // The change itself is held back (made stays empty) until the paywall is closed.
        SubscribeHelper.startActivity(mApp, game, toShop, null);
        Intent paywall = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, paywall).setup().get();
        assertTrue(made.isEmpty());
        page.findViewById(R.id.subscribe_btn_close_right).performClick();
        assertEquals(1, made.size());
        // A second change to the shop the same day goes straight through without starting any
        // activity; made grows to 2.
        SubscribeHelper.startActivity(mApp, game, toShop, null);
        assertEquals(2, made.size());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        List<String> fallback = new ArrayList<>();
        // Calling showSubscribeScene directly with id 634011 still shows the paywall. Its screen
        // change runs only once that page is closed.
        SubscribeManager.getInstance(mApp).showSubscribeScene("1", mApp, 634011, screenChange("shop", fallback), null);
        page = Robolectric.buildActivity(SubscribeActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertTrue(fallback.isEmpty());
        page.findViewById(R.id.subscribe_btn_close_right).performClick();
        assertEquals(1, fallback.size());

        GG0AdsManager.init(mApp);
        Robolectric.buildActivity(GameActivity.class).setup();
        // Waits until the full-screen ad helper for 6340 has an ad wrapper, meaning an ad is ready
        // to show.
        GG0SubsManagerTest.await(() -> FullScreenAdController.getInstance(mApp).getmHelper(6340) != null
                && FullScreenAdController.getInstance(mApp).getmHelper(6340).getAdWrapper() != null);
        IHandleIntent toLevel = screenChange("class com.match.word.fruits.LevelActivity", made);
        // With an ad ready, the change to the level screen starts EmptyActivity, and the show
        // count kept for 634012 becomes 1.
        SubscribeHelper.startActivity(mApp, game, toLevel, null);
        Intent empty = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), empty.getComponent().getClassName());
        assertEquals(1, AbController.getAdShowCounts(mApp, 634012));
        // Setting up the blank activity makes no change yet: made stays at 2, both shop changes.
        // Only a pause and resume, as when coming back from the ad, adds the level change and
        // finishes the blank activity.
        ActivityController<EmptyActivity> blank = Robolectric.buildActivity(EmptyActivity.class, empty).setup();
        assertEquals(2, made.size());
        blank.pause().resume();
        assertEquals(3, made.size());
        assertTrue(blank.get().isFinishing());
        // A second change to the level screen then goes straight through, so made reaches 4.
        SubscribeHelper.startActivity(mApp, game, toLevel, null);
        assertEquals(4, made.size());
    }
}
