/*
 * Shows a full-screen spin reward popup whose behavior depends on the slot style string. The
 * constructor builds the views, wires clicks and the back key, plays the grow-in animation, sets
 * up the layout for the style and uploads a popup-shown statistic. The caller then supplies the
 * reward through setRewardResult and a Listener through setListener. With style "3" the user
 * claims by tapping the card, and after three seconds a close button appears that leads to an
 * AskGiveUpDialog. With any other style, only an OK button dismisses the dialog.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

/**
 * 奖励弹框
 */

public class SpinSlotRewardDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Milliseconds for the grow-in and fade-in of the card.
     */
    private static final long ANIMATION_TIME = 200;
    ImageView mRewardClose;
    private ImageView mRewardBg;
    private ImageView mCurrency;
    private LuckyFontTextView mReward;
    private TextView mRewardTip;
    /**
     * May stay null. In that case claiming or leaving only dismisses the dialog and uploads
     * statistics.
     */
    Listener mListener;
    String slotStyle;
    private RelativeLayout mRewardResult;
    private LuckyFontTextView mBtnOk;
    private LuckyFontTextView mTvTips;
    /**
     * Set by setRewardResult and handed back unchanged through onGetAward. It is null if the card
     * is tapped before that call.
     */
    private RaffleResp mSlotResult;

    /**
     * onDirectClose receives "2" when leaving came from the back key and "1" when it came from the
     * close button.
     */
    public interface Listener {
        void onDirectClose(String operation);
        void onGetAward(RaffleResp slotResult);
    }

    public SpinSlotRewardDialog(@NonNull ActivityProxy activity, String slotStyleStr) {
        super(activity, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        slotStyle = slotStyleStr;
        View rootView = getLayoutInflater().inflate(R.layout.layout_spin_reward_result, null, false);

        mTvTips = rootView.findViewById(R.id.tv_earn);
        mTvTips.setText(getContext().getString(R.string.luckydog_reward_toast_prefix));
        mCurrency=rootView.findViewById(R.id.iv_currency);
         mRewardResult = rootView.findViewById(R.id.rl_reward_result);
        mRewardResult.setOnClickListener(this);
        mRewardClose = rootView.findViewById(R.id.iv_reward_close);
        mRewardClose.setVisibility(View.GONE);
        mRewardClose.setOnClickListener(this);
        mRewardBg = rootView.findViewById(R.id.iv_reward_bg);
        mReward = rootView.findViewById(R.id.tv_earned_number);
        mRewardTip = rootView.findViewById(R.id.tv_reward_tip);
        mBtnOk = rootView.findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        // Back is always consumed, so the system never cancels the dialog. The give-up prompt
        // opens only on ACTION_UP and only once the close button is shown, which happens only for
        // style "3".
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consume = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (mRewardClose.getVisibility() == View.VISIBLE) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                showAskGiveUpDialog(true);
                            }
                        }
                        consume = true;
                        break;
                }
                return consume;
            }
        });
        startResultAnimation();

        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        setContentView(rootView, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
        // Runs after setOnClickListener, which makes the card clickable. Running it later means
        // the clickable setting chosen here for the style is the one that holds.
        refreshUiView(slotStyleStr);
        Statistics.uploadPopupReward(mHost.getResContext(), slotStyleStr);
    }

    private void refreshUiView(String slotStyleStr) {
        // Style "3" shows the tip, hides the OK button, makes the card tap-to-claim and reveals
        // the close button after 3000 ms. Any other style keeps the close button gone and the card
        // unclickable, leaving OK as the only way out.
        if ("3".equals(slotStyleStr)) {
            mRewardTip.setVisibility(View.VISIBLE);
            mBtnOk.setVisibility(View.GONE);
            mRewardResult.setClickable(true);
            CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mRewardClose.setVisibility(View.VISIBLE);
                }
            }, 3000);
        } else {
            mRewardTip.setVisibility(View.GONE);
            mBtnOk.setVisibility(View.VISIBLE);
            mRewardResult.setClickable(false);
        }
    }

    final void showAskGiveUpDialog(final boolean fromBack) {
        final AskGiveUpDialog dialog = new AskGiveUpDialog(mHost);
        dialog.setLeaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Records the source ("2" for the back key, "1" for the close button) and the
                // choice: "1" for leaving here and "2" for staying below.
                Statistics.uploadClosePopupWindow(mHost.getResContext(), slotStyle,
                        fromBack ? "2" : "1", "1");

                if (null != mListener) {
                    mListener.onDirectClose(fromBack ? "2" : "1");
                }
                dismiss();
            }
        });

        dialog.setStayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Statistics.uploadClosePopupWindow(mHost.getResContext(), slotStyle,
                        fromBack ? "2" : "1", "2");

            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Tapping the card claims the reward: the listener gets the stored result, then the dialog
        // closes.
        if (v == mRewardResult) {
            if (mListener != null) {
                mListener.onGetAward(mSlotResult);
            }
            dismiss();
        } else if (v == mRewardClose) {
            showAskGiveUpDialog(false);
        } else if (v == mBtnOk) {
            // OK closes the dialog without calling onGetAward or onDirectClose.
            dismiss();
        }
    }

    public void setListener(@NonNull Listener listener) {
        mListener = listener;
    }

    /**
     * Needs the views found in the constructor. The text is the value plus "!", so "25" shows as
     * "25!". Type 5 counts as a token award, with the token background and no currency icon. Other
     * types get the cash background and a 47.32 by 33 gold-gradient icon built from the trimmed
     * currency symbol.
     */
    public void setRewardResult(RaffleResp slotResult) {
        mSlotResult = slotResult;
        boolean isTokenType=slotResult.getFirstAward().getType() == 5;
        int bgRes=isTokenType?R.drawable.bg_bullet_box_token2: R.drawable.bg_bullet_box_cash;
        String value=slotResult.getFirstAward().getVal();
        final StringBuffer prefixNumber = new StringBuffer().append(value).append("!");
        mReward.setText(prefixNumber.toString().trim());
        if(!isTokenType) {
            CurrentCreator.Config config=new CurrentCreator.Config(slotResult.getFirstAward().getCurrencySymbol().trim()).setWidth(47.32f).setHeight(33f).setTextSize(60f).setGradientColors("#efac1c", "#fffc89", "#efac1c");
            Drawable drawable = CurrentCreator.getCurrencyIcon(getContext(),config);
            mCurrency.setImageDrawable(drawable);
        }
        mRewardBg.setImageResource(bgRes);
    }

    /**
     * Called from the constructor. Grows the background and number from 10% to full size about
     * their centers, and fades the number and tip in, each over ANIMATION_TIME.
     */
    public void startResultAnimation() {
        if (mRewardBg != null) {
            ScaleAnimation animation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(ANIMATION_TIME);

            mRewardBg.startAnimation(animation);
            mReward.startAnimation(animation);
        }

        if (mReward != null && mRewardTip != null) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(ANIMATION_TIME);

            mReward.startAnimation(animation);
            mRewardTip.startAnimation(animation);
        }
    }
}
