/*
 * Displays notification entries in a RecyclerView, one row per entry, and sends a tap on a row to
 * another screen. The owning NotificationFansDynamicActivity supplies the list through updateData,
 * which keeps the reference and redraws every row. getItemCount reads that list, so nothing is
 * shown before the first call. Binding fills in the avatar, name, title and date. The click
 * handler picks a destination from the entry's type and hands type 1 to NotificationItemJump.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class NotificationFansDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both as the context for inflating rows and as the context that starts the destination
     * activities.
     */
    private final NotificationFansDynamicActivity mContext;
    /**
     * Held by reference rather than copied, so bind and click both read the list last passed to
     * updateData, including any changes the caller has made to it since.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> data;

    public NotificationFansDynamicAdapter(NotificationFansDynamicActivity notificationMessageActivity) {
        mContext = notificationMessageActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_notification_comment, parent, false);
        return new NotificationFansDynamicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setNotificationFansDynamic((NotificationFansDynamicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Null until updateData runs, so the list shows zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public void updateData(List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData) {
        this.data = myData;
        // Rebinds every visible row, because the adapter is not told which entries changed.
        notifyDataSetChanged();
    }

    private void setNotificationFansDynamic(NotificationFansDynamicViewHolder holder, final int position) {
        NotificationListBean bean = data.get(position);
        bean.getType();
        bean.getSubType();
        bean.getOrderType();
        // Keeps the first 10 characters of the formatted creation time; a formatted string shorter
        // than that would throw StringIndexOutOfBoundsException.
        holder.time.setText(DateUtils.getLongFormateDate(bean.getCreateTime()).substring(0, 10));
        //头像显示
        CommAdapter.loadIconPic(holder.picture, bean.getAttendUserAvatars());
        //设置标题
        holder.title.setText(bean.getAttendUserName());
        //内容
        holder.content.setText(bean.getTitle());
        //点击按通知类型跳转
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up again when the row is tapped, using the position captured at
                // bind time, so it reads whatever the list holds at that index at that moment.
                NotificationListBean bean = data.get(position);

                int type = bean.getType();
                bean.getSubType();
                bean.getPostType();
                bean.getOrderType();

                Intent intent = new Intent();

                // Type 1 is resolved further by subType in NotificationItemJump; types 2 and 3
                // both open the post detail with objectGid and isdel, and any other type does
                // nothing on tap.
                if (1 == type) {
                    NotificationItemJump.typeOneJump(mContext, bean);
                }
                else if (2 == type) {
                    intent.setClass(mContext, PostDetailActivity.class);
                    intent.putExtra("extra_notification_gid", bean.getObjectGid());
                    intent.putExtra("isdel",  bean.getIsdel());
                    mContext.startActivity(intent);
                }
                else if (3 == type) {
                    intent.setClass(mContext, PostDetailActivity.class);
                    intent.putExtra("extra_notification_gid", bean.getObjectGid());
                    intent.putExtra("isdel",  bean.getIsdel());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row so binding avoids repeated findViewById
     * calls; an id missing from the layout leaves its field null.
     */
    private class NotificationFansDynamicViewHolder extends RecyclerView.ViewHolder {


        private ConstraintLayout layout;
        private RelativeLayout rlPicture;
        private ImageView picture;
        private TextView timeOnPicture;
        private TextView time;
        private TextView title;
        private TextView content;
        private ImageView enter;

        public NotificationFansDynamicViewHolder(View itemView) {
            super(itemView);
            layout = (ConstraintLayout) itemView.findViewById(R.id.layout);
            rlPicture = (RelativeLayout) itemView.findViewById(R.id.rl_picture);
            picture = (ImageView) itemView.findViewById(R.id.icon);

            timeOnPicture = (TextView) itemView.findViewById(R.id.time_on_picture);

            time = (TextView) itemView.findViewById(R.id.time);

            title = (TextView) itemView.findViewById(R.id.title);

            content = (TextView) itemView.findViewById(R.id.content);

            enter = (ImageView) itemView.findViewById(R.id.enter);

        }
    }
}
