/*
 * Checks that a screen built from Fun parts runs inside LuckyDogActivity when started through an
 * intent from ActivityProxy.newIntent. The proxy class named in the intent is found again from the
 * activity, and each part's create, resume and destroy callbacks run in the order DemoScreen added
 * the parts. Events sent by one part reach the part that implements them, and activity results and
 * back presses reach the parts that registered for them. An intent naming a class that does not
 * exist leaves the activity on a FinishProxy that finishes it. The shared LOG records callback
 * order and is cleared before each test.
 */
package flow.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cs.bd.luckydog.core.activity.base.LuckyDogActivity;

import flow.frame.lib.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A screen of Funs opened through ActivityLauncher runs in LuckyDogActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyScreenTest {

    /**
     * Static so the static nested parts can write to it; setUp clears it because it outlives a
     * single test.
     */
    static final List<String> LOG = new ArrayList<>();
    /**
     * Id given to the TextView that ViewPart creates, so DataPart's show events and the test's
     * lookups find the same view.
     */
    static final int TEXT_ID = 0x7f7f0001;

    public interface IShowEvent {
        void show(String text);
    }

    public interface IUnheardEvent {
        boolean handled();
    }

    public static class ViewPart extends ViewFun implements IShowEvent, OnBackKeyListener {
        /**
         * Starts true so only the first back press is held; onBackKey flips it off.
         */
        boolean mHoldBack = true;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LOG.add("view.create");
            TextView text = new TextView(getResContext());
            text.setId(TEXT_ID);
            setContentView(text);
            // Registering with the host is what lets the activity's onBackPressed reach onBackKey
            // below.
            getHost().addBackKeyListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            LOG.add("view.resume");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LOG.add("view.destroy");
        }

        @Override
        public void show(String text) {
            ((TextView) findViewById(TEXT_ID)).setText(text);
        }

        @Override
        public boolean onBackKey() {
            LOG.add("view.back");
            // Returns true once and false afterwards: the first press is consumed and the activity
            // stays, the second is not, so the activity finishes, as the test checks.
            boolean hold = mHoldBack;
            mHoldBack = false;
            return hold;
        }
    }

    public static class DataPart extends Fun implements ResultResolver {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LOG.add("data.create");
            getHost().addResultResolver(this);
            // Works only because ViewPart, added first, has already made the TextView in its
            // onCreate; in the test the "name" extra is "Lucky".
            getEvent(IShowEvent.class).show(getHost().getIntent().getStringExtra("name"));
        }

        @Override
        public void onResume() {
            super.onResume();
            LOG.add("data.resume");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LOG.add("data.destroy");
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // Reads "name" from the result data; the test's result intent carries "Dog", which
            // replaces "Lucky" on screen.
            getEvent(IShowEvent.class).show(data.getStringExtra("name"));
            // True tells the host this resolver handled the result.
            return true;
        }
    }

    public static class DemoScreen extends FunProxy {
        @Override
        protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funs) {
            // The order of these adds sets the order in LOG: view entries come before data entries
            // for create, resume and destroy.
            super.onCreateFun(activity, context, funs);
            funs.add(new ViewPart());
            funs.add(new DataPart());
        }
    }

    @Before
    public void setUp() {
        LOG.clear();
    }

    @Test
    public void funScreenRunsInLuckyDogActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent targets LuckyDogActivity rather than DemoScreen, which the next assertion
        // checks; DemoScreen travels inside the intent for findProxy to recover.
        Intent intent = ActivityProxy.newIntent(app, DemoScreen.class).putExtra("name", "Lucky");
        assertEquals(LuckyDogActivity.class.getName(), intent.getComponent().getClassName());

        // setup drives create, start and resume, which is when both parts log their create and
        // resume entries.
        ActivityController<LuckyDogActivity> controller = Robolectric.buildActivity(LuckyDogActivity.class, intent).setup();
        LuckyDogActivity activity = controller.get();
        assertSame(DemoScreen.class, ActivityLauncher.getInstance().findProxy(activity));
        TextView text = activity.findViewById(TEXT_ID);
        assertEquals("Lucky", text.getText().toString());
        assertEquals(Arrays.asList("view.create", "data.create", "view.resume", "data.resume"), LOG);
        // An event no Fun implements answers the type's default.
        assertFalse(((DemoScreen) activity.getProxy()).getEvent(IUnheardEvent.class).handled());

        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("name", "Dog"));
        assertEquals("Dog", text.getText().toString());

        // First press: ViewPart.onBackKey returns true, so the activity is not finishing; the
        // second press gets false and the activity finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Cleared so that only the destroy entries remain for the final comparison.
        LOG.clear();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("view.destroy", "data.destroy"), LOG);
    }

    @Test
    public void unknownProxyFallsBackToFinishProxy() {
        // Names a class that cannot be loaded, so the activity has no screen to host and falls
        // back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyDogActivity.class)
                .putExtra(ProxyActivityHelper.KEY_ACTIVITY_PROXY_CLZ_PATH, "no.such.Screen");
        LuckyDogActivity activity = Robolectric.buildActivity(LuckyDogActivity.class, intent).setup().get();
        assertTrue(activity.getProxy() instanceof FinishProxy);
        assertTrue(activity.isFinishing());
    }
}
