/*
 * Renders each goods item as a grid cell showing its currency symbol and price, and highlights one
 * selected position with a checkmark and a different text colour. The selection lives only in
 * mSelected, so a selection change redraws every visible row.
 */
package com.cs.bd.luckydog.core.activity.cashout;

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

/**
 * Goods 商品的adapter
 */
public class CashOutAdapter extends CoreRecyclerAdapter<Goods> {

    /**
     * Selected adapter position; as an int field it starts at 0, so the first item is highlighted
     * before any click.
     */
    private int mSelected;

    @Override
    protected void bindViewData(SimpleRecyclerViewHolder holder, int position, Goods goods, int viewType) {
        ImageView icon = (ImageView) holder.getViewById(R.id.iv_bg);
        ImageView selected = (ImageView) holder.getViewById(R.id.iv_selected);
        TextView price = (TextView) holder.getViewById(R.id.tv_price);

        // Only the row whose position equals mSelected gets the selected look; every other row is
        // reset because recycled holders keep their old state.
        if (mSelected == position) {
            icon.setSelected(true);
            selected.setVisibility(View.VISIBLE);
            price.setTextColor(0xFFFFFFFF);
        } else {
            icon.setSelected(false);
            selected.setVisibility(View.GONE);
            price.setTextColor(0xFFF7A313);
        }
        // Symbol and price are concatenated as strings, e.g. "$" and "10" give "$10".
        price.setText(goods.getCurrencySymbol() + goods.getPrice());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    protected SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The layout is inflated without attaching, because the RecyclerView attaches item views
        // itself.
        return new SimpleRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_out, parent, false));
    }

    public void setSelected(int selected) {
        mSelected = selected;
        // A full refresh is used because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }

}
