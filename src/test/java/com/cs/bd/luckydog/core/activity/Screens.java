package com.cs.bd.luckydog.core.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.cs.bd.luckydog.core.activity.base.LuckyDogActivity;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Opens luckydog's screens as the game does and waits for them; saves what they draw as PNG
 * files in target/screens.
 */
public class Screens {

    private static LuckyDogHost sHost;

    /**
     * The game's init of luckydog, served by LuckyDogService, which sets its core up; waits for
     * the core's A/B config (743), which picks each scene's slot style and the ads' order.
     */
    public static void init() throws Exception {
        // Frames come only as the tests move the clock on: the slot's lights pulse for ever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        sHost = LuckyDogHost.start(app);
        GG0LuckyDogSDK.init(app, "1", "1", 105, 1, "lucky-key", "lucky-secret", false, false,
                "lucky-upload-key", "lucky-upload-secret");
        sHost.deliverCommands();
        await("A/B config 743", () -> Configs.getInstance(app).getAbConfig().getProperties().getSlotStyle(1) != 0);
    }

    /**
     * The screen that the game's last call asked the service for, created and resumed in
     * LuckyDogActivity.
     */
    public static Activity openStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sHost.deliverCommands();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        if (!LuckyDogActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        Activity activity = Robolectric.buildActivity(LuckyDogActivity.class, intent).setup().get();
        // a few frames lay the window out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Whether a screen has been asked for and not opened yet. */
    public static boolean hasStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /**
     * Waits until the condition holds, running the main looper with its clock moved on 50 ms a
     * step (animations, delays), at most 2000 steps.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Draws the activity's window, and the showing dialog over it, into target/screens/name.png.
     * Views animate from their first frame on, so a first pass starts the animations and the
     * picture is taken 400 ms later, when the short ones have ended.
     */
    public static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawAll(root, canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the pass after the last one that animated draws without the animations
        drawAll(root, canvas);
        bitmap.eraseColor(0);
        drawAll(root, canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void drawAll(View root, Canvas canvas) throws Exception {
        draw(root, canvas);
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB((int) (attrs.dimAmount * 255), 0, 0, 0);
            }
            draw(dialog.getWindow().getDecorView(), canvas);
        }
    }

    private static void draw(View view, Canvas canvas) throws Exception {
        // View animations run on the window's drawing time, which only a drawn frame sets.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(view);
        if (info != null) {
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
        }
        // Lays out what changed since the last frame first.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
    }
}
