/*
 * Fans every AdRequester.Listener callback out to a list of listeners in insertion order, after
 * running the base implementation. Listeners added with addPersist also go into a LinkedHashSet,
 * and clear rebuilds the list from that set so only persistent listeners survive. remove drops a
 * listener from both collections. notifyVideoFinished flags every VideoAdListener in the list.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

import flow.frame.util.DataUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 多重广告请求结果监听包装类
 * <p>
 * 包装一个监听集合为基础实现完整的 {@link AdRequester.Listener}
 * 允许添加/移除 {@link AdRequester.Listener} 监听器
 */
public class MultiAdRequesterListener extends AdRequester.Listener {
    /**
     * The list allows duplicates: a listener added twice receives each event twice, and remove
     * drops only its first entry.
     */
    private final List<AdRequester.Listener> mListeners = new ArrayList<>();
    /**
     * This stays null until the first addPersist.
     */
    private Set<AdRequester.Listener> mPersist;

    /**
     * 增加一个监听器到本地
     * 默认总是增加新的监听到本地列表
     *
     * @param listener 想要添加的监听器
     */
    public MultiAdRequesterListener add(AdRequester.Listener listener) {
        // Null is skipped, but duplicates are not checked.
        if (listener != null) mListeners.add(listener);
        return this;
    }

    /**
     * 添加一个监听器到 {@link #mPersist} 集合
     * 表示该监听器需要持久生效，
     * 该类监听器不会被 {@link #clear()} 移除
     *
     * @param listener 想要添加到持久监听的广告监听器
     */
    public MultiAdRequesterListener addPersist(@Nullable AdRequester.Listener listener) {
        if (listener != null) {
            if (mPersist == null) mPersist = new LinkedHashSet<>();
            mPersist.add(listener);
            // The listener also goes into the live list so it hears events at once; adding a
            // listener already in the set still appends it to the list again.
            mListeners.add(listener);
        }
        return this;
    }

    /**
     * 清空当前所有的监听器，带有持久标记的监听器会被保留
     */
    public void clear() {
        mListeners.clear();
        // Example: add A, addPersist P, then add B gives [A, P, B], and clear leaves [P].
        // Duplicate persistent entries collapse to one because the set holds each listener once.
        if (!DataUtil.isEmpty(mPersist)) mListeners.addAll(mPersist);
    }

    /**
     * 判断当前广告监听器包装器中是否包含某个广告监听器
     *
     * @param listener 要判断的广告监听器
     * @return 如果当前 {@link #mListeners} 包含该监听，并且监听器不为 null 返回 true，否则返回 false
     */
    public boolean contains(AdRequester.Listener listener) {
        return listener != null && mListeners.contains(listener);
    }

    /**
     * 判断当前监听器是否属于需要持久生效的监听器
     *
     * @param listener 要判断的广告监听器
     * @return 如果当前监听器属于需要持久生效的监听器，返回 true，否则返回 false
     */
    public boolean isPersist(@Nullable AdRequester.Listener listener) {
        return mPersist != null && listener != null && mPersist.contains(listener);
    }

    /**
     * 通告存在的 {@link VideoAdListener} 当前广告已经播放结束
     * 标记所有 {@link VideoAdListener} 标记当前广告播放完成
     */
    public void notifyVideoFinished() {
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener instanceof VideoAdListener) ((VideoAdListener) listener).setOnceVideoFinished();
        }
    }

    @Override
    public void onAdClicked(AdRequester requester) {
        super.onAdClicked(requester);
        // Each callback uses an index loop that rereads the size on every pass. A listener added
        // or removed during dispatch therefore shifts which entries are reached instead of
        // throwing, as an iterator would.
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdClicked(requester);
            }
        }
    }

    @Override
    public void onAdClosed(AdRequester requester) {
        super.onAdClosed(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdClosed(requester);
            }
        }
    }

    @Override
    public void onAdDestroyed(AdRequester requester) {
        super.onAdDestroyed(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdDestroyed(requester);
            }
        }
    }

    @Override
    public void onAdFailed(AdRequester requester, int errCode) {
        super.onAdFailed(requester, errCode);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdFailed(requester, errCode);
            }
        }
    }

    @Override
    public void onAdLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onAdLoaded(requester, loadedAd);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdLoaded(requester, loadedAd);
            }
        }
    }

    @Override
    public void onAdShown(AdRequester requester) {
        super.onAdShown(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdShown(requester);
            }
        }
    }

    @Override
    public void onAdVideoFinished(AdRequester requester) {
        super.onAdVideoFinished(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdVideoFinished(requester);
            }
        }
    }

    /**
     * 尝试移除一个广告监听器 {@link #mListeners}
     *
     * @param listener 想要移除的广告监听器 {@link AdRequester.Listener}
     * @return 是否正常移除了当前广告监听器
     */
    public boolean remove(AdRequester.Listener listener) {
        boolean removed;
        if (listener != null) {
            // Removing a listener also makes it non-persistent, so a later clear will not restore
            // it.
            if (mPersist != null) mPersist.remove(listener);
            // The result reflects only the list: true if an entry was found there and its first
            // occurrence was removed.
            removed = mListeners.remove(listener);
        } else removed = false;
        return removed;
    }
}
