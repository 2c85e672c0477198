/*
 * Combines several menu resolvers into one, ordered by weight. The lowest weight comes first, and
 * unprioritized resolvers get increasing weights from 100000 in the order they are added. Menu
 * creation is given to every resolver, while item selection stops at the first resolver that
 * handles it.
 */
package flow.frame.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可设置优先级的多菜单解析器
 */

public class MultiMenuResolver implements MenuResolver {
    public static final String TAG = "MultiMenuResolver";

    private final List<MenuResolver> resolvers;
    final Map<MenuResolver, Long> weights;
    private final Comparator<MenuResolver> comparator = new Comparator<MenuResolver>() {
        @Override
        public int compare(MenuResolver l1, MenuResolver l2) {
            return weights.get(l1).compareTo(weights.get(l2));
        }
    };
    private long autoWeight = 100000;

    public MultiMenuResolver() {
        resolvers = new ArrayList<>();
        weights = new HashMap<>();
    }

    /**
     * 添加{@link MenuResolver}，优先级按添加顺序为准
     */
    public void add(@NonNull MenuResolver resolver) {
        add(resolver, null);
    }

    /**
     * 添加{@link MenuResolver}，自定义优先级
     *
     * @param priority 优先级，不传则按添加顺序为准。优先级是数字从小到大，数字越小优先级越高
     */
    public void add(@NonNull MenuResolver resolver, @Nullable Long priority) {
        long p;
        if (priority != null) {
            p = priority;
        } else {
            p = autoWeight++;
        }
        weights.put(resolver, p);
        resolvers.add(resolver);
        // The sort is stable, so resolvers with equal weights keep the order in which they were
        // added. Re-adding a resolver replaces its weight and leaves two copies in the list.
        Collections.sort(resolvers, comparator);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!resolvers.isEmpty()) {
            for (MenuResolver resolver : resolvers) {
                // Every resolver contributes to the menu in weight order. There is no early exit
                // here, unlike onOptionsItemSelected.
                resolver.onCreateOptionsMenu(menu, inflater);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!resolvers.isEmpty()) {
            for (MenuResolver resolver : resolvers) {
                // The first resolver returning true consumes the item, and the resolvers after it
                // are not asked.
                if (resolver.onOptionsItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void remove(@NonNull MenuResolver resolver) {
        resolvers.remove(resolver);
        // The weight stays while another copy of the resolver remains, since the comparator needs
        // a weight for each entry it sorts.
        if (!resolvers.contains(resolver)) {
            weights.remove(resolver);
        }
    }
}
