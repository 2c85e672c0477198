/*
 * Caches screen metrics in static fields and converts between dp, sp and pixels with them.
 * resetDensity must run with a Context before the other methods give device values. It stores
 * density, visible size, real size, touch slop and navigation bar size and side, and it computes
 * the status bar height only once. The getters then read these cached values, gated by Machine
 * flags. The tablet size methods instead query the display through cached reflection and fall back
 * to the cached visible size.
 */
package com.cs.bd.commerce.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 尺寸转换工具类
 */
public class DrawUtils {

	/**
	 * dp densit
	 */
	public static float sDensity = 1.0f;

	/**
	 * sp densit
	 */
	public static float sFontDensity;

	/**
	 * density dpi
	 */
	public static int sDensityDpi;

	/**
	 * width pixels
	 */
	public static int sWidthPixels;

	/**
	 * height_pixels
	 */
	public static int sHeightPixels;

	/**
	 * 真实的高度，在有底部导航栏的时候，和sHeightPixels是不一样的
	 */
	private static int sRealHeightPixels;
	/**
	 * 真实的宽度，在有底部导航栏的时候，和sWidthPixels是不一样的
	 */
	private static int sRealWidthPixels;

	public static final int NAVBAR_LOCATION_RIGHT = 1;
	public static final int NAVBAR_LOCATION_BOTTOM = 2;
	public static int sNavBarLocation;

	private static int sNavBarWidth;
	private static int sNavBarHeight;
	
	/**
	 * 状态栏的高度（etc. 25， 30， 33， 38， 48）
	 */
	public static int sStatusHeight = -1;
	/**
	 * 平板上状态栏临时高度
	 */
	public static int sTabletStatusHeight;
	
	/**
	 * 屏幕尺寸
	 */
	private static Point sOutSize = new Point();

	public static int sTouchSlop = 15;

	private static final int STATUS_BAR_DEFAULT_HEIGHT_DP = 25;
	
	private static Class sDisplayClass = null;
	
	private static Method sMethodForWidth = null;
	private static Method sMethodForHeight = null;

	/**
	 * dip to px
	 * 
	 * @param dpValue
	 * @return 四舍五入
	 */
	public static int dip2px(float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative input. For
		// example, 11dp at density 1.5 gives 16.5 + 0.5, which becomes 17. Negative input is only
		// truncated toward zero.
		return (int) (dpValue * sDensity + 0.5f);

	}

	/**
	 * px to dip
	 * 
	 * @param pxValue
	 * @return 四舍五入
	 */
	public static int px2dip(float pxValue) {
		return (int) (pxValue / sDensity + 0.5f);

	}

	/**
	 * px to sp
	 * 
	 * @param pxValue
	 * @return 截断取整
	 */
	public static int px2sp(float pxValue) {
		// Until resetDensity runs, sFontDensity is 0, so this divides by zero and sp2px returns 0.
		return (int) (pxValue / sFontDensity);
	}

	
	public static int sp2px(float spValue) {
		return (int) (spValue * sFontDensity);
	}


	/**
	 * 初始化dp px 转换
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	public static void resetDensity(Context context) {
		if (context == null || context.getResources() == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		sDensity = dm.density;
		sFontDensity = dm.scaledDensity;
		sDensityDpi = dm.densityDpi;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// When Machine.IS_ICS is set, getSize fills the shared sOutSize point. Otherwise the older
		// getWidth and getHeight calls are used.
		if (Machine.IS_ICS) {
			display.getSize(sOutSize);
			sWidthPixels = sOutSize.x;
			sHeightPixels = sOutSize.y;
		} else {
			sWidthPixels = display.getWidth();
			sHeightPixels = display.getHeight();
		}
		
		// getRealSize is looked up reflectively. Any failure copies the visible size into the real
		// size, which makes the navigation bar size come out as 0.
		try {
			Class<?> c = Class.forName("android.view.Display");
			Point point = new Point();
			Method method = c.getMethod("getRealSize", Point.class);
			method.invoke(display, point);
			sRealWidthPixels = point.x;
			sRealHeightPixels = point.y;
		} catch (Throwable e) {
			sRealWidthPixels = sWidthPixels;
			sRealHeightPixels = sHeightPixels;
		}

		try {
			ViewConfiguration conf = ViewConfiguration.get(context);
			if (conf != null) {
				sTouchSlop = conf.getScaledTouchSlop();
			}
		} catch (Throwable e) {
			e.printStackTrace();

		}

		// This must follow the size assignments above, because it subtracts the visible size from
		// the real size.
		resetNavBarHeight(context);

		// sStatusHeight starts at -1, and resetStatusHeight always leaves it at 0 or above. Later
		// resets therefore keep the first result.
		if (sStatusHeight < 0) {
			resetStatusHeight(context);
		}
	}

	public static void resetNavBarHeight(Context context) {
		// For example, a real height of 1920 and a visible height of 1794 give a bar height of 126
		// and a bar width of 0.
		sNavBarWidth = sRealWidthPixels - sWidthPixels;
		sNavBarHeight = sRealHeightPixels - sHeightPixels;
		sNavBarLocation = getNavBarLocation();
	}

	/**
	 * 计算状态栏高度并存入sStatusHeight，通过反射读取
	 * com.android.internal.R$dimen 中的 status_bar_height（魅族优先 status_bar_height_large）。
	 */
	private static void resetStatusHeight(Context context) {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = null;
			if (Machine.isMeizu()) {
				try {
					field = c.getField("status_bar_height_large");
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (field == null) {
				field = c.getField("status_bar_height");
			}
			// The field holds a resource id, which is read through its string form and then
			// resolved to pixels.
			int x = Integer.parseInt(field.get(obj).toString());
			sStatusHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// On a tablet, a height above 25dp is forced to 0. If the lookup failed, sStatusHeight is
		// still -1; that case, or a value above 50dp, falls back to 25dp, which is 75px at density
		// 3.
		if (Machine.isTablet(context) && sStatusHeight > DrawUtils.dip2px(STATUS_BAR_DEFAULT_HEIGHT_DP)) {
			// 如果是平板，要么高度是40px左右，要么低于1080p就没有在onConfigurationChanged中处理
			sStatusHeight = 0;
		} else if (sStatusHeight <= 0 || sStatusHeight > dip2px(50)) {
			// 如果计算出异常，则使用默认值
			sStatusHeight = dip2px(STATUS_BAR_DEFAULT_HEIGHT_DP);
		}
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public static int getRealHeight() {
		if(Machine.IS_SDK_ABOVE_KITKAT) {
			return sRealHeightPixels;
		}
		return sHeightPixels;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getRealWidth() {
		if(Machine.IS_SDK_ABOVE_KITKAT) {
			return sRealWidthPixels;
		}
		return sWidthPixels;
	}

	/**
	 * 是否横屏
	 * 
	 * @return
	 */
	public static boolean isLandScreen() {
		// Uses the real size, so the navigation bar area counts toward the orientation.
		return sRealWidthPixels > sRealHeightPixels;
	}

	/**
	 * 底部或者右侧导航栏是否有效
	 * 
	 * @return
	 */
	public static boolean isNavBarAvailable() {
		return sRealHeightPixels > sHeightPixels || sRealWidthPixels > sWidthPixels;
	}

	/**
	 * 兼容低版本的setAlpha
	 * 
	 * @param view
	 * @param alpha
	 */
	@SuppressLint("NewApi")
	public static void setAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setAlpha(alpha);
		} else {
			// Maps alpha from the range 0 to 1 onto 0 to 255 for the background drawable. For
			// example, 0.5 gives 127.
			view.getBackground().setAlpha((int) (255 * alpha));
		}
	}

	/**
	 * 获取虚拟按键宽度
	 * 
	 * @return
	 */
	public static int getNavBarWidth() {
		// Returns 0 unless both Machine checks pass, even when a width was measured.
		if (Machine.IS_SDK_ABOVE_KITKAT && Machine.canHideNavBar()) {
			return sNavBarWidth;
		}
		return 0;
	}

	/**
	 * 获取虚拟按键高度
	 * 
	 * @return
	 */
	public static int getNavBarHeight() {
		if (Machine.IS_SDK_ABOVE_KITKAT && Machine.canHideNavBar()) {
			return sNavBarHeight;
		}
		return 0;
	}

	/**
	 * 获取虚拟按键位置
	 * 
	 * @return
	 */
	public static int getNavBarLocation() {
		// Only a width difference reports the right side. Every other case reports the bottom,
		// including when there is no bar at all.
		if (sRealWidthPixels > sWidthPixels) {
			return NAVBAR_LOCATION_RIGHT;
		}
		return NAVBAR_LOCATION_BOTTOM;
	}
	
	public static int getTabletScreenWidth(Context context){
		int tabletScreenWidth = 0;
		if(context != null){
			try {
				Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				// The Display class and both Methods are cached in static fields, which the two
				// tablet methods share. The lookups are therefore repeated only until they
				// succeed.
				if(sDisplayClass == null){
					sDisplayClass = Class.forName("android.view.Display");
				}
				if(sMethodForWidth == null){
					sMethodForWidth = sDisplayClass.getMethod("getRealWidth");
				}
				tabletScreenWidth =((Integer)sMethodForWidth.invoke(display));
			} catch (Exception e) {
				tabletScreenWidth = 0;
			}
			
		}

		// A missing context or any reflection failure gives 0 here, which falls back to
		// sWidthPixels. That value is itself 0 before resetDensity has run.
		if(tabletScreenWidth == 0){
			tabletScreenWidth = DrawUtils.sWidthPixels;
		} 
		return tabletScreenWidth;
	}
	
	public static int getTabletScreenHeight(Context context){
		int tabletScreenHeight = 0;
		if(context != null){
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			try {
				if(sDisplayClass == null){
					sDisplayClass = Class.forName("android.view.Display");
				}
				if(sMethodForHeight == null){
					sMethodForHeight = sDisplayClass.getMethod("getRealHeight");
				}
				tabletScreenHeight =((Integer)sMethodForHeight.invoke(display));
			} catch (Exception e) {
				tabletScreenHeight = 0;
			}
			
		}
		// Mirrors the width fallback: 0 is replaced by the cached visible height.
		if(tabletScreenHeight == 0){
			tabletScreenHeight = DrawUtils.sHeightPixels;
		} 
		return tabletScreenHeight;
	}
}
