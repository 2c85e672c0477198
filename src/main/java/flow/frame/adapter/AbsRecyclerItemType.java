package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One kind of item in a {@link FlexibleRecyclerAdapter}: it says which items it shows, makes
 * their holders and fills them.
 */
public abstract class AbsRecyclerItemType<T> {

    private FlexibleRecyclerAdapter mAdapter;

    void setAdapter(FlexibleRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    public FlexibleRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public Context getContext() {
        return mAdapter.getContext();
    }

    public abstract boolean canHandle(Object item);

    public abstract SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewData(SimpleRecyclerViewHolder holder, int position, T item);

    protected void onItemClick(SimpleRecyclerViewHolder holder, View view, T item, int position) {
    }
}
