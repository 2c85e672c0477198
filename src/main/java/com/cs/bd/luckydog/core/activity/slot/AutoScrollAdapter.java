/*
 * Feeds a RecyclerView of slot symbol images that looks endless. It reports Integer.MAX_VALUE
 * items and maps each adapter position back onto the shared list of drawable resource ids by
 * modulo, so scrolling forward repeats the same symbols in order.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cs.bd.luckydog.core.R;

import java.util.List;

public class AutoScrollAdapter extends RecyclerView.Adapter<AutoScrollAdapter.AskRequestHolder> {

    private List<Integer> mSlots;
    private Context mContext;

    public AutoScrollAdapter(Context context, List<Integer> slots) {
        mContext = context;
        mSlots = slots;
    }

    @Override
    public int getItemCount() {
        // Effectively endless list; positions wrap around the slot images
        return Integer.MAX_VALUE;
    }

    public List<Integer> getSlots() {
        return mSlots;
    }

    @Override
    public void onBindViewHolder(@NonNull AskRequestHolder holder, int position) {
        if (mSlots == null || mSlots.size() <= 0)
            return;
        // With 5 slots, position 12 binds index 12 % 5 = 2. A null or empty list returns early
        // above, leaving whatever image the recycled holder already shows.
        int position1 = position % mSlots.size();
        Integer bean = mSlots.get(position1);
        holder.mImage.setImageResource(bean);
    }

    @Override
    public AskRequestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set here by hand: the
        // width matches the parent and the height wraps the image.
        View view = View.inflate(mContext, R.layout.item_scroll, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF);
        view.setLayoutParams(layoutParams);

        return new AskRequestHolder(view);
    }


    public class AskRequestHolder extends RecyclerView.ViewHolder {

        private ImageView mImage;

        public AskRequestHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_ico);
        }
    }
}
