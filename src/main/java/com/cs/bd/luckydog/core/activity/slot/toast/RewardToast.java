/*
 * Shows a centred short toast with an award's icon and amount, built from the host context and
 * kept in one shared instance. show builds the toast and its view on first use and reuses them
 * after that. cancelToast hides the toast and drops it with its views, so the next show builds
 * them again.
 */
package com.cs.bd.luckydog.core.activity.slot.toast;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.IAwardUnit;

public class RewardToast {
    private static RewardToast sInstance;
    private Toast mToast;
    private ImageView mIconView;
    private TextView mAmount;

    public static RewardToast getInstance() {
        if (sInstance == null) {
            sInstance = new RewardToast();
        }
        return sInstance;
    }

    private void initToast() {
        Context context = LuckyDogCore.getInstance().getHostContext();
        // The toast is built only when none is held, so repeated show calls reuse the same view
        // until cancelToast clears it.
        if (this.mToast == null) {
            this.mToast = new Toast(context);
            // 17 is Gravity.CENTER and 0 is Toast.LENGTH_SHORT.
            this.mToast.setGravity(17, 0, 0);
            this.mToast.setDuration(0);
            View toastView = LayoutInflater.from(context).inflate(R.layout.layout_reward_toast, null);
            this.mIconView = (ImageView) toastView.findViewById(R.id.iv_icon);
            this.mAmount = (TextView) toastView.findViewById(R.id.tv_amount);
            this.mToast.setView(toastView);
        }

    }

    public void cancelToast() {
        if (this.mToast != null) {
            this.mToast.cancel();
            this.mToast = null;
            this.mIconView = null;
            this.mAmount = null;
        }

    }

    public void show(@Nullable IAwardUnit award) {
        this.initToast();
        if (award != null) {
            this.mIconView.setImageDrawable(award.getValIcon(LuckyDogCore.getInstance().getHostContext()));
            // The text is the award value with "!" appended, e.g. a value of 50 shows "50!"; for
            // value type 4 the value passes through String.format first.
            this.mAmount.setText((award.getValType() == 4 ? String.format("%s", award.getVal()) : award.getVal()) + "!");
            this.mToast.show();
        }

    }
}
