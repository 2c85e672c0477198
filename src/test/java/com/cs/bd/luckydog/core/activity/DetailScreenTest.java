/*
 * Drives luckydog's detail screen end to end under Robolectric. The test sets the SDK up through
 * Screens, opens detail and waits for its three-item list and credit bar. It then checks three
 * things: the scratch screen that detail starts, a card's pause being cleared by a refresh, and a
 * spin of the inline slot. Each wait goes through Screens.await, which moves the main looper's
 * clock on, so posted work has run before the next assertion. Screens.init must come first,
 * because openStarted uses the host created there.
 */
package com.cs.bd.luckydog.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.detail.adapter.DetailAdapter;
import com.cs.bd.luckydog.core.activity.raffle.RaffleActivity;
import com.cs.bd.luckydog.core.activity.slot.dialog.SpinSlotRewardDialog;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;

import flow.frame.activity.ProxyActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's openDetail shows the scratch cards, winners, credit bar and inline slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {

    @Test
    public void openDetailShowsCardsRefreshesByVideoAndSpinsTheSlot() throws Exception {
        Screens.init();
        GG0LuckyDogSDK.openDetail();
        Activity detail = Screens.openStarted();
        RecyclerView list = detail.findViewById(R.id.recyclerView_detail);
        // The cast holds only while detail installs a DetailAdapter, and the positions 1 and 2
        // used below depend on its three items keeping this order.
        DetailAdapter adapter = (DetailAdapter) list.getAdapter();
        // the winners, the big card, the slot
        Screens.await("the list", () -> adapter.getItemCount() == 3);
        TextView tokens = detail.findViewById(R.id.textView_layout_credit_bar_token);
        Screens.await("the credit", () -> "0".equals(tokens.getText().toString()));
        // getChildAt counts laid-out children, so index 1 matches adapter item 1 only while the
        // list is unscrolled.
        View card = list.getChildAt(1);
        assertEquals("10/10", ((TextView) card.findViewById(R.id.tv_lottery_count)).getText().toString());
        Screens.shot(detail, "detail");

        // the first card opens its scratch screen by itself, once
        Screens.await("the scratch screen", () -> isStarted(RaffleActivity.class));

        // a card in its 20-minute pause is refreshed by the game's video
        Event lottery = (Event) adapter.getItem(1);
        // Storing the current time as the card's last lottery time starts its pause, and
        // notifyItemChanged rebinds the card so that the refresh button appears.
        Configs.getInstance(detail).getCtrlConfig().saveLastLotteryTime(lottery.getId(), lottery.mapNowTimestamp());
        adapter.notifyItemChanged(1);
        // The child is looked up again on each poll because a rebind can replace the view that was
        // held earlier.
        Screens.await("the card's pause", () -> list.getChildAt(1).findViewById(R.id.tv_refresh).getVisibility() == View.VISIBLE);
        list.getChildAt(1).findViewById(R.id.tv_refresh).performClick();
        Screens.await("the card's refresh", () -> list.getChildAt(1).findViewById(R.id.tv_refresh).getVisibility() != View.VISIBLE);
        // A value of -1 after the refresh shows that the stored time was cleared rather than moved
        // on.
        assertEquals(-1L, Configs.getInstance(detail).getCtrlConfig().getLastLotteryTime(lottery.getId()));

        // the inline slot spins and its reward is claimed
        TextView spin = list.getChildAt(2).findViewById(R.id.btn_spin);
        spin.performClick();
        Screens.await("the slot's reward", () -> Screens.latestDialog() instanceof SpinSlotRewardDialog
                && Screens.latestDialog().isShowing());
        // The "(19/20)" suffix means one of the twenty spins has been used.
        Screens.await("the spin to be counted", () -> ((TextView) list.getChildAt(2).findViewById(R.id.btn_spin))
                .getText().toString().endsWith("(19/20)"));
        Screens.shot(detail, "detail_slot_reward");
    }

    /**
     * This peeks rather than pops, so the intent stays queued for a later openStarted. It matches
     * the proxy class that ProxyActivityHelper puts into the intent's extras.
     */
    private static boolean isStarted(Class<?> proxy) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && proxy.getName().equals(intent.getStringExtra(ProxyActivityHelper.KEY_ACTIVITY_PROXY_CLZ_PATH));
    }
}
