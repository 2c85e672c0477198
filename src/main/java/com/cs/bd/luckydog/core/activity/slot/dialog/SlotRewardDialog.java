/*
 * Shows a full-screen slot reward popup that grows the reward card in, then waits for the user to
 * claim or give up. The caller builds it, then passes a RaffleResp through setRewardResult and a
 * Listener through setListener before the user taps. Tapping the card plays a coin frame
 * animation, fades the card out, reports onGetAward and dismisses. The close button appears after
 * three seconds; it and the back key open an AskGiveUpDialog whose leave choice reports
 * onDirectClose and dismisses. The enabled flag of mRewardResult is shared state: once the card is
 * tapped it blocks further taps and any give-up prompt.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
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
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

/**
 * 抽奖-领奖弹框
 */

public class SlotRewardDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG="SlotRewardDialog";
    /**
     * Length in milliseconds of the scale and fade-in used when the card appears.
     */
    private static final long ANIMATION_TIME = 200;
    private View mView;
    private ImageView mRewardBg;
    private LuckyFontTextView mReward;
    private TextView mRewardTip;
    private ImageView mRewardGet;
    private RelativeLayout mRewardResult;
    ImageView mRewardClose;
    private ImageView mCurrency;
    /**
     * May stay null. In that case outcomes are only sent to statistics, and the dialog still
     * dismisses.
     */
    Listener mListener;
    /**
     * Slot style passed to every statistics upload from this dialog.
     */
    String mSlotStyle;
    /**
     * Set by setRewardResult and read on claim. It must be set before the card is tapped, since
     * the coin animation reads its first award.
     */
    RaffleResp mSlotBonus;

    /**
     * Callbacks for the two ways the dialog ends. onDirectClose gets "2" when leaving came from
     * the back key and "1" when it came from the close button.
     */
    public interface Listener {
        void onDirectClose(String operation);
        void onGetAward(@NonNull RaffleResp slotBonus);
    }

    public SlotRewardDialog(@NonNull ActivityProxy activity, String slotStyle) {
        super(activity, R.style.FullScreenDialog);
        // Outside taps must not end the dialog; only claiming or confirming a give-up does.
        setCanceledOnTouchOutside(false);
        mSlotStyle = slotStyle;
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.layout_reward_dialog, null);
             mCurrency=mView.findViewById(R.id.iv_currency);
            mRewardResult = mView.findViewById(R.id.rl_reward_result);
            mRewardResult.setOnClickListener(this);
            mRewardClose = mView.findViewById(R.id.iv_reward_close);
            mRewardClose.setVisibility(View.GONE);
            mRewardClose.setOnClickListener(this);

            // The close button stays hidden for 3000 ms so the user sees the reward first. The
            // back key is ignored until then too, since the key listener checks this visibility.
            CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mRewardClose.setVisibility(View.VISIBLE);
                }
            }, 3000);
            mRewardBg = mView.findViewById(R.id.iv_reward_bg);
            mReward = mView.findViewById(R.id.tv_earned_number);
            mRewardGet = mView.findViewById(R.id.iv_get_reward);
            mRewardTip = mView.findViewById(R.id.tv_reward_tip);
            startRewardInAnimation();
            onKeyListener();

            // Sizes the content to the full display in pixels, so a 1080x1920 screen yields a
            // 1080x1920 root, matching the full-screen style.
            DisplayMetrics dm = mHost.getResApplicationContext().getResources().getDisplayMetrics();
            setContentView(mView, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
        }
    }

    private void onKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed, so the system never cancels this dialog. The prompt
                // opens only on ACTION_UP, so one press shows one prompt rather than one for the
                // down event and one for the up event.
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
    }

    final void showAskGiveUpDialog(final boolean fromBack) {
        LogUtils.d(TAG, "showAskGiveUpDialog()");
        // Once the card has been tapped it is disabled, so a give-up prompt cannot start while the
        // claim animation runs.
        if (!mRewardResult.isEnabled()) {
            return;
        }
        final AskGiveUpDialog dialog = new AskGiveUpDialog(mHost);
        dialog.setLeaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The third argument records the source ("2" for the back key, "1" for the close
                // button). The last records the choice: "1" for leaving here and "2" for staying
                // below.
                Statistics.uploadClosePopupWindow(mHost.getResApplicationContext(), mSlotStyle,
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
                Statistics.uploadClosePopupWindow(mHost.getResApplicationContext(), mSlotStyle,
                        fromBack ? "2" : "1", "2");
            }
        });
        dialog.show();
    }

    private void startRewardGetAnimation() {
        // 金币动画
        mRewardGet.setImageResource(mSlotBonus.getFirstAward().getValType()==4 ? R.drawable.reward_cash_anim:R.drawable.reward_token_anim);
        mRewardGet.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) mRewardGet.getDrawable();
        drawable.start();

        // Total run time of the frame animation, summed over its frames. For example, 12 frames of
        // 50 ms give 600 ms, so the award is reported and the dialog dismissed as the last frame
        // ends.
        int duration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            duration += drawable.getDuration(i);
        }

        CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    LogUtils.d(TAG, "onGetAward");
                    mListener.onGetAward(mSlotBonus);
                }
                dismiss();
            }
        }, duration);
    }

    private void startRewardInAnimation() {
        if (mRewardBg != null && mReward != null) {
            // Grows from 10% to full size around the view's center, over ANIMATION_TIME.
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

    /**
     * Fades the card to transparent over 400 ms. setFillAfter keeps it hidden afterwards, so it
     * does not reappear before dismissal.
     */
    final void startRewardOutAnimation() {
        if (mRewardResult != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(400);
            alphaAnimation.setFillAfter(true);
            mRewardResult.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_reward_result) {
            //海狮（BubbleDragon）点击后直接发放奖励，不执行动画
            if(LuckyDogCore.getInstance().getParams().isBubbleDragon()){
                // Reports the award through the main-thread executor with no delay, skipping the
                // coin animation.
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            LogUtils.d(TAG, "onGetAward");
                            mListener.onGetAward(mSlotBonus);
                        }
                        dismiss();
                    }
                });
            }else {
                startRewardGetAnimation();
            }
            //  在动画结束前消掉这个View
            CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    startRewardOutAnimation();
                }
            }, 400);
            // Disabling the card stops a second claim, and it makes showAskGiveUpDialog return
            // early from then on.
            mRewardResult.setEnabled(false);
            Statistics.uploadClickPopupWindow(mHost.getResContext(), mSlotStyle);
        } else if (id == R.id.iv_reward_close) {
            // Close-button path, reported with operation "1".
            showAskGiveUpDialog(false);
        }
    }

    /**
     * 外部向内传值
     */
    public void setListener(@NonNull Listener listener) {
        mListener = listener;
    }

    /**
     * Must run after construction, since it writes into views found there. The text is the award
     * value plus "!", so "100" becomes "100!". Type 5 is treated as a token award, with its own
     * background and no currency icon. Other types get a gold-gradient icon, 47.32 by 33, drawn
     * from the trimmed currency symbol.
     */
    public void setRewardResult(RaffleResp slotBonus) {
        mSlotBonus = slotBonus;
        boolean isTokenType=slotBonus.getFirstAward().getType() == 5;
        int bgRes=isTokenType?R.drawable.bg_bullet_box_token2: R.drawable.bg_bullet_box_cash;
        String value=slotBonus.getFirstAward().getVal();
        final StringBuffer prefixNumber = new StringBuffer().append(value).append("!");
        mReward.setText(prefixNumber.toString().trim());
        if(!isTokenType) {
            CurrentCreator.Config config=new CurrentCreator.Config(slotBonus.getFirstAward().getCurrencySymbol().trim()).setWidth(47.32f).setHeight(33f).setTextSize(60f).setGradientColors("#efac1c", "#fffc89", "#efac1c");
            Drawable drawable = CurrentCreator.getCurrencyIcon(getContext(),config);
            mCurrency.setImageDrawable(drawable);
        }
        mRewardBg.setImageResource(bgRes);
    }
}
