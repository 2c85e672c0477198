/*
 * Requester for rewarded video ads. It checks whether the loaded ad can still be used and shows it
 * through its RewardAdOpt. After showing, it tags the loaded ad so callers can tell a first show
 * from a repeat.
 */
package flow.frame.ad.requester;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.lib.Env;
import flow.frame.util.FlowLog;

/**
 * 广告请求器，内部持有的AdOpt得保证是RewardAdOpt及其子类
 */
public class RewardAdRequester extends AdRequester {

    public RewardAdRequester(String mTargetTag, Context context, Env env, int loadChanceCount, AbsAdOpt... opls) {
        super(mTargetTag, context, env, loadChanceCount, opls);
    }

    public boolean isLoadedAvailable() {
        LoadedAd loadedAd = getLoadedAd();
        return loadedAd != null && loadedAd.opt.isAvailable(loadedAd);
    }

    // 是否已经展示过一次
    public boolean isOnceShow() {
        LoadedAd loadedAd = getLoadedAd();
        return loadedAd != null && Boolean.TRUE.equals(loadedAd.getLabel("ad_label.once_show"));
    }

    // 播放过一次，打上一次性标签
    public boolean show(Activity activity, Context receiver) {
        LoadedAd loadedAd = getLoadedAd();
        FlowLog.d(mTag, "show(), loadAd = " + loadedAd);
        boolean notifyRewardFinished = false;
        if (loadedAd != null) {
            // Read before the label is set below, so the first show of a loaded ad sees null here.
            Object onceShow = loadedAd.getLabel("ad_label.once_show");

            FlowLog.d(mTag, "show: 调用激励视频展示, onceShow = ", onceShow);

            ((RewardAdOpt) loadedAd.opt).show(this, activity, receiver, loadedAd.adObj);

            loadedAd.setLabel("ad_label.once_show", Boolean.TRUE);

            // True only for the first show of this loaded ad; later calls still show it but return
            // false.
            notifyRewardFinished = onceShow == null;
        }

        return notifyRewardFinished;
    }

    @Override
    public void onAdShowed(Object activity) {
        super.onAdShowed(activity);
        // Reports the impression after the parent's handling, each time the ad reports itself
        // shown.
        uploadAdShow();
    }
}
