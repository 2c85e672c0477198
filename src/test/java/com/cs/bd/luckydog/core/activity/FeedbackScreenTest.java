/*
 * Covers the feedback screen reached from detail's top bar. The test types text, attaches a
 * picture through CashOutScreenTest's helper and submits. A malformed e-mail must only raise the
 * error toast, while a valid one sends the feedback and closes the screen with the success toast.
 */
package com.cs.bd.luckydog.core.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.feedback.ImgFlowLayout;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Detail's top-bar button opens feedback; text, a picture and the e-mail are sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackScreenTest {

    @Test
    public void feedbackIsUploadedAndSent() throws Exception {
        Screens.init();
        GG0LuckyDogSDK.openDetail();
        Activity detail = Screens.openStarted();
        // Detail starts the scratch screen by itself, so the next openStarted consumes that
        // intent, and the openStarted after the click returns feedback instead of the raffle.
        Screens.await("the scratch card Detail opens once", Screens::hasStarted);
        Screens.openStarted();
        // the top bar's right button
        ((ViewGroup) detail.findViewById(R.id.topBar)).getChildAt(1).performClick();
        Activity feedback = Screens.openStarted();

        EditText content = feedback.findViewById(R.id.ld_editText_opinion_content);
        content.setText("The slot froze once");
        // "The slot froze once" is 19 characters, so the counter reads 19/200.
        assertEquals("19/200", ((TextView) feedback.findViewById(R.id.ld_textView_opinion_content_len)).getText().toString());
        ImgFlowLayout pictures = feedback.findViewById(R.id.pictureFlowLayout_Opinion);
        // The flow layout's last child is clicked to pick the photo, and the check passes once
        // hasPicture holds.
        CashOutScreenTest.pickPhoto(feedback, pictures.getChildAt(pictures.getChildCount() - 1),
                () -> pictures.hasPicture());
        EditText email = feedback.findViewById(R.id.editText_Opinion_email);
        // Without an '@' the submit only shows the error toast and the screen stays open, so the
        // same activity is used again below.
        email.setText("ann.example");
        feedback.findViewById(R.id.textView_Opinion_submit).performClick();
        assertEquals(feedback.getString(R.string.luckydog_opinion_email_error), ShadowToast.getTextOfLatestToast());
        email.setText("ann@example.com");
        Screens.shot(feedback, "feedback");

        feedback.findViewById(R.id.textView_Opinion_submit).performClick();
        // The success toast is read only after finishing, because the send completes through
        // looper work that await runs.
        Screens.await("the feedback to be sent", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.luckydog_opinion_submit_success), ShadowToast.getTextOfLatestToast());
    }
}
