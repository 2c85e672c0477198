/*
 * Builds a drawable for a currency symbol. Three known symbols map to bundled icon resources. Any
 * other symbol gets a CurrencyDrawable that draws the symbol text with the width, height, text
 * size and gradient colors set in Config, which is a chained builder holding those values.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.CurrencyDrawable;

public class CurrentCreator {

	/**
	 * Links each symbol to its icon. hookCurrencyIcon matches on the exact symbol string.
	 */
	enum Currency{
		TL_PH("₱", R.drawable.cash_peso_small),
		TR_TR("₺", R.drawable.cash_tr_small),
		UK_UA("₴", R.drawable.cash_ua_small);

		Currency(String currency, int iconId) {
			mCurrency = currency;
			mIconId = iconId;
		}
		private String mCurrency;
		private int mIconId;
	}

	public static class Config{
		private float mWidth;
		private float mHeight;
		private float mTextSize;
		private String mCurrency;
		/**
		 * The gradient colors are kept as strings and passed on unchanged to
		 * CurrencyDrawable.setGradientColors.
		 */
		private String[] mGradientColors;

		public Config(@NonNull String currency) {
			mCurrency = currency;
		}

		public Config setGradientColors(String... colors) {
			mGradientColors = colors;
			return this;
		}

		public Config setHeight(float height) {
			mHeight = height;
			return this;
		}

		public Config setTextSize(float textSize) {
			mTextSize = textSize;
			return this;
		}

		public Config setWidth(float width) {
			mWidth = width;
			return this;
		}
	}

	/**
	 * The bundled icon is used when the symbol matches. Otherwise a drawn drawable is made, so
	 * this method never returns null.
	 */
	public static Drawable getCurrencyIcon(@NonNull Context context, @NonNull Config config){
		Drawable drawable = hookCurrencyIcon(context, config);
		if (drawable == null){
			drawable = getCurrencyDrawable(context, config);
		}
		return drawable;
	}

	private static Drawable hookCurrencyIcon(Context context, Config config) {
		Drawable drawable = null;
		Currency[] values = Currency.values();
		
		for (Currency currency : values) {
			if (currency.mCurrency.equals(config.mCurrency)){
				// Context.getDrawable exists from API 21. Older versions fall back to
				// Resources.getDrawable.
				if (Build.VERSION.SDK_INT >= 21){
					drawable = context.getDrawable(currency.mIconId);
				}else {
					drawable = context.getResources().getDrawable(currency.mIconId);
				}
				// The loop stops at the first matching symbol.
				break;
			}
		}
		return drawable;
	}
	
	@NonNull
	private static CurrencyDrawable getCurrencyDrawable(Context context, Config config) {
		CurrencyDrawable currencyDrawable = new CurrencyDrawable(context);
		// Setters that were never called leave 0f sizes and null colors, and these are passed
		// through as they are.
		currencyDrawable.setWidth(config.mWidth);
		currencyDrawable.setHeight(config.mHeight);
		currencyDrawable.setTextSize(config.mTextSize);
		currencyDrawable.setGradientColors(config.mGradientColors);
		currencyDrawable.setText(config.mCurrency);
		return currencyDrawable;
	}
	
}
