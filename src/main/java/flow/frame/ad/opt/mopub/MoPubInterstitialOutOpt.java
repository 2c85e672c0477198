/*
 * Registers a custom out-loader for MoPub interstitials on the framework's ad loader, and shows
 * the result. prepare adds the type both as a filter and as an out-loader. When the framework
 * later calls loadOutAd, it initializes AppLovin and MoPub on the requester's activity and builds
 * a MoPubInterstitial for the source's ad unit. It then wires the shared MoPubInterstitialLinker
 * to the framework listener and starts the load. canHandle and show expect that MoPubInterstitial
 * as the ad object.
 */
package flow.frame.ad.opt.mopub;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubInterstitial;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.HashMap;

public class MoPubInterstitialOutOpt extends InterstitialAdOpt {

    public static final String TAG = "MoPubInterstitialOutOpt";
    /**
     * The same value is passed to the super constructor and used by prepare for both the filter
     * and the loader, so all three refer to one key.
     */
    private static final AdType TYPE = new AdType(39, 2);

    public MoPubInterstitialOutOpt() {
        super(TAG, TYPE);
    }


    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MoPub.class, MoPubInterstitial.class};
    }

    @Override
    public boolean canHandle(Object obj) {
        return obj instanceof MoPubInterstitial;
    }

    @Override
    public void show(final AdRequester requester, Activity container, Context context, Object obj) {
        MoPubInterstitial mopubInter = (MoPubInterstitial) obj;
        // If the interstitial is not ready, this returns without showing anything and without
        // notifying anyone.
        if (mopubInter.isReady()) {
            mopubInter.show();
        }
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        loader.addFilterType(TYPE);
        loader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(final Context context, final IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource param) {
                FlowLog.v(TAG, "loadOutAd: 通过outLoader开始加载MoPub插屏广告");
                // Casts the requester's context, not the context argument, so the requester must
                // hold an Activity or this throws ClassCastException.
                Activity activity = (Activity) requester.getContext();
                AppLovinSdk.initializeSdk(activity);
                HashMap<String, String> params = new HashMap<>();
                params.put("npa", "1");
                // The ad source's unit id also serves as the SDK initialization id. The Google
                // Play Services mediated adapter receives the params map, and SDK logging is
                // turned off.
                SdkConfiguration moPubConf = new SdkConfiguration.Builder(param.getAdUnitId())
                        .withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getName(), params)
                        .withLogLevel(MoPubLog.LogLevel.NONE)
                        .build();
                // Initialization is started on every load, and the interstitial is created right
                // after without waiting for the finished callback.
                MoPub.initializeSdk(activity, moPubConf, initSdkListener());
                MoPubInterstitial interstitial = new MoPubInterstitial(activity, param.getAdUnitId());
                MoPubInterstitialLinker mopubListener = MoPubInterstitialLinker.INSTANCE;
                // Attaching before load binds the linker to this framework listener before any
                // MoPub callback for this interstitial can fire.
                mopubListener.attach(interstitial, listener);
                interstitial.setInterstitialAdListener(mopubListener);
                interstitial.load();
            }
        });
    }

    /**
     * The returned listener only logs completion; nothing waits on it.
     */
    final SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                FlowLog.v(TAG, "onInitializationFinished()");
            }
        };
    }
}
