/*
 * Shows one DataBean's notification list as rows, each with an avatar, a title and a button. The
 * list is read from the bean at bind time. updateData swaps the bean in and redraws everything.
 * getItemCount reports 0 until a bean with a list has been set, so rows are only bound after
 * updateData. Each holder records its button's starting text colors when it is created, and each
 * bind restores them.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.widget.CommonShapeButton;

public class MyNotificationActivityItemAdapter extends RecyclerView.Adapter<MyNotificationActivityItemAdapter.MyNotificationItemViewHolder> {
    /**
     * The activity is the context used for inflating rows, for Glide requests and for the toast.
     */
    private final MyNotificationActivity mContext;
    /**
     * Null until updateData is called; every read of it depends on that call.
     */
    private QueryNotificationHistoryResult.ResultDataBean.DataBean data;

    public MyNotificationActivityItemAdapter(MyNotificationActivity myNotificationActivity) {
        this.mContext = myNotificationActivity;
    }

    @NonNull
    @Override
    public MyNotificationItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyNotificationItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_notification_activity_item_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyNotificationActivityItemAdapter.MyNotificationItemViewHolder holder, int position) {
        QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean notificationListBean = data.getNotificationList().get(position);

        // The avatar URL is Constants.PIC_PRE_URL followed by the bean's avatar value; ic_default
        // is shown while loading and if the load fails.
        Glide.with(mContext).load(Constants.PIC_PRE_URL + notificationListBean.getAttendUserAvatars())
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .into(holder.imageView);

        holder.textView.setText(notificationListBean.getTitle());
        // A recycled holder may carry the color set by a click on another row, so each bind puts
        // back the colors captured in the constructor.
        holder.button.setTextColor(holder.defaultTextColors);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(mContext, "查看");
                // Only this button is recolored; nothing is written to the data, so the next bind
                // of this holder resets it.
                holder.button.setTextColor(Color.parseColor("#3B9EF0"));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null bean or a null list both count as zero rows.
        return data == null || data.getNotificationList() == null ? 0 : data.getNotificationList().size();
    }

    public void updateData(QueryNotificationHistoryResult.ResultDataBean.DataBean data) {
        this.data = data;
        // Redraws every row, since the whole bean is replaced.
        MyNotificationActivityItemAdapter.this.notifyDataSetChanged();
    }

    public class MyNotificationItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private CommonShapeButton button;
        private final ColorStateList defaultTextColors;

        public MyNotificationItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            button = itemView.findViewById(R.id.button);
            // Captured before any click can change the color, so it holds the layout's original
            // colors.
            defaultTextColors = button.getTextColors();
        }
    }
}
