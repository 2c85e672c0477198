/*
 * Walks the cash-out screen from end to end: it opens the screen through the SDK and waits for one
 * listed good and an enabled button. It then submits the redeem dialog with empty fields, without
 * a photo, with a bad e-mail and finally with valid data. Each refused submit is checked by the
 * latest toast, and the last submit by an InformDialog and a cash balance of zero read back from
 * LuckyDogCore. The helpers fill the four form fields and answer the photo picker with a generated
 * JPEG.
 */
package com.cs.bd.luckydog.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.concurrent.Callable;

/**
 * The game's openCashOut lists the cash goods; the redeem form, with its photo, takes the
 * price off the balance at the server. The stub account starts with 1.00 cash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashOutScreenTest {

    @Test
    public void cashOutRedeemsWithTheFormAndPhoto() throws Exception {
        Screens.init();
        GG0LuckyDogSDK.openCashOut();
        Activity cashOut = Screens.openStarted();
        RecyclerView goods = cashOut.findViewById(R.id.recyclerView_cash_out);
        TextView button = cashOut.findViewById(R.id.iv_btn);
        Screens.await("the goods in stock", () -> goods.getAdapter().getItemCount() == 1 && button.isEnabled());
        // The stub account's starting cash of 1.00 must be shown as "$1.00".
        assertEquals("$1.00", ((TextView) cashOut.findViewById(R.id.current_cash)).getText().toString());
        Screens.shot(cashOut, "cash_out");

        button.performClick();
        Screens.await("the redeem form", () -> Screens.latestDialog() instanceof RedeemDialog);
        Dialog form = Screens.latestDialog();
        // The submit checks run in a fixed order, empty fields first, then the missing photo, then
        // the e-mail format, so each submit below fixes one thing at a time.
        form.findViewById(R.id.tv_btn).performClick();
        assertEquals(cashOut.getString(R.string.luckydog_information_empty), ShadowToast.getTextOfLatestToast());
        // "ann.example" is not a valid address, yet the toast expected next is the missing photo,
        // because that check comes before the e-mail check.
        fill(form, "Ann", "Lee", "ann.example", "ann@paypal.test");
        form.findViewById(R.id.tv_btn).performClick();
        assertEquals(cashOut.getString(R.string.luckydog_redeem_photo_missing_tips), ShadowToast.getTextOfLatestToast());

        pickPhoto(cashOut, form);
        form.findViewById(R.id.tv_btn).performClick();
        assertEquals(cashOut.getString(R.string.luckydog_invalid_email), ShadowToast.getTextOfLatestToast());

        fill(form, "Ann", "Lee", "ann@example.com", "ann@paypal.test");
        Screens.shot(cashOut, "cash_out_form");
        form.findViewById(R.id.tv_btn).performClick();
        Screens.await("the result", () -> Screens.latestDialog() instanceof InformDialog);
        Screens.shot(cashOut, "cash_out_done");
        // After the redeem the 1.00 balance must be exactly zero, read back through
        // getCreditsSync.
        assertEquals(0, new BigDecimal(LuckyDogCore.getInstance().getCreditsSync().getCash()).signum());
    }

    /**
     * Sets all four fields at once; calling it again replaces the earlier text.
     */
    static void fill(Dialog form, String first, String last, String email, String payPal) {
        ((EditText) form.findViewById(R.id.et_first_name)).setText(first);
        ((EditText) form.findViewById(R.id.et_last_name)).setText(last);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_paypal)).setText(payPal);
    }

    /** Taps the form's photo and answers the system picker with a picture file. */
    static void pickPhoto(Activity screen, Dialog form) throws Exception {
        // the picked photo takes the picker's place
        pickPhoto(screen, form.findViewById(R.id.iv_winner_photo),
                () -> form.findViewById(R.id.iv_winner_photo).getVisibility() == View.INVISIBLE
                        && ((ImageView) form.findViewById(R.id.iv_picture)).getDrawable() != null);
    }

    /** Taps the add button and answers the system picker with a picture file, till added is true. */
    static void pickPhoto(Activity screen, View add, Callable<Boolean> added) throws Exception {
        // The click must start a picker for a result; the intent taken here is the one that
        // receiveResult answers.
        add.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        // A 64×64 bitmap of one colour is written as a JPEG at quality 90 in the cache dir, and
        // its file URI is returned as the picker's data.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E6FD9);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits on the caller's own condition, because the picked photo is expected to show up
        // only after the result has been handled.
        Screens.await("the photo", added);
    }
}
