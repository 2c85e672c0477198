/*
 * Combines several back-key listeners into one. Each listener gets a weight, given explicitly or
 * taken from an increasing counter, and the list is re-sorted on every add. onBackKey asks the
 * listeners from the lowest weight upward and stops at the first one that handles the key.
 */
package flow.frame.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可设置优先级的多回调后退监听器
 */

public class MultiBackListener implements OnBackKeyListener {
    public static final String TAG = "MultiBackListener";

    private final List<OnBackKeyListener> listeners;
    final Map<OnBackKeyListener, Long> weights;
    private final Comparator<OnBackKeyListener> comparator = new Comparator<OnBackKeyListener>() {
        @Override
        public int compare(OnBackKeyListener l1, OnBackKeyListener l2) {
            return weights.get(l1).compareTo(weights.get(l2));
        }
    };
    /**
     * Weights for listeners added without a priority start here and increase by one. For example,
     * two plain adds get 100000 and 100001, and a listener added with priority 5 runs before both.
     */
    private long autoWeight = 100000;

    public MultiBackListener() {
        listeners = new ArrayList<>();
        weights = new HashMap<>();
    }

    /**
     * 添加{@link OnBackKeyListener}，优先级按添加顺序为准
     */
    public void add(@NonNull OnBackKeyListener listener) {
        add(listener, null);
    }

    /**
     * 添加{@link OnBackKeyListener}，自定义优先级
     *
     * @param priority 优先级，不传则按添加顺序为准。优先级是数字从小到大，数字越小优先级越高
     */
    public void add(@NonNull OnBackKeyListener listener, @Nullable Long priority) {
        long p;
        if (priority != null) {
            p = priority;
        } else {
            p = autoWeight++;
        }
        // Re-adding a listener overwrites its weight, and the list then holds it twice, both
        // copies sorted by the new weight.
        weights.put(listener, p);
        listeners.add(listener);
        // Collections.sort is stable, so listeners with equal weights keep their insertion order.
        Collections.sort(listeners, comparator);
    }

    @Override
    public boolean onBackKey() {
        if (!listeners.isEmpty()) {
            for (OnBackKeyListener listener : listeners) {
                if (listener.onBackKey()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void remove(@NonNull OnBackKeyListener listener) {
        listeners.remove(listener);
        // The weight is dropped only when no copy remains, because the comparator looks up the
        // weight of every entry during the next sort.
        if (!listeners.contains(listener)) {
            weights.remove(listener);
        }
    }
}
