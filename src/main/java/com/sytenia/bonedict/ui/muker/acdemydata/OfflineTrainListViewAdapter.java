/*
 * Supplies list rows built from AcademyHomePageResult academy entries. updateData swaps in a new
 * backing list and triggers a redraw, and the count and item methods read from that list. getView
 * creates a row or reuses a recycled one through a ViewHolder stored as the view's tag, fills the
 * conference fields and loads the avatar through Glide. It also sets a tap that logs an analytics
 * event and opens BoneConferenceDetailActivity with the entry's gid.
 */
package com.sytenia.bonedict.ui.muker.acdemydata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfflineTrainListViewAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before the first updateData; a null passed to updateData
     * makes getCount throw.
     */
    private List<AcademyHomePageResult.ResultDataBean.AcademyListBean> list = new ArrayList<>();
    private Context context;

    public OfflineTrainListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so the caller's later changes to
     * that list show up here on the next redraw.
     */
    public void updateData(List<AcademyHomePageResult.ResultDataBean.AcademyListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        // The id is only the position, so it is not tied to an entry and shifts whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_daily_recommend_list_item, null);
            holder = new ViewHolder(convertView);
            // Strike-through and the layout visibility are set only when a row is first inflated.
            // Recycled rows keep them, because nothing here resets them. Strike-through is added
            // to the paint's existing flags rather than replacing them.
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.conferenceOriginalPrice.getPaint().setFlags(holder.conferenceOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketLayout.setVisibility(View.GONE);
            // Rows show only the conference block, while the market block with name, price and
            // originalPrice stays hidden; this is why getView never fills those fields.
            holder.conferenceLayout.setVisibility(View.VISIBLE);
            // The holder is stored as the tag so a recycled row skips the id lookups in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AcademyHomePageResult.ResultDataBean.AcademyListBean academyListBean = list.get(position);
        // The URL is Constants.PIC_PRE_URL followed by the entry's avatar path, and the bitmap is
        // sized to Utils.dip2px of 100 by 72. ic_default is shown while loading and also on error.
        Glide.with(context).load(Constants.PIC_PRE_URL + academyListBean.getAvatar()).error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE).override(Utils.dip2px(context, 100), Utils.dip2px(context, 72)).placeholder(R.drawable.ic_default).into(holder.imageview);
        holder.title.setText(academyListBean.getTitle());
        // Shows the begin and end times joined by the literal 至 between them.
        holder.conferenceTime.setText(academyListBean.getBeginTime() + "至" + academyListBean.getEndTime());
        holder.conferenceHospital.setText(academyListBean.getLocal());
        // Both price lines format through the money_num string resource: the current price here
        // and the preprice, which is drawn struck through, on the next line.
        holder.conferencePrice.setText(context.getString(R.string.money_num, academyListBean.getPrice()));
        holder.conferenceOriginalPrice.setText(context.getString(R.string.money_num, academyListBean.getPreprice()));
        // The listener is replaced on every call so that a recycled row's tap always uses this
        // position and entry, not the ones it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id is the fixed name with the position appended, so a tap on position
                // 3 logs the name ending in Adapter3.
                MobclickAgent.onEvent(context, "MukerAcademyFragment_OfflineTrainListViewAdapter"+position);
                context.startActivity(new Intent(context, BoneConferenceDetailActivity.class)
                        .putExtra("gid", academyListBean.getGid()));
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views after ButterKnife injection and is reused with that row through the
     * view's tag.
     */
    class ViewHolder {
        @InjectView(R.id.imageview)
        ImageView imageview;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.price)
        TextView price;
        @InjectView(R.id.original_price)
        TextView originalPrice;

        @InjectView(R.id.market_layout)
        RelativeLayout marketLayout;
        @InjectView(R.id.conference_time)
        TextView conferenceTime;
        @InjectView(R.id.conference_hospital)
        TextView conferenceHospital;
        @InjectView(R.id.conference_price)
        TextView conferencePrice;
        @InjectView(R.id.conference_original_price)
        TextView conferenceOriginalPrice;
        @InjectView(R.id.conference_layout)
        RelativeLayout conferenceLayout;
        @InjectView(R.id.root_view)
        RelativeLayout rootView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
