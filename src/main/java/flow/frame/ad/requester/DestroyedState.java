/*
 * State entered on destroy. On entry it fires the requester's destroyed notification and then
 * clears the requester. Any later prepare reports a failure with code -1 and returns false.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

/**
 * 广告加载器状态机状态：被销毁状态
 */
public class DestroyedState extends AdState {

    @Override
    String getState() {
        return "DESTROYED";
    }

    /**
     * 已销毁状态下调用 prepare 会通知上层加载失败
     */
    @Override
    boolean prepare() {
        mAdRequester.performAdFailed(-1);
        return super.prepare();
    }

    /**
     * 入口回调，进入到此状态
     * 通知广告已被销毁并清理请求器
     */
    @Override
    public void onStart(@Nullable Object obj) {
        super.onStart(obj);
        mAdRequester.performDestroyed();
        mAdRequester.clear();
    }
}
