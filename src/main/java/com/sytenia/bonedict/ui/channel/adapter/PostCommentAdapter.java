/*
 * Binds post comments to list rows and connects each row's taps to login checks and server calls.
 * getView fills a recycled row from one PostComment: avatar, badge, quoted reply, image strip,
 * time and praise count. It then reattaches click listeners bound to that comment. Row and reply
 * taps hand the comment to the publish-comment listener, the delete button asks ChannelManger to
 * remove it and then calls UpdateDataListener.upData, and the praise count sends a praise request.
 * Every tap first checks AuthManager and shows a login dialog when signed out; the host replaces
 * rows through refreshData.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.PostComment;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.common.WithVerticalTextView;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PostCommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter's own copy of the rows; the constructor and refreshData copy the caller's list
     * into it, so later edits to the caller's list appear only after refreshData.
     */
    private ArrayList<PostComment> mCommentList = new ArrayList<>();

    /**
     * Called after a successful delete so the host can reload the comments.
     */
    private UpdateDataListener mListener;
    private ItemClickListener itemClickListener;
    private ItemPublishCommentClickListener itemPublishCommentClickListener;
    /**
     * The post these comments belong to; its gid is sent with each delete request.
     */
    private ChannelPost mPost;
    private View deleteView;
    /**
     * Signed-in user id, read from the access token in each click handler just before gotoComment
     * or deleteComment, because gotoComment compares it with the comment's author.
     */
    private String mUserId;
    /**
     * Holds the host context's Class.toString form, "class " plus the fully qualified name; the
     * praise handler compares it to choose the praise endpoint.
     */
    private String from_web = "";

    /**
     * The context's class decides which praise endpoint is used, and the context also starts
     * activities, loads resources and sends the login broadcast.
     */
    public PostCommentAdapter(Context context, ArrayList<PostComment> commentList, UpdateDataListener listener, ChannelPost post) {
        mContext = context;
        mCommentList.clear();
        mCommentList.addAll(commentList);
        mListener = listener;
        mPost = post;
        from_web = context.getClass().toString();
        Logger.e("PostCommentAdapter: GetClass  :" + from_web);
    }

    @Override
    public int getCount() {
        return mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever refreshData changes the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View renderView = convertView;
        // A new row is inflated once and its views are cached as a ViewHolder tag; recycled rows
        // reuse that holder, so every view below must be reset on each bind or the previous
        // comment's state would stay visible.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            renderView = LayoutInflater.from(mContext).inflate(R.layout.item_list_comment, null);
            viewHolder.im_avatar = (RoundedImageView) renderView.findViewById(R.id.item_comment_avatar);
            viewHolder.authImage = (ImageView) renderView.findViewById(R.id.approve);
            viewHolder.tv_userName = (TextView) renderView.findViewById(R.id.item_comment_name);
            viewHolder.tv_content = (TextView) renderView.findViewById(R.id.item_comment_content);
            viewHolder.tv_time = (TextView) renderView.findViewById(R.id.item_comment_time);
            viewHolder.tv_praiseCount = (TextView) renderView.findViewById(R.id.item_comment_praise);
            viewHolder.iv_reply = (ImageView) renderView.findViewById(R.id.item_comment_reply);
            viewHolder.tv_originalContent = (WithVerticalTextView) renderView.findViewById(R.id.item_comment_originalContent);
            viewHolder.rv_images = (RecyclerView) renderView.findViewById(R.id.item_comment_images);
            // The image strip scrolls horizontally; its layout manager is set only once per
            // inflated row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.rv_images.setLayoutManager(linearLayoutManager);
            viewHolder.bt_delete = (Button) renderView.findViewById(R.id.item_comment_delete);
            deleteView = viewHolder.bt_delete;
            renderView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) renderView.getTag();
        }

        final PostComment comment = mCommentList.get(position);
        ImageLoader.getInstance().displayImage(StringUtils.getImageUrl(comment.rpyUserAvatars), viewHolder.im_avatar);
        // approveStatus "2" shows the ic_approve badge and "4" the ic_vip badge; any other value,
        // null included, hides the badge, which also clears a badge left by a recycled row.
        if (TextUtils.equals(comment.approveStatus, "2")) {
            viewHolder.authImage.setVisibility(View.VISIBLE);
            viewHolder.authImage.setImageResource(R.drawable.ic_approve);
        } else if (TextUtils.equals(comment.approveStatus, "4")) {
            viewHolder.authImage.setVisibility(View.VISIBLE);
            viewHolder.authImage.setImageResource(R.drawable.ic_vip);
        } else {
            viewHolder.authImage.setVisibility(View.GONE);
        }
        viewHolder.tv_userName.setText(comment.rpyUserName);
        viewHolder.tv_content.setText(comment.rpyDetail);

        // The quote shows only for a non-empty repliedDetail, as the replied-to user name, a
        // full-width colon, then the replied text.
        if (TextUtils.isEmpty(comment.repliedDetail)) {
            viewHolder.tv_originalContent.setVisibility(View.GONE);
        } else {
            viewHolder.tv_originalContent.setVisibility(View.VISIBLE);
            String originalString = comment.rpyToUserName + "：" + comment.repliedDetail;
            viewHolder.tv_originalContent.setText(originalString);
        }

        // A fresh image adapter is built on every bind; tapping an image opens ImagePagerActivity
        // with the whole URL list and the tapped index, so the second of three images sends index
        // 1.
        if (TextUtils.isEmpty(comment.pic)) {
            viewHolder.rv_images.setVisibility(View.GONE);
        } else {
            viewHolder.rv_images.setVisibility(View.VISIBLE);
            final ArrayList<String> images = getImageListFromString(comment.pic);
            RecyclerViewImageAdapter imageAdapter = new RecyclerViewImageAdapter(mContext, images);
            imageAdapter.setOnItemClickListener(new RecyclerViewImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", images);
                    intent.putExtra("image_index", position);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.rv_images.setAdapter(imageAdapter);
        }

        String date = Utils.millisecsToDateString(comment.rpyCreateTime, "yyyy-MM-dd HH:mm:ss");
        viewHolder.tv_time.setText(date);
        // A null or empty praiseNumber shows as "0"; the praise success handler later reads this
        // text back and adds one to it.
        if (!TextUtils.isEmpty(comment.praiseNumber)) {
            viewHolder.tv_praiseCount.setText(Utils.getFormatNumber(comment.praiseNumber));
        } else {
            viewHolder.tv_praiseCount.setText("0");
        }

        // praiseReply "1" marks the comment as already praised: praise_down with time_blue,
        // otherwise praise_up with color_C4C4C4.
        if ("1".equals(comment.praiseReply)) {
            viewHolder.tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.praise_down), null, null, null);
            viewHolder.tv_praiseCount.setTextColor(ContextCompat.getColor(mContext, R.color.time_blue));

        } else {
            viewHolder.tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.praise_up), null, null, null);
            viewHolder.tv_praiseCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_C4C4C4));
        }
        // Listeners are reattached on every bind so they capture this row's comment and holder
        // rather than those of the comment the recycled row showed before.
        final ViewHolder holder = viewHolder;
        renderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible delete button is dismissed first with the push_right_out animation;
                // only a tap while it is hidden starts a reply.
                if (holder.bt_delete.getVisibility() == View.VISIBLE) {
                    holder.bt_delete.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
                    holder.bt_delete.setVisibility(View.GONE);
                } else {
                    if (AuthManager.getInstance().isAuthenticated()) {
                        mUserId = AuthManager.getInstance().getAccessToken().getUserId();
                        gotoComment(comment);
                    } else {
                        showLoginDialog(mContext.getString(R.string.dialog_comment_tips_login));
                    }
                }
            }
        });
        // Deleting needs a signed-in user, and the user id is read before deleteComment runs.
        viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthManager.getInstance().isAuthenticated()) {
                    mUserId = AuthManager.getInstance().getAccessToken().getUserId();
                    deleteComment(comment);
                } else {
                    showLoginDialog(mContext.getString(R.string.dialog_delete_tips_login));
                }
            }
        });

        viewHolder.tv_praiseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthManager.getInstance().isAuthenticated()) {
                    mUserId = AuthManager.getInstance().getAccessToken().getUserId();

                    // A comment already marked "1" is not sent again; a toast saying it was
                    // already praised is shown instead.
                    if ("1".equals(comment.praiseReply)) {
                        ToastUtil.showShortToast(mContext, "您已赞过了");

                    } else {
                        // Only when the host is OrthopedicsGuideArticleDetailActivity, matched by
                        // its Class.toString form, is webPraiseComment used; every other host uses
                        // praiseComment, and both branches handle the results the same way.
                        if (from_web.equals("class com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity")) {
                            ChannelManger.getInstance().webPraiseComment(comment.rpyGid, new HttpCallBack() {
                                @Override
                                public void success() {
                                }

                                @Override
                                public void success(ServiceResult baseResult) {
                                    holder.tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.praise_down), null, null, null);
                                    int praiseCount = Integer.valueOf(holder.tv_praiseCount.getText().toString()) + 1;
                                    holder.tv_praiseCount.setText(Utils.getFormatNumber(praiseCount + ""));
                                    comment.praiseReply = "1";
                                }

                                @Override
                                public void failure(ServiceError error) {
                                    String errorMessage = TextUtils.isEmpty(error.getMessage()) ? "点赞失败，请稍候再试" : error.getMessage();
                                    if (errorMessage.contains("您已点过赞")) {
                                        holder.tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.praise_down), null, null, null);
                                    }
                                }
                            });
                        } else {
                            ChannelManger.getInstance().praiseComment(comment.rpyGid, new HttpCallBack() {
                                @Override
                                public void success() {
                                }

                                @Override
                                public void success(ServiceResult baseResult) {
                                    holder.tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.praise_down), null, null, null);
                                    int praiseCount = Integer.valueOf(holder.tv_praiseCount.getText().toString()) + 1;
                                    holder.tv_praiseCount.setText(Utils.getFormatNumber(praiseCount + ""));
                                    comment.praiseReply = "1";
                                }

                                @Override
                                public void failure(ServiceError error) {
                                    String errorMessage = TextUtils.isEmpty(error.getMessage()) ? "点赞失败，请稍候再试" : error.getMessage();
                                    if (errorMessage.contains("您已点过赞")) {
                                        holder.tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.praise_down), null, null, null);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    showLoginDialog(mContext.getString(R.string.dialog_star_tips_login));
                }
            }
        });

        // The reply icon follows the same path as a row tap but skips the delete-button check.
        viewHolder.iv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthManager.getInstance().isAuthenticated()) {
                    mUserId = AuthManager.getInstance().getAccessToken().getUserId();

                    gotoComment(comment);
                } else {
                    showLoginDialog(mContext.getString(R.string.dialog_comment_tips_login));
                }
            }
        });
        return renderView;
    }

    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        Button bt_delete;
        RoundedImageView im_avatar;
        ImageView authImage;
        TextView tv_userName;
        TextView tv_content;
        TextView tv_time;
        TextView tv_praiseCount;
        ImageView iv_reply;
        WithVerticalTextView tv_originalContent;
        RecyclerView rv_images;
    }

    /**
     * 跳转评论页面
     */
    private void gotoComment(PostComment comment) {
        // Relies on mUserId having just been set by the caller; replying to one's own comment only
        // shows a toast, and nothing happens when no publish-comment listener is set.
        if (comment.rpyUserId.equals(mUserId)) {
            Toast.makeText(mContext, "不能评论自己呦", Toast.LENGTH_SHORT).show();
        } else {
            if (itemPublishCommentClickListener != null) {
                itemPublishCommentClickListener.onItemCommentClickListener(comment);
            }
        }
    }

    /**
     * Splits the comma-separated pic field and passes each part through StringUtils.getImageUrl;
     * "a.jpg,b.jpg" gives two entries, and String.split drops trailing empty parts, so "a.jpg,"
     * gives one.
     */
    private ArrayList<String> getImageListFromString(String images) {
        ArrayList<String> imageList = new ArrayList<>();
        String[] split = images.split(",");
        for (String str : split) {
            String imgUrl = StringUtils.getImageUrl(str);
            imageList.add(imgUrl);
        }
        return imageList;
    }

    /**
     * Sends the post gid with the comment gid; on success the host reloads through upData instead
     * of the row being removed here, and on failure a request_failed toast is shown.
     */
    private void deleteComment(PostComment comment) {

        ChannelManger.getInstance().deleteComment(mPost.getGid(), comment.rpyGid, new HttpCallBack() {
            @Override
            public void success() {
                mListener.upData();
            }

            @Override
            public void failure(ServiceError baseError) {
                Toast.makeText(mContext, mContext.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces all rows with the given list and redraws; later changes to that list are not
     * reflected until the next call.
     */
    public void refreshData(List<PostComment> lstreply) {
        mCommentList.clear();
        mCommentList.addAll(lstreply);
        notifyDataSetChanged();

    }

    public interface UpdateDataListener {
        void upData();
    }

    /**
     * Only the dialog's yes button is handled here, by sending the action_request_login broadcast;
     * any other button id does nothing in this listener.
     */
    private void showLoginDialog(String tips) {
        DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.yes:
                        Intent intent = new Intent("action_request_login");
                        mContext.sendBroadcast(intent);
                        break;
                }
            }
        }, tips, mContext.getString(R.string.dialog_confirm), mContext.getString(R.string.dialog_cancle));
    }

    public interface ItemClickListener {
        void onAvatarClickListener(String userId);
    }

    /**
     * Receives the comment the user wants to reply to, after the self-reply check in gotoComment.
     */
    public interface ItemPublishCommentClickListener {
        void onItemCommentClickListener(PostComment post);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemPublishCommentClickListener(ItemPublishCommentClickListener itemPublishCommentClickListener) {
        this.itemPublishCommentClickListener = itemPublishCommentClickListener;
    }
}
