/*
 * Shows a raffle result in a full-screen dialog that the back key and outside touches cannot
 * close, with one or two reward rows. setAward picks a RewardType strategy from which awards are
 * present and from the bonus value type. The strategy then writes the top image, bottom label, row
 * icons, amounts and frame height into views that the constructor looked up once. The dialog can
 * only be left through whatever the caller passes to setContinueListener.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RaffleDialog extends BaseDialog {

	private static final String TAG = "RaffleDialog";

	/**
	 * Awards whose currency symbol equals this use the bundled coin drawables; any other symbol is
	 * drawn as a generated text icon by getOtherCurrency.
	 */
	private static final String CURRENCY = "$";

	/**
	 * Indices into the per-row view arrays: FIRST holds the main award, or the only award, and
	 * SECOND holds the bonus in the two-award layout.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface RowIndex {
		int FIRST = 0;
		int SECOND = 1;
	}

	private ImageView topImageView;
	private LuckyFontTextView mBottomText;
	private TextView mContinueTv;

	/**
	 * Each array has one slot per row and is filled in the constructor through RowIndex, so index
	 * 0 is the main or single row and index 1 is the bonus row.
	 */
	private LinearLayout[] mRowContainers = new LinearLayout[2];
	private ImageView[] mIconView = new ImageView[2];
	private TextView[] mAmounts = new TextView[2];
	private RewardType mRewardType;

	public RaffleDialog(@NonNull ActivityProxy activity) {
		super(activity, R.style.FullScreenDialog);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		// Inflated without a parent, so the root's XML layout params are not applied; the explicit
		// screen-sized params in setContentView below decide its size instead.
		final View contentView = getLayoutInflater().inflate(R.layout.dialog_reward, null);
		topImageView = (ImageView) contentView.findViewById(R.id.iv_top);
		mBottomText = (LuckyFontTextView) contentView.findViewById(R.id.iv_bottom);
		mContinueTv = (TextView) contentView.findViewById(R.id.tv_continue);

		mRowContainers[0] = (LinearLayout) contentView.findViewById(R.id.ll_container_1);
		mRowContainers[1] = (LinearLayout) contentView.findViewById(R.id.ll_container_2);

		mIconView[RowIndex.FIRST] = (ImageView) contentView.findViewById(R.id.icon_cash);
		mIconView[RowIndex.SECOND] = (ImageView) contentView.findViewById(R.id.icon_token);

		mAmounts[RowIndex.FIRST] = (TextView) contentView.findViewById(R.id.tv_amount_1);
		mAmounts[RowIndex.SECOND] = (TextView) contentView.findViewById(R.id.tv_amount_2);

		final Resources res = mHost.getResContext().getResources();
		final DisplayMetrics display = res.getDisplayMetrics();
		// Width and height come from the resource context's display metrics, which makes the
		// content cover the whole screen under the full-screen style.
		setContentView(contentView, new ViewGroup.LayoutParams(display.widthPixels, display.heightPixels));
		getWindow().setDimAmount(0.8188f);
	}

	private Drawable getDrawableById(@DrawableRes int id) {
		return getContext().getResources().getDrawable(id);
	}

	private void setRewardType(RewardType type) {
		mRewardType = type;
	}

	/**
	 * When mainAward is null this is a single reward, and bonusAward must then be non-null because
	 * getValType is called on it. For example, main null with bonus type 5 gives TokenReward, and
	 * any non-null main gives BothReward whatever the types are.
	 */
	public void setAward(WinAward mainAward, WinAward bonusAward) {
		if (mainAward != null) {
			//double reward
			setRewardType(new BothReward());
		} else {
			// Throughout this class, value type 5 is treated as a token award, whose icon comes
			// from getValImg rather than from a currency symbol.
			if (bonusAward.getValType() == 5) {
				//token reward
				setRewardType(new TokenReward());
			} else {
				// cash reward
				setRewardType(new CashReward());
			}
		}

		// The strategy is applied at once. A second setAward call swaps the strategy, but rows
		// made visible earlier are never hidden again here.
		mRewardType.switchLayout(mainAward, bonusAward);
	}

	public void setContinueListener(View.OnClickListener listener) {
		mContinueTv.setOnClickListener(listener);
	}

	/**
	 * Shared helpers for the three layouts. The pixel sizes are converted from dp when each
	 * instance is created, and setAward creates a new instance on every call.
	 */
	private abstract class RewardType {
		final int DEFAULT_WIDTH = DrawUtils.dip2px(290);
		final int DEFAULT_HEIGHT = DrawUtils.dip2px(210);
		final int WRAPPER_HEIGHT = DrawUtils.dip2px(268);


		public abstract void switchLayout(WinAward mainAward, WinAward bonusAward);

		void switchTopImage(@DrawableRes int id) {
			topImageView.setImageResource(id);
		}

		/**
		 * Set different style of bottom text
		 * @param mainIcon main token icon or coin image icon
		 * @param mainLabel main token name or currency symbol
		 */
		void changeBottomView(Integer mainIcon, String mainLabel) {
			String preLabel = getContext().getString(R.string.luckydog_use_redeem);
			// Combines the redeem prefix, either the main icon or the main label, and a fixed
			// token icon. Callers pass null for whichever of the icon or label is unused.
			mBottomText.set(preLabel, mainIcon, mainLabel, R.drawable.scratc_card_token_icon);
		}

		/**
		 * Get dynamic currency symbol character
		 * @param label currency symbol character
		 */
		Drawable getOtherCurrency(String label) {
			// Builds a 27 by 42 icon whose text is the symbol at size 42, filled with a two-color
			// gradient from #ffffff to #f8d757.
			CurrentCreator.Config config = new CurrentCreator.Config(label).setWidth(27)
					.setHeight(42)
					.setTextSize(42)
					.setGradientColors("#ffffff", "#f8d757");
			return CurrentCreator.getCurrencyIcon(getContext(), config);
		}

		void setFrameHeight(int h) {
			// Looks the frame up through the dialog on each call, so it relies on setContentView
			// having run in the constructor.
			ImageView frame = (ImageView) findViewById(R.id.iv_frame);
			ViewGroup.LayoutParams params = frame.getLayoutParams();
			params.height = h;
			frame.setLayoutParams(params);
		}
	}


	private class CashReward extends RewardType {
		@Override
		public void switchLayout(WinAward mainAward, WinAward bonusAward) {
			switchTopImage(R.drawable.scratc_card_congraduation_coin);

			mRowContainers[RowIndex.FIRST].setVisibility(View.VISIBLE);

			// A "$" symbol gets the coin image in both the bottom text and the row icon; any other
			// symbol is shown as text in the bottom view and as a generated icon in the row.
			if (CURRENCY.equals(bonusAward.getCurrencySymbol())) {
				changeBottomView(R.drawable.img_coin, null);
				mIconView[RowIndex.FIRST].setImageResource(R.drawable.scratc_card_coin);
			} else {
				changeBottomView(null, bonusAward.getCurrencySymbol());
				mIconView[RowIndex.FIRST].setImageDrawable(getOtherCurrency(bonusAward.getCurrencySymbol()));
			}

			String amount = Utils.formatVal(bonusAward);
			// Whatever formatVal returns gets an exclamation mark appended, in the same way for
			// every row.
			mAmounts[RowIndex.FIRST].setText(String.format("%s!", amount));
			setFrameHeight(DEFAULT_HEIGHT);
		}
	}

	private class TokenReward extends RewardType {
		@Override
		public void switchLayout(WinAward mainAward, WinAward bonusAward) {
			switchTopImage(R.drawable.scratc_card_congraduation);
			// A token award has no currency, so the bottom view gets neither an icon nor a symbol
			// label, only an empty string.
			changeBottomView(null, "");

			mRowContainers[RowIndex.FIRST].setVisibility(View.VISIBLE);

			mIconView[RowIndex.FIRST].setImageResource(bonusAward.getValImg());
			String tokenAmount = Utils.formatVal(bonusAward);
			mAmounts[RowIndex.FIRST].setText(String.format("%s!", tokenAmount));
			setFrameHeight(DEFAULT_HEIGHT);
		}
	}

	private class BothReward extends RewardType {
		@Override
		public void switchLayout(WinAward mainAward, WinAward bonusAward) {
			switchTopImage(R.drawable.scratc_card_congraduation_crown);
			// If either award uses "$", the bottom text shows the coin; otherwise it shows the
			// main award's symbol, even when the bonus symbol differs.
			if (CURRENCY.equals(mainAward.getCurrencySymbol()) || CURRENCY.equals(bonusAward.getCurrencySymbol())) {
				changeBottomView(R.drawable.img_coin, null);
			} else {
				changeBottomView(null, mainAward.getCurrencySymbol());
			}
			mRowContainers[RowIndex.FIRST].setVisibility(View.VISIBLE);
			mRowContainers[RowIndex.SECOND].setVisibility(View.VISIBLE);

			// setting main award
			Drawable firstIcon;
			// Each row picks its icon in the same order: the token type is checked before the
			// currency, so a type-5 award uses its own image even if its symbol is "$".
			if (mainAward.getValType() == 5) {
				firstIcon = getDrawableById(mainAward.getValImg());
			} else if (CURRENCY.equals(mainAward.getCurrencySymbol())) {
				firstIcon = getDrawableById(R.drawable.scratc_card_coin);
			} else {
				// treat currency symbol as main token name
				firstIcon = getOtherCurrency(mainAward.getCurrencySymbol());
			}

			//setting bonus
			Drawable bonusIcon;
			if (bonusAward.getValType() == 5) {
				bonusIcon = getDrawableById(bonusAward.getValImg());
			} else if (CURRENCY.equals(bonusAward.getCurrencySymbol())) {
				bonusIcon = getDrawableById(R.drawable.scratc_card_coin);
			} else {
				// treat currency symbol as bonus token name
				bonusIcon = getOtherCurrency(bonusAward.getCurrencySymbol());
			}

			mIconView[RowIndex.FIRST].setImageDrawable(firstIcon);
			mIconView[RowIndex.SECOND].setImageDrawable(bonusIcon);

			String firstVal = Utils.formatVal(mainAward);
			mAmounts[RowIndex.FIRST].setText(String.format("%s!", firstVal));

			String secondVal = Utils.formatVal(bonusAward);
			mAmounts[RowIndex.SECOND].setText(String.format("%s!", secondVal));

			// Uses the taller frame so that both visible rows fit.
			setFrameHeight(WRAPPER_HEIGHT);
		}
	}
}
