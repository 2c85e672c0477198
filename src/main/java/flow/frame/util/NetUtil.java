/*
 * Checks connectivity through ConnectivityManager's active network info. It returns false for a
 * null context, a missing service, or an exception while reading network info.
 */
package flow.frame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	@SuppressLint("MissingPermission")
	public static boolean isNetWorkAvailable(Context context) {
		if(context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm != null) {
				NetworkInfo ni = null;
				try {
					// An exception here, such as a missing network-state permission, leaves ni
					// null, so the result is false.
					ni = cm.getActiveNetworkInfo();
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Checks isAvailable, not isConnected, so an available network that is not yet
				// connected still counts.
				if(ni != null && ni.isAvailable()) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("MissingPermission")
	public static boolean isWifiEnable(Context context) {
		if(context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm != null) {
				NetworkInfo ni = null;
				try {
					ni = cm.getActiveNetworkInfo();
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(ni != null && ni.isConnected()) {
					// Only a connected active network of wifi type counts; a connected mobile
					// network returns false.
					if(ni.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
