/*
 * Holds the application context that subclasses use and builds the phead JSON from AdSdkManager's
 * ids, the stored ClientParams, and the device locale and API level. Subclasses such as
 * AdModuleHttpHandler put its text under the phead form field.
 */
package com.cs.bd.ad.http;

import android.content.Context;
import android.os.Build;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.Machine;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the ad SDK's form posts: the "phead" every request carries, describing the app, the
 * device and the user.
 */
public class AdHttpPostHandlerForNet {
    protected Context mContext;

    public AdHttpPostHandlerForNet(Context context) {
        // The application context is kept so that a handler never holds on to an Activity.
        mContext = context != null ? context.getApplicationContext() : null;
    }

    protected JSONObject createHead() {
        JSONObject head = new JSONObject();
        AdSdkManager manager = AdSdkManager.getInstance();
        ClientParams clientParams = ClientParams.getFromLocal(mContext);
        // JSONObject.put with a null value removes the key, so a missing channel, aid, gadid or
        // buy channel is left out rather than sent as null.
        try {
            head.put("pkgname", mContext.getPackageName());
            head.put("cversion", AppUtils.getAppVersionCode(mContext));
            head.put("channel", manager.getChannel());
            head.put("aid", manager.getAndroidId());
            head.put("gadid", manager.getGoogleId());
            head.put("local", Machine.getCountry(mContext));
            head.put("lang", Locale.getDefault().getLanguage());
            head.put("sdk", Build.VERSION.SDK_INT);
            head.put("buychannel", clientParams.getBuyChannel());
            head.put("user_from", clientParams.getUseFrom());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return head;
    }
}
