package com.gg0.companysdk.luckydogsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.unity3d.player.UnityPlayer;

import flow.frame.activity.ProxyActivityHelper;
import flow.frame.async.Threads;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * The host's part of the luckydog service under Robolectric, which neither creates a bound service
 * nor runs a started one: LuckyDogService is built and its binder handed to bindService, and the
 * commands the SDK starts it with are delivered to it. Robolectric keeps static fields from test to
 * test while each test has an application of its own, so the singletons that hold the last
 * application are dropped first. The service runs in a process of its own (":luckydog"), so it
 * starts with a core of its own, not the game process's one that holds only the params.
 */
public class LuckyDogHost {
    private static final String[] CORE = {"com.cs.bd.luckydog.core.LuckyDogCore", "instance"};
    private static final String[][] SINGLETONS = {
            CORE,
            {"com.cs.bd.luckydog.core.LuckyDogSdk", "instance"},
            {"com.cs.bd.luckydog.core.ad.AdPool", "mAdPool"},
            {"com.cs.bd.luckydog.core.helper.config.Configs", "instance"},
            {"com.cs.bd.luckydog.core.db.Db", "instance"},
            {"com.cs.bd.luckydog.core.helper.SlotHelper", "instance"},
            {"com.cs.bd.luckydog.core.helper.event.CustomEventHelper", "instance"},
            {"flow.frame.util.DomainHelper", "sInstance"},
    };

    private final Application mApp;
    private final ServiceController<LuckyDogService> mService;
    private int mStartId;

    private LuckyDogHost(Application app) throws Exception {
        settle();
        for (String[] singleton : SINGLETONS) {
            drop(singleton[0], singleton[1]);
        }
        StubServer.start();
        mApp = app;
        mService = Robolectric.buildService(LuckyDogService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LuckyDogService.class),
                mService.get().onBind(new Intent(app, LuckyDogService.class)));
    }

    public static LuckyDogHost start(Application app) throws Exception {
        return new LuckyDogHost(app);
    }

    /** Runs the commands the SDK has sent to the service since the last call. */
    public void deliverCommands() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            if (mStartId == 0) {
                // the service's process starts: its core is not the one the game's process set
                drop(CORE[0], CORE[1]);
            }
            mService.withIntent(intent).startCommand(0, ++mStartId);
        }
    }

    /** The screen the service has started since the last call, as LuckyDogActivity(screen). */
    public String startedScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        if (intent == null) {
            return "none";
        }
        String activity = intent.getComponent().getClassName();
        return activity.substring(activity.lastIndexOf('.') + 1) + "(" + ProxyActivityHelper.findProxy(intent).getSimpleName() + ")";
    }

    /**
     * Lets what an earlier test's screens and service still run (requests, their answers on the
     * main thread) end, at most 10 s, before their singletons are dropped: else it would reach
     * this test's ones.
     */
    private static void settle() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Threads.getExecutor();
        for (int i = 0; i < 1000; i++) {
            boolean quiet = executor.getActiveCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && executor.getActiveCount() == 0) {
                return;
            }
            Thread.sleep(10);
        }
    }

    static void drop(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (at most 20 s) for the game's object.method to be told something after `since` messages, and gives it. */
    public static String awaitUnity(String object, String method, int since) throws InterruptedException {
        String prefix = object + "." + method + "(";
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> messages = UnityPlayer.messages();
            for (int j = since; j < messages.size(); j++) {
                if (messages.get(j).startsWith(prefix)) {
                    return messages.get(j).substring(prefix.length(), messages.get(j).length() - 1);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + prefix);
    }
}
