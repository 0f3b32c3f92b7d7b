/*
 * Shows course videos as cards in a staggered grid, one card per HomeVideoGroupVideoResult.
 * updateData replaces the adapter's own copy of the list and refreshes every card. Each bind fills
 * the card's image, title, lecture count, view count, author, chapter badge and price label. The
 * price tag also sets a charge code. A tap on the card passes that code, together with gid, title,
 * type and video number, to MukerVideoActivity.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HomeVideoGroupVideoResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AcademyVidoListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list. updateData copies element references into it, so later changes to
     * the caller's list are not seen until the next updateData call.
     */
    List<HomeVideoGroupVideoResult> videoList = new ArrayList<>();
    private static final int VIDEO = 1;

    private int currentType = 0;
    private LayoutInflater layoutInflater;
    private Context context;
    private int positionStart;
    /**
     * Charge code written by the most recent bind. It is shared by every card, so each click uses
     * the copy captured when its own card was bound, not this field.
     */
    private String vipType = "0";


    public AcademyVidoListAdapter(FragmentActivity activity) {
        context = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clearing and refilling keeps the same list instance. The full refresh then rebinds every
     * visible card against the new contents.
     */
    public void updateData(List<HomeVideoGroupVideoResult> videoList) {
        this.videoList.clear();
        this.videoList.addAll(videoList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent gives the view the layout manager's own params. The cast
        // therefore requires a StaggeredGridLayoutManager. setFullSpan(false) keeps each card in a
        // single column instead of spanning the whole row.
        View view = layoutInflater.inflate(R.layout.home_video_all_rv_video_item, viewGroup, false);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((VideoViewHolder) viewHolder).setData(videoList, i);
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvChapter;
        private TextView tvHour;
        private TextView tvWatchNum;
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvVip;

        public VideoViewHolder(@NonNull View root) {
            super(root);
            //获取控件
            imageView = root.findViewById(R.id.imageView);
            tvChapter = root.findViewById(R.id.tv_chapter);
            tvHour = root.findViewById(R.id.tv_hour);
            tvWatchNum = root.findViewById(R.id.tv_watch_num);
            tvTitle = root.findViewById(R.id.tv_title);
            tvAuthor = root.findViewById(R.id.tv_author);
            tvVip = root.findViewById(R.id.tv_vip);
        }

        /**
         * Reads the item at index i on each bind. The click listener is replaced every time
         * because holders are recycled across positions.
         */
        public void setData(List<HomeVideoGroupVideoResult> videoList, int i) {
            HomeVideoGroupVideoResult videoBean = videoList.get(i);
            //设置图片
            Glide.with(itemView.getContext())
                    .load(StringUtils.getImageUrl(videoBean.getAvatar()))
                    .into(imageView);
            //设置标题
            tvTitle.setText(videoBean.getTitle());
            //设置总讲数
            String total = videoBean.getTotal();
            // A missing total hides the count with INVISIBLE, which keeps its space so the card
            // layout does not shift. A total of "12" is shown as 12 followed by 讲.
            if (total == null) {
                tvHour.setVisibility(View.INVISIBLE);
            } else {
                tvHour.setVisibility(View.VISIBLE);
                tvHour.setText(videoBean.getTotal() + "讲");
            }
            //设置浏览量
            tvWatchNum.setText(videoBean.getWatchNum() + "");
            //设置作者名字
            tvAuthor.setText(videoBean.getExpertName());
            // The chapter badge shows only when the type is the string "1".
            if ("1".equals(videoBean.getType())) {
                tvChapter.setVisibility(View.VISIBLE);
            } else {
                tvChapter.setVisibility(View.INVISIBLE);
            }
            //设置vip等级
            String tagType = videoBean.getTagType();
            // Tags 0 to 2 set charge code "2", tags 3 to 6 set code "0", and tag 7 sets code "1",
            // each with its own label. For example, tag 4 shows the trauma label and its card
            // sends "0" when tapped.
            switch (tagType) {
                case "0":
                    tvVip.setText(context.getString(R.string.vip_free));
                    vipType = "2";
                    break;
                case "1":
                    tvVip.setText(context.getString(R.string.free));
                    vipType = "2";
                    break;
                case "2":
                    tvVip.setText(context.getString(R.string.enjoy_free));
                    vipType = "2";
                    break;
                case "3":
                    tvVip.setText(context.getString(R.string.joint_free));
                    vipType = "0";
                    break;
                case "4":
                    tvVip.setText(context.getString(R.string.trauma_free));
                    vipType = "0";
                    break;
                case "5":
                    tvVip.setText(context.getString(R.string.spine_free));
                    vipType = "0";
                    break;
                case "6":
                    tvVip.setText(context.getString(R.string.sport_free));
                    vipType = "0";
                    break;
                case "7":
                    tvVip.setText(context.getString(R.string.elite_free_only));
                    vipType = "1";
                    break;
            }
            // 记住本条目绑定时的收费状态，点击时使用
            final String itemVipType = vipType;
            //对item监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MukerVideoActivity.class);
                    intent.putExtra("gid", videoBean.getGid());
                    intent.putExtra("title", videoBean.getTitle());
                    // type must be a numeric string here, because Integer.parseInt throws
                    // NumberFormatException otherwise. It is sent as an int, while the bind above
                    // compared it as text.
                    intent.putExtra("type", Integer.parseInt(videoBean.getType()));
                    intent.putExtra("vipType", itemVipType);
                    intent.putExtra("videoIndex", videoBean.getVideoNum());
                    context.startActivity(intent);
                }
            });
        }
    }
}
