/*
 * Base class for the states of an ad requester's state machine. setup binds a state to its
 * AdRequester and builds a log tag from the requester tag plus getState; the default hooks here
 * only log and return false. Load callbacks that arrive outside LoadingState are passed to the
 * requester as error-state events, while LoadingState overrides them to drive its transitions.
 * destroy moves any state except DestroyedState into DestroyedState.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;
import flow.frame.util.StateCtrl;

/**
 * <p>
 * 广告加载器状态机的所有状态基类
 */
public abstract class AdState extends StateCtrl.State {
    /**
     * Set only by setup; the other methods dereference it, so setup must run before any callback
     * reaches this state.
     */
    AdRequester mAdRequester;
    String mTag;

    void destroy() {
        FlowLog.d(mTag, "destroy: ");

        // This guard keeps a destroyed state from moving into itself again, which would rerun
        // DestroyedState.onStart.
        if (!(this instanceof DestroyedState)) {
            moveTo(DestroyedState.class);
        }
    }

    @Nullable
    public LoadedAd getLoadedAd() {
        // Only LoadedState overrides this to return an ad; every other state reports none.
        return null;
    }


    /**
     * 获取当前状态的字符串描述
     *
     * @return 返回状态描述文本
     */
    abstract String getState();

    /**
     * 当前广告加载失败
     * 非加载中状态时会通知广告请求器
     *
     * @param errorCode 加载错误码
     */
    void onAdFail(int errorCode) {
        // LoadingState calls this through super and then handles the failure itself; any other
        // state hands the failure to the requester instead.
        if (!(this instanceof LoadingState)) {
            FlowLog.d(mTag, "onAdFail: \u8b66\u544a\uff0c\u5e7f\u544a\u5728\u5f02\u5e38\u72b6\u6001\u65f6\u5931\u8d25\uff1a", errorCode);
            mAdRequester.onAdFailedInErrState(this, errorCode);
        } else {
            FlowLog.d(mTag, "onAdFail: \u5e7f\u544a\u52a0\u8f7d\u5f02\u5e38\uff1a", errorCode);
        }
    }

    /**
     * 当广告加载成功并有广告数据回填
     * 非加载中状态时会通知广告请求器
     */
    void onAdInfoFinish(IAdHelper.IAdItem adItem) {
        if (!(this instanceof LoadingState)) {
            FlowLog.w(mTag, "onAdInfoFinish: \u8b66\u544a\uff0c\u5e7f\u544a\u5728\u5f02\u5e38\u72b6\u6001\u65f6\u8fd4\u56de:", adItem);
            mAdRequester.onAdLoadedInErrState(this, adItem);
        } else {
            FlowLog.d(mTag, "onAdInfoFinish: \u52a0\u8f7d\u5230\u5e7f\u544aitem:", adItem);
        }
    }

    @Override
    public void onStart(@Nullable Object obj) {
        super.onStart(obj);
        FlowLog.d(mTag, "onStart");
    }

    /**
     * 触发当前状态 prepare
     *
     * @return 是否完成 prepare 操作，默认返回 false
     */
    boolean prepare() {
        FlowLog.d(mTag, "prepare: ");
        // Returning false means this state did nothing; overriding states return true when they
        // acted.
        return false;
    }

    boolean reset() {
        FlowLog.d(mTag, "reset: ");
        return false;
    }

    void setup(AdRequester requester) {
        this.mAdRequester = requester;
        // getState is called here, so it must return its constant without relying on later setup;
        // for example, requester tag "X" in the loaded state gives "X_LOADED".
        mTag = mAdRequester.mTag + "_" + getState();
        FlowLog.d(mTag, "AdState: \u521b\u5efa\u5b9e\u4f8b");
    }
}
