/*
 * Registers a custom out-loader for MoPub rewarded videos, and shows the ad and checks its
 * availability through MoPub's static rewarded-video API, keyed by ad unit id. prepare adds the
 * type as a filter and a loader. loadOutAd initializes AppLovin and MoPub on the requester's
 * activity, attaches a new MoPubRewardLinker to a new MoPubRewardedVideo and the framework
 * listener, sets it as the rewarded listener, and loads by unit id. show and isAvailable look the
 * ad up by the unit id in the requester's loaded ad, not by the object passed in.
 */
package flow.frame.ad.opt.mopub;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubRewardedVideo;
import com.mopub.mobileads.MoPubRewardedVideos;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.HashMap;

public class MoPubRewardOutOpt extends RewardAdOpt {
    public static final String TAG = "MoPubRewardOutOpt";
    private static final AdType TYPE = new AdType(39, 4);

    public MoPubRewardOutOpt() {
        super(TAG, TYPE);
    }


    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MoPub.class, MoPubRewardedVideo.class};
    }

    @Override
    public boolean canHandle(Object obj) {
        return obj instanceof MoPubRewardedVideo;
    }

    @Override
    public void show(final AdRequester requester, Activity container, Context context, Object obj) {
        // The obj argument is ignored; the unit id comes from the requester's current LoadedAd, so
        // that must be set and must name the unit that was loaded.
        MoPubRewardedVideos.showRewardedVideo(requester.getLoadedAd().adItem.getAdUnitId());
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // Availability is asked of MoPub for the unit id rather than read from any object held
        // here.
        return MoPubRewardedVideos.hasRewardedVideo(loadedAd.adItem.getAdUnitId());
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        // The cast throws ClassCastException if the requester is any AdRequester other than a
        // RewardAdRequester.
        RewardAdRequester rewardRequester = (RewardAdRequester) requester;
        loader.addFilterType(TYPE);
        loader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(final Context context, final IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource param) {
                FlowLog.v(TAG, "loadOutAd: 通过outLoader开始加载MoPub激励视频广告");
                // As with interstitials, the requester's context must be an Activity.
                Activity activity = (Activity) requester.getContext();
                AppLovinSdk.initializeSdk(activity);
                HashMap<String, String> params = new HashMap<>();
                params.put("npa", "1");
                SdkConfiguration moPubConf = new SdkConfiguration.Builder(param.getAdUnitId())
                        .withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getName(), params)
                        .withLogLevel(MoPubLog.LogLevel.NONE)
                        .build();
                // Initialization is started on each load, and loading follows immediately without
                // waiting for it to finish.
                MoPub.initializeSdk(activity, moPubConf, initSdkListener());
                // This object is only handed to the linker; loading and showing go through
                // MoPubRewardedVideos by ad unit id.
                MoPubRewardedVideo video = new MoPubRewardedVideo();
                MoPubRewardLinker mopubListener = new MoPubRewardLinker();
                mopubListener.attach(video, listener);
                MoPubRewardedVideos.setRewardedVideoListener(mopubListener);
                // Loads with an empty mediation settings array.
                MoPubRewardedVideos.loadRewardedVideo(param.getAdUnitId(), new MediationSettings[0]);
            }
        });
    }

    /**
     * The returned listener only logs completion.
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
