/*
 * Feeds a ListView with the conference results of a home search. Each row shows a cover that Glide
 * loads from Constants.PIC_PRE_URL plus the item's picture path, and the conference title under
 * it. Tapping a row starts the conference detail screen with the item's gid as the "gid" extra.
 * The owner pushes new results through updateData, which swaps the list and asks the ListView to
 * redraw.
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
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果中的会议：封面和标题，点击打开会议详情
 */
public class HomeSearchConferenceListViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts as an empty list so getCount and getView have data to work with before the first
     * updateData call.
     */
    private List<HomeSearchPageResult.ResultDataBean.ConfListBean> list = new ArrayList<>();

    public HomeSearchConferenceListViewAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(List<HomeSearchPageResult.ResultDataBean.ConfListBean> data) {
        // The caller's list is stored as given, so changes the caller later makes to it show up on
        // the next redraw.
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null passed to updateData counts as an empty list here.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_home_search_conference_list_item, null);
        }
        final HomeSearchPageResult.ResultDataBean.ConfListBean bean = list.get(position);
        ImageView image = convertView.findViewById(R.id.iv_conference);
        TextView title = convertView.findViewById(R.id.tv_conference_title);
        Glide.with(mContext).load(Constants.PIC_PRE_URL + bean.getPic())
                .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(image);
        title.setText(bean.getTitle());
        // The listener is set on every call, not only when the row is inflated, so a recycled row
        // opens the conference now bound to it rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, BoneConferenceDetailActivity.class).putExtra("gid", bean.getGid()));
            }
        });
        return convertView;
    }
}
