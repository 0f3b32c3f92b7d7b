/*
 * Draws the flattened comment notifications: avatar, user name, notification title and a shortened
 * creation date. Tapping a row opens PostDetailActivity with that row's object gid and isdel flag.
 * The rows are the activity's own list, which it hands over through updateData.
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
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.DateUtils;

import java.util.List;

//评论适配器类
public class NotificationCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity is used for inflating rows and for starting the detail screen.
     */
    private final NotificationCommentActivity mContext;
    /**
     * This is the activity's list object, not a copy, so its changes appear here after updateData.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> data;

    public NotificationCommentAdapter(NotificationCommentActivity notificationCommentActivity) {
        this.mContext = notificationCommentActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notification_comment, viewGroup, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean bean = data.get(position);
        CommentViewHolder commentHolder = (CommentViewHolder) viewHolder;
        // The avatar is loaded by the shared CommAdapter.loadIconPic helper.
        CommAdapter.loadIconPic(commentHolder.imageView, bean.getAttendUserAvatars());
        // The user's name goes in the title view and the notification title goes in the comment
        // view.
        commentHolder.title.setText(bean.getAttendUserName());
        commentHolder.comment.setText(bean.getTitle());
        // Only the first ten characters of the formatted createTime string are shown.
        commentHolder.time.setText(DateUtils.getLongFormateDate(bean.getCreateTime()).substring(0, 10));
        //点击整个框体事件
        commentHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the click reads the bean that
                // was at that index then.
                QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean detailBean = data.get(position);
                detailBean.getSubType();
                Intent intent = new Intent();
                //进入帖子详情
                intent.setClass(mContext, PostDetailActivity.class);
                // The detail screen gets the post's gid under this key and the deletion flag under
                // "isdel".
                intent.putExtra("extra_notification_gid",detailBean.getObjectGid());
                //是否删除
                intent.putExtra("isdel",detailBean.getIsdel());
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public void updateData(List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData) {
        this.data = myData;
        // Redraws all rows, because the list may have been cleared or extended anywhere.
        notifyDataSetChanged();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout layout;
        private ImageView imageView;
        private TextView title;
        private TextView comment;
        private TextView time;
        private ImageView ivLook;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            comment = itemView.findViewById(R.id.comment);
            time = itemView.findViewById(R.id.time);
            ivLook = itemView.findViewById(R.id.iv_look);
        }
    }
}
