/*
 * Turns a list of notification rows into RecyclerView items showing date, title and content, and
 * sends item taps to other screens by subtype. The activity supplies rows through updateData,
 * which keeps the list reference and redraws every item. getItemCount reports zero until the first
 * call.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.DateUtils;

import java.util.List;

public class NotificationSystemNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as the activity so it can both inflate layouts and start the target activities.
     */
    private final NotificationSystemNotificationActivity mContext;
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> data;

    public NotificationSystemNotificationAdapter(NotificationSystemNotificationActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_my_notification_setting, parent, false);
        return new SystemNotificationViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The row is final so the click listener created below acts on this position's item. That
        // listener is set anew on every bind because holders are recycled.
        final QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean dataBean = data.get(position);
        SystemNotificationViewHolder holder = (SystemNotificationViewHolder) viewHolder;

        // Shows only the first ten characters of the formatted creation time, so that string must
        // be at least ten characters long or substring throws.
        holder.time.setText(DateUtils.getLongFormateDate(dataBean.getCreateTime()).substring(0, 10));
        holder.title.setText(dataBean.getTitle());
        holder.content.setText(dataBean.getContent());

        // 点击事件
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtypes 5 and 6 open CouponActivity and subtype 3 opens VipCentreActivity; a
                // tap on any other subtype does nothing.
                if (5 == dataBean.getSubType() || 6 == dataBean.getSubType()) {
                    mContext.startActivity(new Intent(mContext, CouponActivity.class));
                } else if (3 == dataBean.getSubType()) {
                    mContext.startActivity(new Intent(mContext, VipCentreActivity.class));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Stores the caller's list itself, so rows the caller adds later appear after the next call
     * here or any other notify.
     */
    public void updateData(List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the layout again.
     */
    private class SystemNotificationViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout item;
        private TextView time;
        private TextView title;
        private TextView content;

        public SystemNotificationViewHolder(View itemView) {
            super(itemView);
            item = (ConstraintLayout) itemView.findViewById(R.id.item);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }

}
