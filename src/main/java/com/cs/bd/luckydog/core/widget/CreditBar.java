/*
 * A bar showing the user's token and cash amounts and a currency icon, with click areas that
 * forward to the token or cash callback. The constructor chooses a layout from the core Params
 * hide flags, then looks up the views and sets the container visibility from the same flags.
 * refresh fills in the amounts from a UserInfoV2, or "--" when there is none. It shows a fixed
 * coin image for "$" and, for any other currency, an icon that getOtherCurrency generates and
 * caches.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class CreditBar extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "CreditBar";

    private TextView mTokenTxtView, mCashTxtView;
    private ImageView mCurrencyView;
    private Callback<CreditBar> mOnTokenClick, mOnCashClick;
    private static final String CURRENCY = "$";
    private Drawable mCurrencyDrawable;
    private String mCurrencyDrawableKey;
    /**
     * 是否没有钱包/金币按钮但不影响金币和钱包的金额显示的情况
     */
    private final boolean noButtonLayout;

    public CreditBar(@NonNull Context context) {
        this(context, null);
    }

    public CreditBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Params params = LuckyDogCore.getInstance().getParams();
        // If either amount is hidden, the layout without the shared button is used.
        noButtonLayout = params.isHideCash() || params.isHideToken();
        // The view lookups happen in onFinishInflate, which the framework calls only when this bar
        // is itself inflated from XML, so it is also called here for bars constructed in code.
        inflate(context, !noButtonLayout ? R.layout.layout_credit_bar_button : R.layout.layout_credit_bar, this);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTokenTxtView = (TextView) findViewById(R.id.textView_layout_credit_bar_token);
        mCashTxtView = (TextView) findViewById(R.id.textView_layout_credit_bar_cash);
        mCurrencyView = (ImageView) findViewById(R.id.iv_credit_bar_currency);
        // Looked up without assuming it exists, and wired only if found in the inflated layout;
        // the cash and token containers are expected to be present.
        View opWrapper = findViewById(R.id.viewGroup_layout_credit_bar_button);
        View cashWrapper = findViewById(R.id.viewGroup_layout_credit_bar_cashContainer);
        View tokenWrapper = findViewById(R.id.viewGroup_layout_credit_bar_tokenContainer);
        if (opWrapper != null) {
            opWrapper.setOnClickListener(this);
        }
        cashWrapper.setOnClickListener(this);
        tokenWrapper.setOnClickListener(this);

        Params params = LuckyDogCore.getInstance().getParams();
        // Each container is hidden on its own flag, so the other amount still shows.
        tokenWrapper.setVisibility(params.isHideToken() ? GONE : VISIBLE);
        cashWrapper.setVisibility(params.isHideCash() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the shared button and the cash container lead to the cash callback.
        if (id == R.id.viewGroup_layout_credit_bar_button || id == R.id.viewGroup_layout_credit_bar_cashContainer) {
            SimpleCallback.call(mOnCashClick, this);
        } else if (id == R.id.viewGroup_layout_credit_bar_tokenContainer) {
            SimpleCallback.call(mOnTokenClick, this);
        }
    }

    public void setOnTokenClick(Callback<CreditBar> click) {
        mOnTokenClick = click;
    }

    public void setOnCashClick(Callback<CreditBar> click) {
        mOnCashClick = click;
    }

    /**
     * @param user 当前用户信息
     */
    public void refresh(@Nullable UserInfoV2 user) {
        // With a null user, both amounts read "--" and the currency image is left as it was.
        mTokenTxtView.setText(user != null ? user.getDisplayableToken() : "--");
        mCashTxtView.setText(user != null ? user.getDisplayableCash() : "--");
        if (user != null) {
            // Only an exact "$" uses the coin image; any other currency string, including an empty
            // one, goes to the generated icon.
            if (CURRENCY.equals(user.getCurrency())) {
                mCurrencyView.setImageResource(com.match.word.fruits.R.drawable.img_coin);
            } else {
                mCurrencyView.setImageDrawable(getOtherCurrency(user.getCurrency()));
            }
        }
    }

    /**
     * 非$的货币，显示占位字符imageView
     */
    public Drawable getOtherCurrency(String currency) {
        // Built and cached per currency, so later calls with the same currency return that same
        // drawable.
        if (mCurrencyDrawable == null || !TextUtils.equals(mCurrencyDrawableKey, currency)) {
            mCurrencyDrawableKey = currency;
            // The size, text size and three-colour gradient are fixed here. The cached drawable is
            // reused until the currency changes, so edits to these values do not reach a currency
            // that is already cached.
            mCurrencyDrawable = CurrentCreator
                    .getCurrencyIcon(getContext(), new CurrentCreator.Config(currency)
                            .setWidth(19).setHeight(29).setTextSize(31.66f)
                            .setGradientColors("#efac1c", "#fffc89", "#efac1c"));
        }
        return mCurrencyDrawable;
    }
}
