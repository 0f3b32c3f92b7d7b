/*
 * Binds a list of ChannelPost objects to recycled list rows that show author, time, location,
 * text, media, tags and praise, share and favorite controls. getView inflates or reuses a row and
 * caches its child views in a ViewHolder. It then fills the row from the post at that position and
 * wires click handlers that open detail, profile, image pager or video screens. Network actions go
 * through ChannelManger with HttpCallBack callbacks: successes show toasts, and collect,
 * cancel-collect and delete also post a RefreshChapterEvent. setItemType and
 * setAdapterUpdateListener are read on later binds and callbacks, while update swaps the data list
 * and redraws.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.channel.activity.ChannelDetails;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.channel.activity.VideoPlayer;
import com.sytenia.bonedict.ui.channel.event.RefreshChapterEvent;
import com.sytenia.bonedict.ui.common.DrawableCenterButton;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Row state lives only in the ChannelPost objects and the per-row ViewHolder; the adapter keeps
 * the list, two origin flags, the item type and an optional listener.
 */
public class ChannelPostAdapter extends BaseAdapter {

    private List<ChannelPost> channelPostList = new ArrayList<ChannelPost>();

    private View rootView;
    private Context context;
    /**
     * Set at construction; in the bottom popup, true hides recommend and shows the open-channel
     * entry.
     */
    private boolean mIsFromChosen;
    /**
     * When true, tapping a row's header opens the author's homepage; it is also passed to the
     * detail screen under IS_FROM.
     */
    private boolean mIsFromACT;
    private ChannelManger channelManager = ChannelManger.getInstance();

    /**
     * Key shared by two intents: the detail screen gets the whole ChannelPost under it, the
     * homepage gets only the user id.
     */
    public final static String EXTRA_POST = "extra_post";
    public static final String IS_FROM = "is_from";

    /**
     * Called after a successful cancel-collect or delete so the owner can reload its data.
     */
    private AdapterUpdateListener updateListener;
    public static final int ITEMTYPE_CHANNEL_DETAIL = 0;
    public static final int ITEMTYPE_CHANNEL_FAVORITES = 1;
    /**
     * Defaults to the plain list layout; getView reads it on every bind, so change it before rows
     * appear or call notifyDataSetChanged afterwards.
     */
    private int mItemType = ITEMTYPE_CHANNEL_DETAIL;

    public void setItemType(int type) {
        mItemType = type;
    }

    public void setAdapterUpdateListener(AdapterUpdateListener l) {
        this.updateListener = l;
    }

    /**
     * The list starts empty, so getCount is zero until update supplies data.
     */
    public ChannelPostAdapter(Context context, View rootView, boolean isFromChosen, boolean isFromACT) {
        this.context = context;
        this.channelPostList = new ArrayList<ChannelPost>();
        this.rootView = rootView;
        this.mIsFromChosen = isFromChosen;
        this.mIsFromACT = isFromACT;
    }

    /**
     * Keeps the given list object rather than a copy, so the caller's later edits show after the
     * next notifyDataSetChanged; a null list makes getCount throw.
     */
    public void update(List<ChannelPost> list) {
        this.channelPostList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return getPostCount();
    }

    public Object getItem(int position) {
        return getInformation(position);
    }

    /**
     * Ids are positions, so they change when the list is replaced and do not identify a post.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every visibility and listener one post may change must be set again
     * for the next; that is why most branches set both VISIBLE and GONE.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // First use of this row: each child is found once and the ViewHolder is stored as the
        // view's tag for later rebinds.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_list_channel_post, null);
            viewHolder = new ViewHolder();
            viewHolder.item_channel_title = (RelativeLayout) view.findViewById(R.id.item_channel_title);
            viewHolder.iv_avatar = (RoundedImageView) view.findViewById(R.id.iv_avatar);
            viewHolder.iv_approve = (ImageView) view.findViewById(R.id.approve);
            viewHolder.tv_visitCount = (TextView) view.findViewById(R.id.tv_visitCount);
            viewHolder.tv_commentCount = (TextView) view.findViewById(R.id.tv_commentCount);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_post_title);
            viewHolder.rl_post = (RelativeLayout) view.findViewById(R.id.rl_post);
            viewHolder.tv_imgCount = (TextView) view.findViewById(R.id.tv_imgCount);
            viewHolder.iv_favorites = (ImageView) view.findViewById(R.id.iv_favorites);
            viewHolder.iv_top = (ImageView) view.findViewById(R.id.iv_top);
            viewHolder.tv_userName = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_timeText = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_location = (TextView) view.findViewById(R.id.tv_location);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.gv_imageGridView = (NoScrollGridView) view.findViewById(R.id.imageGridView);
            viewHolder.ll_mark = view.findViewById(R.id.ll_label);
            viewHolder.markLabel0 = (TextView) view.findViewById(R.id.markLabel0);
            viewHolder.markLabel1 = (TextView) view.findViewById(R.id.markLabel1);
            viewHolder.markLabel2 = (TextView) view.findViewById(R.id.markLabel2);
            viewHolder.markLabel3 = (TextView) view.findViewById(R.id.markLabel3);
            viewHolder.btn_msgCount = (DrawableCenterButton) view.findViewById(R.id.bt_comment);
            viewHolder.btn_praise = (DrawableCenterButton) view.findViewById(R.id.bt_praise);
            viewHolder.btn_share = (DrawableCenterButton) view.findViewById(R.id.bt_share);
            viewHolder.video = (ImageView) view.findViewById(R.id.iv_video);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final ChannelPost channelPost = channelPostList.get(position);//获取一个帖子
        // Final copy so the click and network callbacks below can reach this row's views.
        final ViewHolder holder = viewHolder;
        // The header click is wired only in this mode; the flag is fixed per adapter, so recycled
        // rows never carry a listener from the other mode.
        if (mIsFromACT) {
            viewHolder.item_channel_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonalHomepageActivity.class);
                    intent.putExtra(EXTRA_POST, channelPost.getUserId());
                    context.startActivity(intent);
                }
            });
        }

        viewHolder.rl_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The parsed value is discarded; a non-numeric type makes parseInt throw, the
                    // catch only prints it, and the detail screen is not started. An empty or null
                    // type skips the check.
                    if (!TextUtils.isEmpty(channelPost.type)) {
                        Integer.parseInt(channelPost.type);
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, PostDetailActivity.class);
                    intent.putExtra(EXTRA_POST, channelPost);
                    intent.putExtra(IS_FROM, mIsFromACT);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 100 ms later the row's visit label is raised by one, e.g. a read number of 41
                // shows as the formatted 42; a non-numeric value leaves readCount at 0. Only the
                // label changes, not the post.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int readCount = 0;
                        try {
                            readCount = Integer.valueOf(channelPost.getReadNumber());
                            readCount++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.tv_visitCount.setText(Utils.getFormatNumber(readCount + ""));
                    }
                }, 100);
            }
        });

        final String avatarUlr = StringUtils.getImageUrl(channelPost.getChAvatar());
        // The avatar loads at 80 by 80 px, center-cropped, with the default avatar shown while
        // loading and on error.
        Glide.with(context)
                .load(avatarUlr)
                .override(80, 80)
                .error(R.drawable.avatar_default)
                .placeholder(R.drawable.avatar_default)
                .centerCrop().into(viewHolder.iv_avatar);

        // An empty or null reply count is treated as "0", and a "0" count hides the counter
        // instead of showing it.
        String replyCount_str;
        if (TextUtils.isEmpty(channelPost.getLstReplyCount())) {
            replyCount_str = "0";
        } else {
            replyCount_str = channelPost.getLstReplyCount();
        }
        if ("0".endsWith(replyCount_str)) {
            viewHolder.tv_commentCount.setVisibility(View.GONE);
        } else {
            viewHolder.tv_commentCount.setVisibility(View.VISIBLE);
            viewHolder.tv_commentCount.setText(Utils.getFormatNumber(replyCount_str));
        }
        // The visit label falls back to a plain "0" for an empty or zero read number, skipping the
        // formatter.
        if (!TextUtils.isEmpty(channelPost.getReadNumber()) && !"0".equals(channelPost.getReadNumber())) {
            viewHolder.tv_visitCount.setText(Utils.getFormatNumber(channelPost.getReadNumber()));
        } else {
            viewHolder.tv_visitCount.setText("0");
        }
        if (TextUtils.isEmpty(channelPost.getTitle())) {
            viewHolder.tv_title.setVisibility(View.GONE);
        } else {
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(channelPost.getTitle());

        }
        // An isApprove of "2" shows the approve badge and "4" the vip badge; anything else,
        // including null, hides it.
        if (TextUtils.equals(channelPost.getIsApprove(), "2")) {
            viewHolder.iv_approve.setVisibility(View.VISIBLE);
            viewHolder.iv_approve.setImageResource(R.drawable.ic_approve);
        } else if (TextUtils.equals(channelPost.getIsApprove(), "4")) {
            viewHolder.iv_approve.setVisibility(View.VISIBLE);
            viewHolder.iv_approve.setImageResource(R.drawable.ic_vip);
        } else {
            viewHolder.iv_approve.setVisibility(View.GONE);
        }
        viewHolder.tv_userName.setText(channelPost.getUserName());

        // Drops the first five and the last three characters, then one leading zero: a value laid
        // out as yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm without the month's leading zero. A null
        // value, or one shorter than eight characters, throws here.
        String time_complete = channelPost.getCreateTime();
        String time = time_complete.substring(5, time_complete.length() - 3);//去掉年份和秒
        if(time.startsWith("0")){
            time = time.substring(1);
        }

        viewHolder.tv_timeText.setText(time);

        // The location text is cleared when it is empty or equals the location_null resource
        // string.
        if (!TextUtils.isEmpty(channelPost.getLocation()) && !channelPost.getLocation().equals(context.getString(R.string.location_null))) {
            viewHolder.tv_location.setText(channelPost.getLocation());
        } else {
            viewHolder.tv_location.setText("");
        }
        String receiveMsg = channelPost.getDetail();

        // A getTop of 1 shows the top marker and prefixes six spaces to the text; any other value
        // hides the marker.
        if (channelPost.getTop() == 1) {
            receiveMsg = "      " + receiveMsg;
            viewHolder.iv_top.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_top.setVisibility(View.GONE);
        }
        viewHolder.tv_content.setText(receiveMsg);
        ArrayList<String> list = null;
        ArrayList<String> imageList;
        String firstImgUrl = null;
        // Media depends on type: "2" shows a video cover instead of the grid, while "1", "3" and
        // "4" show an image grid; other types change neither view here.
        if ("2".equals(channelPost.type)) {
            viewHolder.gv_imageGridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(channelPost.getLstPic())) {
                viewHolder.video.setVisibility(View.VISIBLE);
                viewHolder.tv_imgCount.setVisibility(View.GONE);
                // The cover image comes from lstPic through getVideoUrl, while tapping the cover
                // plays lstVid.
                ImageLoader.getInstance().displayImage(
                        StringUtils.getVideoUrl(channelPost.getLstPic()),
                        viewHolder.video);
                viewHolder.video.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VideoPlayer.startVideoPlayer_Net(context, channelPost.lstVid);
                    }

                });
            } else {
                viewHolder.video.setVisibility(View.GONE);
                viewHolder.video.setOnClickListener(null);
            }
        } else if ("1".equals(channelPost.type) || "3".equals(channelPost.type) || "4".equals(channelPost.type)) {
            viewHolder.gv_imageGridView.setVisibility(View.VISIBLE);
            viewHolder.video.setVisibility(View.GONE);
            String images = channelPost.getLstPic();

            if (!TextUtils.isEmpty(images)) {
                viewHolder.gv_imageGridView.setVisibility(View.VISIBLE);
                imageList = getListFromString(images);
                // At most three thumbnails: for five images the count label reads 5 and the grid
                // gets the first three, and tapping thumbnail 2 opens the pager at index 2 of all
                // five.
                if (imageList.size() > 3) {
                    viewHolder.tv_imgCount.setVisibility(View.VISIBLE);
                    viewHolder.tv_imgCount.setText("" + imageList.size());
                    list = new ArrayList<String>(imageList.subList(0, 3));
                } else {
                    viewHolder.tv_imgCount.setVisibility(View.GONE);
                    list = imageList;
                }
                final ArrayList<String> imageList1 = imageList;
                // Used only as the share image; it stays null for video posts, text posts and
                // posts without pictures.
                firstImgUrl = list.get(0);

                // A fresh grid adapter is set on each bind because the recycled row may still hold
                // another post's images.
                viewHolder.gv_imageGridView.setNumColumns(3);
                viewHolder.gv_imageGridView.setAdapter(new NoScrollGridAdapter(context, list));
                viewHolder.gv_imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int index, long id) {
                        imageBrower(index, imageList1);
                    }
                });
            } else {
                viewHolder.gv_imageGridView.setVisibility(View.GONE);
                viewHolder.tv_imgCount.setVisibility(View.GONE);
            }
        }

        // The type defaults to 1, so empty or non-numeric types fall into the switch's default
        // branch, as types 1 and 2 do.
        int type = 1;
        try {
            if (!TextUtils.isEmpty(channelPost.type)) {
                type = Integer.parseInt(channelPost.type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type 3 shows the category and the whole mark string as two labels, type 4 shows only the
        // topic label, and every other type shows the category plus up to three comma-separated
        // marks.
        switch (type) {
            default:
                if (TextUtils.isEmpty(channelPost.getCaseCategory())) {
                    viewHolder.markLabel0.setVisibility(View.GONE);
                } else {
                    viewHolder.markLabel0.setVisibility(View.VISIBLE);
                    viewHolder.markLabel0.setText(channelPost.getCaseCategory());
                }
                if (!TextUtils.isEmpty(channelPost.getMark())) {
                    String[] mark = channelPost.getMark().split(",");
                    viewHolder.ll_mark.setVisibility(View.VISIBLE);
                    // Marks beyond three are dropped: "a,b,c,d" fills labels 1 to 3 with a, b and
                    // c.
                    switch (Math.min(mark.length, 3)) {
                        case 3:
                            viewHolder.markLabel1.setVisibility(View.VISIBLE);
                            viewHolder.markLabel1.setText(mark[0]);
                            viewHolder.markLabel2.setVisibility(View.VISIBLE);
                            viewHolder.markLabel2.setText(mark[1]);
                            viewHolder.markLabel3.setVisibility(View.VISIBLE);
                            viewHolder.markLabel3.setText(mark[2]);
                            break;
                        case 2:
                            viewHolder.markLabel1.setVisibility(View.VISIBLE);
                            viewHolder.markLabel1.setText(mark[0]);
                            viewHolder.markLabel2.setVisibility(View.VISIBLE);
                            viewHolder.markLabel2.setText(mark[1]);
                            viewHolder.markLabel3.setVisibility(View.GONE);
                            break;
                        case 1:
                            viewHolder.markLabel1.setVisibility(View.VISIBLE);
                            viewHolder.markLabel2.setVisibility(View.GONE);
                            viewHolder.markLabel3.setVisibility(View.GONE);
                            viewHolder.markLabel1.setText(mark[0]);
                            break;
                    }
                } else {
                    viewHolder.ll_mark.setVisibility(View.GONE);
                }
                break;
            case 3:
                viewHolder.ll_mark.setVisibility(View.VISIBLE);
                viewHolder.markLabel0.setVisibility(View.VISIBLE);
                viewHolder.markLabel1.setVisibility(View.VISIBLE);
                viewHolder.markLabel2.setVisibility(View.GONE);
                viewHolder.markLabel3.setVisibility(View.GONE);
                viewHolder.markLabel0.setText(channelPost.getCaseCategory());
                viewHolder.markLabel1.setText(channelPost.getMark());
                break;
            case 4:    //话题
                viewHolder.ll_mark.setVisibility(View.VISIBLE);
                viewHolder.markLabel0.setVisibility(View.GONE);
                viewHolder.markLabel1.setVisibility(View.VISIBLE);
                viewHolder.markLabel2.setVisibility(View.GONE);
                viewHolder.markLabel3.setVisibility(View.GONE);
                viewHolder.markLabel1.setText(R.string.topic);
        }

        // Both icons are looked up on every bind; only the pressed one is final because the
        // success callback needs it.
        Resources resources = context.getResources();
        Drawable praiseNormal = resources.getDrawable(R.drawable.icon_praise_normal);
        final Drawable praisePressed = resources.getDrawable(R.drawable.icon_praise_pressed);

        // An already-praised post gets the pressed icon and its click listener cleared in this branch.
        viewHolder.btn_praise.setTag(channelPost);
        // The button's tag is the post itself, so the success callback can compare it by
        // reference; by the time the request returns, the row may be bound to another post.
        if (channelPost.getIsPraised() != null && channelPost.getIsPraised().equals("1")) {
            viewHolder.btn_praise.setCompoundDrawablesWithIntrinsicBounds(praisePressed, null, null, null);
            viewHolder.btn_praise.setOnClickListener(null);
        } else {
            viewHolder.btn_praise.setCompoundDrawablesWithIntrinsicBounds(praiseNormal, null, null, null);
            viewHolder.btn_praise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The second argument "1" asks for a praise; the same call with "2" collects
                    // and with "0" cancels a collect further down.
                    channelManager.postPraiseFav(channelPost.getGid(), "1", new HttpCallBack() {
                        @Override
                        public void success() {
                            // The post's own count is raised even if the row now shows another
                            // post, so the new count appears on the post's next bind.
                            int favCount = Integer.parseInt(channelPost.getFavCount()) + 1;
                            channelPost.setFavCount(String.valueOf(favCount));
                            // Only while the row still shows this post: blocks a second praise on
                            // this view after one succeeds.
                            if (holder.btn_praise.getTag() == channelPost) {
                                holder.btn_praise.setCompoundDrawablesWithIntrinsicBounds(praisePressed, null, null, null);
                                holder.btn_praise.setText(favCount + "");
                                holder.btn_praise.setClickable(false);
                            }
                        }

                        @Override
                        public void failure(ServiceError error) {

                        }
                    });
                }
            });
        }
        // Runs after both branches, so the label always shows the stored count.
        viewHolder.btn_praise.setText(channelPost.getFavCount());

        // The item type picks the right-side control: the plain list hides the favorite icon and
        // pins the visit counter to the right edge, while the favorites list shows the icon, whose
        // tap cancels the collect. Other values change neither.
        switch (mItemType) {
            case ITEMTYPE_CHANNEL_DETAIL:      //普通列表
                viewHolder.iv_favorites.setVisibility(View.GONE);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Converts dp to pixels with the display density; for example, 10 dp is 30 px at
                // density 3.
                int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                int paddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
                param.setMargins(0, 0, marginRight, 0);
                viewHolder.tv_visitCount.setLayoutParams(param);
                viewHolder.tv_visitCount.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
                break;
            case ITEMTYPE_CHANNEL_FAVORITES:     //收藏
                viewHolder.iv_favorites.setVisibility(View.VISIBLE);
                viewHolder.iv_favorites.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestCancelCollect(channelPost.getGid());
                    }
                });

                break;
        }

        // Final copy so the share listener can capture it; it is null when no image grid was
        // filled.
        final String finalFirstImgUrl = firstImgUrl;
        viewHolder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performShare("骨今中外医生",
                        channelPost.getUserName() + "分享：" + channelPost.getDetail(),
                        avatarUlr,
                        finalFirstImgUrl,
                        channelPost.getGid());
            }
        });

        return view;
    }

    private void performShare(String title, String content, String avatarUrl, String imageUrl, String gid) {
    }


    /**
     * 弹出底部popupWindow
     */
    private void showBottomPopWindow(final ChannelPost post) {
        // Menu entries: the first collects, the second deletes, the third recommends and the
        // fourth opens the post's channel, plus a cancel entry; each action dismisses the window.
        int isAllowed = post.getIsAllowed();
        Logger.e("ChannelPostAdapter  isAllowed:  " + isAllowed);
        View popUpViewllPersonalInfo = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_bottom, null);
        final PopupWindow popWindow = new PopupWindow(popUpViewllPersonalInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final TextView popFirst = (TextView) popUpViewllPersonalInfo.findViewById(R.id.pop_first);
        TextView popSecond = (TextView) popUpViewllPersonalInfo.findViewById(R.id.pop_second);
        TextView popThird = (TextView) popUpViewllPersonalInfo.findViewById(R.id.pop_third);
        TextView popFourth = (TextView) popUpViewllPersonalInfo.findViewById(R.id.pop_fourth);
        TextView popCancel = (TextView) popUpViewllPersonalInfo.findViewById(R.id.pop_cancel);
        View popUpView = popUpViewllPersonalInfo.findViewById(R.id.pop_root);

        //isAllowed = 0, 只能删除，不能推荐和转发
        //isAllowed = 1, 可以删除，可以推荐和转发
        if (isAllowed == 0) {
            // With isAllowed 0, delete appears only for the user's own post and recommend never
            // does; any other value shows delete, and shows recommend unless mIsFromChosen is set.
            if (isBelongToOneself(post)) {
                popSecond.setVisibility(View.VISIBLE);
            } else {
                popSecond.setVisibility(View.GONE);
            }
            popThird.setVisibility(View.GONE);
        } else {
            popSecond.setVisibility(View.VISIBLE);
            if (mIsFromChosen == false) {
                popThird.setVisibility(View.VISIBLE);
            } else {
                popThird.setVisibility(View.GONE);
            }
        }

        if (mIsFromChosen == true) {
            popFourth.setVisibility(View.VISIBLE);
        } else {
            popFourth.setVisibility(View.GONE);
        }

        // Collect needs a signed-in user, so it is hidden otherwise.
        if (AuthManager.getInstance().isAuthenticated()) {
            popFirst.setVisibility(View.VISIBLE);
        } else {
            popFirst.setVisibility(View.GONE);
        }


        popFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCollect(post.getGid());
                popWindow.dismiss();
            }
        });

        popSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDelete(post.getGid());
                popWindow.dismiss();
            }
        });

        popFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChannelDetails.class);
                intent.putExtra(ChannelDetails.EXTRA_CHANNEL_ID, post.getChGid());
                context.startActivity(intent);
                popWindow.dismiss();
            }
        });

        popThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRecommend(post.getGid());
                popWindow.dismiss();
            }
        });

        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // Taps on the root area around the entries also dismiss the window.
        popUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // On older platform versions a background drawable is needed for the outside-touch setting
        // to dismiss the window; the constructor's true makes it focusable.
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(popUpView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 判断是否为自己所属
     */
    private boolean isBelongToOneself(ChannelPost post) {
        // A null local user means the post is not owned; otherwise the two user ids must be equal.
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user != null) {
            if (user.getUserId().equals(post.getUserId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 推荐
     */
    private void requestRecommend(String gid) {
        // Success shows a toast; nothing in the list changes.
        ChannelManger.getInstance().postRecommend(gid, new HttpCallBack() {
            @Override
            public void success() {
                String toastInfo = context.getResources().getString(R.string.recommendSuccess);
                Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * 收藏
     */
    private void requestCollect(String gid) {
        // Action "2" collects; on success a toast is shown and a RefreshChapterEvent is posted on
        // the default EventBus.
        ChannelManger.getInstance().postPraiseFav(gid, "2", new HttpCallBack() {
            @Override
            public void success() {
                String toastInfo = context.getResources().getString(R.string.collectSuccess);
                Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new RefreshChapterEvent(true));
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * 取消收藏
     */
    private void requestCancelCollect(String gid) {
        // Action "0" cancels the collect; on success the listener is told first, if set, and then
        // the toast and the event follow.
        ChannelManger.getInstance().postPraiseFav(gid, "0", new HttpCallBack() {
            @Override
            public void success() {

                if (null != updateListener) {
                    updateListener.update();
                }
                String toastInfo = context.getResources().getString(R.string.cancelCollectSuccess);
                Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new RefreshChapterEvent(true));
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * 删除
     */
    private void requestDelete(String gid) {
        // The listener must be set before a delete succeeds, because success calls it without a
        // null check; the toast and the event follow.
        ChannelManger.getInstance().requestPostDelete(gid, new HttpCallBack() {

            @Override
            public void success() {
                //返回成功跟新视图
                updateListener.update();

                //提示删除成功
                String toastInfo = context.getResources().getString(R.string.deletePostSuccess);
                Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();

                EventBus.getDefault().post(new RefreshChapterEvent(true));
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * 将String转换为List<String>
     */
    private ArrayList<String> getListFromString(String imagesFromServer) {
        // Splits on commas and maps each piece through getImageUrl, keeping order; split drops
        // trailing empty pieces, so "a,b," gives two URLs.
        ArrayList<String> images = new ArrayList<String>();
        String[] image = imagesFromServer.split(",");
        for (String eachImage : image) {
            images.add(StringUtils.getImageUrl(eachImage));
        }
        return images;
    }

    /**
     * 跳转到imagePager
     */
    protected void imageBrower(int position, ArrayList<String> imgUrls) {
        // Passes the full URL list and the tapped index, so the pager can go beyond the three
        // thumbnails.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    private int getPostCount() {
        return channelPostList.size();
    }

    private ChannelPost getInformation(int position) {
        return channelPostList.get(position);
    }

    /**
     * Implemented by the adapter's owner and called after a successful delete or cancel-collect.
     */
    public interface AdapterUpdateListener {
        void update();
    }

    /**
     * Holds a row's child views, found once when the row is inflated and reused on every rebind.
     */
    class ViewHolder {
        private RoundedImageView iv_avatar;
        private ImageView iv_approve;
        private ImageView video;
        private TextView tv_visitCount;
        private TextView tv_commentCount;
        private TextView tv_title;
        private ImageView iv_favorites;
        private ImageView iv_top;
        private TextView tv_userName;
        private TextView tv_timeText;
        private TextView tv_location;
        private TextView tv_content;
        private RelativeLayout rl_post;
        private NoScrollGridView gv_imageGridView;
        private TextView tv_imgCount;
        private DrawableCenterButton btn_msgCount;
        private DrawableCenterButton btn_praise;
        private DrawableCenterButton btn_share;
        private View ll_mark;
        private TextView markLabel0, markLabel1, markLabel2, markLabel3;
        private RelativeLayout item_channel_title;
    }

}
