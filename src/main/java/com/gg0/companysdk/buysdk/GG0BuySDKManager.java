/*
 * Sets up the buy-channel SDK from Unity or from a given context. preInit stores the application
 * context and pre-initializes the SDK; init builds the init parameters and starts it. init also
 * records in private SharedPreferences whether this is the app's first launch, and both the upload
 * callback and the old-user setting depend on that flag. getChannel reads the buy channel through
 * the context stored by preInit.
 */
package com.gg0.companysdk.buysdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuySdkInitParams;
import com.cs.bd.buychannel.IBuyChannelUpdateListener;
import com.gg0.companysdk.statistic.GG0StatisticsManager;
import com.unity3d.player.UnityPlayer;

import org.a.o;

public class GG0BuySDKManager {
    /**
     * Assigned only in preInit, and getChannel relies on it, so preInit must run before
     * getChannel.
     */
    public static Context context;

    private static final String TAG = "GG0BuySDK";
    private static final String SP_NAME = "GG0BuySDKManager";
    private static final String SP_KEY_NEW_USER = "NewUser";

    public static void preInit() {
        GG0BuySDKManager.preInit(UnityPlayer.currentActivity);
    }

    public static void preInit(Context context) {
        GG0BuySDKManager.context = context.getApplicationContext();
        BuyChannelApi.preInit(true,(Application) context.getApplicationContext());
    }

    public static void init(int af_appID, String af_devKey, String fb_appid, String fb_cutom_pixel_token, boolean taStatus) {
        init(UnityPlayer.currentActivity, af_appID, af_devKey, fb_appid, fb_cutom_pixel_token, taStatus);
    }

    public static void init(int af_appID, String af_devKey, String fb_appid, String fb_cutom_pixel_token) {
        init(UnityPlayer.currentActivity, af_appID, af_devKey, fb_appid, fb_cutom_pixel_token);
    }

    public static void init(Context context, int af_appID, String af_devKey, String fb_appid, String fb_cutom_pixel_token) {
        init(context, af_appID, af_devKey, fb_appid, fb_cutom_pixel_token, false);
    }

    public static void init(Context context, int af_appID, String af_devKey, String fb_appid, String fb_cutom_pixel_token, boolean taStatus) {
        Application application = (Application) context.getApplicationContext();

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        // The key is absent on the first run, so the default true marks a new user; it is then
        // stored as false, so every later init reads false.
        boolean isNewUser = sp.getBoolean(SP_KEY_NEW_USER, true); // 获取当前的流程是否为用户首次开启
        if (isNewUser) {
            spEditor.putBoolean(SP_KEY_NEW_USER, false);
        }
        // apply writes to disk in the background, but the in-memory preferences see the new value
        // at once.
        spEditor.apply();

        BuySdkInitParams.Builder paramsBuilder = new BuySdkInitParams.Builder("200", af_appID, af_devKey,
                new BuySdkInitParams.IProtocal19Handler() {
                    @Override
                    public void uploadProtocal19() {
                        // Uses isNewUser as captured during this init, not whatever value is
                        // stored later.
                        GG0StatisticsManager.upload19Statistics(isNewUser, "200");
                    }
                }, false, fb_appid, fb_cutom_pixel_token);

        // Only a first launch with taStatus set flags the user as an old user without the SDK and
        // passes a null old buy channel.
        if (taStatus && isNewUser) {
            paramsBuilder.isOldUserWithoutSdk(true).oldBuyChannel(null);
        }
        // register buy channel listener to get the result
        IBuyChannelUpdateListener buyChannelUpdateListener = new IBuyChannelUpdateListener() {
            @Override
            public void onBuyChannelUpdate(String channel) {
                // channel即为当前buy channel的返回值
                Log.i(TAG, "onBuyChannelUpdate " + channel);
            }
        };
        BuyChannelApi.registerBuyChannelListener(context, buyChannelUpdateListener);

        // init buy sdk
        BuyChannelApi.init(application, paramsBuilder.build());
    }

    public static void SetDebugMode() {
        BuyChannelApi.setDebugMode();
    }

    public static void afStaitistic(String eventName, String eventValue, String revenue) {
    }

    public static String getChannel() {
        return BuyChannelApi.getBuyChannelBean(context).getBuyChannel();
    }

    public static int getUserType() {
        // Maps o.a() to 1 when it returns true and to -1 otherwise.
        return o.a() ? 1 : -1;
    }

    public static void setAFDebugLog(boolean enableLog) {
    }

}
