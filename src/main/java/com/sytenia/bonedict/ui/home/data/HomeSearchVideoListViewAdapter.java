/*
 * Feeds a ListView with video search results, one row per video. updateData swaps in a new list
 * and redraws. getView reuses rows through a ViewHolder kept in each row's tag, fills in the
 * thumbnail, title, watch count, expert, update time and a badge, and attaches a click handler. A
 * click raises the local watch count by one, refreshes the list and opens MukerVideoActivity with
 * the video's identifiers.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchVideoListViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Replaced wholesale by updateData; it must not be null, because getCount and getView use it
     * directly.
     */
    private List<HomeSearchPageResult.ResultDataBean.VideoListBean> list;

    public HomeSearchVideoListViewAdapter(Context context) {
        list = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes by the caller
     * show up on the next redraw.
     */
    public void updateData(List<HomeSearchPageResult.ResultDataBean.VideoListBean> data) {
        list = data;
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
        // The position doubles as the id, so ids follow row order and change whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;

        // A null convertView means no recycled row is available. The new row's child views are
        // looked up once and cached in its tag, so recycled rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_home_search_video_list_item, null);
            viewHolder.ivVideo = view.findViewById(R.id.iv_video);
            viewHolder.tvVideoTitle = view.findViewById(R.id.tv_video_title);
            viewHolder.watchNum = view.findViewById(R.id.watch_num);
            viewHolder.teacher = view.findViewById(R.id.teacher);
            viewHolder.live_time = view.findViewById(R.id.live_time);
            viewHolder.free = view.findViewById(R.id.free);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final HomeSearchPageResult.ResultDataBean.VideoListBean videoListBean = list.get(position);
        if (mContext != null) {
            // The thumbnail URL is Constants.PIC_PRE_URL followed by the avatar path. Glide sizes
            // it to 100 by 72 dp converted to pixels and shows ic_default while loading or on
            // error.
            Glide.with(mContext)
                    .load(Constants.PIC_PRE_URL + videoListBean.getAvatar())
                    .error(R.drawable.ic_default)
                    .override(Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 72))
                    .placeholder(R.drawable.ic_default)
                    .into(viewHolder.ivVideo);
        }
        viewHolder.tvVideoTitle.setText(videoListBean.getTitle());
        viewHolder.watchNum.setText("" + videoListBean.getWatchNum());
        viewHolder.teacher.setText(videoListBean.getExpertName());
        // Only a tag type of exactly "1" shows the free badge; any other value, null included,
        // shows the VIP badge.
        if ("1".equals(videoListBean.getTagType())) {
            viewHolder.free.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.vip_free));
        } else {
            viewHolder.free.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.vip_home));
        }
        viewHolder.live_time.setText(videoListBean.getUpdateTime());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The count is raised on the list element and the list redrawn before
                    // navigation, so the row shows the higher number at once.
                    list.get(position).setWatchNum(list.get(position).getWatchNum() + 1); //本地播放数+1
                    notifyDataSetChanged();
                    Intent toVideo = new Intent(HomeSearchVideoListViewAdapter.this.mContext,
                            MukerVideoActivity.class);
                    toVideo.putExtra("gid", videoListBean.getGid());
                    toVideo.putExtra("title", videoListBean.getTitle());
                    // A type that is not a decimal integer throws NumberFormatException. The catch
                    // below then skips startActivity, but the watch count has already been raised.
                    toVideo.putExtra("type", Integer.parseInt(videoListBean.getType()));
                    toVideo.putExtra("videoGid", videoListBean.getVideoGid());
                    mContext.startActivity(toVideo);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    class ViewHolder {
        private ImageView ivVideo, free;
        private TextView tvVideoTitle, watchNum, teacher, live_time;
    }
}
