/*
 * Keeps its own list of the items, so later changes to the list passed to display do not reach the
 * adapter until display is called again. Holders are built by the subclass's createViewHolder and
 * get their click wiring once, when they are created. Binding looks up the item by position and
 * passes it, with the view type, to bindViewData. The context and RecyclerView come from
 * onAttachedToRecyclerView, so getContext and the listener's parent are null until the adapter is
 * set on a RecyclerView.
 */
package flow.frame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flow.frame.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: subclasses make and fill the holders, and a click
 * on an item reaches {@link #onItemClick}.
 */
public abstract class CoreRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerViewHolder> {

    /**
     * Filled only by display. The reference is final, so only its contents change.
     */
    private final List<T> mItems = new ArrayList<>();
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Optional: onItemClick skips it when it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    @NonNull
    protected abstract SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract void bindViewData(SimpleRecyclerViewHolder holder, int position, T item, int viewType);

    /**
     * Shows these items in place of the ones before.
     */
    public void display(List<T> items) {
        // Clearing first means a null argument empties the adapter instead of keeping the old
        // items.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Redraws everything with no per-item change notices, since the old and new lists are not
        // compared.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return DataUtil.get(mItems, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * The context of the RecyclerView the adapter is set on; null before that.
     */
    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so that the click listener can report the RecyclerView as the parent. Attaching
        // to another RecyclerView replaces it.
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public SimpleRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        final SimpleRecyclerViewHolder holder = createViewHolder(context, LayoutInflater.from(context), parent, viewType);
        // A holder that turned clicks off gets no listener at all, so neither onItemClick nor the
        // listener sees its clicks.
        if (holder.isNeedClick()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at creation, because a holder
                    // is reused for different items. NO_POSITION, for a holder not laid out at any
                    // position, drops the click.
                    int position = holder.getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(holder, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleRecyclerViewHolder holder, int position) {
        bindViewData(holder, position, getItem(position), getItemViewType(position));
    }

    /**
     * A subclass that overrides this should call super, or the listener no longer fires.
     */
    protected void onItemClick(SimpleRecyclerViewHolder holder, View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mRecyclerView, view, position);
        }
    }
}
