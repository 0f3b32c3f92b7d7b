/*
 * ListView adapter that draws fan rows from QueryAllFansBean into adapter_follow rows and passes
 * button taps, with the row position, to an AddFansListener. refreshData keeps the caller's list
 * itself rather than a copy, so later changes the caller makes to that list show on the next
 * redraw. Each row shows at most one of three buttons, chosen by the row's status and type.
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
import com.sytenia.bonedict.ui.integral.bean.QueryAllFansBean;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until refreshData supplies a list.
     */
    private List<QueryAllFansBean.ResultDataBean.FansListBean> fansList;
    /**
     * Must be set with setAddFansListener before any row button is tapped, because the click
     * handlers call it directly.
     */
    private AddFansListener addFansListener;

    public FansAdapter(Context context) {
        this.mContext = context;
        fansList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fansList.size();
    }

    @Override
    public Object getItem(int i) {
        return fansList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FansViewHolder holder;
        // Recycles row views: a new view gets a holder stored in its tag, and a reused view gets
        // its holder back from that tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_follow, null);
            holder = new FansViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FansViewHolder) view.getTag();
        }
        QueryAllFansBean.ResultDataBean.FansListBean fansListBean = fansList.get(position);

        // The avatar URL is PIC_PRE_URL followed by the row's avatar path. The default drawable
        // shows while the image loads and if loading fails.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + fansListBean.getAvatars())
                .error( R.drawable.other_news_adapter_default)
                .placeholder( R.drawable.other_news_adapter_default)
                .into(holder.adapterFollowIvAvatar);
        holder.adapterFollowTvName.setText(fansListBean.getName());
        holder.adapterFollowTvHospital.setText(fansListBean.getHospital());

        // Status "0" shows the add button, "1" shows the followed label, and any other value shows
        // the mutual label. Each branch sets all three views, so a recycled row never keeps a
        // button from the row it showed before.
        if (fansListBean.getStatus().equals("0")){
            //添加关注
            holder.adapterFollowTvAddWatch.setVisibility(View.VISIBLE);
            holder.adapterFollowTvWatched.setVisibility(View.GONE);
            holder.adapterFollowTvWatchedBoth.setVisibility(View.GONE);
        }else if (fansListBean.getStatus().equals("1")){
            //已关注
            holder.adapterFollowTvWatched.setVisibility(View.VISIBLE);
            holder.adapterFollowTvWatchedBoth.setVisibility(View.GONE);
            holder.adapterFollowTvAddWatch.setVisibility(View.GONE);
        }else {
            //相互关注
            holder.adapterFollowTvWatchedBoth.setVisibility(View.VISIBLE);
            holder.adapterFollowTvWatched.setVisibility(View.GONE);
            holder.adapterFollowTvAddWatch.setVisibility(View.GONE);
        }

        // A non-null type hides all three buttons, whatever the status.
        if (fansListBean.getType()!=null){
            holder.adapterFollowTvAddWatch.setVisibility(View.GONE);
            holder.adapterFollowTvWatched.setVisibility(View.GONE);
            holder.adapterFollowTvWatchedBoth.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so the captured position always matches the row
        // now shown. The add button sends true; the followed and mutual labels send false.
        holder.adapterFollowTvAddWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addFansListener.onClickAddFans(position,true);
            }
        });
        holder.adapterFollowTvWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addFansListener.onClickAddFans(position,false);
            }
        });
        holder.adapterFollowTvWatchedBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addFansListener.onClickAddFans(position,false);
            }
        });
        return view;
    }

    static class FansViewHolder {
        ImageView adapterFollowIvAvatar;
        TextView adapterFollowTvName;
        TextView adapterFollowTvHospital;
        TextView adapterFollowTvWatched;
        TextView adapterFollowTvWatchedBoth;
        TextView adapterFollowTvAddWatch;

        FansViewHolder(View view) {
            adapterFollowIvAvatar = (ImageView) view.findViewById(R.id.adapter_follow_iv_avatar);
            adapterFollowTvName = (TextView) view.findViewById(R.id.adapter_follow_tv_name);
            adapterFollowTvHospital = (TextView) view.findViewById(R.id.adapter_follow_tv_hospital);
            adapterFollowTvWatched = (TextView) view.findViewById(R.id.adapter_follow_tv_watched);
            adapterFollowTvWatchedBoth = (TextView) view.findViewById(R.id.adapter_follow_tv_watched_both);
            adapterFollowTvAddWatch = (TextView) view.findViewById(R.id.adapter_follow_tv_add_watch);
        }
    }

    /**
     * Stores the given list by reference and redraws the rows.
     */
    public void refreshData(List<QueryAllFansBean.ResultDataBean.FansListBean> fansList){
        this.fansList=fansList;
        notifyDataSetChanged();
    }
    public void setAddFansListener(AddFansListener addFansListener) {
        this.addFansListener = addFansListener;
    }

    public interface AddFansListener{
        void onClickAddFans(int position,boolean isAddFollow);
    }
}
