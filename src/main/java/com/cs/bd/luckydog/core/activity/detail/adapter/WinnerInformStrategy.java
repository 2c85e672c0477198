/*
 * Renders the winner banner at the head of the detail list, matched by identity against one shared
 * placeholder object. Each new view holder gets a flipper with a fresh line factory and has clicks
 * and long clicks turned off. The pause/resume listener is registered only on the first creation.
 * It reads the mFlipper field when called, so it always controls the most recently created
 * flipper. A later creation stops the previous flipper before replacing it.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.detail.DetailView;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.widget.AutoViewFlipper;

import flow.frame.activity.LifeCycleImpl;
import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.SimpleRecyclerViewHolder;

/**
 * <br>{@link DetailAdapter}第一个item（告诉中奖者）
 */
public class WinnerInformStrategy extends AbsRecyclerItemType<Object> {

    /**
     * Sentinel added first by DetailAdapter; canHandle compares by reference, so no other object
     * is matched.
     */
    public static final Object HOLDER = new Object();
    private static final String TAG = "WinnerInformStrategy";
    private final IDetailViewFun mDetailViewFun;
    private AutoViewFlipper mFlipper;

    public WinnerInformStrategy(IDetailViewFun detailViewFun) {
        this.mDetailViewFun = detailViewFun;
    }

    @Override
    public boolean canHandle(Object item) {
        return item == HOLDER;
    }

    /**
     * Nothing to bind because the flipper draws its lines from the factory.
     */
    @Override
    public void bindViewData(SimpleRecyclerViewHolder holder, int position, Object item) {
    }

    @Override
    public SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.activity_detail_item_winner_inform_card, parent, false);
        final AutoViewFlipper flipper =
                (AutoViewFlipper) root.findViewById(R.id.vf_winner_list);
        flipper.setItemFactory(WinnerInformFactory.get(getContext()));
        // Registering only once avoids stacking one lifecycle listener per created holder.
        if (mFlipper == null) {
            ((DetailView) mDetailViewFun).register(new LifeCycleImpl() {
                @Override
                public void onPause() {
                    super.onPause();
                    mFlipper.stopAutoScroll();
                }

                @Override
                public void onResume() {
                    super.onResume();
                    mFlipper.startAutoScroll();
                }
            });
        } else {
            mFlipper.stopAutoScroll();
        }
        // Assigned after the check so both the listener and the next creation see the newest
        // flipper.
        mFlipper = flipper;
        SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(root);
        holder.setNeedClick(false);
        holder.setNeedLongClick(false);
        return holder;
    }
}
