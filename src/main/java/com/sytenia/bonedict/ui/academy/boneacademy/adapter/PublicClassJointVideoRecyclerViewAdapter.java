/*
 * Binds VIP course cards into a RecyclerView, each showing a cover, title, lesson count, watch
 * count, expert name and a badge, and opens MukerVideoActivity on tap. updateData stores the list
 * together with a type flag that picks the badge for every row. Each ViewHolder reads the
 * adapter's current list and fields at bind and click time rather than holding its own copy of the
 * item.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.TypeVipCourseBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PublicClassJointVideoRecyclerViewAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private String vipType;

    public PublicClassJointVideoRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;

    }

    private List<TypeVipCourseBean.ResultDataBean> data = new ArrayList<>();
    private int type;

    /**
     * Keeps the caller's list reference instead of copying it and does not itself notify the
     * RecyclerView, so rows redraw only when a refresh is triggered elsewhere; type 1 selects the
     * free badge.
     */
    public void updateData(List<TypeVipCourseBean.ResultDataBean> data, int type) {
        this.data = data;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_public_class_video, null);
        return new ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Binding is delegated to the holder, which looks up the item by position in the adapter's
        // current list.
        viewHolder.setData(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvHour;
        private TextView tv_watch_num;
        private TextView tv_author;
        private ImageView tvVip;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tv_watch_num = (TextView) itemView.findViewById(R.id.tv_watch_num);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tvHour = (TextView) itemView.findViewById(R.id.tv_hour);
            tvVip = (ImageView) itemView.findViewById(R.id.tv_vip);
        }

        public void setData(int position) {
            final TypeVipCourseBean.ResultDataBean resultDataBean = data.get(position);
            try {
                // Requests the cover at 160x115dp converted to pixels with immediate priority;
                // exceptions thrown while starting the load are only logged.
                Glide.with(mContext).load(Constants.PIC_PRE_URL + resultDataBean.getAvatar()).override(Utils.dip2px(mContext, 160), Utils.dip2px(mContext, 115))
                        .error(R.drawable.ic_default)
                        .priority(Priority.IMMEDIATE)
                        .dontAnimate()
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTitle.setText(resultDataBean.getTitle());
            // Appends "课时" (lesson hours) to the total, and the + "" concatenations turn the watch
            // count and expert name into text, writing "null" for a null name.
            tvHour.setText(resultDataBean.getTotal() + "课时");
            tv_watch_num.setText(resultDataBean.getWatchNum() + "");
            tv_author.setText(resultDataBean.getExpertName() + "");
            // Type 1 shows the vip_free badge; any other value shows vip_home.
            if (type == 1) {
                tvVip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vip_free));
            } else
                tvVip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vip_home));
            // A new listener is attached at each bind, so a recycled holder opens the course it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MukerVideoActivity.class);
                    intent.putExtra("gid", resultDataBean.getGid());
                    intent.putExtra("title", resultDataBean.getTitle());
                    // getType must parse as an integer or the click throws NumberFormatException;
                    // videoIndex passes the course's video number along.
                    intent.putExtra("type", Integer.parseInt(resultDataBean.getType()));
                    intent.putExtra("vipType", vipType);
                    intent.putExtra("videoIndex",resultDataBean.getVideoNum());
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
