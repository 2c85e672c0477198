/*
 * Builds the slot machine screen shared by the slot strategy subclasses. onCreate picks one of two
 * layouts by the bubble dragon flag, wires the countdown spin button, close button, bottom detail
 * link and breathing lights, then asks the data event to reload credit. Results come back through
 * the ISlotViewEvent callbacks, which fill in token and cash text, the currency icon, the exchange
 * rate and the toasts. Closing by back key or close button reports statistics, may open the detail
 * page per the AB config, and finishes the host.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.detail.DetailActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.AdFirstSlotStrategy;
import com.cs.bd.luckydog.core.activity.slot.strategy.DefaultSlotStrategy;
import com.cs.bd.luckydog.core.activity.slot.strategy.RewardFirstSlotStrategy;
import com.cs.bd.luckydog.core.activity.slot.strategy.SpinSlotStrategy;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.activity.slot.toast.RewardToast;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.helper.config.AbProperties;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.widget.AnimationListenerImpl;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.FontTextView;
import com.cs.bd.luckydog.core.widget.NoTouchListener;

import flow.frame.activity.OnBackKeyListener;
import flow.frame.async.Threads;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class SimpleSlotView extends SimpleView implements ISlotViewEvent, View.OnClickListener {

    /**
     * Duration in ms of each fade step of the breathing lights; one light's full dim-and-brighten
     * cycle takes twice this, 800 ms.
     */
    private static final long BREATH_INTERVAL_TIME = 400L;

    /**
     * Cash in this currency uses the built-in coin image; any other currency gets a drawn icon
     * from getOtherCurrency.
     */
    private static final String DEFAULT_CURRENCY = "$";

    /**
     * The default bottom tip; it is drawn without an underline, any other bottom text with one.
     */
    private static final int TIP_DEF = R.string.luckydog_slot_tip_def;

    /**
     * Value reported to statistics and passed to onClose to tell how the user left the screen.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            CloseType.CLOSE_BUTTON,
            CloseType.BACK,
    })
    public @interface CloseType {
        String
                CLOSE_BUTTON = "1",
                BACK = "2";
    }

    public final String mTag;

    public SimpleSlotView(String tag) {
        mTag = tag;
    }

    private ViewGroup mContainer;

    private FontTextView mTokenTextView;
    private FontTextView mCashTextView;

    private ImageView mCashImageView;

    private SlotMachineView mSlotMachineView;

    private CountDownTextView mActionTv;

    private CustomToast mToast;

    private RewardToast mRewardToast;

    View mCloseBtn;

    TextView mDescribeTxtView;

    /**
     * Posted from initCloseBtn to reveal the close button after a delay, and removed in onDestroy
     * so it cannot run after the view is destroyed.
     */
    private final Runnable mCloseBtnShowTask = new Runnable() {
        @Override
        public void run() {
            mCloseBtn.setVisibility(View.VISIBLE);
        }
    };

    @Nullable
    @Override
    public SlotMachineView getSlotMachineView() {
        return mSlotMachineView;
    }

    /**
     * The icon is built and cached per currency, so later calls with the same currency return that
     * same drawable.
     */
    private Drawable getOtherCurrency(String currency) {
        // Only one icon is kept: switching to another currency rebuilds it and drops the previous
        // one.
        if (mCurrencyDrawable == null || !TextUtils.equals(mCurrencyDrawableKey, currency)) {
            mCurrencyDrawableKey = currency;
            CurrentCreator.Config config = new CurrentCreator.Config(currency)
                    .setWidth(12.5F)
                    .setHeight(20)
                    .setTextSize(20)
;
            // 金黄 #efac1c
            // 淡白 #fffc89
            config.setGradientColors("#efac1c", "#fffc89", "#efac1c");
            mCurrencyDrawable = CurrentCreator.getCurrencyIcon(getResContext(), config);
        }
        return mCurrencyDrawable;
    }

    @Override
    public CountDownTextView getActionButton() {
        return mActionTv;
    }

    private void initCloseBtn() {
        mCloseBtn = findViewById(R.id.iv_close);
        mCloseBtn.setOnClickListener(this);
        mCloseBtn.setVisibility(View.GONE);
        // 3s 以后出现
        Threads.getMainHandler().postDelayed(mCloseBtnShowTask, 3000);
        // The back key is always consumed. onClose hears about it every time, but the screen only
        // closes once the delayed close button is visible, so back does nothing during the first 3
        // seconds.
        getHost().addBackKeyListener(new OnBackKeyListener() {
            @Override
            public boolean onBackKey() {
                onClose(CloseType.BACK);
                if (mCloseBtn.getVisibility() == View.VISIBLE) {
                    shoutDownSlot(CloseType.BACK);
                }
                return true;
            }
        });
    }

    private void initDescribeText() {
        @StringRes int holderRes = R.string.luckydog_dialog_btn_detail;
        mDescribeTxtView = (TextView) findViewById(R.id.tv_bottom);
        mDescribeTxtView.setOnClickListener(this);
        mDescribeTxtView.setText(holderRes);
        // Since holderRes is the detail string rather than TIP_DEF, this selects the underline
        // flag, so the bottom text is underlined.
        int underlineFlag = holderRes == TIP_DEF ? Paint.DITHER_FLAG : Paint.UNDERLINE_TEXT_FLAG;
        mDescribeTxtView.getPaint().setFlags(underlineFlag);
        mDescribeTxtView.getPaint().setAntiAlias(true);
    }

    AlphaAnimation mAnimationFadeIn, mAnimationFadeOut;
    ImageView mLight;
    ImageView mLight2;

    private void initLightAnim() {
        mLight = findViewById(R.id.iv_light);
        mLight2 = findViewById(R.id.iv_light2);
        mAnimationFadeIn = new AlphaAnimation(0.1f, 1.0f);
        mAnimationFadeIn.setDuration(BREATH_INTERVAL_TIME);
        // Each animation's end starts the next pair, so the two lights keep swapping phase: when
        // one fades out the other fades in, until onPause clears them.
        mAnimationFadeIn.setAnimationListener(new AnimationListenerImpl() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mLight.startAnimation(mAnimationFadeOut);
                mLight2.startAnimation(mAnimationFadeIn);
            }
        });
        mAnimationFadeOut = new AlphaAnimation(1.0f, 0.1f);
        mAnimationFadeOut.setDuration(BREATH_INTERVAL_TIME);
        mAnimationFadeOut.setAnimationListener(new AnimationListenerImpl() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mLight.startAnimation(mAnimationFadeIn);
                mLight2.startAnimation(mAnimationFadeOut);
            }
        });
    }

    /**
     * Hook for subclasses. It is called before shoutDownSlot, and for the back key even when the
     * screen does not close.
     */
    protected void onClose(@CloseType String type) {
    }

    private LinearLayout mExchangeContainer;
    private TextView mExchangeCoin;


    /**
     * Looks up the exchange-rate views that setProportion fills, then requests the proportion;
     * only called in bubble dragon mode.
     */
    private void onBubbleDragonCompat() {
        mExchangeContainer = findViewById(R.id.ll_exchange);
        mExchangeCoin = findViewById(R.id.tv_exchange_coin);

        getEvent(ISlotDataEvent.class).fetchProportion();
    }

    /**
     * Reports the close with the current style, close type and the AB returnClose value. It opens
     * the detail page only when the AB config asks for it, then finishes the host either way.
     */
    final void shoutDownSlot(@CloseType String type) {
        AbProperties properties = Configs.getInstance(getActivity()).getAbConfig().getProperties();
        String returnClose = properties.getReturnClose();
        // 统计
        Statistics.uploadCloseSlotPopupWindow(getActivity(), getCurrentStyle(), type, returnClose);
        if (properties.isReturnToDetail()) { // 关闭回到详情页
            DetailActivity.startActivity(getActivity());
        }
        getHost().finish();
    }

    public void onCountDownFinished() {

    }

    @Override
    public void onAdRewarded() {

    }

    @Override
    public void onNoAd() {
        // The toast instance is kept so onDestroy can cancel it if it is still showing.
        mToast = CustomToast.getInstance();
        mToast.showAdNotReadyToast();
    }

    @Override
    public void onSlotRewardSaved(RaffleResp resp) {
        mRewardToast = RewardToast.getInstance();
        mRewardToast.show(resp.getFirstAward());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean bubbleDragon = LuckyDogCore.getInstance().getParams().isBubbleDragon();
        // The same flag is read again in setCredit to choose the cash icon.
        setContentView(!bubbleDragon ? R.layout.layout_slot_reward : R.layout.layout_slot_bubble_dragon);
        mContainer = findViewById(R.id.container_slot);
        mSlotMachineView = findViewById(R.id.slot_matchine_view);
        mActionTv = findViewById(R.id.btn_spin);
        mActionTv.setOnClickListener(this);
        mActionTv.setUsingBootElapseTime();
        // When the countdown ends, the subclass hook onCountDownFinished runs.
        mActionTv.setCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(CountDownTextView data) {
                onCountDownFinished();
            }
        });
        mTokenTextView = findViewById(R.id.tv_coin_count);
        mCashTextView = findViewById(R.id.tv_money_count);
        mCashImageView = findViewById(R.id.iv_cash);

        ImageView view = findViewById(R.id.view);
        view.setOnTouchListener(new NoTouchListener());

        initCloseBtn();

        initLightAnim();

        initDescribeText();
        // Asks the data event for the user's credit, which setCredit displays.
        getEvent(ISlotDataEvent.class).reloadCredit();
        if (bubbleDragon) {
            onBubbleDragonCompat();
        }
    }

    @Override
    public void setCredit(@Nullable UserInfoV2 credit) {
        // 设置金币
        mTokenTextView.setText(credit != null ? credit.getDisplayableToken() : "--");
        // 设置货币
        mCashTextView.setText(credit != null ? credit.getDisplayableCash() : "--");

        // The icon keeps its current image when credit is null. Otherwise bubble dragon mode takes
        // precedence over the currency check; then "$" gets the coin image and any other currency
        // gets a drawn icon.
        if (credit != null) {
            String currency = credit.getCurrency();
            if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) { // 泡泡龙
                mCashImageView.setImageResource(R.drawable.slot_bubble_crash);
            }else if (DEFAULT_CURRENCY.equals(currency)) {
                mCashImageView.setImageResource(R.drawable.img_coin);
            } else {
                mCashImageView.setImageDrawable(getOtherCurrency(currency));
            }
        }
    }
    @Override
    public void setProportion(List<Goods> goods) {
        // Only the first goods item is used. A missing item, or a price that parses to 0, leaves
        // the exchange views unchanged, and the zero check also avoids dividing by zero.
        Goods goods1 = DataUtil.getFirst(goods);
        if (goods1 == null) {
            return;
        }
        int price = DataUtil.parseInt(goods1.getPrice());
        int pointPrice = goods1.getPointPrice();
        LogUtils.d(mTag, "积分价格 = " + goods1.getPointPrice() +""+" 货币价格 = " +goods1.getPrice());
        if (price == 0) {
            return;
        }
        // Integer division gives whole coins per currency unit, rounded down: a point price of
        // 1000 and a price of 3 show 333.
        int exchangeCoin = pointPrice/price;
        mExchangeContainer.setVisibility(View.VISIBLE);
        mExchangeCoin.setText(String.valueOf(exchangeCoin));
    }

    @Override
    public void showSlot() {
        // Visibility only changes when needed, so repeated calls do nothing once the slot is
        // shown.
        if (mContainer.getVisibility() != View.VISIBLE) {
            LogUtils.d(mTag, "showSlot: 切换老虎机为可见");
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions are ignored while the machine is spinning, so neither view can leave the
        // screen mid-spin.
        if (v == mDescribeTxtView) {
            if (!getSlotMachineView().isRunning()) {
                Statistics.uploadPopupGoDetails(getActivity(), getCurrentStyle());
                // Opens the detail page and finishes the activity without going through
                // shoutDownSlot or its close statistics.
                DetailActivity.startActivity(getResContext());
                getActivity().finish();
            }
        } else if (v == mCloseBtn) {
            if (!getSlotMachineView().isRunning()) {
                onClose(CloseType.CLOSE_BUTTON);
                shoutDownSlot(CloseType.CLOSE_BUTTON);
            }
        }
    }

    private Drawable mCurrencyDrawable;
    private String mCurrencyDrawableKey;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToast != null) {
            mToast.cancelToast();
        }
        if (mRewardToast != null) {
            mRewardToast.cancelToast();
        }
        // Drops the close-button reveal if the screen is destroyed within the 3 second delay.
        Threads.getMainHandler().removeCallbacks(mCloseBtnShowTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lights start in opposite phases so they alternate; onPause clears them so they do
        // not animate while the screen is paused.
        mLight.startAnimation(mAnimationFadeOut);
        mLight2.startAnimation(mAnimationFadeIn);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLight.clearAnimation();
        mLight2.clearAnimation();
    }


    /**
     * 获取当前老虎机样式
     *
     * @return 当前老虎机样式
     */
    @Override
    public String getCurrentStyle() {
        // The style code depends on which strategy subclass this is, and any class not listed
        // reports "5". The code is sent with statistics.
        if (this instanceof DefaultSlotStrategy) {
            return "1";
        } else if (this instanceof RewardFirstSlotStrategy) {
            return "2";
        } else if (this instanceof SpinSlotStrategy) {
            return "3";
        } else if (this instanceof AdFirstSlotStrategy) {
            return "4";
        } else {
            return "5";
        }
    }

}
