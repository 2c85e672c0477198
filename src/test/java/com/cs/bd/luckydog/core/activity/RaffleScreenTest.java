/*
 * Scratches both cards of the raffle screen that detail starts, then checks the reward dialog, the
 * credited tokens and that continuing closes the screen. The helper scratch() sends one down, a
 * serpentine run of moves over the whole view and one up, then waits on isCompleted. Both cards
 * must be scratched before the reward dialog is awaited.
 */
package com.cs.bd.luckydog.core.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.raffle.RaffleDialog;
import com.cs.bd.luckydog.core.widget.ScratchView;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The scratch card that Detail opens; both cards scratched, the award is claimed and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaffleScreenTest {

    @Test
    public void scratchingBothCardsClaimsTheAward() throws Exception {
        Screens.init();
        GG0LuckyDogSDK.openDetail();
        // The detail activity is built only so that it starts the raffle; it is not used
        // afterwards.
        Screens.openStarted();
        // Detail opens the first card by itself
        Screens.await("the card's result", () -> Screens.hasStarted());
        // By this point openStarted pops the raffle intent, because detail's own intent was
        // consumed by the previous call.
        Activity raffle = Screens.openStarted();
        Screens.shot(raffle, "raffle");

        scratch(raffle.findViewById(R.id.sv_top));
        scratch(raffle.findViewById(R.id.scratchView_raffle_bonus));
        Screens.await("the reward dialog", () -> Screens.latestDialog() instanceof RaffleDialog && Screens.latestDialog().isShowing());
        Screens.shot(raffle, "raffle_reward");
        // the bonus card alone is worth 200 tokens
        assertTrue(LuckyDogCore.getInstance().getCreditsSync().getPoint() >= 200);

        Dialog reward = Screens.latestDialog();
        reward.findViewById(R.id.tv_continue).performClick();
        // after the pool's interstitial, if one is loaded
        Screens.await("the screen to close", raffle::isFinishing);
    }

    /** Wipes the card's mask row by row, as a finger would. */
    private static void scratch(ScratchView card) throws Exception {
        // The view is drawn into a bitmap of its own size before and after the strokes, so any
        // work it does at draw time runs inside the test.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        card.draw(canvas);
        long down = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The step is half the scratch radius, so neighbouring touch points overlap; for example,
        // a radius of 30 gives steps of 15. A radius of 0 or 1 would give 0, which Math.max raises
        // to 1 so the loops still advance.
        int step = Math.max(1, card.getScratchRadius() / 2);
        // The <= bounds make each row and column reach the view's far edges.
        for (int y = 0, row = 0; y <= card.getHeight(); y += step, row++) {
            for (int x = 0; x <= card.getWidth(); x += step) {
                // Even rows run left to right and odd rows mirror x. With a width of 300 and x =
                // 15, an odd row touches 285, so the path never jumps back across the card.
                int px = row % 2 == 0 ? x : card.getWidth() - x;
                card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, px, y, 0));
            }
        }
        // Lifting the finger ends the stroke before the final draw and the wait for completion.
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 0, card.getHeight(), 0));
        card.draw(canvas);
        Screens.await("the card to be scratched", card::isCompleted);
    }
}
