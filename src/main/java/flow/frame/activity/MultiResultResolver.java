/*
 * Combines several activity-result resolvers into one. The resolvers are sorted by weight, with
 * the lowest first and unprioritized ones numbered upward from 100000 in insertion order.
 * onActivityResult offers the result to each in turn until one returns true.
 */
package flow.frame.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可设置优先级的多结果解析器
 */

public class MultiResultResolver implements ResultResolver {

    private final List<ResultResolver> resolvers;
    final Map<ResultResolver, Long> weights;
    private final Comparator<ResultResolver> comparator = new Comparator<ResultResolver>() {
        @Override
        public int compare(ResultResolver l1, ResultResolver l2) {
            return weights.get(l1).compareTo(weights.get(l2));
        }
    };
    /**
     * For example, a plain add gets 100000 and the next plain add gets 100001, while any explicit
     * priority below 100000 is asked first.
     */
    private long autoWeight = 100000;

    public MultiResultResolver() {
        resolvers = new ArrayList<>();
        weights = new HashMap<>();
    }

    /**
     * 添加{@link ResultResolver}，优先级按添加顺序为准
     */
    public void add(@NonNull ResultResolver resolver) {
        add(resolver, null);
    }

    /**
     * 添加{@link ResultResolver}，自定义优先级
     *
     * @param priority 优先级，不传则按添加顺序为准。优先级是数字从小到大，数字越小优先级越高
     */
    public void add(@NonNull ResultResolver resolver, @Nullable Long priority) {
        long p;
        if (priority != null) {
            p = priority;
        } else {
            p = autoWeight++;
        }
        weights.put(resolver, p);
        resolvers.add(resolver);
        // Re-sorted on every add. The sort is stable, so equal weights keep insertion order.
        Collections.sort(resolvers, comparator);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (!resolvers.isEmpty()) {
            for (ResultResolver resolver : resolvers) {
                // Returns at the first resolver that reports it handled the result. Returns false
                // if none did, including when the list is empty.
                if (resolver.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void remove(@NonNull ResultResolver resolver) {
        resolvers.remove(resolver);
        // The weight is removed only after the last copy of the resolver is gone, because the
        // comparator reads a weight for every remaining entry.
        if (!resolvers.contains(resolver)) {
            weights.remove(resolver);
        }
    }
}
