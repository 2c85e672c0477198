/*
 * Routes each step to an item type. getItemViewType scans the types in order and returns the index
 * of the first one that accepts the item, and that index later picks the type that creates, binds
 * and handles clicks for the holder. For example, with types [A, B] where both accept strings,
 * strings always go to A at index 0. The type list must not change while holders exist, since
 * their view types are plain indices into it.
 */
package flow.frame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for mixed items: each item is shown by the first type whose canHandle accepts it,
 * and the type's index is the view type.
 */
public class FlexibleRecyclerAdapter extends CoreRecyclerAdapter<Object> {

    private final List<AbsRecyclerItemType> mTypes = new ArrayList<>();

    /**
     * Replaces the types and gives each one a back reference to this adapter, which its getContext
     * relies on.
     */
    public void setTypes(List<AbsRecyclerItemType> types) {
        mTypes.clear();
        mTypes.addAll(types);
        for (AbsRecyclerItemType type : mTypes) {
            type.setAdapter(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypes.get(i).canHandle(item)) {
                return i;
            }
        }
        // An item that no type accepts fails at once instead of being shown by the wrong type.
        throw new IllegalStateException("No item type handles " + item);
    }

    @NonNull
    @Override
    protected SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return mTypes.get(viewType).createViewHolder(context, inflater, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindViewData(SimpleRecyclerViewHolder holder, int position, Object item, int viewType) {
        mTypes.get(viewType).bindViewData(holder, position, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onItemClick(SimpleRecyclerViewHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        // Picks the type by the holder's stored view type, then hands it the item at the clicked
        // position.
        mTypes.get(holder.getItemViewType()).onItemClick(holder, view, getItem(position), position);
    }
}
