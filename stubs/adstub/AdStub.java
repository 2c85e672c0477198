/*
 * Shared parts of the ad network and Play Billing stand-ins in stubs/ (GDT, Pangle, AdMob, Facebook,
 * MoPub, AppLovin, Criteo, ironSource, billing): callbacks go to the main thread as the real SDKs
 * deliver them, and a placeholder ad is a coloured box with the word "Ad". No network traffic.
 */
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStub {
    private AdStub() {
    }

    /** Runs r later on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Puts the placeholder into the ad's own view; a click on it runs onClick. */
    public static void fill(ViewGroup adView, final Runnable onClick) {
        TextView label = new TextView(adView.getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFF1E88E5);
        int minHeight = (int) (50 * adView.getResources().getDisplayMetrics().density);
        label.setMinHeight(minHeight);
        adView.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
    }

    /** A placeholder view of its own, for SDKs that hand out a view. */
    public static FrameLayout newView(Context context, Runnable onClick) {
        FrameLayout view = new FrameLayout(context);
        fill(view, onClick);
        return view;
    }
}
