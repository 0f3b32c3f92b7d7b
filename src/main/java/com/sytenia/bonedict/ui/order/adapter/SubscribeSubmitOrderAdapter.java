/*
 * A RecyclerView adapter that shows subscription options with a time type, a price, an optional
 * recommend label, and a mask over the row whose position equals the static value in
 * SubscribeSubmitOrderAdapterItem. A tap passes the view, position and price string to
 * OnItemClickListener. The adapter never changes the highlighted position itself, so the caller
 * must set the static position and refresh. The row count is fixed at three whenever data is
 * non-null.
 */
package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.order.bean.SubscribeSubmitOrderItemData;

import java.util.List;

public class SubscribeSubmitOrderAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SubscribeSubmitOrderItemData> data;
    private OnItemClickListener onItemClickListener;


    public SubscribeSubmitOrderAdapter(Context context, List<SubscribeSubmitOrderItemData> data) {
            mContext = context;
            this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates against the parent without attaching, so the RecyclerView adds the view and
            // the parent supplies the layout params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subscribe_submit_order_adapter, viewGroup, false);
            return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder only creates MyViewHolder, so this check always passes here.
        if (viewHolder instanceof MyViewHolder) {
            final SubscribeSubmitOrderItemData bean = data.get(position);
            MyViewHolder holder = (MyViewHolder) viewHolder;
            holder.timeType.setText(bean.getTimeType());
            holder.price.setText(bean.getPrice());
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without it line
            // up.
            if(bean.isRecommend()){
                holder.lable.setVisibility(View.VISIBLE);
            }else{
                holder.lable.setVisibility( View.INVISIBLE);
            }
            // The static position defaults to 0, so the first row is masked until it is set.
            if(position == SubscribeSubmitOrderAdapterItem.getPosition()){
                holder.mask.setVisibility(View.VISIBLE);
            } else {
                holder.mask.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            // Taps are ignored when no listener is set.
                            if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(view, position, bean.getPrice());
                            }
                    }
            });
         }
    }

    @Override
    public int getItemCount() {
        // Reports 3 regardless of the list size, so a non-null data list must hold at least three
        // items.
        return data == null  ? 0 : 3;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeType;
        TextView price;
        ImageView mask;
        TextView lable;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeType = (TextView) itemView.findViewById(R.id.timeType);
            price = (TextView) itemView.findViewById(R.id.price);
            mask = (ImageView) itemView.findViewById(R.id.mask);
            lable = (TextView) itemView.findViewById(R.id.lable);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
            void onItemClick(View view, int position, String price);
    }


}
