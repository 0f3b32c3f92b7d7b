/*
 * Fills a ListView with recommended doctors, showing each one's avatar, name, hospital and follow
 * state. Rows are recycled by storing a MyViewHolder in the view's tag, so lookups happen only
 * when a row is first inflated. Taps on the follow or followed label go to the AddWatchListener
 * together with the row position and a flag. refreshData swaps in a new list and redraws
 * everything.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.bean.QueryAllDoctors;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RecommendDoctorAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter; refreshData copies the caller's items into it, so later changes to the
     * caller's list do not reach it.
     */
    private List<QueryAllDoctors.ResultDataBean.DoctorListBean> doctorList;
    /**
     * Null until setAddWatchListener is called; the click handlers use it without a check, so it
     * must be set before rows can be tapped.
     */
    private AddWatchListener addWatchListener;


    public RecommendDoctorAdapter(Context mContext) {
        this.mContext = mContext;
        doctorList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return doctorList.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a doctor after refreshData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new row is inflated with no parent and its holder is stored as the tag; a reused row
        // reads the holder back and skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_follow, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        //设置数据,关注状态为1时显示已关注
        QueryAllDoctors.ResultDataBean.DoctorListBean bean = doctorList.get(position);
        // The avatar URL is Constants.PIC_PRE_URL plus the bean's avatar path, and the default
        // image shows while loading and on failure; any exception thrown while starting the load
        // is printed so the text fields below are still set.
        try {
            if (mContext != null) {
                Glide.with(mContext).load(Constants.PIC_PRE_URL + bean.getAvatars()).error(R.drawable.other_news_adapter_default).placeholder(R.drawable.other_news_adapter_default).into(holder.adapterFollowIvAvatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.adapterFollowTvName.setText(bean.getName());
        holder.adapterFollowTvHospital.setText(bean.getHospital());
        // A myState of 1 shows the followed label, any other value shows the follow label, and
        // exactly one of the two stays visible.
        if (bean.getMyState() == 1) {
            holder.adapterFollowTvWatched.setVisibility(View.VISIBLE);
            holder.adapterFollowTvAddWatch.setVisibility(View.GONE);
        } else {
            holder.adapterFollowTvAddWatch.setVisibility(View.VISIBLE);
            holder.adapterFollowTvWatched.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so a recycled row reports its current position;
        // the follow label passes true.
        holder.adapterFollowTvAddWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWatchListener.onClickAddWatch(position, true);
            }
        });
        // The followed label passes false, which lets the listener tell the two labels apart.
        holder.adapterFollowTvWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWatchListener.onClickAddWatch(position, false);
            }
        });


        return convertView;
    }

    public void refreshData(List<QueryAllDoctors.ResultDataBean.DoctorListBean> doctorList) {
        this.doctorList.clear();
        this.doctorList.addAll(doctorList);
        Logger.e("RecommendDoctorAdapter-doctorList的长度--" + this.doctorList.size());
        notifyDataSetChanged();
    }


    public void setAddWatchListener(AddWatchListener addWatchListener) {
        this.addWatchListener = addWatchListener;
    }

    public interface AddWatchListener {
        void onClickAddWatch(int position, boolean isTrueAdd);
    }


    static class MyViewHolder {

        ImageView adapterFollowIvAvatar;
        TextView adapterFollowTvName;
        TextView adapterFollowTvHospital;
        TextView adapterFollowTvWatched;
        TextView adapterFollowTvWatchedBoth;
        TextView adapterFollowTvAddWatch;

        MyViewHolder(View view) {
            adapterFollowIvAvatar = (ImageView) view.findViewById(R.id.adapter_follow_iv_avatar);
            adapterFollowTvName = (TextView) view.findViewById(R.id.adapter_follow_tv_name);
            adapterFollowTvHospital = (TextView) view.findViewById(R.id.adapter_follow_tv_hospital);
            adapterFollowTvWatched = (TextView) view.findViewById(R.id.adapter_follow_tv_watched);
            adapterFollowTvWatchedBoth = (TextView) view.findViewById(R.id.adapter_follow_tv_watched_both);
            adapterFollowTvAddWatch = (TextView) view.findViewById(R.id.adapter_follow_tv_add_watch);
        }

    }
}
