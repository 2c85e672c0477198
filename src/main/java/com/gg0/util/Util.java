/*
 * Static helpers for a Unity-hosted Android app: cached screen size, composing emails through a
 * mail app, and vibration. Each overload without a Context uses UnityPlayer.currentActivity.
 * Screen size is measured lazily on the first getScreenWidth or getScreenHeight call and kept in
 * static fields. The email variants optionally prepend a block of app and device details built by
 * getEmailCommonInfo before handing everything to sendEmail.
 */
package com.gg0.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.TimeZone;

public class Util {
    /**
     * Builds the prompt, three blank-line breaks, the notice, then one "Key=value" line per
     * detail. Lookups run in order inside one try, so the first failure leaves that field and
     * every later one as an empty string, giving lines such as "Model=".
     */
    private static String getEmailCommonInfo(Context context, String prompt, String notice) {
        String rel = "";
        String appVer = "", appVerCode = "", uuid = "", model = "", resolution = "", osVer = "", timeZone = "", language = "";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVer = pi.versionName;
            appVerCode = String.valueOf(pi.versionCode);

            uuid = android.provider.Settings.System.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            model = android.os.Build.MODEL;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // getMetrics reports the app's usable area, so this can differ from the full-display
            // size that init records. For example, a 1080-wide, 1920-high area gives "1080x1920".
            resolution = "" +dm.widthPixels + "x" + dm.heightPixels;
            osVer = String.valueOf(android.os.Build.VERSION.SDK_INT);
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        rel = prompt + "\n\n\n";
        rel += (notice + "\n");
        rel += ("Version Code=" + appVerCode + "\n");
        rel += ("Version=" + appVer + "\n");
        rel += ("UDID=" + uuid + "\n");
        rel += ("Model=" + model + "\n");
        rel += ("Resolution=" + resolution + "\n");
        rel += ("OSVer=" + osVer + "\n");
        rel += ("TimeZone=" + timeZone + "\n");
        rel += ("Language=" + language + "\n");

        return rel;
    }

    /**
     * Both stay 0 until init runs, and also afterwards if measurement throws.
     */
    public static int width = 0;
    public static int height = 0;
    public static boolean inited = false;

    /**
     * The flag is set before measuring, so a failed attempt is never retried and callers keep
     * getting 0.
     */
    private static void init() {
        inited = true;
        try {
            final DisplayMetrics dm = new DisplayMetrics();
            Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();
            try {
                // API 17 and up provide getRealMetrics, which includes system decorations. Older
                // versions reach the hidden getRawWidth/getRawHeight by reflection.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealMetrics(dm);
                    width = dm.widthPixels;
                    height = dm.heightPixels;
                } else {
                    java.lang.reflect.Method mGetRawH, mGetRawW;

                    mGetRawH = Display.class.getMethod("getRawHeight");
                    mGetRawW = Display.class.getMethod("getRawWidth");
                    width = (Integer) mGetRawW.invoke(display);
                    height = (Integer) mGetRawH.invoke(display);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both getters share the single lazy init, so whichever is called first measures both
     * dimensions.
     */
    public static int getScreenWidth() {
        if(!inited){
            init();
        }
        return width;
    }

    public static int getScreenHeight(){
        if(!inited){
            init();
        }
        return height;
    }

    public static void sendEmail(Context context, String receiver, String subject, String content) {
        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The recipient,
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // When no app can handle the intent, nothing happens and no error reaches the caller. This
        // check avoids ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void sendEmail(String receiver, String subject, String content) {
        sendEmail(UnityPlayer.currentActivity, receiver, subject, content);
    }

    public static void sendEmailWithCommonInfo(Context context, String receiver, String subject, String content) {
        // The caller's content is appended after the info block, so the user types above the
        // details, under the prompt.
        content = (Util.getEmailCommonInfo(context, "My problem/suggestion is:", "--Please don't delete the important info below!--") + content);
        sendEmail(context, receiver, subject, content);
    }

    public static void sendEmailWithCommonInfo(String receiver, String subject, String content) {
        content = (Util.getEmailCommonInfo(UnityPlayer.currentActivity, "My problem/suggestion is:", "--Please don't delete the important info below!--") + content);
        sendEmail(UnityPlayer.currentActivity, receiver, subject, content);
    }


    /**
     * Same as sendEmailWithCommonInfo, but the caller supplies the prompt and notice text.
     */
    public static void sendEmailWithCustomCommonInfo(Context context, String receiver, String subject, String content, String customPrompt, String customNotice) {
        content = (Util.getEmailCommonInfo(context, customPrompt, customNotice) + content);
        sendEmail(context, receiver, subject, content);
    }

    public static void sendEmailWithCustomCommonInfo(String receiver, String subject, String content, String customPrompt, String customNotice) {
        content = (Util.getEmailCommonInfo(UnityPlayer.currentActivity, customPrompt, customNotice) + content);
        sendEmail(UnityPlayer.currentActivity, receiver, subject, content);
    }

    public static void vibrator(int milliseconds) {
        vibrator(UnityPlayer.currentActivity, milliseconds);
    }

    /**
     * The int duration is widened to long for Vibrator.vibrate. The app needs the VIBRATE
     * permission for this call.
     */
    public static void vibrator(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
