/*
 * Shows one orthopedics guide article in a WebView, loaded either from a URL passed in the intent
 * or from a URL fetched by gid, with an optional header image, a law-statement dialog and a bottom
 * menu for collecting and sharing. When the intent carries a commentGid, it also inflates a post
 * section from three ViewStubs and loads that post's read count, praise list, favourite state and
 * replies through ChannelManger. It refreshes them after praising, commenting or an adapter
 * update. onCreate must run initViews before any loadUrl or header-image step, because those use
 * the views it binds. Two separate collect states exist: mCollectionStatus for the article menu
 * and the post's isFav flag for the star button. Downloads started from the page are confirmed in
 * a dialog, fetched on an AsyncTask into the app's external files directory, then opened with a
 * VIEW intent.
 */
package com.sytenia.bonedict.ui.discover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.PraiseUserListResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.http.result.subscribe.ColumnShareResult;
import com.sytenia.bonedict.model.ChannelChildPost;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.PostComment;
import com.sytenia.bonedict.ui.channel.adapter.PostCommentAdapter;
import com.sytenia.bonedict.ui.channel.adapter.RecyclerViewImageAdapter;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.common.DraggableRelativeLayout;
import com.sytenia.bonedict.ui.discover.model.CollectConferenceResultModel;
import com.sytenia.bonedict.ui.discover.model.OrthopedicsGuideArticleEntity;
import com.sytenia.bonedict.ui.discover.model.OrthopedicsGuideArticleModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.home.view.CasesCommentDialog;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.CasesToast;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 骨科指南详情页Activity
 */
public class OrthopedicsGuideArticleDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PostCommentAdapter.UpdateDataListener, View.OnClickListener {

    private static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Intent extra key for the article gid; launch writes it, onCreate reads it into mGid, and
     * share() reads it again for the collect request.
     */
    public static final String GID_KEY = "orthopedics_guide_article_gid_key";

    private ImageView detil_web_iv_image;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mCollectStatus;
    private String viewTitle;//标题
    private String pic;//标题小头图
    /**
     * Starts empty so the header image stays hidden unless the intent supplies a non-null
     * viewImage; when loaded, the value is appended to Constants.PIC_PRE_URL.
     */
    private String viewImage = "";//标题大头图
    private String mUrl;
    /**
     * Article collection flag: COLLECTION_STATUS (1) means collected and any other value shows the
     * uncollected icon. updateViews sets it from the server's isFav, and share() flips it between
     * 1 and 2.
     */
    private int mCollectionStatus;
    /**
     * Column id sent with share reports; it stays empty until requestPostDetails copies the post's
     * parent gid into it.
     */
    private String columnGid = "";

    private Context mContext;
    //分享出去的不需要收藏
    private boolean mukerBanner = false;
    /**
     * When true, initViews does not set up the top-right more button, so the bottom menu has no
     * way to open.
     */
    private boolean isFromSubscribe;

    /**
     * Server isFav values for the article menu; the code only tests for 1 and writes 2 when
     * uncollecting.
     */
    private static final int COLLECTION_STATUS = 1;
    private static final int NO_COLLECTION_STATUS = 2;
    private String law;//法律声明
    private String lawstatement;//法律声明内容
    /**
     * Created at the start of onCreate so showLawStatementDialog can fill it, and cancelled in
     * onDestroy if it is still showing.
     */
    private Dialog lawDialog;


    /**
     * Starts this screen with only the gid extra, so onCreate finds no viewUrl and goes through
     * fetchData to get the article URL.
     */
    public static void launch(Context packageContext, String textbookGid) {
        Intent intent = new Intent();
        intent.setClass(packageContext, OrthopedicsGuideArticleDetailActivity.class);
        intent.putExtra(GID_KEY, textbookGid);
        packageContext.startActivity(intent);
    }

    /**
     * 已下为cases的案例详情页
     */
    private String mGid;
    private String mFirstImgUrl = "";
    private TextView mTime;
    private TextView mTitle;
    private TextView mReadCount;
    /**
     * Post loaded by requestPostDetails; it is null until the first success, and the praise,
     * collect, comment and upData paths read it.
     */
    private ChannelPost mPost;
    private TextView tv_read_num;
    private RecyclerViewImageAdapter mPraiseAdapter;
    private TextView tv_like_num;
    private TextView mTv_writeComment;

    private ImageView mIv_star, mIv_share, mIv_edit;
    private TextView mTv_emptyComment;
    private ListViewForScrollView mLv_comment;
    private ArrayList<PostComment> mCommentList;
    private View comment_top_line;
    // 用户id
    private String mUserId = "";
    private ArrayList<String> mPraiseAvatarList = new ArrayList<>();
    private DraggableRelativeLayout mRootView;
    // 楼中楼数据
    private ArrayList<ChannelChildPost> mChildPostList = new ArrayList<>();
    /**
     * Both reply fields are reset to empty for a top-level comment and filled from the tapped
     * comment for a reply, in pubishComment.
     */
    private String mReplyToUserId = "";// 回复这个评论用户id
    private String mReplyGid = "";// 当前所回复的评论的id
    /**
     * These two fields are never reassigned in this class, so every published comment carries
     * their empty values.
     */
    private String mReplyImges = "";// 圖片地址
    private String mReplyLocation = "";
    /**
     * Static, so every instance of this activity shares it; upData sets it, and fillCommentList or
     * an empty reply list clears it.
     */
    public static boolean isRequireUpdate;
    /**
     * Post gid from the intent; when it is empty, the post section is never inflated and no post
     * requests are made.
     */
    private String commentGid;
    private ViewStub orthopedic_guide_articel_viewvtub_control;
    private ViewStub orthopedic_guide_articel_viewvtub_read_num;
    private ViewStub orthopedic_guide_articel_viewvtub_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orthopedic_guide_articel_detail_layout_v2);
        mContext = OrthopedicsGuideArticleDetailActivity.this;
        // The law dialog must exist before the law check below can show it.
        lawDialog = new AlertDialog.Builder(this).create();
        // Writes a false message flag and a from_web marker into the messageInt preferences;
        // commit writes them synchronously before the screen is built.
        SharedPreferences settings = this.getSharedPreferences("messageInt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("message", false);
        editor.putString("from_web", "from_web");
        editor.commit();

        // These extras are read before initViews because initViews consults isFromSubscribe when
        // setting up the more button.
        mGid = getIntent().getStringExtra(GID_KEY);
        mukerBanner = getIntent().getBooleanExtra("mukerBanner", false);
        isFromSubscribe = getIntent().getBooleanExtra("isFromSubscribe", false);
        initViews();


        viewTitle = getIntent().getStringExtra("viewTitle");
        pic = getIntent().getStringExtra("pic");
        mUrl = getIntent().getStringExtra("viewUrl");
        law = getIntent().getStringExtra("law");
        lawstatement = getIntent().getStringExtra("lawstatement");
        // The statement dialog appears only when law is exactly "1"; a null or empty value skips
        // the comparison.
        if (!TextUtils.isEmpty(law)) {
            if (law.equals("1")) {
                showLawStatementDialog();
            }
        }

        findViewById(R.id.left_imbt).setVisibility(View.VISIBLE);
        // The title-bar back button finishes the activity directly, without stepping back through
        // WebView history as the hardware back key does.
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());

        if (getIntent().getStringExtra("viewImage") != null) {
            Logger.e("onCreate: " + getIntent().getStringExtra("viewImage"));
            viewImage = getIntent().getStringExtra("viewImage");
        }

        // The header height keeps a 350:750 ratio to the screen width. For a 1080-pixel screen,
        // 1080 * 350 / 750 = 504 pixels. The multiplication happens first, so integer division
        // does not truncate the ratio to zero.
        if (!TextUtils.isEmpty(viewImage)) {
            detil_web_iv_image.setVisibility(View.VISIBLE);
            int screenWidth = AndTools.getScreenWidth(mContext);
            int i = screenWidth * 350 / 750;
            detil_web_iv_image.getLayoutParams().height = i;
            Glide.with(mContext).load(Constants.PIC_PRE_URL + viewImage)
                    .error(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .into(detil_web_iv_image);
        }

        // Both URL branches do the same thing. A missing viewUrl falls through to fetchData, which
        // loads the article by gid and then calls loadUrl itself.
        if (!TextUtils.isEmpty(viewTitle) && !TextUtils.isEmpty(mUrl)) {
            setTitleText("详情");
            ((TextView) findViewById(R.id.tv_title)).setText("详情");
            loadUrl(mUrl);
        } else if (TextUtils.isEmpty(viewTitle) && !TextUtils.isEmpty(mUrl)) {
            setTitleText("详情");
            ((TextView) findViewById(R.id.tv_title)).setText("详情");
            loadUrl(mUrl);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("详情");
            fetchData();
        }

        // commentGid must be set before cInitView and cInitData, because both branch on it.
        commentGid = getIntent().getStringExtra("commentGid");
        Logger.e("onCreate:传过来的Gid " + commentGid);

        mPraiseAdapter = new RecyclerViewImageAdapter(mContext, mPraiseAvatarList);

        cInitView();

        cInitData();

    }

    /**
     * Inflates the read-count, comment and control stubs only when commentGid is set, and binds
     * the post views from them. Without commentGid those fields stay null, and cInitData skips the
     * post requests in that same case, so nothing reads them.
     */
    private void cInitView() {
        comment_top_line = findViewById(R.id.comment_top_line);

        orthopedic_guide_articel_viewvtub_read_num = (ViewStub) findViewById(R.id.orthopedic_guide_articel_viewvtub_read_num);
        orthopedic_guide_articel_viewvtub_comment = (ViewStub) findViewById(R.id.orthopedic_guide_articel_viewvtub_comment);
        orthopedic_guide_articel_viewvtub_control = (ViewStub) findViewById(R.id.orthopedic_guide_articel_viewvtub_control);
        if (!TextUtils.isEmpty(commentGid)) {

            comment_top_line.setVisibility(View.VISIBLE);

            View orthopedic_guide_articel_read_num = orthopedic_guide_articel_viewvtub_read_num.inflate();

            View comment = orthopedic_guide_articel_viewvtub_comment.inflate();
            // The comment container is inflated but hidden; requestPostDetails only toggles the
            // list and empty-text views inside it.
            comment.setVisibility(View.GONE);

            View control = orthopedic_guide_articel_viewvtub_control.inflate();

            tv_read_num = (TextView) orthopedic_guide_articel_read_num.findViewById(R.id.tv_read_num);
            tv_like_num = (TextView) orthopedic_guide_articel_read_num.findViewById(R.id.tv_like_num);

            mTv_writeComment = (TextView) control.findViewById(R.id.tv_comment);
            mIv_star = (ImageView) control.findViewById(R.id.iv_star);
            mIv_star.setVisibility(View.GONE);
            mIv_share = (ImageView) control.findViewById(R.id.iv_share);
            mIv_edit = (ImageView) control.findViewById(R.id.iv_edit);

            mTv_emptyComment = (TextView) comment.findViewById(R.id.comment_empty);
            mLv_comment = (ListViewForScrollView) comment.findViewById(R.id.comment_list);

        }
    }

    /**
     * Caches the user id when logged in, then starts the post-detail and praise-list requests for
     * commentGid; onRefresh calls it again to reload both.
     */
    private void cInitData() {
        // 获取用户id
        if (AuthManager.getInstance().isAuthenticated()) {
            mUserId = AuthManager.getInstance().getAccessToken().getUserId();
        }

        if (!TextUtils.isEmpty(commentGid)) {
            requestPostDetails(commentGid);

            praiseNum(commentGid);

            Logger.e("cInitData:  传过来的的Gid走该判断" + commentGid);
        } else {
            Logger.e("cInitData: 走该判断空");
        }
    }

    /**
     * Fetches the post and its replies. On success it stores the post, takes its parent gid as
     * columnGid, updates counts and icons, and shows either the reply list or the empty message; a
     * null list and an empty list look the same. Failures are only logged. It runs again after a
     * comment is published and when the adapter calls upData.
     */
    private void requestPostDetails(String commentGid) {

        ChannelManger.getInstance().subscribePostDetail(commentGid, new HttpCallBack() {
            @Override
            public void success(ServiceResult serviceResult) {

                ChannelPostDetailsResult result = ((ChannelPostDetailsResult) serviceResult);
                mPost = result.result_data;


                columnGid = mPost.getParentGid();
                initPostData();
                mCommentList = mPost.getLstReply();
                if (mCommentList != null) {
                    if (mCommentList.size() > 0) {
                        fillCommentList();
                        mLv_comment.setVisibility(View.VISIBLE);
                        mTv_emptyComment.setVisibility(View.GONE);
                    } else {
                        isRequireUpdate = false;
                        mLv_comment.setVisibility(View.GONE);
                        mTv_emptyComment.setVisibility(View.VISIBLE);
                    }
                } else {
                    isRequireUpdate = false;
                    mLv_comment.setVisibility(View.GONE);
                    mTv_emptyComment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void success() {
            }

            @Override
            public void failure(ServiceError serviceError) {
                Logger.e("OrthopedicsGuideArticleDetailActivity failure: 请求数据失败" + serviceError.getMessage().toString());
            }
        });
    }

    /**
     * Attaches the click handlers and fills the read count, the praise icon and the star icon; a
     * server flag counts as set only when it equals "1".
     */
    private void initPostData() {
        if (mPost != null) {
            setListener();
        }

        tv_read_num.setText(mPost.getWatchnum());
        if ("1".equals(mPost.getIsPraised())) {
            tv_like_num.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_cases_praise_yes), null, null, null);
        } else {
            tv_like_num.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_cases_praise_no), null, null, null);
        }

        if ("1".equals(mPost.getIsFav())) {
            mIv_star.setImageResource(R.drawable.icon_cases_collect_yes);

        } else {
            mIv_star.setImageResource(R.drawable.icon_cases_collect_no);

        }

    }

    /**
     * Shows the like count as the size of the returned praise-user list; for example, three users
     * give "3". A failure leaves the previous text.
     */
    private void praiseNum(String commentGid) {
        ChannelManger.getInstance().requestPraiseUserList(commentGid, new HttpCallBack() {
            @Override
            public void success(ServiceResult serviceResult) {
                super.success(serviceResult);
                PraiseUserListResult likeListResult = (PraiseUserListResult) serviceResult;
                ArrayList result_data = likeListResult.result_data;
                tv_like_num.setText(result_data.size() + "");
            }

            @Override
            public void failure(ServiceError serviceError) {
            }

            @Override
            public void success() {
            }
        });
    }


    /**
     * All five controls route to onClick, which switches on the view id.
     */
    private void setListener() {
        tv_like_num.setOnClickListener(this);
        mTv_writeComment.setOnClickListener(this);
        mIv_edit.setOnClickListener(this);
        mIv_star.setOnClickListener(this);
        mIv_share.setOnClickListener(this);
    }

    /**
     * Builds a new adapter over the latest replies on each call. It passes this activity as the
     * update listener so upData can trigger a reload, and routes a tap on a reply's comment action
     * to pubishComment with that reply as the target.
     */
    private void fillCommentList() {

        PostCommentAdapter adapter = new PostCommentAdapter(this, mCommentList, this, mPost);
        mLv_comment.setAdapter(adapter);
        if (isRequireUpdate) {
            isRequireUpdate = false;
        }
        adapter.setOnItemPublishCommentClickListener(new PostCommentAdapter.ItemPublishCommentClickListener() {

            @Override
            public void onItemCommentClickListener(PostComment comment) {
                pubishComment(comment);
            }

        });
    }

    /**
     * Called back by PostCommentAdapter; it marks an update as pending and reloads the post by its
     * own gid, so mPost must already be loaded.
     */
    @Override
    public void upData() {
        isRequireUpdate = true;
        requestPostDetails(mPost.getGid());
    }


    /**
     * Sends an analytics event named article on every resume, including each return from another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟数据
        MobclickAgent.onEvent(this, "article");

    }

    /**
     * If the post is already praised ("1"), this only shows a toast. Otherwise it sends a praise
     * of type "1" and, on success, marks the icon and re-reads the like count. A failure whose
     * message says the post was already praised still shows the praised icon; any other failure
     * shows the unpraised one.
     */
    private void praisePost() {

        if ("1".equals(mPost.getIsPraised())) {
            ToastUtil.showShortToast(this, "您已赞过了");
            return;
        }
        ChannelManger.getInstance().webPostPraiseFav(mPost.getGid(), "1", new HttpCallBack() {
            @Override
            public void success() {
                tv_like_num.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(OrthopedicsGuideArticleDetailActivity.this, R.drawable.icon_cases_praise_yes), null, null, null);
                praiseNum(mPost.getGid());
            }

            @Override
            public void failure(ServiceError serviceError) {
                if (serviceError.getMessage() != null && serviceError.getMessage().contains("您已点过赞")) {
                    tv_like_num.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(OrthopedicsGuideArticleDetailActivity.this, R.drawable.icon_cases_praise_yes), null, null, null);
                    ToastUtil.showToastInScreenMiddle(OrthopedicsGuideArticleDetailActivity.this, "您已点过赞了");


                } else {
                    tv_like_num.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(OrthopedicsGuideArticleDetailActivity.this, R.drawable.icon_cases_praise_no), null, null, null);
                }

            }
        });
    }

    /**
     * The comment and collect actions need a login and show the login dialog otherwise; the like
     * and share actions do not check login.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_like_num:
                praisePost();

                break;
            case R.id.iv_edit:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog(getString(R.string.dialog_comment_tips_login));
                    return;
                }
                pubishComment(null);
                break;
            case R.id.tv_comment:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog(getString(R.string.dialog_comment_tips_login));
                    return;
                }
                pubishComment(null);
                break;
            case R.id.iv_star:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog(getString(R.string.dialog_collect_tips_login));
                    return;
                }
                // The star stays disabled until a collectPost callback re-enables it, so repeated
                // taps cannot send overlapping toggles.
                mIv_star.setEnabled(false);
                collectPost();
                break;
            case R.id.iv_share:
                // The share report uses columnGid, which is still empty if the post details have
                // not loaded yet; its result is ignored.
                cloumnShare();
                // The share link points at the column-article page for this screen's mGid, not for
                // commentGid.
                String shareUrl = NTAPP.getSytenia_Share_Url3() + "/wxColumnArticle.html?gid=" + mGid;
                performShare(shareUrl);
                break;

        }
    }


    /**
     * Reports that the article was shared and moves on; both callbacks are empty, so neither
     * success nor failure changes the screen.
     */
    private void cloumnShare() {
        SubscribeManager.getInstance().columnShare(columnGid, mGid, "1", new Callback<ColumnShareResult>() {
            @Override
            public void success(ColumnShareResult columnShareResult, Response response) {

            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Only the button with id yes opens VerifyCodeLoginActivity; any other button does nothing in
     * this listener.
     */
    private void showLoginDialog(String tips) {
        DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.yes) {
                    startActivity(new Intent(mContext, VerifyCodeLoginActivity.class));
                }
            }
        }, tips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * Opens the comment dialog for a new comment (null) or for a reply to the given comment. It
     * stores the reply target in fields that the confirm callback reads later, so opening another
     * dialog before confirming replaces the target.
     */
    private void pubishComment(final PostComment mPostComment) {
        String commentHint = "发表评论吧";

        final CasesCommentDialog casesCommentDialog = new CasesCommentDialog(commentHint,
                new CasesCommentDialog.SendBackListener() {
                    @Override
                    public void sendBack(String inputText) {
                        // The send-back callback only shows a toast; publishing happens in the
                        // confirm listener below.
                        ToastUtil.showShortToast(OrthopedicsGuideArticleDetailActivity.this, "评论");
                    }
                });
        casesCommentDialog.show(getSupportFragmentManager(), "offline_course_remark_dialog");

        if (mPostComment != null) {
            mReplyToUserId = mPostComment.rpyUserId;
            mReplyGid = mPostComment.rpyGid;
        } else {
            mReplyToUserId = "";
            mReplyGid = "";
        }
        casesCommentDialog.setOnCommentConfirmClickListener(new CasesCommentDialog.OnCommentConfirmClickListener() {
            @Override
            public void onConfirmClick(String remark) {

                // Posts against the loaded post's gid with the stored reply target. After success
                // the dialog closes and the post is reloaded, so the new reply appears in the
                // list.
                ChannelManger.getInstance().webPublishComment(mReplyToUserId, remark, mPost.getGid(), mReplyGid, mReplyImges, mReplyLocation, new HttpCallBack() {
                    @Override
                    public void success() {
                        // Exceptions are caught and dropped, so a callback that arrives after the
                        // dialog or activity is gone ends quietly.
                        try {
                            CasesToast.showInViewWithImage(OrthopedicsGuideArticleDetailActivity.this, R.drawable.ic_integral_order_success, "评论成功啦！", 1.5f);
                            casesCommentDialog.hideProgressdialog();
                            casesCommentDialog.dismiss();
                            requestPostDetails(mPost.getGid());
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void failure(ServiceError serviceError) {
                        try {
                            casesCommentDialog.hideProgressdialog();
                            CasesToast.showInViewWithImage(OrthopedicsGuideArticleDetailActivity.this, R.drawable.ic_integral_order_failure, "评论失败！", 1.5f);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Toggles the post favourite: type "0" removes it when isFav is "1", otherwise type "2" adds
     * it. On success the local isFav becomes "1" or "2" to match, and the star icon and toast
     * follow. Both outcomes re-enable the star unless the activity is finishing.
     */
    private void collectPost() {
        String type;
        if ("1".equals(mPost.getIsFav())) {
            type = "0";
        } else {
            type = "2";
        }
        // type1、点赞、2 收藏
        ChannelManger.getInstance().postPraiseFav(mPost.getGid(), type, new HttpCallBack() {
            @Override
            public void success() {
                if (!isFinishing()) {
                    mIv_star.setEnabled(true);
                    if (type.equals("2")) {
                        mPost.setIsFav("1");
                        CasesToast.showInViewWithImage(OrthopedicsGuideArticleDetailActivity.this, R.drawable.icon_cases_collect, getResources().getString(R.string.casesCollectSuccess), 1.5f);
                        mIv_star.setImageResource(R.drawable.icon_cases_collect_yes);
                    } else {
                        mPost.setIsFav("2");
                        CasesToast.showInViewOnlyText(OrthopedicsGuideArticleDetailActivity.this, getResources().getString(R.string.casesCancelCollectSuccess), 1.5f);
                        mIv_star.setImageResource(R.drawable.icon_cases_collect_no);

                    }
                }

            }

            @Override
            public void failure(ServiceError serviceError) {
                if (!isFinishing()) {
                    mIv_star.setEnabled(true);
                    if (type.equals("2")) {
                        CasesToast.showInViewOnlyText(OrthopedicsGuideArticleDetailActivity.this, getResources().getString(R.string.casesCollectFailed), 1.5f);
                    } else {
                        CasesToast.showInViewOnlyText(OrthopedicsGuideArticleDetailActivity.this, getResources().getString(R.string.casesCancelCollectFailed), 1.5f);
                    }
                }

            }
        });
    }

    /**
     * Binds the title bar, the header and the article views, and configures the WebView; it must
     * run before loadUrl or updateViews touch these fields. onCreate overwrites the title text set
     * here right afterwards.
     */
    private void initViews() {

        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.orhopedices_guide));
        if (!isFromSubscribe) {
            ((ImageView) findViewById(R.id.right_imbt)).setImageResource(R.drawable.icon_more);
            findViewById(R.id.right_imbt).setVisibility(View.VISIBLE);
            // The icon and visibility are set on right_imbt, but the listener is attached to
            // right_image_view; when isFromSubscribe is true, none of them is set up.
            findViewById(R.id.right_image_view).setOnClickListener(v -> {
                showBottomPopWindow();
            });
        }
        detil_web_iv_image = (ImageView) findViewById(R.id.detil_web_iv_image);
        mTime = (TextView) findViewById(R.id.time);
        mTitle = (TextView) findViewById(R.id.title);
        mReadCount = (TextView) findViewById(R.id.read_count);

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mCollectStatus = (ImageView) findViewById(R.id.collection_status);
        mWebView = (WebView) findViewById(R.id.webview);
        // 隐藏滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        initWebView();
    }

    /**
     * Loads the article by mGid. On success it hands the entity to updateViews, which ends by
     * loading the article URL; on failure it shows a retry-later toast.
     */
    private void fetchData() {
        Logger.e(mGid);
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideArticleData(mGid,
                new Callback<OrthopedicsGuideArticleEntity>() {
                    @Override
                    public void success(OrthopedicsGuideArticleEntity orthopedicsGuideArticleEntity, Response response) {
                        updateViews(orthopedicsGuideArticleEntity);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToastInScreenMiddle(OrthopedicsGuideArticleDetailActivity.this,
                                "加载失败，请稍后再试");
                    }
                });

    }

    /**
     * A null entity or null result_data leaves the screen unchanged. Otherwise it fills the title,
     * time, read count and collect icon, then replaces mUrl, viewTitle and pic, so the menu's
     * share entry uses the server's values.
     */
    private void updateViews(OrthopedicsGuideArticleEntity orthopedicsGuideArticleEntity) {
        if (orthopedicsGuideArticleEntity != null) {
            OrthopedicsGuideArticleModel orthopedicsGuideArticleModel = orthopedicsGuideArticleEntity.getResult_data();
            if (orthopedicsGuideArticleModel != null) {
                mTitle.setText(orthopedicsGuideArticleModel.getTitle());
                String time = orthopedicsGuideArticleModel.getPublish();
                try {
                    // Keeps the first 16 characters of the publish time, so a value with seconds,
                    // such as one formatted yyyy-MM-dd HH:mm:ss, is cut after the minutes. A
                    // shorter or null string throws, and the catch shows the raw value instead.
                    String time2 = time.substring(0, 16);
                    mTime.setText(time2);
                } catch (Exception e) {
                    e.printStackTrace();
                    mTime.setText(time);
                }
                mReadCount.setText(getString(R.string.read_count,
                        orthopedicsGuideArticleModel.getCount()));
                mCollectionStatus = orthopedicsGuideArticleModel.getIsFav();
                if (mCollectionStatus == COLLECTION_STATUS) {
                    mCollectStatus.setImageResource(R.drawable.collect);
                } else {
                    mCollectStatus.setImageResource(R.drawable.no_collect);
                }
                mUrl = orthopedicsGuideArticleModel.getDetail();
                viewTitle = orthopedicsGuideArticleModel.getTitle();
                pic = orthopedicsGuideArticleModel.getPic();
                loadUrl(mUrl);
            }

        }
    }

    /**
     * Builds a full-width bottom menu with four touch targets. The first entry toggles the
     * article's collection through share() after a login check; the second shares the article URL
     * with the title and the pic image; cancel or a tap on the root dismisses it. The first
     * entry's label reflects mCollectionStatus at the moment the menu opens.
     */
    private void showBottomPopWindow() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_popwindow_guide, null);
        final PopupWindow mPopWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        TextView pop_first = (TextView) rootView.findViewById(R.id.pop_first);
        TextView pop_second = (TextView) rootView.findViewById(R.id.pop_second);
        TextView pop_cancel = (TextView) rootView.findViewById(R.id.pop_cancel);
        View ll_pop_root = rootView.findViewById(R.id.pop_root);
        // Hidden for mukerBanner pages, so those pages cannot be collected from the menu.
        if (mukerBanner) {
            pop_first.setVisibility(View.GONE);
        }
        if (mCollectionStatus == 1) {
            pop_first.setText(R.string.cancel_collect);
        } else {
            pop_first.setText(R.string.collect);
        }

        pop_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog(getString(R.string.dialog_collect_tips_login));
                    return;
                }
                share();
                mPopWindow.dismiss();
            }
        });

        pop_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.performShare(OrthopedicsGuideArticleDetailActivity.this, viewTitle, "骨今中外--为有理想的骨科医生搭建进步的阶梯", StringUtils.getImageUrl(pic), mUrl, findViewById(R.id.main));
                mPopWindow.dismiss();
            }
        });

        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        ll_pop_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // 点击窗口外部消失
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(ll_pop_root,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Toggles the article's collection using the gid from the intent: status 0 is sent when the
     * article is collected (1), otherwise 1. Success flips mCollectionStatus between 1 and 2 and
     * updates the icon and toast. Every failure is reported as an invalid login.
     */
    private void share() {
        String discoverGid = getIntent().getStringExtra(GID_KEY);
        int collectionStatus;
        if (mCollectionStatus == COLLECTION_STATUS) {
            collectionStatus = 0;
        } else {
            collectionStatus = 1;
        }
        DiscoverServiceImpl.getInstance().collectOrthopedicsGuide(discoverGid, collectionStatus,
                new Callback<CollectConferenceResultModel>() {
                    @Override
                    public void success(CollectConferenceResultModel collectConferenceResultModel, Response response) {
                        mProgressBar.setVisibility(View.GONE);
                        mCollectStatus.setVisibility(View.VISIBLE);
                        if (mCollectionStatus == COLLECTION_STATUS) {
                            mCollectionStatus = NO_COLLECTION_STATUS;
                            mCollectStatus.setImageResource(R.drawable.no_collect);
                            ToastUtil.showToastInScreenMiddle(OrthopedicsGuideArticleDetailActivity.this,
                                    "取消收藏成功");
                        } else {
                            mCollectionStatus = COLLECTION_STATUS;
                            mCollectStatus.setImageResource(R.drawable.collect);
                            ToastUtil.showToastInScreenMiddle(OrthopedicsGuideArticleDetailActivity.this,
                                    "收藏成功");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mProgressBar.setVisibility(View.GONE);
                        mCollectStatus.setVisibility(View.VISIBLE);
                        ToastUtil.showToastInScreenMiddle(OrthopedicsGuideArticleDetailActivity.this,
                                "登录无效，请检查登录状态");
                    }
                });
    }

    /**
     * The title is viewTitle. The content falls back to viewTitle until the post is loaded, then
     * uses the post's wx content.
     */
    private void performShare(String url) {
        String title = viewTitle;
        String content = viewTitle;
        if (mPost != null) {
            content = mPost.getWxContent();
        }

        ShareUtils.performShare(this, title, content, url, findViewById(R.id.main));
    }

    /**
     * JavaScript must stay enabled for the video script injected in onPageFinished to run.
     * No-cache mode makes each load and reload fetch from the network. Mixed-content mode is only
     * set from Lollipop on, hence the version check.
     */
    private void initWebView() {

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //缓存相关
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClientExtend());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        syncCookie(this, mUrl);
    }

    /**
     * 加载地址
     *
     * @param url 地址
     */
    public void loadUrl(String url) {
        // Does nothing before initViews has created the WebView. The title check runs right after
        // the load starts, so it sees whatever title the WebView reports at that moment.
        if (mWebView != null) {
            mWebView.loadUrl(url);
            if (TextUtils.isEmpty(viewTitle) && !TextUtils.isEmpty(mWebView.getTitle())) {
                setTitleText(mWebView.getTitle());
            }
        }
    }


    /**
     * 刷新页面
     */
    @Override
    public void onRefresh() {
        if (mWebView != null) {
            mWebView.reload();
        }
        // 一起更新详情
        cInitData();

    }

    /**
     * 同步一下cookie
     */
    @SuppressWarnings("deprecation")
    private void syncCookie(Context context, String url) {
        // Accepts cookies and clears all existing ones. It then sets, for the given URL, a
        // JSESSIONID cookie built from the three local strings and syncs it. The resulting cookie
        // string is logged, and any exception is only logged.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除旧的[可以省略]
            cookieManager.removeAllCookie();
            cookieManager.getCookie(url);
            String sessionId = "INPUT YOUR JSESSIONID STRING";
            String domain = "INPUT YOUR DOMAIN STRING";
            String path = "INPUT YOUR PATH STRING";
            String cookieString =
                    String.format("JSESSIONID=%s", sessionId)
                            + String.format(";domain=%s", domain)
                            + String.format(";path=%s", path);

            cookieManager.setCookie(url, cookieString);
            CookieSyncManager.getInstance().sync();

            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                Logger.d("Nat: webView.syncCookie.newCookie: " + newCookie);
            }
        } catch (Exception e) {
            Logger.e("Nat: webView.syncCookie failed: " + e.toString());
        }
    }

    /**
     * Keeps every link inside this WebView by loading it and returning true. After each page
     * finishes, including followed links, it runs a script that calls play() on all video
     * elements.
     */
    class WebViewClientExtend extends WebViewClient {
        //网页中的链接可以用过webview打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 页面加载完后自动播放其中的视频
            view.loadUrl("javascript:(function() { " +
                    "var videos = document.getElementsByTagName('video'); " +
                    "for(var i=0;i<videos.length;i++){videos[i].play();}" +
                    "})()");
        }


    }

    /**
     * Asks for confirmation before starting a DownloaderTask on the URL; when external storage is
     * not mounted, it shows a toast instead.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AlertDialog.Builder alert = new AlertDialog.Builder(OrthopedicsGuideArticleDetailActivity.this);
                alert.setTitle("提示！");
                alert.setMessage("确认下载？");
                alert.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                dialog.dismiss();
                                new DownloaderTask().execute(url);
                            }
                        });
                alert.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();

            } else {
                Toast toast = Toast.makeText(OrthopedicsGuideArticleDetailActivity.this,
                        "需要SD卡。", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Builds a VIEW intent with a file URI and the MIME type derived from the extension; NEW_TASK
     * is added to the intent's flags.
     */
    public Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    private ProgressDialog mDialog;

    /**
     * At most one progress dialog exists: it is created only when mDialog is null, and its dismiss
     * listener clears the field, so after the user cancels it, the next download shows a fresh
     * one.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(OrthopedicsGuideArticleDetailActivity.this);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("正在下载 ，请等待...");
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnDismissListener(new ProgressDialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    private void closeProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Copies the stream into the app's external files directory in 2048-byte chunks. A name that
     * resolves outside that directory is rejected, unmounted storage writes nothing, and a failure
     * mid-copy deletes the partial file, so the caller's exists check then reports failure.
     */
    public void writeToSDCard(String fileName, InputStream is) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File filesdir = getExternalFilesDir(null);
            File file = new File(filesdir, fileName);
            if (!isInsideDir(filesdir, file)) {
                return;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[2048];
                int l = -1;
                while ((l = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, l);
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                file.delete();
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths after adding a trailing separator, so ../ segments are resolved and
     * a sibling such as files2 does not pass as inside files. A null dir falls back to the current
     * directory, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/vnd.ms-word";
        } else if (end.equals("xlsx") || end.equals("xls")) {
            type = "application/vnd.ms-excel";
        } else {
            type = "*/*";
        }
        return type;
    }

    /**
     * Returns the saved file name or null from a background thread. onPreExecute shows the
     * progress dialog; onPostExecute closes it, reports the result and opens the file.
     */
    private class DownloaderTask extends AsyncTask<String, Void, String> {

        public DownloaderTask() {
        }

        @Override
        protected String doInBackground(String... params) {

            String fileName = params[0];// 这里为url

            // The file name is the URL-decoded last path segment, so a URL ending in a%20b.pdf
            // gives "a b.pdf"; a query string after that segment stays part of the name.
            String fName = URLDecoder.decode(fileName.substring(fileName.lastIndexOf("/") + 1));

            File filesdir = getExternalFilesDir(null);
            File file = new File(filesdir, fName);
            if (!isInsideDir(filesdir, file)) {
                return null;
            }
            // An existing file with that name is reused without downloading again.
            if (file.exists()) {
                return fName;
            }

            HttpClient httpClient = null;
            InputStream inputStream = null;
            try {
                HttpGet request = new HttpGet(fileName);

                httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(request);

                // Only HTTP 200 counts as success. Even then, the name is returned only if
                // writeToSDCard left a file, since it deletes partial files and returns without
                // writing on unmounted storage or a rejected path.
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

                    inputStream = response.getEntity().getContent();

                    writeToSDCard(fName, inputStream);

                    inputStream.close();
                    return file.exists() ? fName : null;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The client's connection manager is shut down on every path through the method,
                // releasing its connections.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


        /**
         * A null result covers a bad status, a rejected name, a write failure and an exception
         * alike. On success the path is rebuilt from the returned name and a viewer is started.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            closeProgressDialog();

            if (result == null) {
                Toast toast = Toast.makeText(OrthopedicsGuideArticleDetailActivity.this,
                        "连接错误！请稍后再试！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else {

                Toast toast = Toast.makeText(OrthopedicsGuideArticleDetailActivity.this,
                        "已保存到SD卡。", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                File filesdir = getExternalFilesDir(null);
                File file = new File(filesdir, result);
                Intent i2 = getFileIntent(file);
                startActivity(i2);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Fills the lawDialog built in onCreate with the statement text from the intent.
     */
    private void showLawStatementDialog() {
        DialogUtils.showLawStatementDialog(lawDialog, lawstatement, this);
    }

    /**
     * Back first steps through WebView history; only when there is no history left does the
     * activity handle the key normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels the law dialog if it is still showing, then calls DialogUtils.destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lawDialog != null) {
            if (lawDialog.isShowing()) {
                lawDialog.cancel();
            }
        }
        DialogUtils.destroy();
    }
}
