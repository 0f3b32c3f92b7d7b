/*
 * Shows a row of invitation slots. Each slot is either empty, with a placeholder avatar and a
 * "待邀请" label on a hint background, or filled, with the invitee's avatar and a "已邀请" label on an
 * accent background. Only empty slots respond to taps, and a tap passes the slot's current
 * position to the CallClickBack registered through setCallClickBack. The constructor's context
 * must be an Activity, since each bind casts it to apply AutoSize density.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.module.ShareActivityModule;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

import me.jessyan.autosize.AutoSize;

public class WxHeaderAdapter extends RecyclerView.Adapter<WxHeaderAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<ShareActivityModule.ResultDataBean.InvitationsBean> invitations;
    private CallClickBack mClickBack;

    public WxHeaderAdapter(Context context,List<ShareActivityModule.ResultDataBean.InvitationsBean> invitations){
        this.context=context;
        this.invitations=invitations;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.wx_header_adapter_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reapplies AutoSize density on every bind, with a 360 design size measured on width
        // (true). The cast throws ClassCastException for a non-Activity context.
        AutoSize.autoConvertDensity((Activity) context, 360, true);
       final  ShareActivityModule.ResultDataBean.InvitationsBean invitationsBean=invitations.get(position);
       if(invitationsBean.isEmpty()){
           GlideUtils.loadCircleHeader3(context,"",holder.p_imgv);
           holder.isInvite.setText("待邀请");
           // Padding is saved before setBackgroundResource and restored after it, because setting
           // a background drawable can replace the view's padding with the drawable's own padding.
           int paddingBottom=holder.isInvite.getPaddingBottom();
           int paddingTop=holder.isInvite.getPaddingTop();
           int paddingLeft=holder.isInvite.getPaddingLeft();
           int paddingRight=holder.isInvite.getPaddingRight();
           holder.isInvite.setBackgroundResource(R.drawable.round_hint_full);
           holder.isInvite.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
       }else{
           GlideUtils.loadCircleHeader(context,invitationsBean.getAvatar(),holder.p_imgv);
           holder.isInvite.setText("已邀请");
           // Same padding save and restore as the empty branch, for the filled background.
           int paddingBottom=holder.isInvite.getPaddingBottom();
           int paddingTop=holder.isInvite.getPaddingTop();
           int paddingLeft=holder.isInvite.getPaddingLeft();
           int paddingRight=holder.isInvite.getPaddingRight();
           holder.isInvite.setBackgroundResource(R.drawable.round_ed6a22_full);
           holder.isInvite.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
       }
       // The listener is attached on every bind but acts only when the bean bound here is empty.
       // It reads getAdapterPosition when clicked, so the reported index follows later list
       // changes.
       holder.p_imgv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(invitationsBean.isEmpty()){
                   mClickBack.clickItem(holder.getAdapterPosition());
               }
           }
       });
    }

    @Override
    public int getItemCount() {
        return invitations.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        ImageView p_imgv;
        TextView isInvite;


        public ViewHolder(View itemView) {
            super(itemView);
            p_imgv=itemView.findViewById(R.id.p_imgv);
            isInvite=itemView.findViewById(R.id.isInvite);
        }
    }

    /**
     * The registered callback is read when a slot is clicked, so it applies to rows already bound.
     */
    public void setCallClickBack(CallClickBack callClickBack){
        this.mClickBack=callClickBack;
    }

    /**
     * The owner implements this to receive the position of an empty slot that was tapped.
     */
    public interface  CallClickBack{
        void clickItem(int position);
    }
}
