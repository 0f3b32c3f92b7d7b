/*
 * Shows one channel post with its child posts, praise avatars and paged comments, and lets the
 * user delete, comment on, share, favorite or praise it. Loading runs through the pull-to-refresh
 * layout: onRefresh resets pageIndex and calls requestPostDetails, whose success replaces mPost
 * and rebuilds the post views through initPostData and fillCommentList. Load-more appends further
 * comment pages through getMoreComment. The gid field keys both requests and comes from the
 * intent, either from a serialized post or from a notification extra. Click listeners are attached
 * only once a post exists, and praise, favorite, comment and praise-list actions first check login
 * through AuthManager. After a praise, a comment-driven reload or a delete, static refresh flags
 * on other screens are set so those screens reload.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.IndexActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.CommentListBean;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelChildPost;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.PostComment;
import com.sytenia.bonedict.ui.channel.adapter.ChannelChildPostAdapter;
import com.sytenia.bonedict.ui.channel.adapter.PostCommentAdapter;
import com.sytenia.bonedict.ui.channel.adapter.RecyclerViewImageAdapter;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.sytenia.bonedict.ui.common.DraggableRelativeLayout;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for the bottom bar and header views, and as the comment adapter's
 * listener for reload requests (upData) and avatar taps.
 */
public class ChannelPostDetail extends BaseActivity implements PostCommentAdapter.UpdateDataListener,
        View.OnClickListener, PostCommentAdapter.ItemClickListener {

    /**
     * Static, so every instance shares it. upData sets it before a comment-triggered reload, and
     * onResume checks it to reload. It is cleared when the reloaded comments are shown or found
     * empty.
     */
    public static boolean isRequireUpdate;
    private DraggableRelativeLayout mRootView;
    private RoundedImageView mIv_avatar;
    private TextView mTv_userName;
    private TextView mTv_time;
    private EditText mTv_postContent;
    private NoScrollGridView mGv_list;
    private ImageView mIv_video;
    private TextView mTv_postTitle;
    private ImageView mIv_delete;
    private TextView mTv_location;
    private TextView mTv_postPraiseCount;
    private ListViewForScrollView mLv_childPost;
    private TextView mTv_writeComment;
    private ImageView mIv_praise;
    private ImageView top_iv_praise;
    private ImageView mIv_share;
    private ImageView mIv_collection;
    private ImageView mIv_comment;
    private TextView mTv_commentCount;
    private ImageView mIv_praise_measure;
    private ImageView mIv_arrow_measure;

    private ScrollView scrollView;
    private View mRl_userInfo;
    private View mRl_praise;
    private RecyclerView mRv_praise;

    private TextView mTv_emptyComment;
    private ListViewForScrollView mLv_comment;
    private View mV_comment;

    /**
     * Replaced wholesale by each successful details response, so values kept only on this object
     * (such as isAllowed) are copied back onto it after each load.
     */
    private ChannelPost mPost;
    private Context mContext;
    private String mFirstImgUrl = "";
    private String mUserId = "";

    private RecyclerViewImageAdapter mPraiseAdapter;
    private ArrayList<String> mPraiseAvatarList = new ArrayList<>();
    private ArrayList<ChannelChildPost> mChildPostList = new ArrayList<>();
    private ChannelChildPostAdapter mChildPostAdapter;

    /**
     * Backs the comment adapter. Each details response clears and refills it, and getMoreComment
     * then extends it page by page.
     */
    private ArrayList<PostComment> mCommentList;
    private PostCommentAdapter commonAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private List<PostComment> lstreply;
    /**
     * Next comment page to request. Refresh resets it to 1, and it advances only after a non-empty
     * page arrives, so a failed, rejected or empty load leaves the same page to request again.
     */
    private int pageIndex;
    /**
     * Taken once from the post in the launching intent. It is reapplied to every reloaded post
     * and, when non-zero, makes the delete icon visible.
     */
    private int mIsAllowed;
    /**
     * Post id used by refresh, comment paging and child-post reloads.
     */
    private String gid;

    /**
     * Avatar width and margin in pixels, read from dimension resources in onCreate and used to
     * work out how many praise avatars fit in one row.
     */
    private float mPraiseAvatarWidth;
    private float mPraiseAvatarMarginWidth;
    private int praiseLayoutWidth;
    private int mPraiseAvatarMaxVisiableCount;
    /**
     * User id of the homepage this screen was opened from, if any. Taps on that same user's name
     * row or avatar do nothing.
     */
    private String fromOtherHome = "";
    private LinearLayout postDoesNotExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_detail);
        CommonUtil.putBolleanSp(this, false);
        mContext = this;
        // Read before initView runs. The praise adapter is created here because initView binds it
        // to the praise RecyclerView.
        mPraiseAvatarWidth = getResources().getDimension(R.dimen.width_image_praise);
        mPraiseAvatarMarginWidth = getResources().getDimension(R.dimen.margin_image_praise);
        mPraiseAdapter = new RecyclerViewImageAdapter(mContext, mPraiseAvatarList);
        // initView must run before initData, which uses the refresh layout and the child-post
        // adapter that initView creates.
        initView();
        initData();
    }


    /**
     * Finds header widgets inside the included post-detail layout and bottom-bar widgets on the
     * activity root, then wires the adapters and pull-to-refresh callbacks. No click listeners are
     * set here.
     */
    private void initView() {
        View layout_postDetail = findViewById(R.id.layout_postDetail);
        mV_comment = findViewById(R.id.comment_comment);
        postDoesNotExist = (LinearLayout) findViewById(R.id.post_does_not_exist);
        mRootView = (DraggableRelativeLayout) findViewById(R.id.rootView);
        mIv_avatar = (RoundedImageView) layout_postDetail.findViewById(R.id.iv_avatar);
        mTv_userName = (TextView) layout_postDetail.findViewById(R.id.tv_name);
        mTv_time = (TextView) layout_postDetail.findViewById(R.id.tv_time);
        mTv_postContent = (EditText) layout_postDetail.findViewById(R.id.tv_content);
        mGv_list = (NoScrollGridView) layout_postDetail.findViewById(R.id.imageGridView);
        mIv_video = (ImageView) layout_postDetail.findViewById(R.id.iv_video);
        mTv_postTitle = (TextView) layout_postDetail.findViewById(R.id.tv_title);
        mIv_delete = (ImageView) layout_postDetail.findViewById(R.id.iv_delete);

        mRl_userInfo = layout_postDetail.findViewById(R.id.rl_userInfo);
        mRl_praise = layout_postDetail.findViewById(R.id.rl_praise);
        mTv_location = (TextView) layout_postDetail.findViewById(R.id.tv_location);
        mTv_postPraiseCount = (TextView) layout_postDetail.findViewById(R.id.tv_praiseCount);
        mIv_praise_measure = (ImageView) layout_postDetail.findViewById(R.id.iv_praise);
        mIv_arrow_measure = (ImageView) layout_postDetail.findViewById(R.id.iv_arrow);
        mRv_praise = (RecyclerView) layout_postDetail.findViewById(R.id.rv_praise);
        mRv_praise.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal so praise avatars form one row. initPraiseList later limits how many show
        // through setMaxVisibleCount.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv_praise.setLayoutManager(layoutManager);
        mRv_praise.setAdapter(mPraiseAdapter);

        mLv_childPost = (ListViewForScrollView) layout_postDetail.findViewById(R.id.childPost_list);

        mChildPostAdapter = new ChannelChildPostAdapter(mContext, mChildPostList);

        mLv_childPost.setAdapter(mChildPostAdapter);

        mTv_writeComment = (TextView) findViewById(R.id.tv_post_writeComment);
        mIv_praise = (ImageView) findViewById(R.id.iv_post_praise);
        top_iv_praise = (ImageView) findViewById(R.id.iv_praise);
        mIv_share = (ImageView) findViewById(R.id.iv_post_share);
        mIv_collection = (ImageView) findViewById(R.id.iv_post_collection);
        mIv_comment = (ImageView) findViewById(R.id.iv_post_comment);
        mTv_commentCount = (TextView) findViewById(R.id.tv_post_commentCount);

        mTv_emptyComment = (TextView) findViewById(R.id.comment_empty);
        mLv_comment = (ListViewForScrollView) findViewById(R.id.comment_list);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        // Refresh reloads the whole post from page 1, while load-more fetches only further comment
        // pages for the same gid.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMoreComment();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestPostDetails(gid);
            }
        });
    }

    /**
     * initPostData calls this on every load once a post exists. Setting the same listener again
     * just replaces it.
     */
    private void setListener() {
        mRl_userInfo.setOnClickListener(this);
        mRl_praise.setOnClickListener(this);
        mIv_delete.setOnClickListener(this);
        mTv_writeComment.setOnClickListener(this);
        mIv_comment.setOnClickListener(this);
        mIv_praise.setOnClickListener(this);
        top_iv_praise.setOnClickListener(this);
        mIv_collection.setOnClickListener(this);
        mIv_share.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // A comment action set this flag. Reload so the new comment and counts appear when the
        // user returns to this screen.
        if (isRequireUpdate) {
            if (mPost != null) {
                requestPostDetails(mPost.getGid());
            }
        }
//帖子删除
        if (AuthManager.getInstance().isAuthenticated()) {
            mUserId = AuthManager.getInstance().getAccessToken().getUserId();
            // The user id is re-read on each resume because login state may have changed while
            // away. An author match shows the icon only when it is currently hidden, and the
            // child-post adapter gets the post again when there are child posts.
            if (mPost != null && mPost.getChAu() != null && "1".equals(mPost.getChAu())) {
                mIv_delete.setVisibility(View.VISIBLE);
                if (mChildPostList.size() > 0 && mChildPostAdapter != null) {
                    mChildPostAdapter.update(mPost, mChildPostList);
                }
            } else {
                if (!TextUtils.isEmpty(mUserId)) {
                    if (mPost != null && (mUserId.equals(mPost.getUserId())) && mIv_delete.getVisibility() == View.GONE) {
                        mIv_delete.setVisibility(View.VISIBLE);
                        if (mChildPostList.size() > 0 && mChildPostAdapter != null) {
                            mChildPostAdapter.update(mPost, mChildPostList);
                        }
                    }
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads with the gid from the new intent. The gid field is updated too, so
        // pull-to-refresh and comment paging use the new value.
        gid = intent.getStringExtra("extra_notification_gid");
        pageIndex = 1;
        requestPostDetails(gid);
    }


    private void initData() {
        lstreply = new ArrayList<>();
        pageIndex = 1;
        mCommentList = new ArrayList<>();
        setTitleText(getResources().getString(R.string.details));
        if (AuthManager.getInstance().isAuthenticated()) {
            mUserId = AuthManager.getInstance().getAccessToken().getUserId();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // isdel defaults to 1. A value of 0 shows the not-found placeholder and hides the
            // content, and any other value leaves both views as the layout set them. Loading still
            // starts below whatever isdel is.
            int isdel = intent.getIntExtra("isdel", 1);
            if (0 == isdel) {
                postDoesNotExist.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.GONE);
            } else if (1 == isdel) {
                postDoesNotExist.setVisibility(View.GONE);
                mRootView.setVisibility(View.VISIBLE);
            }
            // A serialized post gives both the gid and the isAllowed value. A notification
            // supplies only the gid, so mIsAllowed stays 0 in that case.
            mPost = (ChannelPost) intent.getSerializableExtra("extra_post");
            fromOtherHome = intent.getStringExtra("extra_other_home");
            Logger.e("ChannelPostDetail--fromOtherHome--:" + fromOtherHome);
            if (mPost != null) {
                mIsAllowed = mPost.getIsAllowed();
                gid = mPost.getGid();
            } else {
                gid = intent.getStringExtra("extra_notification_gid");
            }
            // Triggers onRefresh right away, which performs the first details request.
            smartRefreshLayout.autoRefresh(0);
        }
        // Child-post actions ask for a full reload of the current gid.
        mChildPostAdapter.setAdapterUpdateListener(new ChannelChildPostAdapter.AdapterUpdateListener() {
            @Override
            public void update() {
                requestPostDetails(gid);
            }
        });
    }


    /**
     * 拼装帖子数据
     */
    private void initPostData() {
        // Builds the header from mPost. Any exception, such as a null post or a createTime shorter
        // than eight characters, ends the method at the catch and leaves later views as they were.
        try {
            if (mPost != null) {
                setListener();
            }
            ImageLoader.getInstance().displayImage(StringUtils.getImageUrl(mPost.getChAvatar()), mIv_avatar);
            mTv_userName.setText(mPost.getUserName());

            String timestamp = mPost.getCreateTime();
            // For a createTime shaped like yyyy-MM-dd HH:mm:ss, this drops the first five
            // characters and the last three, leaving MM-dd HH:mm. A leading zero on the month is
            // then removed, so a month of 05 shows as 5.
            String destTime = timestamp.substring(5, timestamp.length() - 3);
            String substring = destTime.startsWith("0") ? destTime.substring(1) : destTime;
            mTv_time.setText(substring);
            mTv_postTitle.setText(mPost.getTitle());
            // An empty location leaves the previous text in place.
            if (!TextUtils.isEmpty(mPost.getLocation())) {
                mTv_location.setText(mPost.getLocation());
            }
            mChildPostList.clear();
            ArrayList<ChannelChildPost> list = mPost.getChildPost();
            if (list != null && list.size() > 0) {
                mChildPostList.addAll(list);
                mChildPostAdapter.update(mPost, mChildPostList);
            }
            // Delete shows when chAu is "1", when the launching post carried a non-zero isAllowed,
            // or when the logged-in user wrote the post.
            if (("1".equals(mPost.getChAu())) || (mIsAllowed != 0) || (mUserId.equals(mPost.getUserId()))) {
                mIv_delete.setVisibility(View.VISIBLE);
            } else {
                mIv_delete.setVisibility(View.GONE);
            }
            mTv_postContent.setText(mPost.getDetail());
            // Type "2" is a video post whose lstPic holds the thumbnail. Other types treat lstPic
            // as a comma-separated image list.
            if ("2".equals(mPost.type)) {
                initVideo();
            } else {
                initImageGridView(mPost.getLstPic());
            }
            if ("1".equals(mPost.getIsPraised())) {
                mIv_praise.setImageResource(R.drawable.bg_praised);
                top_iv_praise.setImageResource(R.drawable.icon_praise_person_pressed);
            } else {
                mIv_praise.setImageResource(R.drawable.bg_praise_no);
                top_iv_praise.setImageResource(R.drawable.icon_praise_person_normal);
            }
            mTv_postPraiseCount.setText(Utils.getFormatNumber(mPost.getFavCount()) + "赞");
            if ("1".equals(mPost.getIsFav())) {
                mIv_collection.setImageResource(R.drawable.bg_collected);
            } else {
                mIv_collection.setImageResource(R.drawable.bg_collect_no);
            }
            initPraiseList();
        } catch (Exception e) {
        }
    }

    private void initPraiseList() {
        mPraiseAvatarList.clear();
        mPraiseAvatarList.addAll(getListFromString(mPost.getAvatars()));
        // Measured with UNSPECIFIED specs so its width reflects the new count text rather than the
        // last layout pass.
        mTv_postPraiseCount.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Space left for avatars is the praise row minus its icon, count text and arrow. getWidth
        // returns 0 for views not yet laid out.
        praiseLayoutWidth = mRl_praise.getWidth() - mIv_praise_measure.getWidth() - mTv_postPraiseCount.getMeasuredWidth() - mIv_arrow_measure.getWidth();

        // Each avatar takes its width plus a margin on both sides. For example, 300 px of space
        // with 40 px avatars and 5 px margins gives 300 / 50 = 6 visible avatars, and the int cast
        // drops any fraction.
        mPraiseAvatarMaxVisiableCount = (int) (praiseLayoutWidth / (mPraiseAvatarWidth + 2 * mPraiseAvatarMarginWidth));
        mPraiseAdapter.setMaxVisibleCount(mPraiseAvatarMaxVisiableCount);

        // With no praise avatars, the adapter is not notified.
        if (mPraiseAvatarList.size() > 0) {
            mPraiseAdapter.notifyDataChanged(mPraiseAvatarList);

        }
    }

    private void praisePost() {
        // Type "1" on postPraiseFav is the praise action. The bottom praise icon stays disabled
        // from the click until one of these callbacks runs.
        ChannelManger.getInstance().postPraiseFav(mPost.getGid(), "1", new HttpCallBack() {
            @Override
            public void success() {
                // Callbacks that arrive after the screen starts finishing leave its views
                // untouched.
                if (!isFinishing()) {
                    mIv_praise.setEnabled(true);
                    // The user's own avatar is appended locally instead of reloading the post.
                    if (UserManager.getInstance().loadLocalUserInfo() != null) {
                        String avatarUrl = UserManager.getInstance().loadLocalUserInfo().getAvatar();
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            mPraiseAvatarList.add(StringUtils.getImageUrl(avatarUrl));
                            mPraiseAdapter.notifyDataChanged(mPraiseAvatarList);
                        }
                    }
                    mIv_praise.setImageResource(R.drawable.bg_praised);
                    top_iv_praise.setImageResource(R.drawable.icon_praise_person_pressed);
                    // The count shown is the loaded favCount plus one. mPost's own favCount is not
                    // changed, only isPraised, which blocks a second praise in onClick.
                    int praiseCount = Integer.parseInt(mPost.getFavCount()) + 1;
                    mTv_postPraiseCount.setText(praiseCount + "赞");
                    mPost.setIsPraised("1");
                    // Marks the channel, favorites and newest-post screens to reload.
                    ChannelDetails.mIsRefresh = true;
                    MyFavorites.mIsRefresh = true;
                    NewestPostFragment.mIsRequireRefresh = true;
                }
            }

            @Override
            public void failure(ServiceError error) {
                if (!isFinishing()) {
                    mIv_praise.setEnabled(true);
                    if (error.getMessage() != null) {
                        // When the error message contains this text, only the icon is switched.
                        // isPraised is left unchanged.
                        if (error.getMessage().contains("您已点过赞")) {
                            mIv_praise.setImageResource(R.drawable.bg_praised);
                        }
                    }
                }
            }
        });
    }

    /**
     * 播放小视频
     */
    private void initVideo() {
        // Without lstPic, the video view keeps its layout visibility and gets no click handler.
        // The thumbnail comes from lstPic, while playback uses lstVid.
        if (!TextUtils.isEmpty(mPost.getLstPic())) {
            mIv_video.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(StringUtils.getVideoUrl(mPost.getLstPic()), mIv_video);
            mIv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayer.startVideoPlayer_Net(ChannelPostDetail.this, mPost.lstVid);
                }
            });
        }
    }

    /**
     * 调用分享的方法
     */

    private void performShare(String title, String content, String chAvatar,
                              String firstImgUrl, String sharePostId) {
        // The share link is the API base URL plus a fixed page path, with the post gid as the
        // query parameter.
        String url = NTConfig.getInstance().getAPIBaseURL() +
                "/boneclass.html" +
                "?gid=" + sharePostId;
        // mFirstImgUrl is set only when an image grid is built, so it stays empty until an image
        // post has loaded on this screen. Without it, the share overload without an image is used.
        if (TextUtils.isEmpty(firstImgUrl)) {
            ShareUtils.performShare(this, title, content, url, mRootView);
        } else {
            ShareUtils.performShare(this, title, content, firstImgUrl, url, mRootView);
        }
    }

    /**
     * 请求帖子详情
     */
    private void requestPostDetails(String gid) {

        // Sends the app version with the gid. The no-argument success only ends the refresh
        // animation, while the result-bearing success rebuilds the screen.
        ChannelManger.getInstance().postNewDetails(gid, NTConfig.getInstance().getVersionText(), new HttpCallBack() {
            @Override
            public void success() {
                if (!isFinishing()) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void success(ServiceResult serviceResult) {

                if (!isFinishing()) {
                    smartRefreshLayout.finishRefresh();
                    // The result is cast to the details result type. mIsAllowed is copied onto the
                    // fresh post because that value comes only from the launching intent.
                    mPost = ((ChannelPostDetailsResult) serviceResult).result_data;
                    mPost.setIsAllowed(mIsAllowed);
                    initPostData();

                    // Comments are replaced, not appended, so a refresh drops pages loaded
                    // earlier.
                    mCommentList.clear();
                    mCommentList.addAll(mPost.getLstReply());
                    // The count shown is the server's replyCount, not the number of comments
                    // loaded.
                    mTv_commentCount.setText(Utils.getFormatNumber(mPost.getReplyCount()));
                    if (mCommentList.size() > 0) {
                        fillCommentList();
                        mLv_comment.setVisibility(View.VISIBLE);
                        mTv_emptyComment.setVisibility(View.GONE);
                    } else {
                        // With no comments, the flag is cleared without setting the other screens'
                        // refresh flags.
                        isRequireUpdate = false;
                        mLv_comment.setVisibility(View.GONE);
                        mTv_emptyComment.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(ServiceError error) {
                if (!isFinishing()) {
                    // Passing false marks the refresh as failed.
                    smartRefreshLayout.finishRefresh(false);
                }
            }
        });
    }


    /**
     * 填充评论列表
     */
    private void fillCommentList() {
        // A new adapter is made on each load. getMoreComment uses this field to append later
        // pages.
        commonAdapter = new PostCommentAdapter(ChannelPostDetail.this, mCommentList, this, mPost);
        commonAdapter.setItemClickListener(this);
        mLv_comment.setAdapter(commonAdapter);
        // Only reloads started by upData mark the other screens for refresh. Clearing the flag
        // keeps later plain refreshes from doing so.
        if (isRequireUpdate) {
            isRequireUpdate = false;
            ChannelDetails.mIsRefresh = true;
            MyFavorites.mIsRefresh = true;
            NewestPostFragment.mIsRequireRefresh = true;
        }
    }

    private void initImageGridView(String imagesStr) {
        if (TextUtils.isEmpty(imagesStr)) {
            mGv_list.setVisibility(View.GONE);
        } else {
            mGv_list.setVisibility(View.VISIBLE);
            final ArrayList<String> imageList = getListFromString(imagesStr);
            // The first image is kept for sharing.
            mFirstImgUrl = imageList.get(0);
            mGv_list.setNumColumns(3);
            mGv_list.setAdapter(new NoScrollGridAdapter(this, imageList));
            // Opens the pager with the whole list, starting at the tapped position.
            mGv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ChannelPostDetail.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imageList);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Splits on commas and maps each piece through getImageUrl. Null or empty input gives an empty
     * list, and String.split drops trailing empty pieces, so "a,b," yields two entries.
     */
    private ArrayList<String> getListFromString(String urlStr) {
        ArrayList<String> imageList = new ArrayList<>();
        if (urlStr != null && urlStr.length() > 0) {
            String[] array = urlStr.split(",");
            for (String anArray : array) {
                imageList.add(StringUtils.getImageUrl(anArray));
            }
        }
        return imageList;
    }

    @Override
    public void upData() {
        isRequireUpdate = true;
        requestPostDetails(mPost.getGid());
    }

    @Override
    public void onBackPressed() {
        // When the app-running flag is false, the index screen is started before this one
        // finishes, so back leads into the app's main screen.
        if (!NTAPP.flag_app_running) {
            startActivity(new Intent(ChannelPostDetail.this, IndexActivity.class));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_delete://删除帖子
                // There is no confirmation step; the delete request starts right away.
                deletePost();
                break;
            case R.id.tv_post_writeComment://发表新评论
                // Opens the comment editor through skipToDeployPost, which shows the login dialog
                // instead when the user is logged out.
                intent = new Intent(mContext, DeployCommentActivity.class);
                intent.putExtra("extra_post", mPost);
                //判断pos类型
                intent.putExtra("type", 1);
                skipToDeployPost(intent);
                break;
            case R.id.iv_post_share://帖子分享
                performShare(mPost.getTitle(), mPost.getDetail(),
                        StringUtils.getImageUrl(mPost.getChAvatar()), mFirstImgUrl, mPost.getGid());
                break;
            case R.id.iv_post_collection://帖子收藏
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog();
                    return;
                }
                // Disabled until collectPost's callback re-enables it, so taps cannot send
                // overlapping requests.
                mIv_collection.setEnabled(false);
                collectPost();
                break;
            case R.id.iv_post_comment:
                // Scrolls so the top of the comment section sits at the top of the scroll view.
                scrollView.smoothScrollTo(0, mV_comment.getTop());
                break;
            case R.id.rl_userInfo://点击进入用户详情
                // Opening the author's homepage from that same homepage is skipped.
                if (!TextUtils.isEmpty(fromOtherHome) && fromOtherHome.equals(mPost.getUserId())) {
                    return;
                }
                Logger.e("ChannelPostDetail--fromOtherHome-:--" + fromOtherHome);
                intent = new Intent(mContext, PersonalHomepageActivity.class);
                intent.putExtra("extra_post", mPost.getUserId());
                startActivity(intent);
                break;
            case R.id.rl_praise://点赞列表
                intent = new Intent(mContext, PraiseUserListActivity.class);
                intent.putExtra("extra_post_gid", mPost.getGid());
                skipToDeployPost(intent);
                break;
            case R.id.iv_post_praise:
            // The bottom-bar and header praise icons share this path. An already praised post only
            // shows a toast.
            case R.id.iv_praise:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog();
                    return;
                }
                if (mPost.getIsPraised().equals("1")) {
                    ToastUtil.showShortToast(this, "您已点过赞了");
                    return;
                }
                // Only the bottom praise icon is disabled while the request runs.
                mIv_praise.setEnabled(false);
                praisePost();
                break;

        }
    }

    /**
     * 删除帖子
     */
    private void deletePost() {

        ChannelManger.getInstance().requestPostDelete(mPost.getGid(), new HttpCallBack() {
            @Override
            public void success() {
                // On success, the newest-post list is marked for refresh and this screen closes.
                // On failure, nothing changes.
                NewestPostFragment.mIsRequireRefresh = true;
                ChannelPostDetail.this.finish();

            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * 帖子收藏
     */
    private void collectPost() {
        // isFav "1" means favorited and sends type "0" to remove it, while any other value sends
        // "2" to add it. On success, isFav becomes "1" after adding or "2" after removing, so the
        // next tap goes the other way.
        final String type = mPost.getIsFav().equals("1") ? "0" : "2";

        ChannelManger.getInstance().postPraiseFav(mPost.getGid(), type, new HttpCallBack() {
            @Override
            public void success() {
                if (!isFinishing()) {
                    mIv_collection.setEnabled(true);
                    if (type.equals("2")) {
                        mPost.setIsFav("1");
                        ToastUtil.showShortToast(mContext, getResources().getString(R.string.collectSuccess));
                        mIv_collection.setImageResource(R.drawable.bg_collected);
                    } else {
                        mPost.setIsFav("2");
                        ToastUtil.showShortToast(mContext, getResources().getString(R.string.cancelCollectSuccess));
                        mIv_collection.setImageResource(R.drawable.bg_collect_no);
                    }
                }
            }

            @Override
            public void failure(ServiceError error) {
                if (!isFinishing()) {
                    mIv_collection.setEnabled(true);
                }
            }
        });
    }

    private void skipToDeployPost(Intent intent) {
        // Starts the given screen only when logged in. Otherwise it shows the login prompt and
        // drops the intent.
        if (!AuthManager.getInstance().isAuthenticated()) {
            showLoginDialog();
        } else {
            startActivity(intent);
        }
    }

    private void showLoginDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("您尚未登录")
                .setMessage("登录后才能继续操作，是否去登录？")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Login is requested by broadcast and this screen stays open. The negative
                        // button just closes the dialog.
                        Intent intent = new Intent("action_request_login");
                        sendBroadcast(intent);
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @Override
    public void onAvatarClickListener(String rpyUserId1) {
        // Same guard as the author row: a commenter whose id matches the homepage this screen came
        // from is not opened again.
        if (!TextUtils.isEmpty(fromOtherHome) && fromOtherHome.equals(rpyUserId1)) {
            return;
        }
        Logger.e("fromOtherHome--" + fromOtherHome + "/t rpyUserId" + rpyUserId1);
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        intent.putExtra("extra_post", rpyUserId1);
        mContext.startActivity(intent);
    }

    /**
     * 获取剩下的评论
     */

    public void getMoreComment() {
        // Requests page pageIndex for the current gid and appends it to mCommentList.
        ChannelManger.getInstance().queryCommentList(gid, pageIndex, new Callback<CommentListBean>() {
            @Override
            public void success(CommentListBean commentListBean, Response response) {
                if (!isFinishing()) {
                    smartRefreshLayout.finishLoadMore();
                    // Code "1" marks success. Any other code shows the server message and leaves
                    // pageIndex unchanged.
                    if ("1".equals(commentListBean.getCode())) {
                        if (commentListBean.getResult_data().getLstreply().size() > 0) {
                            mCommentList.addAll(commentListBean.getResult_data().getLstreply());
                            commonAdapter.refreshData(mCommentList);
                            pageIndex++;
                        } else {
                            // An empty page puts the refresh layout into its no-more-data state.
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        ToastUtil.showMessage(mContext, commentListBean.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    // On a network failure pageIndex stays as it is, so the next load-more asks
                    // for the same page.
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }
}
