/*
 * Lists recently updated column entries. Each row has a thumbnail, title, introduction, formatted
 * creation time, a trial-read tag and a subscribe button. updateData replaces the list and redraws
 * it. onBindViewHolder fills one row and wires both the row and its button to the same
 * SubscribeClick callback. The bean's purchase flag decides both the tag and the button's look, so
 * a purchased entry shows a subscribed button and no tag.
 */
package com.sytenia.bonedict.ui.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.subscribe.QueryLastUpdateResultDataBean;
import com.sytenia.bonedict.util.DateUtils;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LatestUpdateRecycleViewAdapter extends RecyclerView.Adapter<LatestUpdateRecycleViewAdapter.LatestUpdateViewHolder> {

    private List<QueryLastUpdateResultDataBean> data = new ArrayList<>();
    /**
     * Context used for every Glide thumbnail load; it is held for the adapter's whole lifetime.
     */
    private Context context;

    public LatestUpdateRecycleViewAdapter(Context activity) {
        this.context = activity;
    }

    @Override
    public LatestUpdateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_latest_update, parent, false);
        return new LatestUpdateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LatestUpdateViewHolder holder, final int position) {
        // Returns without binding when the list is null or empty, leaving the row's views as they
        // were.
        if (data == null || data.size() <= 0) {
            return;
        }
        // Any exception while filling a row is printed and swallowed. A bad bean then leaves that
        // row partly filled instead of stopping the list.
        try {
            final QueryLastUpdateResultDataBean dataBean = data.get(position);
            holder.title.setText(dataBean.getTitle());
            holder.content.setText(dataBean.getIntroduction());
            // createtime is turned into display text by DateUtils before it is shown.
            holder.time.setText(DateUtils.getLongFormateDate(dataBean.getCreatetime()));

            // The pic value goes through StringUtils.getImageUrl. The default drawable shows while
            // loading and stays if the load fails.
            Glide.with(context).load(StringUtils.getImageUrl(dataBean.getPic())).placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default).into(holder.imageView);


            // A purchased entry never shows the tag. An unpurchased one shows it only when isRead
            // is nonzero: isRead 0 hides it and 1 shows it.
            if (dataBean.isPurchase()) {
                holder.hadStudy.setVisibility(View.INVISIBLE);
            } else if (dataBean.getIsRead() == 0) {//是否试读
                holder.hadStudy.setVisibility(View.INVISIBLE);
            } else {
                holder.hadStudy.setVisibility(View.VISIBLE);
            }

            // Button style and text follow the purchase flag: "已订阅" (subscribed) with the
            // had-subscribe background, or "立即订阅" (subscribe now) with the VIP background. Both
            // branches set background, colour and text, so recycled rows never keep an old style.
            if (dataBean.isPurchase()) {
                holder.button.setBackgroundResource(R.drawable.shape_had_subscribe);
                holder.button.setTextColor(Color.parseColor("#D8D8D8"));
                holder.button.setText("已订阅");
            } else {
                holder.button.setBackgroundResource(R.drawable.shape_acadamy_vip_bg);
                holder.button.setTextColor(Color.parseColor("#F5A623"));
                holder.button.setText("立即订阅");
            }

            // The row and the button report the same bean and the position passed to this bind
            // call. The callback is read at click time, so it may be set after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscribeClick != null) {
                        subscribeClick.onClick(dataBean, position);
                    }
                }
            });
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscribeClick != null) {
                        subscribeClick.onClick(dataBean, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class LatestUpdateViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private Button button;
        private TextView content;
        private TextView time;
        private TextView hadStudy;

        public LatestUpdateViewHolder(@NonNull View itemView) {
            super(itemView);
            title = ((TextView) itemView.findViewById(R.id.title));
            button = ((Button) itemView.findViewById(R.id.button));
            imageView = ((ImageView) itemView.findViewById(R.id.imageView));
            content = ((TextView) itemView.findViewById(R.id.content));
            time = ((TextView) itemView.findViewById(R.id.time));
            hadStudy = ((TextView) itemView.findViewById(R.id.hadStudy));
        }
    }

    /**
     * Keeps the caller's list reference and redraws all rows; a null list shows as empty.
     */
    public void updateData(List<QueryLastUpdateResultDataBean> resultDataList) {
        this.data = resultDataList;
        notifyDataSetChanged();
    }

    private SubscribeClick subscribeClick;

    /**
     * Single callback for both row taps and button taps, so the receiver gets the same arguments
     * for either.
     */
    public interface SubscribeClick {
        void onClick(QueryLastUpdateResultDataBean dataBean, int position);

    }

    public void setOnClick(SubscribeClick subscribeClick) {
        this.subscribeClick = subscribeClick;
    }
}
