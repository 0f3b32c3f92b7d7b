/*
 * Lists strings numbered from 1, with an optional per-row price shown with two decimals. Prices
 * appear only when the prices list has exactly as many entries as data. The two-argument
 * constructor leaves prices empty, so with non-empty data no prices are shown.
 */
package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoSubmitOrderListViewAdapter extends BaseAdapter {
    private final List<String> data;
    private final Context mContext;
    /**
     * Empty by default, which hides prices unless data is also empty.
     */
    private List<Float> prices = new ArrayList<>();

    public VideoSubmitOrderListViewAdapter(Context context, List<String> data) {
        this.mContext =context;
        this.data =data;
    }

    public VideoSubmitOrderListViewAdapter(Context context, List<String> data, List<Float> prices) {
        this.mContext =context;
        this.data =data;
        this.prices = prices;
    }



    @Override
    public int getCount() {
        // A null list shows no rows.
        return data == null ? 0 :data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.video_order_listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbering is position plus one, e.g. position 0 with "Intro" shows "1. Intro".
        holder.title.setText( (position + 1) +". " + data.get(position));
        // When the sizes differ, tvPrice keeps whatever visibility the layout or the recycled view
        // already had.
        if(prices .size()== data.size()){
                holder.tvPrice.setVisibility(View.VISIBLE);
                // For example, 9.9f shows "￥ 9.90".
                holder.tvPrice.setText("￥ " + new DecimalFormat("0.00").format(prices.get(position)));

        }
        return convertView;
    }

    /**
     * Caches the title and price views once per inflated row.
     */
    static class ViewHolder {
        TextView title;
        TextView tvPrice;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
