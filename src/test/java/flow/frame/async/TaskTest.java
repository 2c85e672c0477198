/*
 * Exercises the async Task framework under Robolectric. A Task's exec runs on a worker thread
 * while listeners hear start, success or failure, and done on the main looper, and an Indicator
 * shows for as long as the task runs. Listeners tied to a lifecycle are dropped when that
 * lifecycle is destroyed, and the task is then cancelled. A requester runs its task once and
 * serves the cached result until that result is consumed. The log list gathers events in order,
 * and idleUntil pumps the main looper because results are posted there.
 */
package flow.frame.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import flow.frame.activity.LifeCycleImpl;
import flow.frame.async.requester.TaskRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private final List<String> log = new ArrayList<>();

    /**
     * Records each event with whether it came on the main thread.
     */
    private class Recorder extends TaskListenerImpl<String> {
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        private void record(String event) {
            // Appends "@bg" for events off the main looper, so an expected list with no suffix
            // shows every callback came on the main thread.
            log.add(name + "." + event + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@bg"));
        }

        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onSuccess(String result) {
            record("success:" + result);
        }

        @Override
        public void onFailure(Throwable e) {
            record("failure:" + e.getClass().getSimpleName());
        }

        @Override
        public void onDone() {
            record("done");
        }
    }

    private static class FlagIndicator implements Indicator {
        boolean showing;

        @Override
        public void show() {
            showing = true;
        }

        @Override
        public void hide() {
            showing = false;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }
    }

    private void idleUntil(String last) throws InterruptedException {
        // 500 rounds of 10 ms gives up after about 5 seconds; the assertions that follow then
        // report what did arrive.
        for (int i = 0; i < 500 && !log.contains(last); i++) {
            // Runnables posted to the main looper only run when it is idled under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void taskRunsInBackgroundAndReportsOnMainThread() throws Exception {
        final Thread[] worker = new Thread[1];
        Task<String, String> task = new Task<String, String>() {
            @Override
            public String exec(String param) {
                worker[0] = Thread.currentThread();
                return param + "!";
            }
        };
        FlagIndicator indicator = new FlagIndicator();
        CoreTask<String, Void, String> core = task.async().indicator(indicator).add(new Recorder("l"));
        core.exec("win");
        // Checked right after exec and before any idling, so the indicator must be shown as exec
        // is called.
        assertTrue(indicator.isShowing());
        idleUntil("l.done");

        assertEquals(Arrays.asList("l.start", "l.success:win!", "l.done"), log);
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);
        assertFalse(indicator.isShowing());
        assertEquals("win!", core.getResult());
    }

    @Test
    public void destroyedLifecycleCancelsTheTask() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        Task<Void, String> task = new Task<Void, String>() {
            @Override
            public String exec(Void param) throws Exception {
                // Holds the worker until released, so the screen is destroyed while exec is still
                // running.
                release.await(5, TimeUnit.SECONDS);
                return "late";
            }
        };
        LifeCycleImpl screen = new LifeCycleImpl();
        CoreTask<Void, Void, String> core = task.async();
        core.add(new Recorder("task"));
        // auto(screen, true) ties the listeners added after it to the screen's lifecycle; the
        // "task" listener added earlier is not tied.
        core.auto(screen, true).add(new Recorder("screen"));
        core.exec();

        // Destroyed before release: exec still returns "late", but the expected log has no
        // success, only the cancel failure and done.
        screen.onDestroy();
        release.countDown();
        idleUntil("task.done");

        // The screen's listener left with the screen; the task's own listener hears the cancel.
        assertEquals(Arrays.asList("task.start", "screen.start", "task.failure:CancelException", "task.done"), log);
        assertTrue(core.isCancelled());
    }

    @Test
    public void requesterLoadsOnceAndCaches() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        TaskRequester<String> requester = new Task<Void, String>() {
            @Override
            public String exec(Void param) {
                return "award" + runs.incrementAndGet();
            }
        }.requester();

        Task<Void, String> first = requester.load();
        assertTrue(requester.isLoading());
        // A second load while the first is in flight does not start another run; runs is still 1
        // at the end.
        requester.load();
        assertEquals("award1", first.exec(null));
        for (int i = 0; i < 500 && !requester.isLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("award1", requester.get());
        // Once loaded, load hands back the cached "award1" without running the task again.
        assertEquals("award1", requester.load().exec(null));
        assertEquals(1, runs.get());

        // Consuming the current value clears the cache, so the next load runs the task again and
        // yields "award2".
        assertTrue(requester.consume("award1"));
        assertEquals("award2", requester.load().exec(null));
    }
}
