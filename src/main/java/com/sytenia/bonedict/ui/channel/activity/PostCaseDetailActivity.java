/*
 * Shows one case post with its text sections, image grids and comments, and lets the user comment,
 * praise, collect, share or delete it. initData takes the post, or just its gid, from the intent
 * and calls autoRefresh. That call reaches the refresh listener registered in initView, so views
 * must be injected and initView must have run before initData. The listener calls
 * requestPostDetails, whose result replaces mPost and is drawn by setData, while getMoreComment
 * appends further comment pages tracked by pageIndex. Static flags such as isRequireUpdate and
 * other screens' refresh flags carry state between screens, and the App Indexing client runs
 * between onStart and onStop.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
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
import com.sytenia.bonedict.ui.channel.adapter.PostCommentAdapter;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.TitleManager;
import com.sytenia.bonedict.util.ToastUtil;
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
 * 帖子详情界面
 */
public class PostCaseDetailActivity extends SuperActivity implements PostCommentAdapter.UpdateDataListener {

    /**
     * Static, so shared by every instance of this screen: upData sets it, onResume re-requests the
     * details while it is true, and setData clears it either directly when there are no comments
     * or through fillCommentList.
     */
    public static boolean isRequireUpdate = false;

    /**
     * Filled by the generated injector and nulled by its reset; the injector assigns these fields
     * directly, so they cannot be private.
     */
    TextView leftReturn;
    TextView tvTitle;
    TextView sexTv;
    TextView ageTv;
    TextView firstTv;
    NoScrollGridView imageGridView;
    TextView tvImgCount;
    LinearLayout oneView;
    TextView secondTv;
    NoScrollGridView secondImageGridView;
    TextView tvImgCountSecond;
    LinearLayout twoView;
    TextView thirdTv;
    NoScrollGridView thirdImageGridView;
    TextView tvImgCountThird;
    LinearLayout threeView;
    TextView fourTv;
    NoScrollGridView fourImageGridView;
    TextView tvImgCountFour;
    LinearLayout fourView;
    TextView mTv_emptyComment;
    ListViewForScrollView mLv_comment;
    TextView mTv_writeComment;
    ImageView mIv_comment;
    TextView mTv_commentCount;
    ImageView mIv_praise;
    ImageView mIv_collection;
    ImageView mIv_share;
    TextView mV_comment;
    LinearLayout rootView;
    ImageView mIv_delete;

    private Context context;
    /**
     * Empty until a logged-in user is found; showDeleteIcon compares it with the post owner's id.
     */
    private String mUserId = "";
    private ChannelPost mPost;//当前帖子
    private ArrayList<PostComment> mCommentList;//评论列表
    private ArrayList<String> mPraiseAvatarList = new ArrayList<>();
    /**
     * Converted URL of the main post's first image, set by setGirdView when called with -1;
     * performShare sends a picture only when this is non-empty.
     */
    private String mFirstImgUrl = "";
    SmartRefreshLayout smartRefreshLayout;
    private PostCommentAdapter commonAdapter;
    /**
     * Page number sent by getMoreComment; pull-to-refresh resets it to 1, and it advances only
     * after a page that returned at least one comment.
     */
    private int pageIndex = 1;
    /**
     * Post id used for both detail and comment requests, taken from the post extra or else from
     * the notification extra.
     */
    private String gid;
    ScrollView scrollView;
    private int topY;
    /**
     * Counts setData calls and failed detail requests. topY is measured only while this is 0, so
     * if the first detail request fails, later successes never set topY and the comment icon
     * scrolls to the top.
     */
    private int count;

    private GoogleApiClient client;

    LinearLayout postDoesNotExist;
    LinearLayout detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_post_case_detail);

        // Binds the fields and click listeners before anything touches the views.
        ButterKnife.inject(this);
        CommonUtil.putBolleanSp(this, false);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void initView() {
        ButterKnife.inject(this);

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R
                .color.orange_color, R.color.mediumspringgreen));

        // Load more fetches the next comment page, while refresh starts over from page 1 and
        // re-requests the whole post, whose reply list replaces the comments.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMoreComment();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                requestPostDetails(gid);
            }
        });

    }

    @Override
    public void initData() {
        mCommentList = new ArrayList<>();
        TitleManager manager = new TitleManager(this, "病例详情", this, true);
        manager.changeImageRes(3, R.drawable.delete_video_icon);
        // Hidden by default; showDeleteIcon reveals it only for the post's owner.
        mIv_delete.setVisibility(View.GONE);

        // 获取当前登录用户信息
        if (AuthManager.getInstance().isAuthenticated()) {
            mUserId = AuthManager.getInstance().getAccessToken().getUserId();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 1 when the extra is absent; 0 shows the not-exist panel instead of the
            // details, and any other value leaves both panels as the layout declares them.
            int isdel = intent.getIntExtra("isdel", 1);
            if (isdel == 0) {
                postDoesNotExist.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);
            } else if (1 == isdel) {
                postDoesNotExist.setVisibility(View.GONE);
                detailView.setVisibility(View.VISIBLE);
            }

            // When a post object is passed, its praise and collection flags draw the icons at
            // once, before the detail request returns; without it, only the gid from a
            // notification is known.
            mPost = (ChannelPost) intent.getSerializableExtra("extra_post");
            // 获取当前帖子
            if (mPost != null) {
                // 校验该帖子是否是点赞状态
                if (!TextUtils.isEmpty(mPost.getIsPraised()) && mPost.getIsPraised().equals("1")) {
                    mIv_praise.setImageResource(R.drawable.bg_praised);
                } else {
                    mIv_praise.setImageResource(R.drawable.bg_praise_no);
                }

                // 校验该帖子收藏状态
                String isFav = mPost.getIsFav();
                if ("1".equals(isFav)) {
                    mIv_collection.setImageResource(R.drawable.bg_collected);
                } else {
                    mIv_collection.setImageResource(R.drawable.bg_collect_no);
                }

                showDeleteIcon();

                gid = mPost.getGid();
            } else {
                gid = intent.getStringExtra("extra_notification_gid");
            }

            // Starts the refresh animation and fires onRefresh, which loads the details for gid.
            smartRefreshLayout.autoRefresh(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // showDeleteIcon runs on every resume, so a login made on another screen shows the owner's
        // delete icon on return.
        if (isRequireUpdate) { // 如果需要刷新
            requestPostDetails(gid);
        }
        showDeleteIcon();
    }

    /**
     * Each callback first returns if the activity is finishing, so nothing touches views being
     * torn down. The success without a result only stops the refresh indicator; the success with a
     * result replaces mPost with the server copy and redraws it; failure shows a toast and bumps
     * count.
     */
    private void requestPostDetails(String gid) {
        ChannelManger.getInstance().postNewDetails(gid, NTConfig.getInstance().getVersionText(), new HttpCallBack() {
            @Override
            public void success() {
                if (isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void success(ServiceResult result) {
                if (isFinishing()) {
                    return;
                }

                smartRefreshLayout.finishRefresh();

                // The cast relies on postNewDetails delivering a ChannelPostDetailsResult; any
                // other type throws ClassCastException.
                ChannelPostDetailsResult detailsResult = (ChannelPostDetailsResult) result;

                ChannelPost post = detailsResult.result_data;
                mPost = post;
                Logger.json(mPost);
                // 刷新视图
                setData();
            }

            @Override
            public void failure(ServiceError error) {
                if (isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                count++;
            }
        });
    }

    /**
     * Draws mPost in order: the main text and pictures, then each child post, then the comment
     * list. It measures the comment header position only on the first call.
     */
    private void setData() {
        if (isFinishing()) {
            return;
        }
        // 初始化当前帖子数据
        tvTitle.setText(mPost.getTitle());
        sexTv.setText(mPost.getGender());
        ageTv.setText(mPost.getAge());
        firstTv.setText(mPost.getDetail());

        // An empty main picture list hides both the grid and its count label; -1 tells setGirdView
        // to read the main post's pictures.
        if (TextUtils.isEmpty(mPost.getLstPic())) {
            imageGridView.setVisibility(View.GONE);
            tvImgCount.setVisibility(View.GONE);
        } else {
            setGirdView(imageGridView, tvImgCount, -1);
        }

        List<ChannelChildPost> childPost = mPost.getChildPost();

        if (childPost != null) {

            // Each child's type picks the section it fills: 1 the second, 2 the third, 3 the
            // fourth. Other types are skipped, and a section whose type never appears keeps its
            // current visibility. A section is hidden only when both its text and pictures are
            // empty; with text but no pictures, only its grid and count label are hidden.
            for (int i = 0; i < childPost.size(); i++) {
                int childType = childPost.get(i).type;
                switch (childType) {
                    case 1:
                        if (TextUtils.isEmpty(childPost.get(i).detail) && TextUtils.isEmpty(childPost.get(i).pic)) {
                            twoView.setVisibility(View.GONE);
                        } else {
                            // 显示文字
                            secondTv.setText(childPost.get(i).detail);
                            // 显示图片
                            if (TextUtils.isEmpty(childPost.get(i).pic)) {
                                secondImageGridView.setVisibility(View.GONE);
                                tvImgCountSecond.setVisibility(View.GONE);
                            } else {
                                // The loop index i, not the type, is passed, so setGirdView reads
                                // this child's pictures.
                                setGirdView(secondImageGridView, tvImgCountSecond, i);
                            }
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(childPost.get(i).detail) && TextUtils.isEmpty(childPost.get(i).pic)) {
                            threeView.setVisibility(View.GONE);
                        } else {
                            // 显示文字
                            thirdTv.setText(childPost.get(i).detail);
                            // 显示图片
                            if (TextUtils.isEmpty(childPost.get(i).pic)) {
                                thirdImageGridView.setVisibility(View.GONE);
                                tvImgCountThird.setVisibility(View.GONE);
                            } else {
                                setGirdView(thirdImageGridView, tvImgCountThird, i);
                            }
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(childPost.get(i).detail) && TextUtils.isEmpty(childPost.get(i).pic)) {
                            fourView.setVisibility(View.GONE);
                        } else {
                            // 显示文字
                            fourTv.setText(childPost.get(i).detail);
                            // 显示图片
                            if (TextUtils.isEmpty(childPost.get(i).pic)) {
                                fourImageGridView.setVisibility(View.GONE);
                                tvImgCountFour.setVisibility(View.GONE);
                            } else {
                                setGirdView(fourImageGridView, tvImgCountFour, i);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        }

        // 评论列表
        mCommentList.clear();
        mCommentList.addAll(mPost.getLstReply());
        mTv_commentCount.setText(mPost.getReplyCount());
        if (mCommentList.size() > 0) {
            fillCommentList();
            mLv_comment.setVisibility(View.VISIBLE);
            mTv_emptyComment.setVisibility(View.GONE);
        } else {
            // With no comments, fillCommentList is not called, so the pending update flag is
            // cleared here instead.
            isRequireUpdate = false;
            mLv_comment.setVisibility(View.GONE);
            mTv_emptyComment.setVisibility(View.VISIBLE);
        }
        // True only on the first setData when no detail request failed before it.
        if (count == 0) {

            int[] location = new int[2];
            mV_comment.getLocationOnScreen(location);
            int[] scrollLocation = new int[2];
            scrollView.getLocationOnScreen(scrollLocation);
            // This is the bottom edge of the comment header within the scroll view's content. For
            // example, a content top of 1200 and a height of 60 give a scroll target of 1260.
            topY = location[1] - scrollLocation[1] + scrollView.getScrollY() + mV_comment.getHeight();
            Logger.e("PostCaseDetailActivity--topY-0--" + topY);
        }
        count++;
    }

    /**
     * i selects the picture source: -1 means the main post, and any other value indexes the child
     * posts. The comma list becomes full URLs, and the grid shows at most the first three; five
     * URLs show three thumbnails and the label 5. A tap opens the viewer on the full list, and
     * positions line up because the shown images are the first ones.
     */
    private void setGirdView(NoScrollGridView gv, TextView tvNumber, int i) {
        List<ChannelChildPost> childPost = mPost.getChildPost();
        String lstPic;
        if (i == -1) {
            lstPic = mPost.getLstPic();
        } else {
            lstPic = childPost.get(i).pic;
        }
        if (TextUtils.isEmpty(lstPic)) {
            gv.setVisibility(View.GONE);
        } else {
            final ArrayList<String> imageList = getListFromString(lstPic);

            if (i == -1) {
                mFirstImgUrl = imageList.get(0);
            }

            ArrayList<String> imgUrlList;

            // With three or fewer pictures, the label is left untouched and keeps whatever text
            // and visibility it had.
            if (imageList.size() > 3) {
                tvNumber.setText(String.valueOf(imageList.size()));
                // subList is a view backed by imageList, so it is copied into a new list before
                // being handed to the adapter.
                imgUrlList = new ArrayList<String>(imageList.subList(0, 3));
            } else {
                imgUrlList = imageList;
            }

            gv.setAdapter(new NoScrollGridAdapter(context, imgUrlList));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    imageBrower(position, imageList);
                }
            });
        }
    }

    /**
     * Splits on commas and converts each piece with StringUtils.getImageUrl. String.split drops
     * trailing empty pieces but keeps inner ones, so "a,,b" gives three entries and "a,b," gives
     * two.
     */
    private ArrayList<String> getListFromString(String imgUrls) {

        ArrayList<String> imgUrlList = new ArrayList<>();
        String[] imgUrlArr = imgUrls.split(",");
        for (String anImgUrlArr : imgUrlArr) {
            imgUrlList.add(StringUtils.getImageUrl(anImgUrlArr));
        }
        return imgUrlList;
    }

    /**
     * Hands the whole list and the tapped index to ImagePagerActivity under the image_urls and
     * image_index extras.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Only logged-in users reach the compose screen; others get the login dialog, and the intent
     * is dropped.
     */
    private void skipToDeployPost(Intent intent) {
        if (!AuthManager.getInstance().isAuthenticated()) {
            showLoginDialog();
        } else {
            startActivity(intent);
        }
    }

    private void showLoginDialog() {
        DialogUtils.showLoginDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the dialog's confirm button leads to login; after logging in, the user
                // returns here and must tap again.
                if (v.getId() == R.id.yes) {
                    startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                }
            }
        }, "登录之后才能发表评论", "", "");
    }

    /**
     * Single handler for every click bound by the injector, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_return://左上角返回标识
                this.finish();
                break;
            case R.id.tv_post_writeComment://点击撰写评论
                Logger.e("评论");
                intent = new Intent(context, DeployCommentActivity.class);
                intent.putExtra("extra_post", mPost);
                // 设置评论的类型
                intent.putExtra("type", 9);

                skipToDeployPost(intent);

                break;
            case R.id.iv_post_comment:
                Logger.e("PostCaseDetailActivity--topY-1--" + topY);
                // Scrolls to the comment header's bottom edge as measured in setData; before that
                // measurement, topY is 0.
                scrollView.smoothScrollTo(0, topY);
                break;
            case R.id.iv_post_praise://点赞
                Logger.e("点赞");
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog();
                    return;
                }
                // 已点赞
                if ("1".equals(mPost.getIsPraised())) {
                    mIv_praise.setImageResource(R.drawable.bg_praised);
                    ToastUtil.showShortToast(this, "您已点过赞了");
                } else {
                    // 设置再点赞功能不可用
                    mIv_praise.setEnabled(false);
                    praisePost();
                }
                break;
            case R.id.iv_post_collection://收藏
                Logger.e("收藏");
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog();
                } else {
                    // Stays disabled until collectPost's callback answers, which re-enables it on
                    // both success and failure.
                    mIv_collection.setEnabled(false);
                    collectPost();
                }
                break;
            case R.id.iv_post_share://分享
                Logger.e("分享");
                // The channel avatar is converted here; mFirstImgUrl decides whether the share
                // carries a picture.
                performShare(mPost.getTitle(), mPost.getDetail(), StringUtils.getImageUrl(mPost.getChAvatar()),
                        mFirstImgUrl, mPost.getGid());
                break;
            // right_response is the delete icon bound as mIv_delete, and the post is deleted at
            // once.
            case R.id.right_response:
                deletePost();
                break;
        }
    }

    /**
     * On success it raises NewestPostFragment's refresh flag and closes this screen; on failure it
     * only shows a toast.
     */
    private void deletePost() {
        ChannelManger.getInstance().requestPostDelete(mPost.getGid(), new HttpCallBack() {
            @Override
            public void success() {
                NewestPostFragment.mIsRequireRefresh = true;

                finish();
            }

            @Override
            public void failure(ServiceError error) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
            }
        });
    }

    /**
     * Sends "1" for the post. On success, the icon, mPost and the refresh flags of ChannelDetails,
     * MyFavorites and NewestPostFragment are updated so those screens reload. On failure the icon
     * is re-enabled; if the server message says the post is already praised, the praised icon is
     * shown while mPost keeps its old flag.
     */
    private void praisePost() {
        ChannelManger.getInstance().postPraiseFav(mPost.getGid(), "1", new HttpCallBack() {

            @Override
            public void success() {
                if (isFinishing()) {
                    return;
                }
                mIv_praise.setEnabled(true);

                if (UserManager.getInstance().loadLocalUserInfo() != null) {
                    String avatar = UserManager.getInstance().loadLocalUserInfo().getAvatar();
                    if (!TextUtils.isEmpty(avatar)) {
                        mPraiseAvatarList.add(StringUtils.getImageUrl(avatar));
                    }
                }

                mIv_praise.setImageResource(R.drawable.bg_praised);
                mPost.setIsPraised("1");

                ChannelDetails.mIsRefresh = true;
                MyFavorites.mIsRefresh = true;

                NewestPostFragment.mIsRequireRefresh = true;
            }

            @Override
            public void failure(ServiceError error) {
                if (isFinishing()) {
                    return;
                }
                mIv_praise.setEnabled(true);
                if (error.getMessage() != null && error.getMessage().contains("您已点过赞")) {
                    mIv_praise.setImageResource(R.drawable.bg_praised);
                }
            }
        });

    }

    /**
     * Builds a new adapter over mCommentList each time the details are drawn. If the redraw came
     * from upData, it clears the flag and tells MyFavorites and NewestPostFragment to refresh.
     */
    private void fillCommentList() {
        //将数据绑定到适配器上
        commonAdapter = new PostCommentAdapter(context, mCommentList, this, mPost);
        mLv_comment.setAdapter(commonAdapter);

        if (isRequireUpdate) {
            isRequireUpdate = false;
            MyFavorites.mIsRefresh = true;
            NewestPostFragment.mIsRequireRefresh = true;
        }
    }

    /**
     * Called by PostCommentAdapter through UpdateDataListener. It marks an update as pending and
     * reloads the details; when comments exist, fillCommentList then spreads the refresh to other
     * screens.
     */
    @Override
    public void upData() {
        isRequireUpdate = true;
        requestPostDetails(mPost.getGid());
    }

    /**
     * Toggles the collected state: a post whose isFav is "1" sends "0", and any other sends "2".
     * On success, the sent type sets the new flag and icon, so "1" sends "0" and becomes "2", and
     * the next tap sends "2". A failure leaves the flag as it was.
     */
    private void collectPost() {
        final String type;
        // 帖子是否被收藏
        if (mPost.getIsFav().equals("1")) {
            type = "0";
        } else {
            type = "2";
        }
        ChannelManger.getInstance().postPraiseFav(mPost.getGid(), type, new HttpCallBack() {
            @Override
            public void success() {

                if (isFinishing()) {
                    return;
                }
                mIv_collection.setEnabled(true);
                String msg;
                if (type.equals("2")) {
                    mPost.setIsFav("1");
                    msg = getResources().getString(R.string.collectSuccess);
                    ToastUtil.showShortToast(PostCaseDetailActivity.this, msg);
                    mIv_collection.setImageResource(R.drawable.bg_collected);
                } else {
                    mPost.setIsFav("2");
                    msg = getResources().getString(R.string.cancelCollectSuccess);
                    ToastUtil.showShortToast(PostCaseDetailActivity.this, msg);
                    mIv_collection.setImageResource(R.drawable.bg_collect_no);
                }
            }

            @Override
            public void failure(ServiceError error) {
                if (isFinishing()) {
                    return;
                }
                mIv_collection.setEnabled(true);
            }
        });
    }

    private void performShare(String title, String content, String imgUrl,
                              String resultPicUrl, String gid) {

        // The share link is the API base URL followed by /bonecase.html?gid= and the post id.
        String shareUrl = NTConfig.getInstance().getAPIBaseURL() + "/bonecase.html?gid=" + gid;

        if (TextUtils.isEmpty(resultPicUrl)) {
            ShareUtils.performShare(this, title, content, shareUrl, rootView);
        } else {
            ShareUtils.performShare(this, title, content, resultPicUrl, shareUrl, rootView);
        }

    }

    /**
     * Refreshes mUserId and shows the delete icon only when the logged-in user owns the post.
     * Logging out hides it, while a logged-in non-owner leaves it hidden from initData.
     */
    private void showDeleteIcon() {
        if (AuthManager.getInstance().isAuthenticated()) {
            mUserId = AuthManager.getInstance().getAccessToken().getUserId();
            if (!TextUtils.isEmpty(mUserId) && mPost != null) {
                if (mUserId.equals(mPost.getUserId())) {
                    if (mIv_delete.getVisibility() == View.GONE) {
                        mIv_delete.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            mIv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Requests comment page pageIndex for gid. A reply code of "1" with comments appends them,
     * updates the adapter and advances the page. A code of "1" with an empty page marks no more
     * data, and any other code shows the server message.
     */
    public void getMoreComment() {

        ChannelManger.getInstance().queryCommentList(gid, pageIndex, new Callback<CommentListBean>() {
            @Override
            public void success(CommentListBean result, Response response) {
                if (isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishLoadMore();

                if ("1".equals(result.getCode())) {
                    if (result.getResult_data().getLstreply().size() > 0) {

                        mCommentList.addAll(result.getResult_data().getLstreply());
                        commonAdapter.refreshData(mCommentList);
                        pageIndex++;
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                } else {
                    ToastUtil.showMessage(mContext, result.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (isFinishing()) {
                    return;
                }

                // Passing false ends the load-more animation as failed, so the user can pull again
                // for the same page.
                smartRefreshLayout.finishLoadMore(false);

                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
            }
        });
    }

    /**
     * Describes this screen as a completed view action for the App Indexing API; onStart and
     * onStop each build a fresh one.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("PostCaseDetail Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before the view action starts, and onStop ends the action before
        // disconnecting, so both calls happen while connected.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
