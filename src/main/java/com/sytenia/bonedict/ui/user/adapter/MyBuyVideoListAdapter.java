/*
 * Lists purchased video orders as reusable rows showing cover, title, joined expert names,
 * creation time and total price. When the adapter is built with isVideo true, tapping a row opens
 * the video player screen for that order's course. updateData swaps in the list, and the tap
 * handler reads the list again at tap time instead of using the bound entry.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.video.VideoOrderAuthResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class MyBuyVideoListAdapter extends BaseAdapter {

    Context context;
    private List<VideoOrderAuthResult.ResultDataBean> list = new ArrayList<>();
    private boolean isVideo;

    public MyBuyVideoListAdapter(Context context, boolean isVideo) {
        this.context = context;
        this.isVideo = isVideo;
    }

    public void updateData(List<VideoOrderAuthResult.ResultDataBean> result_data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // on the next bind or tap.
        list = result_data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and given a holder through setTag. Reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_buy_video_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoOrderAuthResult.ResultDataBean bean = list.get(position);
        // The image URL is Constants.PIC_PRE_URL followed by the stored avatar path. A placeholder
        // shows until it loads.
        Glide.with(context)
                .load(Constants.PIC_PRE_URL + bean.getVideoAvatar())
                .placeholder(R.drawable.ic_loading_bg)
                .into(holder.imageview);
        holder.title.setText(bean.getVideoTitle());

        // Joins the names with commas and no trailing comma. For example, names A, B and C give
        // "A,B,C", and an empty list gives an empty string. A null list shows a fixed fallback
        // label instead.
        String expertName = "";
        if (bean.getExpertNames() != null) {
            for (int i = 0; i < bean.getExpertNames().size(); i++) {
                if (i == bean.getExpertNames().size() - 1) {
                    expertName += bean.getExpertNames().get(i).getExpertName();
                } else {
                    expertName += bean.getExpertNames().get(i).getExpertName() + ",";
                }
            }
        }else{
            expertName = "骨今中外";
        }
        holder.location.setText(expertName);
        holder.live_time.setText(bean.getCreateTime());

        holder.price.setText(bean.getTotalPrice() + "元");

        // The listener is set on the whole row. It calls list.get(position) when tapped, so after
        // updateData it uses whatever entry is now at that position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rows are tappable only when isVideo is true. Otherwise the click does nothing.
                if (isVideo) {
                    String videoUrl = list.get(position).getVideoGid();
                    // A null video id is turned into an empty string, so the extra is always a
                    // String.
                    if (videoUrl == null) videoUrl = "";

                    // Starts the player screen with the course id, the course title, the video id
                    // and a fixed type of 1.
                    Intent intent = new Intent(context, MukerVideoActivity.class);
                    intent.putExtra("gid", list.get(position).getCourseGid());
                    intent.putExtra("title", list.get(position).getCourseTitle());
                    intent.putExtra("videoGid", videoUrl);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageview;
        TextView title;
        TextView location;
        TextView price;
        TextView live_time;

        ViewHolder(View view) {
            imageview = (ImageView) view.findViewById(R.id.imageview);
            title = (TextView) view.findViewById(R.id.title);
            location = (TextView) view.findViewById(R.id.location);
            price = (TextView) view.findViewById(R.id.price);
            live_time = view.findViewById(R.id.live_time);

        }
    }
}
