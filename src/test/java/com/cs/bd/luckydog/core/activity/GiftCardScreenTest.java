/*
 * Checks the gift-card list that the game opens. It first earns tokens through a game event, then
 * lists four goods and shows that an empty one has no redeem and a countdown under a day. Finally
 * it redeems a 100-token pack through the form and checks the server balance. Dialogs are found
 * through Screens.latestDialog, so each step waits until the newest dialog has the expected type.
 */
package com.cs.bd.luckydog.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.dialog.GiftCardDetailDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's openGiftCard lists the token goods with their stock; an empty one shows
 * when it is back, one the tokens cover is redeemed with the form and taken off at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftCardScreenTest {

    @Test
    public void giftCardsShowStockAndRedeem() throws Exception {
        Screens.init();
        // the game's level-up event is worth 300 tokens
        int since = UnityPlayer.messages().size();
        GG0LuckyDogSDK.launchEvent(1, "Game", "OnEvent");
        // The reply "1,5,300" carries the 300 tokens that the later balance check starts from.
        assertEquals("1,5,300", LuckyDogHost.awaitUnity("Game", "OnEvent", since));

        GG0LuckyDogSDK.openGiftCard();
        Activity giftCards = Screens.openStarted();
        RecyclerView list = giftCards.findViewById(R.id.recyclerView_gift_card);
        // Both the adapter count and the laid-out child count must reach 4 before getChildAt(1)
        // and getChildAt(3) below can be used.
        Screens.await("the cards", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals("0 left", ((TextView) list.getChildAt(1).findViewById(R.id.tv_number)).getText().toString());
        Screens.shot(giftCards, "gift_cards");

        // out of stock: no redeem, the time it is back counts down
        list.getChildAt(1).performClick();
        Screens.await("the empty card", () -> Screens.latestDialog() instanceof GiftCardDetailDialog);
        Dialog empty = Screens.latestDialog();
        assertEquals(View.GONE, empty.findViewById(R.id.iv_redeem).getVisibility());
        // the stock comes back within the day
        String backIn = ((TextView) empty.findViewById(R.id.btn_ok)).getText().toString();
        // The hour field before the first ':' must be below 24, and the whole label is given as
        // the failure message.
        assertTrue(backIn, Integer.parseInt(backIn.split(":")[0]) < 24);
        Screens.shot(giftCards, "gift_card_empty");
        empty.findViewById(R.id.btn_ok).performClick();

        // the 100-token hint pack
        list.getChildAt(3).performClick();
        // The != empty check skips the out-of-stock dialog, which stays the latest until a new one
        // is shown.
        Screens.await("the card", () -> Screens.latestDialog() instanceof GiftCardDetailDialog && Screens.latestDialog() != empty);
        Screens.latestDialog().findViewById(R.id.iv_redeem).performClick();
        Screens.await("the redeem form", () -> Screens.latestDialog() instanceof RedeemDialog);
        Dialog form = Screens.latestDialog();
        // These are the CashOutScreenTest helpers, used here on a dialog rather than an activity.
        CashOutScreenTest.fill(form, "Ann", "Lee", "ann@example.com", "ann@paypal.test");
        CashOutScreenTest.pickPhoto(giftCards, form);
        form.findViewById(R.id.tv_btn).performClick();
        Screens.await("the result", () -> Screens.latestDialog() instanceof InformDialog);
        Screens.shot(giftCards, "gift_card_done");
        // The balance started at 300 and the pack cost 100, so 200 remains.
        assertEquals(200, LuckyDogCore.getInstance().getCreditsSync().getPoint());
    }
}
