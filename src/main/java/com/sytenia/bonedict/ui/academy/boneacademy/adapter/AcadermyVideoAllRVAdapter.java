/*
 * Binds recommended courses into the same row layout, with the same fields and tap behavior as the
 * newest-courses adapter. The list arrives later through setVideoList, which also refreshes the
 * view; until then the adapter shows nothing. getCount returns the full list size, so itemCount
 * set by addItemNum does not limit the rows.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyMainResult;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class AcadermyVideoAllRVAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setVideoList is called.
     */
    List<BoneAcademyMainResult.ResultDataBean.RecommendListBean> videoList = new ArrayList<>();
    private int itemCount = 4;
    private Context context;
    private LayoutInflater layoutInflater;
    private int currentType = 0;
    private final static int VIDEO = 1;
    private int positionStart;
    /**
     * A flag that callers set and read back; row binding does not depend on it.
     */
    private boolean ispansion;
    class ViewHolder {
        private TextView tvVip;
        private TextView tvTitle;
        private ImageView imageView;
        private TextView tvAuthor;
        private TextView tvHour;
        private TextView tvWatchNum;
        private LinearLayout layout_all;
        private TextView tvChapter;
    }

    public AcadermyVideoAllRVAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    public boolean isIspansion() {
        return ispansion;
    }

    public void setIspansion(boolean ispansion) {
        this.ispansion = ispansion;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the list asks again for the
     * count and rows. A null list throws at the next getCount.
     */
    public void setVideoList( List<BoneAcademyMainResult.ResultDataBean.RecommendListBean> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // No cap applies here; every recommended course gets a row.
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String vipType = "0";
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.acadermy_video_all_rv_video_item,null);
            viewHolder = new ViewHolder();
            viewHolder.layout_all = (LinearLayout) convertView.findViewById(R.id.layout_all);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.tvChapter = (TextView) convertView.findViewById(R.id.tv_chapter);
            viewHolder.tvHour = (TextView) convertView.findViewById(R.id.tv_hour);
            viewHolder.tvWatchNum = (TextView) convertView.findViewById(R.id.tv_watch_num);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BoneAcademyMainResult.ResultDataBean.RecommendListBean videoBean = videoList.get(position);
        viewHolder.tvTitle.setText(videoBean.getTitle());
        // Only an empty-string total hides the count, and INVISIBLE keeps its space. Otherwise 讲
        // is appended, so 8 becomes 8讲.
        if("".equals(videoBean.getTotal())){
            viewHolder.tvHour.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tvHour.setVisibility(View.VISIBLE);
            viewHolder.tvHour.setText(videoBean.getTotal()+"讲");
        }
        viewHolder.tvWatchNum.setText(""+videoBean.getWatchNum());
        String expertName = videoBean.getExpertName();
        String newName;
        // Shows only the first expert name: "A,B" becomes "A". Empty or null names pass through
        // unchanged.
        if (!TextUtils.isEmpty(expertName) && expertName.contains(",")) {
            newName = videoBean.getExpertName().substring(0, videoBean.getExpertName().indexOf(","));
        } else {
            newName = expertName;
        }
        viewHolder.tvAuthor.setText(newName);

        //介绍
        if (!TextUtils.isEmpty(videoBean.getTag())) {
            viewHolder.tvChapter.setVisibility(View.VISIBLE);
            viewHolder.tvChapter.setText(videoBean.getTag());
        } else {
            viewHolder.tvChapter.setVisibility(View.GONE);
        }
        viewHolder.tvVip.setText(videoBean.getContent());
        // The banner data is copied from the course captured for this row when the row is tapped.
        viewHolder.layout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerBean bannerBean = new BannerBean();
                bannerBean.setTypestr(videoBean.getType());
                bannerBean.setLogintype(videoBean.getLogintype());
                bannerBean.setUrl(videoBean.getUrl());
                bannerBean.setTitle(videoBean.getTitle());
                bannerBean.setContent(videoBean.getContent());
                bannerBean.setPic(videoBean.getPic());
                bannerBean.setSubType(videoBean.getSubType());
                JumpIntoBannerDetail.getInstance().into(context, bannerBean);
            }
        });
        // Glide binds the request to the ImageView, so a new load replaces any earlier request on
        // a recycled row.
        Glide.with(context)
                .load(Constants.PIC_PRE_URL+videoBean.getPic())
                .into(viewHolder.imageView);

        return convertView;
    }

    /**
     * Only stores the value; getCount in this adapter reads the list size instead.
     */
    public void addItemNum(int num) {
        this.itemCount = num;
    }

}
