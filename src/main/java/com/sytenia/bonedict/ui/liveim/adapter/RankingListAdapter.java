/*
 * Shows a ranked invitation list in a RecyclerView, one row per entry in the caller's list, which
 * the adapter keeps by reference and reads on every bind. Each row shows a 1-based rank, the user
 * name, the invite count and a circular avatar. The first three positions get their own badge
 * background, and lower rows hide the badge. Avatar values that are not http URLs are treated as
 * ids and resolved against the configured image base URL.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.ui.liveim.module.RankModule;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

/**
 * Rows come straight from the list given to the constructor, so getItemCount and binding always
 * reflect its current contents.
 */
public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<RankModule.ResultDataBean.InvitationsBean> invitations;
    public RankingListAdapter(Context context, List<RankModule.ResultDataBean.InvitationsBean> invitations){
        mInflater=LayoutInflater.from(context);
        this.invitations=invitations;
        this.context=context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(
                R.layout.rankling_adapter_item,parent,
                false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RankModule.ResultDataBean.InvitationsBean bean= invitations.get(position);
        // Rank is position plus one, so position 0 shows "1" and position 9 shows "10".
        holder.number_tv.setText(String.valueOf(position+1));
        holder.user_name.setText(bean.getUserName());
        holder.invite_number.setText(bean.getNumber());
        // Positions 0, 1 and 2 each get a separate badge drawable. Any other position sets the
        // badge GONE, which also clears a badge left on a recycled holder.
        if(position==0){
            holder.num_bg.setVisibility(View.VISIBLE);
            holder.num_bg.setBackgroundResource(R.drawable.num1_bg);
        }else  if(position==1){
            holder.num_bg.setVisibility(View.VISIBLE);
            holder.num_bg.setBackgroundResource(R.drawable.num2_bg);
        }else  if(position==2){
            holder.num_bg.setVisibility(View.VISIBLE);
            holder.num_bg.setBackgroundResource(R.drawable.num3_bg);
        }else{
            holder.num_bg.setVisibility(View.GONE);
        }

        // A value starting with "http" (including "https") is loaded as is. Anything else becomes
        // the gid query parameter, so "abc" loads base + "/SD/common/picSelect?gid=abc".
        if(bean.getAvatars().startsWith("http")){
            GlideUtils.loadCircleHeader(context,bean.getAvatars(),holder.header_icon);
        }else{
            GlideUtils.loadCircleHeader(context, NTConfig.getInstance().getIMAGEBaseURL()+"/SD/common/picSelect?gid="+bean.getAvatars(),holder.header_icon);
        }

    }

    @Override
    public int getItemCount() {
        return invitations.size();
    }




    /**
     * Looks up the row's five views once per inflated item so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends  RecyclerView.ViewHolder{
        TextView number_tv,user_name,invite_number;
        ImageView num_bg,header_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            number_tv = itemView.findViewById(R.id.number_tv);
            num_bg = itemView.findViewById(R.id.num_bg);
            header_icon = itemView.findViewById(R.id.header_icon);
            user_name = itemView.findViewById(R.id.user_name);
            invite_number = itemView.findViewById(R.id.invite_number);
        }
    }
}
