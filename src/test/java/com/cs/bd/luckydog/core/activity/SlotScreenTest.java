package com.cs.bd.luckydog.core.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.SlotMachineView;
import com.cs.bd.luckydog.core.activity.slot.dialog.AskGiveUpDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.SlotRewardDialog;
import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.helper.config.EarnConfig;
import com.cs.bd.luckydog.core.widget.RetryDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's showSlot(scene) opens the slot machine in the strategy the A/B config gives
 * the scene (ad_server.txt, config 743: scenes 1 to 5 are styles 1 to 5, an ad from the second
 * spin on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlotScreenTest {

    @Before
    public void setUp() throws Exception {
        Screens.init();
    }

    private static Activity showSlot(int scene) throws Exception {
        Screens.await("a slot for scene " + scene, () -> GG0LuckyDogSDK.showSlot(scene));
        return Screens.openStarted();
    }

    /** The default strategy: a spin is claimed, and the next one is played after an ad. */
    @Test
    public void defaultStrategySpinsClaimsAndShowsAnAd() throws Exception {
        Activity slot = showSlot(1);
        TextView spin = slot.findViewById(R.id.btn_spin);
        SlotMachineView machine = slot.findViewById(R.id.slot_matchine_view);
        Screens.await("the spin button", spin::isEnabled);
        Screens.shot(slot, "slot_default");

        spin.performClick();
        Screens.await("the spin", machine::isRunning);
        Screens.await("the reward", GG0LuckyDogSDK::didUserGetReward);
        Screens.await("the next spin", () -> spin.isEnabled() && spin.getText().toString().contains("(19/20)"));
        Screens.shot(slot, "slot_default_claimed");

        Screens.await("a loaded ad", () -> AdPool.getInstance().hasAnyLoaded());
        spin.performClick();
        // the reels wait for the ad to end
        assertFalse(machine.isRunning());
        Screens.await("the spin after the ad", machine::isRunning);
        Screens.await("the second claim", () -> spin.getText().toString().contains("(18/20)"));
        assertFalse(slot.isFinishing());
    }

    /** The day's last spin: once claimed, the button counts down to the next day. */
    @Test
    public void theDailyLimitStartsTheCountdown() throws Exception {
        // 19 of the slot event's 20 spins a day are used (the stub's event 1)
        EarnConfig earn = Configs.getInstance(RuntimeEnvironment.getApplication()).getEarnConfig();
        for (int i = 0; i < 19; i++) {
            earn.increaseEventRecord(System.currentTimeMillis(), 1);
        }
        Activity slot = showSlot(1);
        TextView spin = slot.findViewById(R.id.btn_spin);
        Screens.await("the last spin", () -> spin.isEnabled() && spin.getText().toString().contains("(1/20)"));
        spin.performClick();
        Screens.await("the countdown", () -> !spin.isEnabled() && spin.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        Screens.shot(slot, "slot_limit");
        assertFalse(slot.isFinishing());
    }

    /** The bubble dragon slot opens with no error when the first goods has no cash price (stub: "0"). */
    @Test
    public void bubbleDragonSlotOpens() throws Exception {
        LuckyDogCore.getInstance().getParams().setIsBubbleDragon(true);
        try {
            Activity slot = showSlot(1);
            TextView spin = slot.findViewById(R.id.btn_spin);
            Screens.await("the spin button", spin::isEnabled);
            assertFalse("no error to retry", Screens.latestDialog() instanceof RetryDialog);
        } finally {
            LuckyDogCore.getInstance().getParams().setIsBubbleDragon(false);
        }
    }

    /** The colour at the centre of an image view's drawable. */
    private static int centre(Dialog dialog, int id) {
        Drawable drawable = ((ImageView) dialog.findViewById(id)).getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    /** Reward first, spin and ad first end in a claimed reward the game hears; reward once then closes. */
    @Test
    public void otherStrategiesEndInAClaimedReward() throws Exception {
        for (int i = 2; i <= 4; i++) {
            int scene = i;
            Activity slot = showSlot(scene);
            Screens.await("the reward of scene " + scene, () -> {
                Dialog dialog = Screens.latestDialog();
                View claim = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.rl_reward_result) : null;
                View close = dialog instanceof SlotRewardDialog ? dialog.findViewById(R.id.iv_reward_close) : null;
                if (claim != null && claim.isClickable() && claim.isEnabled() && (close == null || close.isShown())) {
                    Screens.shot(slot, "slot_scene" + scene);
                    assertNotEquals("the icon shows on the dialog", centre(dialog, R.id.iv_currency), centre(dialog, R.id.iv_reward_bg));
                    claim.performClick();
                    if (close != null) {
                        // closing while the reward pays out does not ask to give it up
                        close.performClick();
                        assertFalse("asked to give up a claimed reward", Screens.latestDialog() instanceof AskGiveUpDialog);
                    }
                }
                return GG0LuckyDogSDK.didUserGetReward();
            });
        }
        // reward once closes after its reward
        Activity rewardOnce = showSlot(5);
        Screens.await("reward once to close", () -> {
            Dialog dialog = Screens.latestDialog();
            View claim = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.rl_reward_result) : null;
            if (claim != null && claim.isEnabled()) {
                claim.performClick();
            }
            return rewardOnce.isFinishing();
        });
    }
}
