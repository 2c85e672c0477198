/*
 * Covers two utilities. A BasePref over one SharedPreferences file is split into named sections
 * whose keys are stored with the section name as a prefix, and its values are encrypted with AES
 * under a derived key. A StateCtrl state machine moves between state classes, reusing an instance
 * once it exists, and a callback is told each time a state is created. MOVES logs the states'
 * starts and stops in order.
 */
package flow.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import flow.frame.crypto.AESCrypto;
import flow.frame.crypto.Crypto;
import flow.frame.crypto.KeyDerivator;
import flow.frame.util.callback.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrefAndStateTest {

    @Test
    public void encryptedPrefRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        BasePref pref = new BasePref(context, "configs", 0);
        // The key comes from the seed plus a fresh random 128-bit salt, so each run has a new key
        // and the round trip holds only within this run.
        byte[] key = new KeyDerivator.Builder("seed", 128).setSecureSalt(Crypto.newSecureSalt(128)).build().deriveKey();
        SubBasePref ctrl = pref.sub("ctrl");
        ctrl.setEncryptor(new AESCrypto.Builder().setKey(key).build());

        ctrl.getEncryptPref().putEncryptedString("did", "user-42").putEncryptedBoolean("synced", true);
        ctrl.putLong("saved", 7L);

        SharedPreferences raw = context.getSharedPreferences("configs", 0);
        // The raw key is the section name, an underscore and the key: "ctrl_did".
        String stored = raw.getString("ctrl_did", null);
        assertFalse(stored.contains("user-42"));
        assertEquals("user-42", ctrl.getEncryptPref().getDecryptedString("did", null));
        assertTrue(ctrl.getEncryptPref().getDecryptedBoolean("synced", false));
        assertEquals(7L, raw.getLong("ctrl_saved", 0));
        // Another part of the same file does not see these keys.
        assertEquals(-1L, pref.sub("earn").getLong("saved", -1L));
    }

    static final List<String> MOVES = new ArrayList<>();

    /**
     * As a CountState, getStartStamp counts the starts of this instance: 1, 2, 3 over the test.
     */
    public static class Ready extends StateCtrl.CountState {
        @Override
        public void onStart(@Nullable Object param) {
            super.onStart(param);
            MOVES.add("ready#" + getStartStamp());
            if (param != null) {
                moveTo(Running.class, param);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            // getNextState gives the class being moved to, so the stop is logged before the next
            // state starts.
            MOVES.add("ready->" + getNextState().getSimpleName());
        }
    }

    public static class Running extends StateCtrl.State {
        @Override
        public void onStart(@Nullable Object param) {
            super.onStart(param);
            MOVES.add("running:" + param);
        }
    }

    @Test
    public void stateMachineMoves() {
        MOVES.clear();
        final List<StateCtrl.State> created = new ArrayList<>();
        StateCtrl<StateCtrl.State> ctrl = new StateCtrl<>(new Callback<StateCtrl.State>() {
            @Override
            public void onCall(StateCtrl.State state) {
                created.add(state);
            }
        });

        // Trace: start logs "ready#1"; moveTo(Ready, "spin") stops it ("ready->Ready") and
        // restarts the same instance ("ready#2"), whose non-null param moves it on to Running;
        // moving back to Ready then logs "ready#3".
        Ready ready = ctrl.start(Ready.class);
        // Re-entered with an argument, Ready moves on inside its own onStart.
        ready.moveTo(Ready.class, "spin");
        assertTrue(ctrl.getCurrent() instanceof Running);
        // moveTo returns the target state, and assertSame shows Ready was reused rather than
        // recreated.
        assertSame(ready, ctrl.getCurrent().moveTo(Ready.class));

        assertEquals(Arrays.asList("ready#1", "ready->Ready", "ready#2", "ready->Running", "running:spin", "ready#3"), MOVES);
        // Two creations: one Ready and one Running, despite three starts of Ready.
        assertEquals(2, created.size());
    }
}
