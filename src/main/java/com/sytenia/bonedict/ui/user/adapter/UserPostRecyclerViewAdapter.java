/*
 * Shows a list of ChannelPost items in a RecyclerView, inflating each row from one layout and
 * filling it through MyViewHolder.bindData. update swaps in a whole new list and redraws
 * everything, while removeData takes out one row with an item-removed notification. Inside a row,
 * tapping the header area opens PersonalHomepageActivity with the poster's user id, and tapping
 * elsewhere opens PostDetailActivity with the whole post and its adapter position. Both intents
 * use the same EXTRA_POST key, which holds a user id string in one and a ChannelPost in the other.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;

public class UserPostRecyclerViewAdapter extends RecyclerView.Adapter<UserPostRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public static final String EXTRA_POST = "extra_post";

    /**
     * Starts empty; update stores the caller's list itself, and removeData then changes that same
     * list.
     */
    private ArrayList<ChannelPost> dataLists = new ArrayList<>();

    public UserPostRecyclerViewAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_home_post_fragment_adapter, parent, false);
        return new MyViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(UserPostRecyclerViewAdapter.MyViewHolder holder, int position) {
        holder.bindData(dataLists.get(position));
    }

    @Override
    public int getItemCount() {
        // The null check covers update(null), which then shows no rows.
        return dataLists == null ? 0 : dataLists.size();
    }

    public void update(ArrayList<ChannelPost> lists) {
        dataLists = lists;
        // The whole list is replaced, so every row is redrawn instead of using item-level
        // notifications.
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 删除
     */
    public void removeData(int position) {
        // position must be from 0 to size-1, otherwise remove throws; later items shift down by
        // one and the notification animates the removal.
        dataLists.remove(position);
        notifyItemRemoved(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlTop;
        ImageView ivAvatar;
        ImageView ivVip;
        TextView tvName;
        TextView tvPostTime;
        TextView tvPageview;
        TextView tvMsgNum;
        LinearLayout llBottom;
        CardView ivTop;
        TextView tvTitle;
        TextView tvContent;
        TextView tvLabel;
        ImageView ivPicture;
        TextView tvPicNum;
        ImageView ivVideoCover;
        private Context mContext;

        public MyViewHolder(View view, Context context) {
            super(view);
            this.mContext = context;
            // Fills the view fields through the generated injector, which requires every bound id
            // to exist in the inflated layout.
            ButterKnife.inject(this, view);
        }

        public void bindData(final ChannelPost channelPost) {
            String imageUrl = StringUtils.getImageUrl(channelPost.getChAvatar());
            Log.d("HomePostAdapter", "imageUrl " + imageUrl);
            // The avatar is loaded with the default cases avatar drawable and the value 5 passed
            // to PictureUtil.roundedAndScale.
            PictureUtil.roundedAndScale(mContext, ivAvatar, imageUrl, ContextCompat.getDrawable(mContext, R.drawable.icon_cases_avatar), 5);
            // isApprove "2" shows the approve badge, "4" shows the vip badge, and any other value
            // hides it; the view is hidden explicitly because holders are reused between posts.
            if (TextUtils.equals(channelPost.getIsApprove(), "2")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.drawable.ic_approve);
            } else if (TextUtils.equals(channelPost.getIsApprove(), "4")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.drawable.ic_vip);
            } else {
                ivVip.setVisibility(View.GONE);
            }
            tvName.setText(channelPost.getUserName());
            String createTime = channelPost.getCreateTime();
            // Drops the first five and the last three characters, and then one leading zero if
            // there is one; createTime must have at least eight characters or substring throws.
            String substring = createTime.substring(5, createTime.length() - 3);
            String replace = substring;
            if (substring.startsWith("0")) {
                replace = substring.substring(1);
            }
            tvPostTime.setText(replace);
            // An empty or null reply count is treated as "0".
            String lstReplyCount = TextUtils.isEmpty(channelPost.getLstReplyCount()) ? "0" : channelPost.getLstReplyCount();
            // With lstReplyCount known to be non-empty, "0".endsWith is true only for "0", so the
            // reply badge is hidden only for a zero count.
            if ("0".endsWith(lstReplyCount)) {
                tvMsgNum.setVisibility(View.GONE);
            } else {
                tvMsgNum.setVisibility(View.VISIBLE);
                tvMsgNum.setText(Utils.getFormatNumber(lstReplyCount));
            }
            // A read count that is empty, null or "0" is shown as "0"; any other value is
            // formatted by Utils.getFormatNumber.
            if (!TextUtils.isEmpty(channelPost.getReadNumber()) && !"0".equals(channelPost.getReadNumber())) {
                tvPageview.setText(Utils.getFormatNumber(channelPost.getReadNumber()));
            } else {
                tvPageview.setText("0");
            }


            if (TextUtils.isEmpty(channelPost.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(channelPost.getTitle());
            }
            String detail = channelPost.getDetail();
            // Only a top value of 1 shows the pinned-post card.
            if (channelPost.getTop() == 1) {
                ivTop.setVisibility(View.VISIBLE);
            } else {
                ivTop.setVisibility(View.GONE);
            }
            tvContent.setText(detail);
            if (!TextUtils.isEmpty(channelPost.getMark())) {
                // mark is a comma-separated list and only its first entry is shown as the label.
                String[] split = channelPost.getMark().split(",");
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(split[0]);
            } else {
                tvLabel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(channelPost.getLstPic())) {
                // Only the first picture is loaded as the thumbnail, and the count shows the
                // number of entries, so "a,b,c" gives "3张".
                String[] split = channelPost.getLstPic().split(",");
                if (split.length > 0) {
                    String urlThumbnail = StringUtils.getImageUrl(split[0]);
                    Glide.with(mContext)
                            .load(urlThumbnail)
                            .error(R.drawable.icon_cases_default)
                            .placeholder(R.drawable.icon_cases_default)
                            .centerCrop()
                            .into(ivPicture);
                    tvPicNum.setVisibility(View.VISIBLE);
                    tvPicNum.setText(split.length+"张");
                }
            } else {
                // Resets the picture so a reused holder does not keep the previous post's
                // thumbnail.
                ivPicture.setImageResource(R.drawable.icon_cases_default);
                tvPicNum.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(channelPost.getLstVid())) {
                ivVideoCover.setVisibility(View.VISIBLE);
            } else {
                ivVideoCover.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind so that each one refers to the post currently
            // shown in this holder.
            rlTop.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                    intent.putExtra(EXTRA_POST, channelPost.getUserId());
                    mContext.startActivity(intent);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra(EXTRA_POST, channelPost);
                    // The position is read at click time, so it reflects earlier removals made
                    // through removeData.
                    intent.putExtra("itemPosition",getAdapterPosition());
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
