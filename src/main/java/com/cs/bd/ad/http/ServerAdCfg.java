/*
 * Decides once per process whether the SDK uses new or legacy server addresses. It reads the
 * boolean resource named by KEY from the package of the innermost base context and caches the
 * outcome in a static state.
 */
package com.cs.bd.ad.http;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.Log;

/**
 * 该类用于判断使用新服务器地址还是旧服务器地址
 *
 */
public class ServerAdCfg {

	private final static String KEY = "cfg_commerce_is_new_url";
	/**
	 * Holds UNDEF until the first isNew call finishes, then NEW or OLD for the rest of the
	 * process.
	 */
	private static int mState = 0;
	private static final byte OLD = 2;
	private static final byte NEW = 1;
	private static final byte UNDEF = 0;

	/**
	 * 沿ContextWrapper链取到最底层的base context
	 */
	static Context getHostContext(Context context) {
		if (context != null) {
			Context wrapper = context;
			Context base = null;
			// Unwrapping stops at a context that is not a ContextWrapper, or at one whose base is
			// null. A null input is returned unchanged.
			while (wrapper instanceof ContextWrapper) {
				base = ((ContextWrapper) wrapper).getBaseContext();
				if (base != null) {
					wrapper = base;
				} else {
					return wrapper;
				}
			}
			return wrapper;
		}
		return context;
	}

	/**
	 * 返回true为新地址,false为旧地址
	 */
	public static boolean isNew(Context context) {
		if (mState == UNDEF) {
			// The check, lock and recheck let only the first caller read resources; later callers
			// return the cached state.
			synchronized (ServerAdCfg.class) {
				if (mState == UNDEF) {
					context = getHostContext(context);
					Resources resources = context.getResources();
					// getIdentifier returns 0 for a missing resource. getBoolean(0) then throws
					// NotFoundException, and the finally block settles on OLD.
					int id = resources.getIdentifier(KEY, "bool",
							context.getPackageName());
					try {
						boolean isNew = resources.getBoolean(id);
						if (isNew) {
							mState = NEW;
						} else {
							mState = OLD;
						}
					} catch (Resources.NotFoundException e) {
						Log.w("ServerCfg", e);
					} finally {
						// 未读到配置时默认使用旧地址
						if (mState == UNDEF) {
							mState = OLD;
						}
					}
				}
			}
		}
		return UNDEF != mState && NEW == mState;
	}
}
