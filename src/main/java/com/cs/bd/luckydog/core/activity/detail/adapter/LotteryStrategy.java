/*
 * Renders lottery events that do not support the slot as scratch cards. Binding shows the
 * remaining plays from the earn config record, the cover, and the first award. It also starts a 20
 * minute countdown from the last lottery time stored in the ctrl config. Tapping the card opens
 * the event page only after that countdown has passed. The refresh button asks the data side to
 * refresh the event at the holder's position. When the countdown ends, the item is rebound so the
 * card resets, and the cards pause and resume their countdowns with the DetailView lifecycle.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.detail.DetailView;
import com.cs.bd.luckydog.core.activity.detail.IDetailDataFun;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.EventAward;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.widget.CountDownTextView;

import flow.frame.activity.LifeCycleImpl;
import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.SimpleRecyclerViewHolder;
import flow.frame.util.callback.Callback;

public class LotteryStrategy extends AbsRecyclerItemType<Event> implements View.OnClickListener {

    public static final String TAG = "LotteryStrategy";

    /**
     * 20 * 60 * 1000 = 1,200,000 ms.
     */
    private static final long COUNT_DOWN_RANGE = 20 * 60 * 1000;// 可抽奖倒计时 20分钟
    private final IDetailViewFun mViewFun;
    private final IDetailDataFun mDataFun;

    public LotteryStrategy(IDetailViewFun viewFun, IDetailDataFun dataFun) {
        this.mViewFun = viewFun;
        this.mDataFun = dataFun;
    }

    @Override
    public void bindViewData(SimpleRecyclerViewHolder holder, int position, Event data) {
        ScratchCardLayout scratchCardLayout = (ScratchCardLayout) holder.getView();
        long nowTimestamp = data.mapNowTimestamp();
        int eventId = data.getId();
        int curCount = 0;
        // Remaining plays are the limit minus the recorded count, e.g. limit 5 with 3 recorded
        // shows "2/5"; with no record the full "5/5" is shown.
        Pair record = Configs.getInstance(getContext()).getEarnConfig().getEventRecord(nowTimestamp, eventId);
        if (record != null) {
            curCount = data.getCountLimitation() - (int) record.second;
        } else {
            curCount = data.getCountLimitation();
        }
        TextView tvCount = (TextView) holder.getViewById(R.id.tv_lottery_count);
        int totalCount = data.getCountLimitation();
        tvCount.setText(curCount + "/" + totalCount);
        // The event is stored on the holder, and the holder is stored on the refresh button, so
        // onClick can get back from the clicked view to the event.
        holder.setTag(data);
        scratchCardLayout.setRefreshButtonClickListener(this, holder);
        scratchCardLayout.setCoverImg(data.pickLottery().mCover);
        final EventAward coinAward = data.getFirstAward();
        Drawable coinDrawable = coinAward.getValIcon(getContext());
        scratchCardLayout.setCoinCount(coinDrawable, coinAward);
        long lastEnterTimestamp = Configs.getInstance(getContext()).getCtrlConfig().getLastLotteryTime(data.getId());
        // Example: last lottery at T and now T+5 min gives an end of T+20 min, so 15 min (900,000
        // ms) is passed to the layout; once the end has passed, the countdown and refresh button
        // are hidden instead.
        long endCountDownTimestamp = lastEnterTimestamp + COUNT_DOWN_RANGE;
        long nowMapTimestamp = data.mapNowTimestamp();
        if (endCountDownTimestamp > nowMapTimestamp) {
            long leftCountDownTimestamp = endCountDownTimestamp - nowMapTimestamp;
            scratchCardLayout.setEndCountDownByLength(leftCountDownTimestamp);
        } else {
            scratchCardLayout.resetEndCountDown();
        }
    }

    @Override
    public boolean canHandle(Object obj) {
        if (obj instanceof Event) {
            // Slot-capable events are left to SlotStrategy, so each Event goes to exactly one of
            // the two types.
            return !((Event) obj).isSupportSlot();
        }
        return false;
    }

    @Override
    public SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        final ScratchCardLayout layout = (ScratchCardLayout) inflater.inflate(R.layout.activity_detail_item_lottery, parent, false);
        ((DetailView) mViewFun).register(new LifeCycleImpl() {
            @Override
            public void onPause() {
                super.onPause();
                layout.pauseCountDown();
            }

            @Override
            public void onResume() {
                super.onResume();
                layout.resumeCountDown();
            }
        });
        final SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(layout);
        // 设置倒计时器倒计时完毕的回调
        layout.setCountDownCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(final CountDownTextView obj) {
                // The position is read when the countdown ends, before the update is posted.
                final int adapterPosition = holder.getAdapterPosition();
                LogUtils.d(TAG, "onCall: ", adapterPosition, "到达倒计时结束，重新刷新该item");
                if (layout != null) {
                    // Posting moves the item refresh out of the countdown callback onto the view's
                    // message queue; the rebind then takes the reset branch.
                    layout.post(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter().notifyItemChanged(adapterPosition);
                        }
                    });
                }
            }
        }, holder);
        return holder;
    }

    @Override
    protected void onItemClick(SimpleRecyclerViewHolder holder, View view, Event data, int layoutPosition) {
        long lastTimestamp = Configs.getInstance(getContext()).getCtrlConfig().getLastLotteryTime(data.getId());
        long nowTimestamp = data.mapNowTimestamp();
        // The comparison is strict: at exactly the last time plus 20 minutes the click is still
        // ignored.
        if (nowTimestamp > lastTimestamp + COUNT_DOWN_RANGE) {
            mDataFun.openPage(data);
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh view's tag is the holder set by setRefreshButtonClickListener during
        // binding.
        SimpleRecyclerViewHolder holder = (SimpleRecyclerViewHolder) v.getTag();
        Event event = (Event) holder.getTag();
        int position = holder.getAdapterPosition();
        mDataFun.refreshLottery(position, event);
    }
}
