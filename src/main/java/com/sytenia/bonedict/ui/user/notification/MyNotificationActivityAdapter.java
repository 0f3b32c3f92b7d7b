/*
 * Renders the flattened notification list with two row layouts chosen by each item's type: types 1
 * to 3 share the fans, comment and like layout, and type 4 uses the system notification layout.
 * The activity supplies the list through updateData, which keeps the list object and rebinds every
 * row. Binding formats createTime as a date, loads the first picture with Glide when there is one,
 * and sets click listeners. Those listeners open a follow-up screen chosen by type and subType.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.util.Constants;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的通知activity的adapter
 */
public class MyNotificationActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids that getItemViewType returns; onCreateViewHolder picks the layout from them
     * and onBindViewHolder picks the binding from the resulting holder class.
     */
    private static final int TYPE_FANS_COMMENT_LIKE = 1;    // 粉丝、评论、点赞
    private static final int TYPE_SETTING = 4;              //  系统通知

    private final MyNotificationActivity mContext;
    /**
     * The same list object the activity fills; it is null until the first updateData, and
     * getItemCount treats that as zero rows.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> data;

    private MyNotificationActivityItemAdapter adapter;

    public MyNotificationActivityAdapter(MyNotificationActivity mContext) {
        this.mContext = mContext;
        adapter = new MyNotificationActivityItemAdapter(mContext);
    }

    /**
     * Stores the caller's list without copying and redraws every row, so later appends to that
     * list appear on the next rebind.
     */
    public void updateData(List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Types 1, 2 and 3 collapse into one view type; type 4 keeps its own.
        switch (data.get(position).getType()) {
            case 1:
            case 2:
            case 3:
                return TYPE_FANS_COMMENT_LIKE;
            case 4:
                return TYPE_SETTING;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_FANS_COMMENT_LIKE) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_my_notification_comment, parent, false);
            viewHolder = new FansCommentLikeViewHolder(inflate);
        } else if (viewType == TYPE_SETTING) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_my_notification_setting, parent, false);
            viewHolder = new SettingViewHolder(inflate);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FansCommentLikeViewHolder) {
            setDataFansCommentLike((FansCommentLikeViewHolder) holder, position);
        } else if (holder instanceof SettingViewHolder) { //系统通知
            final QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean dataBean = data.get(position);
            SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
            // createTime holds epoch milliseconds as a string. Long.valueOf parses it and
            // SimpleDateFormat shows it as year/month/day/hour:minute in the device's default time
            // zone, and a non-numeric value throws NumberFormatException.
            settingViewHolder.time.setText(new SimpleDateFormat("yyyy/MM/dd/HH:mm").format(Long.valueOf(dataBean.getCreateTime())));
            settingViewHolder.title.setText(dataBean.getTitle());
            settingViewHolder.content.setText(dataBean.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only subTypes 5 and 6 have a tap target, which is CouponActivity; taps on
                    // other system notifications do nothing.
                    if (5 == dataBean.getSubType() || 6 == dataBean.getSubType()) { //优惠券
                        mContext.startActivity(new Intent(mContext, CouponActivity.class));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Binds a fans, comment or like row. It shows either a picture with the time over it or the
     * time alone, then the title, and the content only when it is non-empty. It also sets a tap
     * handler that navigates according to the item's type.
     */
    private void setDataFansCommentLike(FansCommentLikeViewHolder holder, final int position) {
        final QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean dataBean = data.get(position);
        int type = dataBean.getType();
        int subType = dataBean.getSubType();
        final int orderType = dataBean.getOrderType();

        //没有图片显示时间
        if (TextUtils.isEmpty(dataBean.getPics())) {
            holder.rlPicture.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(new SimpleDateFormat("yyyy/MM/dd/HH:mm").format(Long.valueOf(dataBean.getCreateTime())));
        } else {    //有图片显示时间
            holder.rlPicture.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
            String pics = dataBean.getPics();

            // pics is a comma-separated list and only its first entry is loaded; for example,
            // "a.jpg,b.jpg" loads a.jpg.
            String[] picArr = pics.split(",");
            // For type 1 with subType 2 or 3 and orderType 1 to 5, the first entry is loaded as
            // given. Every other case prefixes Constants.PIC_PRE_URL, so "a.jpg" becomes
            // PIC_PRE_URL + "a.jpg".
            if (1 == type &&
                    (2 == subType || 3 == subType) &&
                    (1 == orderType || 2 == orderType
                            || 3 == orderType || 4 == orderType
                            || 5 == orderType)) {    //不拼接图片前缀

                // ic_default is shown while the image loads and also if loading fails.
                Glide.with(mContext).load(picArr[0])
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(holder.picture);
            } else {
                Glide.with(mContext).load(Constants.PIC_PRE_URL + picArr[0])
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(holder.picture);
            }
            holder.timeOnPicture.setText(new SimpleDateFormat("yyyy/MM/dd/HH:mm").format(Long.valueOf(dataBean.getCreateTime())));
        }

        holder.title.setText(dataBean.getTitle());

        // Empty or null content hides the content view, and non-empty content shows it again,
        // which resets recycled rows.
        if (TextUtils.isEmpty(dataBean.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dataBean.getContent());
        }

        //监听点击 跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at tap time using the position captured when the row
                // was bound.
                QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean dataBean = data.get(position);

                Log.d("MyNOtificationAdapter ", "onClick: position " + position + ", dataBean" + dataBean.toString());

                int type = dataBean.getType();
                Intent intent = new Intent();
                // Type 1 hands navigation to NotificationItemJump.typeOneJump. Types 2 and 3 open
                // PostDetailActivity with the object's gid and isdel value as extras, and any
                // other type does nothing on tap.
                if (1 == type) {
                    NotificationItemJump.typeOneJump(mContext, dataBean);
                } else if (2 == type ||
                        3 == type) {
                    intent.setClass(mContext, PostDetailActivity.class);
                    intent.putExtra("extra_notification_gid", dataBean.getObjectGid());
                    intent.putExtra("isdel", dataBean.getIsdel());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds the views of the fans, comment and like layout, found once per inflated row so binding
     * does not search the tree again.
     */
    private class FansCommentLikeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private RelativeLayout rlPicture;
        private ImageView picture;
        private TextView timeOnPicture;
        private TextView time;
        private TextView title;
        private TextView content;
        private ImageView enter;

        public FansCommentLikeViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            rlPicture = itemView.findViewById(R.id.rl_picture);
            picture = itemView.findViewById(R.id.picture);
            timeOnPicture = itemView.findViewById(R.id.time_on_picture);
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            enter = itemView.findViewById(R.id.enter);
        }
    }

    private class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView title;
        private TextView content;

        public SettingViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
}
