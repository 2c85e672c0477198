/*
 * Holds the ad delivered by LoadingState. onStart takes the LoadedAd passed with the transition,
 * lets its opt react and then notifies the requester. Leaving the state for any reason destroys
 * the ad object through its opt and drops the reference. reset returns to IdleState and reports
 * success.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

/**
 * 广告加载器状态机状态：已加载状态
 * <p>
 * 广告加载完成并回填，将进入本状态
 * 调用 reset 时回到 IdleState
 */
public class LoadedState extends AdState {
    private LoadedAd mLoadedAd;

    @Override
    public LoadedAd getLoadedAd() {
        return mLoadedAd;
    }

    @Override
    String getState() {
        return "LOADED";
    }

    /**
     * 当前状态的入口回调
     * 触发当前广告已经加载结束的回调
     *
     * @param loadedAd 本次加载到的广告对象
     */
    @Override
    public void onStart(@Nullable Object loadedAd) {
        super.onStart(loadedAd);
        // Entering this state without an ad is treated as a programming error.
        if (loadedAd == null) throw new IllegalStateException();
        LoadedAd ad = mLoadedAd = (LoadedAd) loadedAd;
        // The opt sees the new ad before the requester notifies its listeners.
        ad.opt.onLoaded(mAdRequester, ad);
        mAdRequester.performAdLoaded(ad);
    }

    /**
     * 离开本状态的出口回调
     * 销毁已加载的广告
     */
    @Override
    public void onStop() {
        super.onStop();
        // Every exit, including reset and destroy, destroys the ad object, so a LoadedAd kept
        // elsewhere must not be used after the state changes.
        mLoadedAd.opt.destroy(mAdRequester, mLoadedAd.adObj);
        mLoadedAd = null;
    }

    @Override
    boolean reset() {
        moveTo(IdleState.class);
        return true;
    }
}
