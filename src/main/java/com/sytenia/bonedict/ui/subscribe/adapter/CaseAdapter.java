/*
 * Inflates post rows for a RecyclerView and binds a ChannelPost into a row through
 * MyViewHolder.bindData. Each holder keeps the context taken from the parent in onCreateViewHolder
 * and uses it both to load images and to open PostDetailActivity. bindData fills in the author
 * avatar and name, date, hospital, reply count, title, pinned label, first tag, praise and
 * favourite icons, and up to three thumbnails with a "+N" count for the rest. Praise, favourite
 * and more taps go to the ItemStatusListener set on the adapter. A tap on the row starts the
 * detail screen, passing either the post's url or gid, or the whole post, depending on ishome.
 */
package com.sytenia.bonedict.ui.subscribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;

/**
 *
 * 病例列表适配器
 */
public class CaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Intent extra key under which the whole ChannelPost is passed to PostDetailActivity when a
     * row is tapped outside the home list.
     */
    public static final String EXTRA_POST = "extra_post";
    private Context mContext;
    /**
     * May stay null; each praise, favourite and more handler checks it before calling.
     */
    private ItemStatusListener itemStatusListener;
    public void setItemStatusListener(ItemStatusListener itemStatusListener) {
        this.itemStatusListener = itemStatusListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_post_fragment_adapter, parent, false);
        // Overwritten on every holder creation with the current parent's context.
        mContext = parent.getContext();
        // The holder gets the adapter's mContext, taken from the parent's context, and uses it for
        // image loading and starting activities.
        return new MyViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Only the value 1 adds the "clickRecommend" extra to the detail intent; any other value,
     * including the default 0, leaves it out.
     */
    private int isClickRecommend;
    public void setIsClickRecommend(int isClickRecommend){
        this.isClickRecommend = isClickRecommend;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder-level copy of the context passed in by the adapter; it shadows the adapter's own
         * mContext inside this class.
         */
        private Context mContext;
        LinearLayout llLayout;
        ImageView iv_avatar1;
        TextView name_tx;
        TextView time_tx;
        TextView hospital_tx;
        TextView title_tx;
        TextView content_tx;
        LinearLayout pic_ly;
        ImageView iv_picture1;
        ImageView iv_picture2;
        ImageView iv_picture3;
        TextView pic_num_tx;
        RelativeLayout pic_numbg;
        TextView top_tx;
        TextView label_tx;
        ImageView praise_iv;
        TextView praise_tx;
        TextView reply_count_tx;
        ImageView fav_iv;
        ImageView more_iv;

        public MyViewHolder(View itemView,Context mContext) {
            super(itemView);
            this.mContext = mContext;
            llLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            iv_avatar1 = (ImageView) itemView.findViewById(R.id.iv_avatar1);
            name_tx = (TextView) itemView.findViewById(R.id.name_tx);
            time_tx = (TextView) itemView.findViewById(R.id.time_tx);
            hospital_tx = (TextView) itemView.findViewById(R.id.hospital_tx);
            title_tx = (TextView) itemView.findViewById(R.id.title_tx);
            content_tx = (TextView) itemView.findViewById(R.id.content_tx);
            pic_ly = (LinearLayout) itemView.findViewById(R.id.pic_ly);

            iv_picture1 = (ImageView) itemView.findViewById(R.id.iv_picture1);
            iv_picture2 = (ImageView) itemView.findViewById(R.id.iv_picture2);
            iv_picture3 = (ImageView) itemView.findViewById(R.id.iv_picture3);
            pic_num_tx = itemView.findViewById(R.id.pic_num_tx);
            pic_numbg = itemView.findViewById(R.id.pic_numbg);

            top_tx = (TextView) itemView.findViewById(R.id.top_tx);
            label_tx = (TextView) itemView.findViewById(R.id.label_tx);
            praise_iv = (ImageView) itemView.findViewById(R.id.praise_iv);
            praise_tx = (TextView) itemView.findViewById(R.id.praise_tx);
            reply_count_tx = (TextView) itemView.findViewById(R.id.reply_count_tx);
            fav_iv = (ImageView) itemView.findViewById(R.id.fav_iv);
            more_iv = (ImageView) itemView.findViewById(R.id.more_iv);
        }

        /**
         * ishome chooses how a row tap opens the detail screen. position is the value given at
         * bind time and is what the three listener callbacks receive, while the detail intent
         * reads the live adapter position when tapped.
         */
        public void bindData(ChannelPost channelPost, boolean ishome,int position) {
            String imageUrl = StringUtils.getImageUrl(channelPost.getChAvatar());
            PictureUtil.loadYuanIconImage(mContext, iv_avatar1, imageUrl);
            name_tx.setText(channelPost.getUserName());
            String createTime = channelPost.getCreateTime();
            // Keeps only the text before the first space, so a "date time" value shows just its
            // date part. A value with no space is shown as is.
            if (createTime.contains(" ")) {
                time_tx.setText(createTime.split(" ")[0]);
            } else {
                time_tx.setText(createTime);
            }
            hospital_tx.setText(channelPost.getHospital());
            String rCount = channelPost.getLstReplyCount();
            // An empty or null reply count is shown as "0" before formatting.
            if (TextUtils.isEmpty(rCount)) {
                rCount = "0";
            }
            reply_count_tx.setText(Utils.getFormatNumber(rCount));
            if (TextUtils.isEmpty(channelPost.getTitle())) {
                title_tx.setVisibility(View.GONE);
            } else {
                title_tx.setVisibility(View.VISIBLE);
                title_tx.setText(channelPost.getTitle());
            }
            // Only a top value of exactly 1 shows the pinned label.
            if (channelPost.getTop() == 1) {
                top_tx.setVisibility(View.VISIBLE);
            } else {
                top_tx.setVisibility(View.GONE);
            }
            String content = channelPost.getDetail();
            content_tx.setText(content);

            // mark is a comma-separated list and only its first entry is shown; for example "A,B"
            // shows "A".
            if (!TextUtils.isEmpty(channelPost.getMark())) {
                String[] markArray = channelPost.getMark().split(",");
                label_tx.setVisibility(View.VISIBLE);
                label_tx.setText(markArray[0]);
            } else {
                label_tx.setVisibility(View.GONE);
            }
            // The string "1" means already praised, and any other value shows the unpraised icon.
            // getIsPraised, and getIsFav below, must not return null because equals is called on
            // the value.
            if (channelPost.getIsPraised().equals("1")) {
                praise_iv.setBackgroundResource(R.drawable.praise_down);
            } else {
                praise_iv.setBackgroundResource(R.drawable.praise_up);
            }
            praise_tx.setText(channelPost.getFavCount());
            if (channelPost.getIsFav().equals("1")) {
                fav_iv.setBackgroundResource(R.drawable.fav_down);
            } else {
                fav_iv.setBackgroundResource(R.drawable.fav_up);
            }
            // All three thumbnails are reset to INVISIBLE first, so a recycled row keeps nothing
            // from a previous post. INVISIBLE rather than GONE keeps their space in the layout.
            if (!TextUtils.isEmpty(channelPost.getLstPic())) {
                iv_picture1.setVisibility(View.INVISIBLE);
                iv_picture2.setVisibility(View.INVISIBLE);
                iv_picture3.setVisibility(View.INVISIBLE);
                pic_ly.setVisibility(View.VISIBLE);
                String lstPic = channelPost.getLstPic();
                // String.split drops trailing empty entries, so "a," yields one entry and takes
                // the one-picture branch. A bare "," yields none, and the picture row is hidden.
                if (lstPic.contains(",")) {
                    String[] lstPicArray = channelPost.getLstPic().split(",");
                    if (lstPicArray.length > 0) {
                        pic_ly.setVisibility(View.VISIBLE);
                        if (lstPicArray.length == 1) {
                            pic_num_tx.setVisibility(View.GONE);
                            pic_numbg.setVisibility(View.GONE);
                            iv_picture1.setVisibility(View.VISIBLE);
                            iv_picture2.setVisibility(View.INVISIBLE);
                            iv_picture3.setVisibility(View.INVISIBLE);
                            String onefirstPic = StringUtils.getImageUrl(lstPicArray[0]);
                            PictureUtil.roundedAndScale(mContext, iv_picture1, onefirstPic,
                                    ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                        } else if (lstPicArray.length == 2) {
                            pic_num_tx.setVisibility(View.GONE);
                            pic_numbg.setVisibility(View.GONE);
                            iv_picture1.setVisibility(View.VISIBLE);
                            iv_picture2.setVisibility(View.VISIBLE);
                            iv_picture3.setVisibility(View.INVISIBLE);
                            String onefirstPic = StringUtils.getImageUrl(lstPicArray[0]);
                            PictureUtil.roundedAndScale(mContext, iv_picture1, onefirstPic,
                                    ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);

                            String twofirstPic = StringUtils.getImageUrl(lstPicArray[1]);
                            PictureUtil.roundedAndScale(mContext, iv_picture2, twofirstPic,
                                    ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                        } else if (lstPicArray.length >= 3) {

                            pic_num_tx.setVisibility(View.GONE);
                            pic_numbg.setVisibility(View.GONE);
                            iv_picture1.setVisibility(View.VISIBLE);
                            iv_picture2.setVisibility(View.VISIBLE);
                            iv_picture3.setVisibility(View.VISIBLE);
                            String onefirstPic = StringUtils.getImageUrl(lstPicArray[0]);
                            PictureUtil.roundedAndScale(mContext, iv_picture1, onefirstPic,
                                    ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);

                            String twofirstPic = StringUtils.getImageUrl(lstPicArray[1]);
                            PictureUtil.roundedAndScale(mContext, iv_picture2, twofirstPic,
                                    ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);

                            String threefirstPic = StringUtils.getImageUrl(lstPicArray[2]);
                            PictureUtil.roundedAndScale(mContext, iv_picture3, threefirstPic,
                                    ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);

                            // Entries beyond the third are counted in the overlay; for example
                            // five pictures show three thumbnails and "+2".
                            if (lstPicArray.length - 3 > 0) {
                                pic_num_tx.setVisibility(View.VISIBLE);
                                pic_numbg.setVisibility(View.VISIBLE);
                                pic_num_tx.setText("+" + (lstPicArray.length - 3));
                            } else {
                                pic_num_tx.setVisibility(View.GONE);
                                pic_numbg.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        pic_ly.setVisibility(View.GONE);
                    }
                } else {
                    // Without a comma the whole value is treated as a single picture path.
                    iv_picture1.setVisibility(View.VISIBLE);
                    iv_picture2.setVisibility(View.INVISIBLE);
                    iv_picture3.setVisibility(View.INVISIBLE);
                    pic_num_tx.setVisibility(View.GONE);
                    pic_numbg.setVisibility(View.GONE);
                    String onefirstPic = StringUtils.getImageUrl(lstPic);
                    PictureUtil.roundedAndScale(mContext, iv_picture1, onefirstPic,
                            ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                }
            } else {
                pic_ly.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind, so each captures the channelPost and position
            // of the current binding rather than those of a recycled row.
            praise_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemStatusListener != null) {
                        itemStatusListener.itemPraiseClick(channelPost,position);
                    }
                }
            });
            fav_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemStatusListener != null) {
                        itemStatusListener.itemFacClick(channelPost,position);
                    }
                }
            });
            more_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemStatusListener != null) {
                        itemStatusListener.itemMoreClick(channelPost,position);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the home list, the url falls back to the gid when the post has no url,
                    // and that value is sent as "extra_notification_gid". For example, a post with
                    // an empty url and gid "g1" sends "g1". Only the BannerBean's url is read
                    // here.
                    if (ishome) {
                        BannerBean mBannerBean = new BannerBean();
                        mBannerBean.setTypestr(channelPost.getType());
                        mBannerBean.setLogintype(channelPost.getLogintype());
                        if (TextUtils.isEmpty(channelPost.getUrl())){
                            mBannerBean.setUrl(channelPost.getGid());
                        }else {
                            mBannerBean.setUrl(channelPost.getUrl());
                        }
                        mBannerBean.setTitle(channelPost.getTitle());

                        String extraNotificationGid = mBannerBean.getUrl();
                        Intent intent = new Intent(mContext, PostDetailActivity.class);
                        intent.putExtra("extra_notification_gid",
                                extraNotificationGid);
                        intent.putExtra("from","home");
                        // The position is read when the row is tapped and can be
                        // RecyclerView.NO_POSITION (-1) if the holder is no longer attached to the
                        // adapter.
                        intent.putExtra("position",getAbsoluteAdapterPosition());
                        if (isClickRecommend == 1)
                            intent.putExtra("clickRecommend",isClickRecommend);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PostDetailActivity.class);
                        // Outside the home list the whole post is passed, so ChannelPost has to be
                        // Parcelable or Serializable for this putExtra overload to apply.
                        intent.putExtra(EXTRA_POST, channelPost);
                        intent.putExtra("position",getAbsoluteAdapterPosition());
                        if (isClickRecommend == 1)
                            intent.putExtra("clickRecommend",isClickRecommend);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * item操作
     */
    public interface ItemStatusListener {
        /**
         * @param channelPost
         * @param position    点赞按钮点击
         */
        void itemPraiseClick(ChannelPost channelPost, int position);

        /**
         * @param channelPost
         * @param position    收藏按钮点击
         */
        void itemFacClick(ChannelPost channelPost, int position);

        /**
         * @param channelPost
         * @param position      更多点击
         */
        void itemMoreClick(ChannelPost channelPost, int position);
    }
}
