/*
 * A recycler item type that binds the detail list's slot row and relays between the reel view and
 * the detail screen's two Funs. A click asks the data side for a spin, and startSlot feeds the
 * result to the reels. The reels' start and finish callbacks then tell the view side, and the
 * finish callback hands the result to the data side. mSlotMachineView keeps the view from the
 * latest createViewHolder call, so startSlot and onClick act on that row.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.detail.IDetailDataFun;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.activity.slot.SlotMachineView;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.SimpleRecyclerViewHolder;

/**
 * The slot machine inside the detail list, for the slot Event: its button asks the data side for
 * a spin, the result spins the reels, and the stopped reels hand the result back to be claimed.
 */
public class SlotStrategy extends AbsRecyclerItemType<Event> implements SlotMachineView.Listener, View.OnClickListener {

    public static final String TAG = "SlotStrategy";

    private final IDetailViewFun mViewFun;
    private final IDetailDataFun mDataFun;
    private final Activity mActivity;
    /**
     * Assigned in createViewHolder, so a holder must have been created before startSlot or onClick
     * use it.
     */
    private SlotMachineView mSlotMachineView;

    public SlotStrategy(IDetailViewFun viewFun, IDetailDataFun dataFun, Activity activity) {
        mViewFun = viewFun;
        mDataFun = dataFun;
        mActivity = activity;
    }

    @Override
    public boolean canHandle(Object item) {
        return item instanceof Event && ((Event) item).isSupportSlot();
    }

    @Override
    public SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.activity_detail_item_slot, parent, false);
        mSlotMachineView = root.findViewById(R.id.slot_matchine_view);
        mSlotMachineView.setListener(this);
        root.findViewById(R.id.btn_spin).setOnClickListener(this);
        SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(root);
        // The row itself takes no clicks or long clicks; only the spin button reacts.
        holder.setNeedClick(false);
        holder.setNeedLongClick(false);
        return holder;
    }

    @Override
    public void bindViewData(SimpleRecyclerViewHolder holder, int position, Event data) {
        // Spins left today against the day's limit, e.g. "Free Spin (2/3)".
        int total = data.getCountLimitation();
        // The record's second value is read as the spins used today; a null record means none used
        // yet.
        Pair record = Configs.getInstance(getContext()).getEarnConfig().getEventRecord(data.mapNowTimestamp(), data.getId());
        // Example: total 3 and one spin recorded gives left 2, so the button reads "(2/3)" and
        // stays enabled. With 3 recorded, left is 0 and the button is disabled.
        int left = record != null ? total - (int) record.second : total;
        TextView button = holder.getViewById(R.id.btn_spin);
        button.setText(getContext().getString(R.string.luckydog_dialog_btn_free_spin) + " (" + left + "/" + total + ")");
        button.setEnabled(left > 0);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the reels still spin or the screen is finishing, so one spin
        // never asks for a second result.
        if (!mSlotMachineView.isRunning() && !mActivity.isFinishing()) {
            mDataFun.raffleSlot();
        }
    }

    public void startSlot(RaffleResp resp) {
        // The result goes to the reels and comes back as userData in onCompleted.
        mSlotMachineView.start(resp);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onStartRunning() {
        mViewFun.onSlotRun(true);
    }

    @Override
    public void onCompleted(Object userData) {
        mViewFun.onSlotRun(false);
        // userData is cast back to the spin result the reels were started with.
        mDataFun.onSlotReward((RaffleResp) userData);
    }
}
