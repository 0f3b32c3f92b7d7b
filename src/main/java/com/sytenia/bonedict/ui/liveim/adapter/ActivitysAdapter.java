/*
 * Binds a list of prize entries into rows showing the prize image, the number of invites needed,
 * and a status button. The button's text and background come from the entry's isReceive value.
 * Only entries still marked as unclaimed forward a tap to the CallClickBack set through
 * setCallClickBack, reporting the row's current adapter position.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.module.ShareActivityModule;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

import me.jessyan.autosize.AutoSize;

public class ActivitysAdapter extends RecyclerView.Adapter<ActivitysAdapter.ViewHolder> {
    private List<ShareActivityModule.ResultDataBean.ShareActivitiesBean.PrizeListBean> prizeListBeans;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Must be set before any unclaimed entry is tapped, since the click handler calls it without a
     * null check.
     */
    private CallClickBack mClickBack;

    public void setCallClickBack(CallClickBack clickBack) {
        mClickBack = clickBack;
    }

    public ActivitysAdapter(Context context, List<ShareActivityModule.ResultDataBean.ShareActivitiesBean.PrizeListBean> prizeListBeans) {
        this.context = context;
        this.prizeListBeans = prizeListBeans;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.activitys_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Reapplies AutoSize density with a 360 design size on every bind; the context passed to
        // the constructor must be an Activity or this cast throws ClassCastException.
        AutoSize.autoConvertDensity((Activity) context, 360f, true);
        final ShareActivityModule.ResultDataBean.ShareActivitiesBean.PrizeListBean bean = prizeListBeans.get(position);
        GlideUtils.loadCourseImage(context, bean.getPrizePic(), holder.award1_iv);
        holder.inviteNum1.setText("邀请" + bean.getReachNum() + "人可得");
        // Three states: a null or empty isReceive means the target is not reached, the exact value
        // 未领取 becomes a claimable label, and any other value is shown as the server sent it.
        if (TextUtils.isEmpty(bean.getIsReceive())) {//未达标
            // Padding is saved before setBackgroundResource and restored after it, because setting
            // a background drawable can replace the view's padding with the drawable's own.
            int leftPadding = holder.get1_tv.getPaddingLeft();
            int rightPadding = holder.get1_tv.getPaddingRight();
            int topPadding = holder.get1_tv.getPaddingTop();
            int bottomPadding = holder.get1_tv.getPaddingBottom();
            holder.get1_tv.setText("未达标");
            holder.get1_tv.setBackgroundResource(R.drawable.round_hint_full);
            holder.get1_tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        } else if (bean.getIsReceive().equals("未领取")) {
            int leftPadding = holder.get1_tv.getPaddingLeft();
            int rightPadding = holder.get1_tv.getPaddingRight();
            int topPadding = holder.get1_tv.getPaddingTop();
            int bottomPadding = holder.get1_tv.getPaddingBottom();
            holder.get1_tv.setText("可领取");
            holder.get1_tv.setBackgroundResource(R.drawable.round_db3d3e_full);
            holder.get1_tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        } else {
            int leftPadding = holder.get1_tv.getPaddingLeft();
            int rightPadding = holder.get1_tv.getPaddingRight();
            int topPadding = holder.get1_tv.getPaddingTop();
            int bottomPadding = holder.get1_tv.getPaddingBottom();
            holder.get1_tv.setText(bean.getIsReceive());
            holder.get1_tv.setBackgroundResource(R.drawable.round_ffa5a6_full);
            holder.get1_tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
        holder.get1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant is compared first so a null isReceive cannot throw; taps in the
                // other two states do nothing.
                if ("未领取".equals(bean.getIsReceive())) {
                    // getAbsoluteAdapterPosition is read at tap time instead of using the bound
                    // position, so it stays correct if rows move after binding; it can be
                    // NO_POSITION during a pending layout update.
                    mClickBack.clickItem(holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prizeListBeans.size();
    }

    /**
     * Caches the three views of an item row so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView award1_iv;
        TextView get1_tv, inviteNum1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            award1_iv = itemView.findViewById(R.id.award1_iv);
            get1_tv = itemView.findViewById(R.id.get1_tv);
            inviteNum1 = itemView.findViewById(R.id.inviteNum1);
        }
    }

    /**
     * Receives the adapter position of an unclaimed prize whose button was tapped.
     */
    public interface CallClickBack {
        void clickItem(int which);
    }
}
