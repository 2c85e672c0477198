/*
 * Binds each Goods entry to an item_gift_card row. Every row shows the same fixed drawable, the
 * goods name, the stock followed by a reminder string, and the price with its currency symbol in
 * front.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.Goods;

import flow.frame.adapter.CoreRecyclerAdapter;
import flow.frame.adapter.SimpleRecyclerViewHolder;

public class GiftCardAdapter extends CoreRecyclerAdapter<Goods> {

    /**
     * Reminder text, read once from resources in the constructor and appended after the stock
     * count on every row.
     */
    private String mRemind;

    public GiftCardAdapter(Context context) {
        mRemind = context.getResources().getString(R.string.luckydog_gift_card_remind);
    }

    @Override
    protected void bindViewData(SimpleRecyclerViewHolder holder, int position, Goods entry, int viewType) {
        ImageView ivIcon = holder.getViewById(R.id.iv_icon);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvNumber = holder.getViewById(R.id.tv_number);
        TextView tvPrice = holder.getViewById(R.id.tv_price);
        ivIcon.setImageResource(R.drawable.amzon_card);
        tvTitle.setText(entry.getName());
        // Concatenation turns the stock number into text, so a stock of 5 shows as "5 " followed
        // by the reminder.
        tvNumber.setText(entry.getStock() + " " + mRemind);
        // The symbol goes directly before the price with no space, so "$" and 10 become "$10".
        tvPrice.setText(entry.getCurrencySymbol() + entry.getPrice());
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, and createViewHolder inflates the one layout whatever
        // type it is given.
        return 0;
    }

    @NonNull
    @Override
    protected SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_card, parent, false);
        return new SimpleRecyclerViewHolder(contentView);
    }
}
