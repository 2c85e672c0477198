/*
 * Keeps at most one current ad requester, created lazily through the Callback, and drives its life
 * cycle: prepare starts a load, this fetcher receives the load results as a listener, and
 * tryConsume hands a loaded requester to a Consumer. After a successful consume or on expiry the
 * reference is dropped, so the next get builds a fresh requester. Results from a requester that is
 * no longer the current one are treated as stale and destroyed.
 */
package flow.frame.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.util.FlowLog;
import flow.frame.util.NetUtil;

/**
 * 简单的广告获取器
 */
public class SimpleAdFetcher<T extends AdRequester> extends AdRequester.Listener {
    /**
     * Current requester; null means the next get creates a new one through the Callback.
     */
    private T mRequester;

    private final String mTag;

    @NonNull
    private Callback<T> mCallback;

    private final int mAdId;
    protected final Context mContext;

    public SimpleAdFetcher(String tag, Context context, int adId, @NonNull Callback<T> callback) {
        mTag = tag;
        mContext = context;
        mAdId = adId;
        mCallback = callback;
    }

    /**
     * 检测广告是否过期，如果过期则会清除当前广告并重新请求
     * 注意，如果广告过期，只丢弃当前请求器的引用，并不会调用其 destroy
     */
    public boolean checkWasted() {
        // Expiry is only checked once the ad has loaded, so a requester that is still loading is
        // never discarded here.
        if (mRequester != null && mRequester.isLoaded() && mRequester.checkWasted()) {
            FlowLog.d(mTag, "checkWasted: 广告", mRequester, "已经过期，销毁后立即发起新的请求");
            // Only the reference is dropped, and this fetcher stays registered on the old
            // requester, so any later callback from it arrives as stale and is destroyed in
            // onAdLoaded or onAdFailed.
            mRequester = null;
            prepare();
            return true;
        }

        return false;
    }

    /**
     * 手动销毁广告内存
     */
    public void clear() {
        if (mRequester != null) {
            mRequester.destroy();
            mRequester = null;
        }
    }

    @NonNull
    public T get() {
        if (mRequester == null) {
            mRequester = mCallback.newRequest(mContext, mAdId);
            // Registering this fetcher as listener on each new requester is what routes its load
            // results into onAdLoaded and onAdFailed below.
            setup(mRequester);
        }

        return mRequester;
    }

    public boolean hasLoaded() {
        return get().isLoaded();
    }

    public boolean isLoading() {
        return get().isLoading();
    }

    @Override
    public void onAdFailed(AdRequester requester, int err) {
        super.onAdFailed(requester, err);

        // Compared by identity, so a requester dropped by checkWasted no longer matches
        // mRequester.
        if (requester != mRequester) {
            FlowLog.d(mTag, "onAdFailed: 返回的请求并非当前正在进行的请求，判定状态非法，执行销毁");
            requester.destroy();
        } else {
            FlowLog.d(mTag, "onAdFailed: " + requester + "加载失败，等待下次调用prepared,原因 = " + err);
        }
    }

    @Override
    public void onAdLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onAdLoaded(requester, loadedAd);

        if (requester != mRequester) {
            FlowLog.d(mTag, "onAdLoaded: 返回的请求并非当前请求，判定状态非法，执行销毁");
            requester.destroy();
        } else {
            FlowLog.d(mTag, "onAdLoaded: 广告加载成功");
            // The unchecked cast holds because mRequester was produced by the Callback as T.
            mCallback.onLoaded((T) requester);
        }
    }

    /**
     * 准备请求,只是会去加载相关广告，并不会消耗广告资源
     */
    public void prepare() {
        // Both gates return silently, so a caller cannot tell a skipped prepare from a started
        // one.
        if (!NetUtil.isNetWorkAvailable(mContext)) {
            FlowLog.d(mTag, "canRequest: 当前网络状态不良，不发起请求");
            return;
        }
        if (!mCallback.canPrepare()) {
            FlowLog.d(mTag, "canRequest: 当前广告已经被Callback禁用，无法加载");
            return;
        }

        get().prepare();
    }

    protected void setup(AdRequester requester) {
        requester.add(this);
    }

    /**
     * 消耗一次广告,如果广告已加载，则交给 consumer 消耗。消耗成功后默认自动 prepare下一次广告
     * 若没加载完成，则只 prepare
     *
     * @return 是否真的消耗了广告
     */
    public boolean tryConsume(Consumer<T> consumer) {
        T requester = get();
        if (requester != null && requester.isLoaded() && consumer != null) {
            // One-element array used as an out-parameter: the Consumer sets needNew[0] to true to
            // suppress the automatic prepare of the next ad.
            boolean[] needNew = new boolean[1];
            boolean succ = consumer.consume(requester, needNew);

            if (succ) {
                // Detaching the listener before dropping the reference keeps the consumed
                // requester's later callbacks from reaching this fetcher.
                requester.remove(this);
                mRequester = null;
                if (!needNew[0]) {
                    FlowLog.d(mTag, "tryConsume: 成功消耗掉已加载好的广告，并且发起下一次广告请求");
                    prepare();
                } else {
                    FlowLog.d(mTag, "tryConsume: 成功消耗掉已加载好的广告，但是判定不需要加载下一条广告");
                }
            } else {
                prepare(); // 准备一下，在没消耗成功下一次调用时快一些
            }

            return succ;
        } else {
            prepare(); // 准备一下，在没消耗成功下一次调用时快一些
        }

        return false;
    }

    //--------------------
    // 一些结构接口
    //--------------------

    public interface Callback<T extends AdRequester> {
        boolean canPrepare();

        public T newRequest(Context context, int adId);

        public void onLoaded(T requester);
    }

    public interface Consumer<T extends AdRequester> {
        /**
         * @param requester  已加载好的广告请求
         * @param requestNew 值为true的时候，在消耗成功的情况下不会自动加载下一个广告
         * @return 是否消耗成功
         */
        boolean consume(T requester, @Size(1) boolean[] requestNew);
    }
}
