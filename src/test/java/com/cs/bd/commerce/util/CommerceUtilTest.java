/*
 * Exercises the commerce helpers one at a time under Robolectric: the foreground-app lookup and
 * usage-access screen, a file-backed switch store, an observer broadcaster, a click throttle,
 * density conversions, sampled bitmap decoding and the async image loader. Each test prepares
 * Robolectric shadows or real files, calls the helper and checks the outcome. The png helper
 * supplies blank images of a chosen size for the two image tests.
 */
package com.cs.bd.commerce.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.commerce.util.io.BitmapDecoder;
import com.cs.bd.commerce.util.topApp.TopHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The commerce helpers do what their names and comments say.
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceUtilTest {

    @Test
    public void topHelperReadsTheForegroundAppFromUsageStatsAndOpensUsageAccess() {
        Application app = RuntimeEnvironment.getApplication();
        // With no usage stats recorded the helper falls back to the placeholder name.
        assertEquals("invalid_package_name", TopHelper.getTopPackageName(app).getPackageName());

        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.other.game").setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
        // Of the two moves to the foreground the game's is the later one (now - 2000 against now -
        // 3000), so it is the one expected as top.
        usage.addEvent("com.other.launcher", now - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        usage.addEvent("com.other.game", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        assertEquals("com.other.game", TopHelper.getTopPackageName(app).getPackageName());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        // Registering a resolver for the action lets the settings intent resolve; the started
        // intent must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
        // activity from an application context.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.settings.USAGE_ACCESS_SETTINGS"), settings);
        TopHelper.openUsageAccess(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", opened.getAction());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void devHelperKeepsSwitchesInItsFile() {
        DevHelper helper = new DevHelper("com.foo.app");
        helper.open("ad_test");
        helper.setValueByKey("server", "test");
        helper.setValueByKey("level", "bonus");

        // A fresh helper for the same package reads back what the first one wrote, showing the
        // values live in the file and not only in the instance.
        DevHelper reread = new DevHelper("com.foo.app");
        assertTrue(reread.isOpen("ad_test") && reread.isSwitch("ad_test"));
        assertEquals("test", reread.getValueByKey("server"));
        // A key set to an ordinary value such as "bonus" does not count as a switch.
        assertFalse(reread.isSwitch("level"));
        reread.close("ad_test");
        reread.delete("server");
        // A third instance confirms that close and delete were written through as well.
        DevHelper third = new DevHelper("com.foo.app");
        assertTrue(third.isClose("ad_test"));
        assertNull(third.getValueByKey("server"));
        assertTrue(DevHelper.getDevApps().contains("com.foo.app"));
    }

    @Test
    public void broadcasterNotifiesEachObserverOnce() {
        Broadcaster broadcaster = new Broadcaster();
        final List<String> heard = new ArrayList<>();
        Broadcaster.BroadcastObserver observer = new Broadcaster.BroadcastObserver() {
            @Override
            public void onBroadcastMsg(int state, int fromWhere, Object... args) {
                heard.add(state + ":" + fromWhere + ":" + args[0]);
            }
        };
        // The observer is registered twice yet hears the first broadcast once; after
        // unregistering, the second broadcast reaches nobody, so only "1:2:x" is heard.
        broadcaster.registerObserver(observer);
        broadcaster.registerObserver(observer);
        broadcaster.broadcast(1, 2, "x");
        assertTrue(broadcaster.unregisterObserver(observer));
        broadcaster.broadcast(3, 4, "y");
        assertEquals(1, heard.size());
        assertEquals("1:2:x", heard.get(0));
    }

    @Test
    public void clickManagerLetsThroughOnlyAfterAPause() throws Exception {
        ClickManager manager = ClickManager.getManager();
        // A zero interval lets the call through and stamps the click time, so the default-interval
        // check straight after is refused.
        manager.isCanClick(0);
        assertFalse(manager.isCanClick());
        // After 60 ms a 50 ms interval has passed, so one click goes through; the next call at
        // once is refused because that pass stamped the time again.
        Thread.sleep(60);
        assertTrue(manager.isCanClick(50));
        assertFalse(manager.isCanClick(50));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-land-xhdpi")
    public void drawUtilsConvertsByDensityAndFontScale() {
        // xhdpi is density 2 and the font scale is 1.5, so 10 dp is 20 px and 10 sp is 10 × 2 ×
        // 1.5 = 30 px; resetDensity runs after setFontScale so the helper reads both, and the land
        // qualifier makes width exceed height.
        RuntimeEnvironment.setFontScale(1.5f);
        DrawUtils.resetDensity(RuntimeEnvironment.getApplication());
        assertEquals(20, DrawUtils.dip2px(10));
        assertEquals(10, DrawUtils.px2dip(20));
        assertEquals(30, DrawUtils.sp2px(10));
        assertEquals(10, DrawUtils.px2sp(30));
        assertTrue(DrawUtils.sWidthPixels > DrawUtils.sHeightPixels);
        assertTrue(DrawUtils.isLandScreen());
    }

    @Test
    public void bitmapDecoderSamplesDownToCoverTheRequestedSize() throws Exception {
        byte[] png = png(400, 200);
        // A 400×200 image asked for at least 100×100 is sampled by 2 to 200×100; a sample of 4
        // would give 100×50, below the requested height.
        Bitmap fromBytes = BitmapDecoder.decodeByteArray(png, 0, png.length, 100, 100);
        assertEquals(200, fromBytes.getWidth());
        assertEquals(100, fromBytes.getHeight());
        File file = File.createTempFile("decoder", ".png");
        Files.write(file.toPath(), png);
        // The file and stream decoders give the same 200×100 result as the byte array.
        assertEquals(200, BitmapDecoder.decodeFile(file.getPath(), 100, 100).getWidth());
        assertEquals(100, BitmapDecoder.decodeStream(new ByteArrayInputStream(png), 100, 100).getHeight());
    }

    @Test
    public void asyncImageManagerLoadsScalesOperatesAndCallsBackOnTheMainThread() throws Exception {
        File file = File.createTempFile("banner", ".png");
        Files.write(file.toPath(), png(400, 200));
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        final List<Thread> operatedOn = new ArrayList<>();
        // The 400×200 file is asked for with a 100×100 scale config, and the checks below expect
        // 100×50, the source fitted inside the box at its 2:1 ratio.
        AsyncImageManager.getInstance(RuntimeEnvironment.getApplication()).loadImage("banner", file.toURI().toString(),
                new AsyncImageLoader.ImageScaleConfig(100, 100, false),
                new AsyncImageLoader.AsyncNetBitmapOperator() {
                    @Override
                    public Bitmap operateBitmap(Bitmap bitmap) {
                        // Records the calling thread so the test can check that the operator ran
                        // off the main thread.
                        operatedOn.add(Thread.currentThread());
                        return bitmap;
                    }
                },
                new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                    @Override
                    public void imageLoadSuccess(String key, Bitmap bitmap, String url) {
                        // The assertion sits inside the callback, so a success delivered on any
                        // other looper fails the test.
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        loaded.set(bitmap);
                    }
                });
        // Up to 500 rounds of 10 ms; the callback is expected on the main looper, so the looper is
        // idled each round to let it run.
        for (int i = 0; i < 500 && loaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(100, loaded.get().getWidth());
        assertEquals(50, loaded.get().getHeight());
        assertTrue(operatedOn.get(0) != Looper.getMainLooper().getThread());
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes with ImageIO; only its dimensions
     * matter to the tests.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
