/*
 * Supplies rows for an AdapterView list of video items, using a list the caller passes in and that
 * is kept by reference. getView inflates a row or reuses one through a ViewHolder stored in the
 * view's tag. It fills the image, title, lesson count, watch count and badge, then sets a click
 * listener. A click builds a BannerBean from the item, may send a tracking event chosen by the
 * adapter's name, and hands the bean to JumpIntoBannerDetail.
 */
package com.sytenia.bonedict.ui.home.adapter;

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
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 1.百问百答
 *2.热门视频
 */

public class PopularCoursesAdapter extends BaseAdapter {

    private static final int VIDEO = 1;
    private  String name;
    private int itemCount=4;

    private int currentType = 0;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> videoList = new ArrayList<>();
    private String vipType = "0";
    private int positionStart;

    /**
     * idata is assigned as is, so later changes to the caller's list appear once the caller
     * notifies. name decides which tracking sub-module clicks report.
     */
    public PopularCoursesAdapter(Context activity, List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> idata,String name) {
        context = activity;
        this.name = name;
        layoutInflater = LayoutInflater.from(activity);
        this.videoList = idata;
    }


    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle: inflate one and cache each child
        // lookup in a ViewHolder kept in its tag. Otherwise reuse the cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_video_rm_video_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tvChapter = (TextView) convertView.findViewById(R.id.tv_chapter);
            holder.tvHour = (TextView) convertView.findViewById(R.id.tv_hour);
            holder.tvWatchNum = (TextView) convertView.findViewById(R.id.tv_watch_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tvVip = (ImageView) convertView.findViewById(R.id.tv_vip);
            holder.layout_all = (LinearLayout) convertView.findViewById(R.id.layout_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            HomeFragmentResult.ResultDataBean.DataArrBean.DataBean videoBean = videoList.get(position);
            // The pic path is relative; Constants.PIC_PRE_URL is put in front before Glide loads
            // it into the reused ImageView.
            Glide.with(context).load(Constants.PIC_PRE_URL+videoBean.getPic()).into(holder.imageView);
            holder.tvTitle.setText(videoBean.getTitle());
            // An empty lesson count hides the label with INVISIBLE, which keeps its space.
            // Otherwise the count is shown with a unit suffix.
            if ("".equals(videoBean.getTotalNumber())) {
                holder.tvHour.setVisibility(View.INVISIBLE);
            } else {
                holder.tvHour.setVisibility(View.VISIBLE);
                holder.tvHour.setText(videoBean.getTotalNumber() + "讲");
            }
            holder.tvWatchNum.setText("" + videoBean.getWatchNum());
            // A non-null experts list must be non-empty for get(0). The first expert's name is
            // set, but the label is then hidden.
            if(videoBean.getExperts()!=null){
                holder.tvAuthor.setText(videoBean.getExperts().get(0).getExpertName());
                holder.tvAuthor.setVisibility(View.GONE);
            }

            holder.tvChapter.setVisibility(View.GONE);
            // Only tagType "1" gets vip_free; every other value, null included, gets vip_home.
            if("1".equals(videoBean.getTagType())){
                holder.tvVip.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_free));

            }else{
                holder.tvVip.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_home));
            }

            // The listener is replaced on each getView, so it captures this call's position and
            // bean rather than those of the row's earlier item.
            holder.layout_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BannerBean mData = new BannerBean();

                            mData.setTypestr(videoBean.getRedirectType());
                            mData.setLogintype(videoBean.getLogintype());
                            mData.setUrl(videoBean.getUrl());
                            // The target falls back to the item's gid when its url is null or
                            // empty; the earlier setUrl is overwritten either way.
                            if(TextUtils.isEmpty(videoBean.getUrl())){
                                mData.setUrl(videoBean.getGid());
                            }else{
                                mData.setUrl(videoBean.getUrl());
                            }
                            mData.setTitle(videoBean.getTitle());
                            mData.setContent(videoBean.getContent());
                            mData.setPic(videoBean.getPic());
                            mData.setSubType(videoBean.getSubType());
                            //跳转埋点
                            if(name.equals("百问百答")){
                                // The location is one-based, so the first item reports 1. Names
                                // other than the two checked send no tracking event but still
                                // navigate.
                                addDataBuried("1", "15", position + 1, videoBean.getTitle());
                            }else if(name.equals("热门视频")){
                                addDataBuried("1", "13", position + 1, videoBean.getTitle());
                            }
                            JumpIntoBannerDetail.getInstance().into(PopularCoursesAdapter.this.context, mData);
                        }
                    }
            );

        return convertView;
    }

    public void addItemNum(int number) {
        itemCount= number;
    }

    //跳转埋点
    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail) {
        // AppUtils.getDataBuriedInfo returns one comma-joined record. The split must give at least
        // nine fields, and field 2 must parse as an integer; a comma inside a field would shift
        // every field after it.
        Logger.d(moduleType+subModuleType+locationType+detail);
        final String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType, subModuleType, locationType, detail);
        String[] strings = dataBuriedInfo.split(",");
        // The request reports back through Retrofit callbacks: success only logs the record and
        // failure is ignored, so a lost event is not retried.
        DataBuriedManager.getInstance().addDataBuried(
                strings[0],
                strings[1],
                Integer.parseInt(strings[2]),
                strings[3],
                strings[4],
                strings[5],
                strings[6],
                strings[7],
                strings[8],
                new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        Logger.d(""+dataBuriedInfo.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Holds the child views found once per inflated row, so reused rows skip findViewById.
     */
    class ViewHolder {
        private ImageView imageView;
        private ImageView tvVip;
        private TextView tvChapter;
        private TextView tvHour;
        private TextView tvWatchNum;
        private TextView tvTitle;
        private TextView tvAuthor;
        private LinearLayout layout_all;
    }

}
