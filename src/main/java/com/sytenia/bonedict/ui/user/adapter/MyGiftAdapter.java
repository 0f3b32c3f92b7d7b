/*
 * Shows a grid or list of gifts using RecyclerView, each with its picture, name and claim status.
 * Only rows whose status text equals the "not claimed" value are tappable. Tapping one calls the
 * registered CallClickBack with the row's current adapter position. That call has no null check,
 * so setCallClickBack must be called before users can tap an unclaimed row. The data list comes
 * from the constructor and is read directly.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.bean.MyGiftBean;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {
    /**
     * The list is held by reference as given. The item count and bound rows follow its current
     * contents.
     */
    private List<MyGiftBean.ResultDataBean> result_data;
    private Context context;
    private LayoutInflater mInflater;
    private CallClickBack mClickBack;

    public MyGiftAdapter(Context context, List<MyGiftBean.ResultDataBean> result_data) {
        this.context = context;
        this.result_data = result_data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyGiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params resolve, but passes false so the RecyclerView
        // attaches the view itself.
        return new MyGiftAdapter.ViewHolder(mInflater.inflate(R.layout.gift_adapter_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return result_data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyGiftBean.ResultDataBean resultDataBean = result_data.get(position);
        GlideUtils.loadCourseImage(context, resultDataBean.getPrizePic(), holder.gift_ig);
        holder.gift_name.setText(resultDataBean.getPrizeName());

        // An exact text match decides claimability. Any other status text is shown as-is in gray
        // and cannot be tapped.
        if (resultDataBean.getIsReceive().equals("未领取")) {
            holder.gift_status.setText("点击领取");
            holder.gift_status.setTextColor(context.getResources().getColor(R.color.ed6a22));
            holder.onclickLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time with getAbsoluteAdapterPosition, so it
                    // reflects any moves since the row was bound.
                    mClickBack.clickItem(holder.getAbsoluteAdapterPosition());
                }
            });
        } else {
            holder.gift_status.setText(resultDataBean.getIsReceive());
            holder.gift_status.setTextColor(context.getResources().getColor(R.color.color_6666));
            // a recycled holder may still carry the claim listener
            holder.onclickLy.setOnClickListener(null);
        }

    }

    /**
     * Caches the row's views once per created holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclickLy;
        ImageView gift_ig;
        TextView gift_name;
        TextView gift_time;
        TextView gift_status;

        public ViewHolder(View itemView) {
            super(itemView);
            onclickLy = itemView.findViewById(R.id.onclickLy);
            gift_ig = itemView.findViewById(R.id.gift_ig);
            gift_name = itemView.findViewById(R.id.gift_name);
            gift_time = itemView.findViewById(R.id.gift_time);
            gift_status = itemView.findViewById(R.id.gift_status);
        }
    }

    /**
     * Must be set before an unclaimed row is tapped, because the click handler calls the callback
     * directly.
     */
    public void setCallClickBack(CallClickBack callClickBack) {
        mClickBack = callClickBack;
    }

    public interface CallClickBack {
        void clickItem(int position);
    }
}
