/*
 * Binds home-page videos into a RecyclerView. updateData swaps the list and redraws every item,
 * and onCreateViewHolder inflates one item layout. onBindViewHolder passes the whole list and the
 * position to the holder's setData, which fills in the thumbnail, title, lecture count, watch
 * count, chapter marker and VIP badge. setData also sets a click handler that opens
 * MukerVideoActivity. All of the binding runs inside one try block whose exceptions are ignored.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HomeVideoGroupVideoResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoAllRVAdapter extends RecyclerView.Adapter {
    List<HomeVideoGroupVideoResult> videoList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Sent to the player as the vipType extra; nothing in this class changes it from "0".
     */
    private String vipType = "0";

    public HomeVideoAllRVAdapter(FragmentActivity activity) {
        context = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Takes the list by reference and redraws all items. The list must not be null, because
     * getItemCount calls size on it.
     */
    public void updateData(List<HomeVideoGroupVideoResult> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated without a parent, so layout_ attributes on the item's root element
        // are not applied at inflation.
        View view = layoutInflater.inflate(R.layout.home_video_all_rv_video_item, null);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((VideoViewHolder) viewHolder).setData(videoList, i);
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvChapter, tvHour, tvWatchNum, tvTitle, tvAuthor;
        private ImageView tvVip;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tvChapter = (TextView) itemView.findViewById(R.id.tv_chapter);
            tvHour = (TextView) itemView.findViewById(R.id.tv_hour);
            tvWatchNum = (TextView) itemView.findViewById(R.id.tv_watch_num);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            tvVip = (ImageView) itemView.findViewById(R.id.tv_vip);
        }

        public void setData(List<HomeVideoGroupVideoResult> videoList, int i) {
            try {
                final HomeVideoGroupVideoResult videoBean = videoList.get(i);
                Glide.with(itemView.getContext()).load(StringUtils.getImageUrl(videoBean.getAvatar())).into(imageView);
                tvTitle.setText(videoBean.getTitle());
                // total is a string. Null hides the lecture count but keeps its space (INVISIBLE);
                // otherwise it shows as the number followed by 讲, for example "12讲".
                if (videoBean.getTotal() == null) {
                    tvHour.setVisibility(View.INVISIBLE);
                } else {
                    tvHour.setVisibility(View.VISIBLE);
                    tvHour.setText(videoBean.getTotal() + "讲");
                }
                tvWatchNum.setText("" + videoBean.getWatchNum());
                tvAuthor.setText(videoBean.getExpertName());
                tvAuthor.setVisibility(View.GONE);

                // The chapter marker shows only when type is "1" and total parses to an integer
                // above 1. Type "1" with total "5" shows it, total "1" or an empty total hides it,
                // and any other type hides it.
                String type = videoBean.getType();
                if (TextUtils.isEmpty(type)) {
                    tvChapter.setVisibility(View.INVISIBLE);
                } else if ("1".equals(type)) {
                    // parseInt throws on a non-numeric total. The exception ends this bind at this
                    // point, so the badge and click handler below are not set for this item.
                    if (!TextUtils.isEmpty(videoBean.getTotal()) && 1 < Integer.parseInt(videoBean.getTotal())) {
                        tvChapter.setVisibility(View.VISIBLE);
                    } else {
                        tvChapter.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvChapter.setVisibility(View.INVISIBLE);
                }
                // Only tag type "1" selects the free badge; anything else, null included, selects
                // the VIP badge.
                if ("1".equals(videoBean.getTagType())) {
                    tvVip.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_free));
                } else {
                    tvVip.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_home));
                }
                // The listener captures this bind's videoBean, so rebinding a recycled holder
                // replaces it with a listener for the new item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toVideo = new Intent(context, MukerVideoActivity.class);
                        toVideo.putExtra("gid", videoBean.getGid());
                        toVideo.putExtra("title", videoBean.getTitle());
                        // The type extra is left out when type is empty, so the player then
                        // receives no type value.
                        if (!TextUtils.isEmpty(videoBean.getType())) {
                            toVideo.putExtra("type", Integer.parseInt(videoBean.getType()));
                        }
                        toVideo.putExtra("vipType", vipType);
                        toVideo.putExtra("videoIndex", videoBean.getVideoNum());
                        context.startActivity(toVideo);
                    }
                });
            } catch (Exception e) {
            }

        }
    }
}
