/*
 * ListView adapter that draws followed-user rows from QueryAllAttention into adapter_follow rows
 * and passes button taps, with the row position, to an AddFollowListener. It works like the fans
 * adapter, with two differences. First, refreshData copies the entries into the adapter's own
 * list. Second, a row with a non-null type hides the whole adapter_follow_ll block when the
 * hosting context is UserLikeListActivity, while other hosts keep that block and only hide the
 * buttons.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.bean.QueryAllAttention;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter's own list. refreshData refills it in place, so the reference never changes.
     */
    private List<QueryAllAttention.ResultDataBean.AttentionListBean> attentionList;
    /**
     * Must be set before a row button is tapped, because the click handlers call it directly.
     */
    private AddFollowListener addFollowListener;

    public FollowAdapter(Context context) {
        this.mContext = context;
        attentionList = new ArrayList<>();
        // Logs the class name of the hosting context, which getView also compares against.
        Logger.e("FollowAdapter--"+context.getClass().toString());
    }

    @Override
    public int getCount() {
        return attentionList.size();
    }

    @Override
    public Object getItem(int i) {
        return attentionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_follow, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The block is made visible on every bind because a recycled view may have hidden it for
        // an earlier row with a type.
        holder.adapter_follow_ll.setVisibility(View.VISIBLE);

        QueryAllAttention.ResultDataBean.AttentionListBean attentionListBean = attentionList.get(position);
        // Any exception from the image load is printed, and the rest of the row is still filled
        // in.
        try {
            if (mContext != null) {
                Glide.with(mContext)
                        .load(Constants.PIC_PRE_URL + attentionListBean.getAvatars())
                        .error( R.drawable.other_news_adapter_default)
                        .placeholder( R.drawable.other_news_adapter_default)
                        .into(holder.adapterFollowIvAvatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.adapterFollowTvName.setText(attentionListBean.getName());
        holder.adapterFollowTvHospital.setText(attentionListBean.getHospital());

        // Status "0" shows add, "1" shows followed, and anything else shows mutual. Every branch
        // sets all three views, so recycled rows start from a known state.
        if (attentionListBean.getStatus().equals("0")) {
            //添加关注
            holder.adapterFollowTvAddWatch.setVisibility(View.VISIBLE);
            holder.adapterFollowTvWatched.setVisibility(View.GONE);
            holder.adapterFollowTvWatchedBoth.setVisibility(View.GONE);
        } else if (attentionListBean.getStatus().equals("1")) {
            //已关注
            holder.adapterFollowTvWatched.setVisibility(View.VISIBLE);
            holder.adapterFollowTvWatchedBoth.setVisibility(View.GONE);
            holder.adapterFollowTvAddWatch.setVisibility(View.GONE);
        } else {
            //相互关注
            holder.adapterFollowTvWatchedBoth.setVisibility(View.VISIBLE);
            holder.adapterFollowTvWatched.setVisibility(View.GONE);
            holder.adapterFollowTvAddWatch.setVisibility(View.GONE);
        }

        if (attentionListBean.getType() != null) {
            holder.adapterFollowTvAddWatch.setVisibility(View.GONE);
            holder.adapterFollowTvWatched.setVisibility(View.GONE);
            holder.adapterFollowTvWatchedBoth.setVisibility(View.GONE);
            // Compares the runtime class name of the context as a string. Only that activity hides
            // the whole block; any other host still shows it, with all buttons hidden.
            if (mContext.getClass().toString().equals("class com.sytenia.bonedict.ui.integral.activity.UserLikeListActivity")) {
                holder.adapter_follow_ll.setVisibility(View.GONE);
            }
        }

        // Listeners are set again on each bind so the captured position matches the current row.
        // Add sends true; the followed and mutual labels send false.
        holder.adapterFollowTvAddWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFollowListener.onClickAddFollow(position, true);
            }
        });
        holder.adapterFollowTvWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFollowListener.onClickAddFollow(position, false);
            }
        });
        holder.adapterFollowTvWatchedBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFollowListener.onClickAddFollow(position, false);
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView adapterFollowIvAvatar;
        TextView adapterFollowTvName;
        TextView adapterFollowTvHospital;
        TextView adapterFollowTvWatched;
        TextView adapterFollowTvWatchedBoth;
        TextView adapterFollowTvAddWatch;
        LinearLayout adapter_follow_ll;

        ViewHolder(View view) {
            adapterFollowIvAvatar = (ImageView) view.findViewById(R.id.adapter_follow_iv_avatar);
            adapterFollowTvName = (TextView) view.findViewById(R.id.adapter_follow_tv_name);
            adapterFollowTvHospital = (TextView) view.findViewById(R.id.adapter_follow_tv_hospital);
            adapterFollowTvWatched = (TextView) view.findViewById(R.id.adapter_follow_tv_watched);
            adapterFollowTvWatchedBoth = (TextView) view.findViewById(R.id.adapter_follow_tv_watched_both);
            adapterFollowTvAddWatch = (TextView) view.findViewById(R.id.adapter_follow_tv_add_watch);
            adapter_follow_ll = (LinearLayout) view.findViewById(R.id.adapter_follow_ll);
        }
    }

    /**
     * Clears and refills the adapter's own list, so the caller's list and this one are separate
     * containers holding the same row objects. A status set on a row object shows after the next
     * call here.
     */
    public void refreshData(List<QueryAllAttention.ResultDataBean.AttentionListBean> attentionList) {
        this.attentionList.clear();
        this.attentionList.addAll(attentionList);
        notifyDataSetChanged();
    }

    public void setAddFollowListener(AddFollowListener addFollowListener) {
        this.addFollowListener = addFollowListener;
    }

    public interface AddFollowListener {
        void onClickAddFollow(int position, boolean isAddFollow);
    }
}
