/*
 * Tests Util's screen size, mail and vibration helpers against a GameActivity. installMailApp
 * registers an activity whose filter takes SENDTO mailto intents; before it is called, a mail
 * request starts nothing, and afterwards the started intent carries the recipient, the subject and
 * a body with device details. The vibration check reads back the duration from the shadow
 * vibrator.
 */
package com.gg0.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.my.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** A mail app that takes mailto: intents. */
    public static void installMailApp(Context context) throws Exception {
        // The filter needs action SENDTO, category DEFAULT and scheme mailto, since an implicit
        // activity intent only resolves to filters that carry DEFAULT.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mailApp, mailto);
    }

    @Test
    public void screenSizeMailAndVibrationForTheGame() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        DisplayMetrics real = new DisplayMetrics();
        // Util's width and height match the display's real metrics, not the app window's size.
        game.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        assertEquals(real.widthPixels, Util.getScreenWidth());
        assertEquals(real.heightPixels, Util.getScreenHeight());

        // no mail app: nothing is started
        Util.sendEmail("help@example.com", "Hi", "text");
        // With nothing to resolve the mailto intent, no activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());

        installMailApp(game);

        Util.sendEmailWithCommonInfo("help@example.com", "Level 3", "It froze.");
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is a bare "mailto:". The recipient goes in EXTRA_EMAIL and not in the URI.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Level 3", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Body layout: the prompt, two blank lines, the marker line, then lines with device
        // details, and the user's text last, right after the Language line.
        assertTrue(text, text.startsWith("My problem/suggestion is:\n\n\n--Please don't delete the important info below!--\n"));
        assertTrue(text, text.contains("\nModel=" + Build.MODEL + "\nResolution=" + real.widthPixels + "x" + real.heightPixels
                + "\nOSVer=" + Build.VERSION.SDK_INT + "\n"));
        assertTrue(text, text.endsWith("\nLanguage=" + Locale.getDefault().getLanguage() + "\nIt froze."));

        Util.sendEmailWithCustomCommonInfo("help@example.com", "Idea", "More fruit.", "Your idea:", "--Info--");
        // The custom variant replaces both the prompt and the marker line. Version Code=1 and
        // Version=1.0 come from the app's version.
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Your idea:\n\n\n--Info--\nVersion Code=1\nVersion=1.0\n"));

        Util.vibrator(250);
        Vibrator vibrator = (Vibrator) game.getSystemService(Application.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow vibrator records the requested duration in milliseconds.
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }
}
