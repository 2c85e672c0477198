/*
 * Requester for ads shown as a view. After a load it builds the ad view once from the first maker
 * that can handle the ad, keeps that view and its maker, and forwards refresh, attach, pause and
 * resume calls to the loaded ad's ViewAdOpt. Each forwarding call does nothing while no ad is
 * loaded. Lifecycle binding hooks either the framework's ILifeCycle or an architecture-components
 * Lifecycle to onActivityPause and onActivityResume.
 */
package flow.frame.ad.requester;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flow.frame.activity.ILifeCycle;
import flow.frame.activity.LifeCycleImpl;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.lib.Env;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

/**
 * 关于刷新，在请求器里操作的是{@code mAdView}的刷新状态，而不是请求器本身的状态
 */
public class ViewAdRequester extends AdRequester {

    /**
     * Built at most once by makeAdView; stays null until a maker succeeds.
     */
    private View mAdView;
    private AbsViewMaker mViewMaker;

    public ViewAdRequester(String tag, Context context, Env env, int loadCount, AbsAdOpt... adOpts) {
        super(tag, context, env, loadCount, adOpts);
    }

    public void onAttachToView(ViewGroup adContainer) {
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            ((ViewAdOpt) loadedAd.opt).onAddToView(loadedAd.adObj, adContainer);
        }
    }

    @Override
    public void performAdLoaded(LoadedAd ad) {
        super.performAdLoaded(ad);
        // Each newly loaded ad starts with refresh switched off.
        setRefresh(false);
    }

    @Nullable
    public View makeAdView(@Nullable ViewGroup parent, AbsViewMaker[] makers) {
        return makeAdView(parent, null, makers);
    }


    /**
     * 根据传入的构造器，构造广告展示视图。这个过程请在主线程执行。
     * 创建出来的视图防止多次创建，作为一个全局的数据来源，设置为请求器的属性。
     * @param parent 父容器
     * @return 被构造出来的视图
     */
    @Nullable
    public View makeAdView(@Nullable ViewGroup parent, @Nullable Object payload, AbsViewMaker[] makers) {
        // A view that is already made is returned as is, and with no loaded ad the result is null;
        // the maker check below only runs when a view still needs building.
        if (mAdView == null && isLoaded()) {

            if (DataUtil.isEmpty(makers))
                throw new IllegalArgumentException();

            Object adObj = getLoadedAd().adObj;
            View maybeAdView = null;
            AbsViewMaker assignedMaker = null;

            // Makers are tried in array order, and the first one that can handle the ad and
            // returns a view wins. For makers A, B and C, where A cannot handle the ad, B throws
            // and C returns a view, C is kept.
            for (AbsViewMaker maker : makers) {

                if (!maker.canHandle(adObj)) {
                    continue;
                }

                try {

                    maybeAdView = maker.makeView(LayoutInflater.from(mContext), parent, mContext, adObj, this, payload);

                    if (maybeAdView != null) {

                        assignedMaker = maker;
                        FlowLog.d(mTag, "makeAdView: AdView made, maker is ", maker.getClass().getSimpleName());
                        break;

                    } else {

                        FlowLog.d(mTag, "makeAdView: ", maker, "能够处理", adObj, "但是却返回了空的广告视图，判定为异常");

                    }
                } catch (Throwable e) {

                    // A throwing maker is logged and skipped so the next one can try.
                    FlowLog.d(mTag, "makeAdView: 加载广告视图时发生异常：" + e, e);
                }

            }

            if (maybeAdView != null) {
                this.mAdView = maybeAdView;
                mViewMaker = assignedMaker;
            } else {
                // mAdView stays null, so a later call tries all the makers again.
                FlowLog.d(mTag, "makeAdView: 广告加载结束后无法正常实例化视图，判定为加载失败");
            }
        }

        return mAdView;
    }

    /**
     * 获取已经构造完毕的广告视图，构造完毕前会抛错
     * @return 已经构造完毕的广告视图
     */
    public View getMadeAdView() {
        if (mAdView == null) {
            throw new IllegalStateException("Try to get adView while it has not been made");
        }
        return mAdView;
    }

    /**
     * Null until makeAdView succeeds; set together with mAdView.
     */
    public AbsViewMaker getViewMaker() {
        return mViewMaker;
    }

    public void setRefresh(boolean refresh) {
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            Object adObj = loadedAd.adObj;
            ViewAdOpt opt = (ViewAdOpt) loadedAd.opt;
            try {
                // mAdView may still be null here, as in the call from performAdLoaded before any
                // view is made; exceptions from the opt are only logged.
                opt.setRefresh(adObj, mAdView, refresh);
            } catch (Throwable e) {
                FlowLog.d(mTag, "setRefresh: 设置刷新时发生异常：", e);
            }
            FlowLog.v(mTag, "setRefresh: 设置" + adObj + "刷新状态为:" + refresh);
        }
    }

    /**
     * Routes pause and resume from the framework's ILifeCycle to the loaded ad.
     */
    public void bindAdLifeCycle(ILifeCycle iLifeCycle) {
        iLifeCycle.register(new LifeCycleImpl() {
            @Override
            public void onPause() {
                super.onPause();
                onActivityPause();
            }

            @Override
            public void onResume() {
                super.onResume();
                onActivityResume();
            }
        });
    }

    public void bindAdLifeCycle(LifecycleOwner lifecycleOwner) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Only resume and pause are forwarded; other lifecycle events are ignored.
                if (event == Lifecycle.Event.ON_RESUME) {
                    onActivityResume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    onActivityPause();
                }

            }
        });
    }

    public void onActivityPause() {
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            ((ViewAdOpt) loadedAd.opt).onActivityPause(loadedAd.adObj);
        }
    }

    public void onActivityResume() {
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            ((ViewAdOpt) loadedAd.opt).onActivityResume(loadedAd.adObj);
        }
    }
}
