package flow.frame.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A holder that finds and keeps its item's child views by id.
 */
public class SimpleRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private Object mTag;
    private boolean mNeedClick = true;
    private boolean mNeedLongClick = true;

    public SimpleRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public View getView() {
        return itemView;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public boolean isNeedClick() {
        return mNeedClick;
    }

    /**
     * Whether a click on the item reaches the adapter's item click handling; true by default.
     */
    public void setNeedClick(boolean needClick) {
        mNeedClick = needClick;
    }

    public boolean isNeedLongClick() {
        return mNeedLongClick;
    }

    public void setNeedLongClick(boolean needLongClick) {
        mNeedLongClick = needLongClick;
    }
}
