/*
 * Binds notification entries to rows of item_notification_like, showing avatar, user name, title
 * and date, and opens PostDetailActivity for the tapped entry. NotificationLikeActivity passes its
 * own accumulating list through updateData, so the adapter reads the activity's current list
 * rather than a snapshot.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.bindingadapter.CommAdapter;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.DateUtils;

import java.util.List;

/**
 * 功能 : 点赞信息
 */
public class NotificationLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final NotificationLikeActivity mContext;
    /**
     * Null until the first updateData; getItemCount treats null as zero rows.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> data;

    public NotificationLikeAdapter(NotificationLikeActivity notificationMessageActivity) {
        mContext = notificationMessageActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_notification_like, parent, false);
        return new NotificationLikeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NotificationListBean bean = data.get(position);

        NotificationLikeViewHolder holder1 = (NotificationLikeViewHolder) holder;
        CommAdapter.loadIconPic(holder1.imageView, bean.getAttendUserAvatars());
        holder1.title.setText(bean.getAttendUserName());
        holder1.comment.setText(bean.getTitle());
        // Keeps the first 10 characters of the formatted creation time; a shorter string would
        // throw StringIndexOutOfBoundsException.
        holder1.time.setText(DateUtils.getLongFormateDate(bean.getCreateTime()).substring(0, 10));
        holder1.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转帖子详情
                NotificationListBean bean = data.get(position);

                Intent intent = new Intent();
                intent.setClass( mContext, PostDetailActivity.class);
                // Every row opens the post detail whatever the entry's type, passing objectGid and
                // isdel under the same keys the other notification adapter uses.
                intent.putExtra("extra_notification_gid", bean.getObjectGid());
                intent.putExtra("isdel",  bean.getIsdel());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public void updateData(List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData) {
        this.data = myData;
        // Redraws all rows, because appends and clears arrive as a whole-list replacement.
        notifyDataSetChanged();
    }


    /**
     * Looks up the row views once per inflated row; a view id missing from the layout leaves its
     * field null.
     */
    private class NotificationLikeViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ConstraintLayout layout;
        private ImageView imageView;
        private TextView comment;
        private TextView time;

        public NotificationLikeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            layout = (ConstraintLayout) itemView.findViewById(R.id.layout);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            comment = (TextView) itemView.findViewById(R.id.comment);

            time = (TextView) itemView.findViewById(R.id.time);

        }
    }
}
