/*
 * Shows one case post in detail and a paged list of recommended posts below it. A pull-to-refresh
 * fetches the post by gid, and setData fills in the author, the patient, the sectioned child-post
 * text and the image or video grids. The same refresh then requests the first recommendation page,
 * using a keyword built from the post, unless the screen was opened with clickRecommend set to 1.
 * A bottom dialog lists comments and loads more of them page by page, and a published comment
 * triggers a full refresh. EventBus is registered in onCreate and unregistered in onDestroy.
 * Events from other screens update recommendation rows, or start edit, delete and subscribe flows
 * while this activity is on top; dEGid and dEPosition record which post the last More menu
 * targeted.
 */
package com.sytenia.bonedict.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.luck.picture.lib.PictureSelector;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.databinding.ItemProductSelectLayoutBinding;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.CommentListBean;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.ChannelChildPost;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.PostComment;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.channel.adapter.PostCommentAdapter;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.common.DeletePostCommon;
import com.sytenia.bonedict.ui.home.data.HomePostFragmentAdapter;
import com.sytenia.bonedict.ui.home.event.AddCommentEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesMsg;
import com.sytenia.bonedict.ui.home.event.EditPostEvent;
import com.sytenia.bonedict.ui.home.event.EditPostMsgEvent;
import com.sytenia.bonedict.ui.home.event.FavCaseEvent;
import com.sytenia.bonedict.ui.home.event.LikeCaseEvent;
import com.sytenia.bonedict.ui.home.event.SyncCaseEvent;
import com.sytenia.bonedict.ui.home.view.CasesCommentDialog;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.ui.subscribe.DividerItemDecoration;
import com.sytenia.bonedict.ui.subscribe.SubscribeDialog;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.CasesToast;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.CustomDialogUitl;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 动态/病例 详情页
 */
public class PostDetailActivity extends BaseActivity implements PostCommentAdapter.UpdateDataListener, View.OnClickListener {

    TextView leftReturn;

    TextView titleTv;

    ImageView rightResponse;

    ImageView ivDelete;

    ImageView author_avatars;

    TextView author_name;

    TextView author_hospital;

    TextView attention_status_down;

    TextView attention_finish;

    TextView tvTitle;

    LinearLayout llGenderAge;

    TextView patient_info_tv;

    TextView tvChiefComplaint;

    TextView tvIllnessHistory;

    TextView tvHealthCheckupTitle;

    TextView tvHealthCheckup;

    NoScrollGridView healthCheckupGridView;

    TextView tvDiagnose;

    NoScrollGridView supplementGridView;

    TextView tvTreatment;

    NoScrollGridView treatmentGridView;

    TextView tvThink;

    NoScrollGridView thinkGridView;

    TextView tvPublishTime;

    TextView tvReadNum;

    TextView tvLikeNum;

    SmartRefreshLayout smartRefreshLayout;

    NestedScrollView scrollView;

    TextView tvComment;

    ImageView ivStar;

    ImageView more_iv;

    ImageView reply_iv;

    TextView reply_count_tx;

    LinearLayout detailView;

    LinearLayout postDoesNotExist;

    LinearLayout main;

    LinearLayout llChiefComplaint;

    LinearLayout llIllnessHistory;

    LinearLayout llHealthCheckup;

    LinearLayout llDiagnose;

    LinearLayout llSupplement;

    LinearLayout llTreatment;

    LinearLayout llThink;

    SmartRefreshLayout commentSmartRefreshLayout;

    /**
     * Set to this activity in onCreate and used as the Context for adapters, dialogs and intents.
     */
    private Context context;

    /**
     * Intent extra "from", passed unchanged into the like, fav, comment and delete events so
     * subscribers can tell which screen opened this one.
     */
    private String from;
    /**
     * Position of this post in the list that opened the screen, or -1 when the extra is absent. It
     * travels with LikeCaseEvent, FavCaseEvent and AddCommentEvent so that list can refresh the
     * matching row.
     */
    private int itemPosition;
    LinearLayout goodsLinear;
    TextView goods_text;
    TextView goods_tip;


    /**
     * Adapter for the recommended posts; it is backed by postList and updated by the row actions
     * and events below.
     */
    private HomePostFragmentAdapter adapter;
    /**
     * Comment list adapter, created lazily the first time the comment dialog opens and bound to
     * mCommentList; setData refreshes it only once it exists.
     */
    private PostCommentAdapter commonAdapter;

    TextView commnet_attention_status_down;

    TextView commnet_attention_finish;

    /**
     * Bottom comment dialog, built once and reused, although its views are looked up and its
     * listeners reassigned on every showCommentDialog call.
     */
    private CustomDialogUitl commentDialog;

    /**
     * Held so that onDestroy can dismiss a subscribe dialog that is still showing.
     */
    private SubscribeDialog subscribeDialog;

    /**
     * Search keyword for recommendations. setData replaces it with the post title followed by the
     * author name before the first search runs.
     */
    private String keyword = "骨科";

    /**
     * Recommendation page number: refresh resets it to 1, load-more increments it, and a failed
     * load-more steps it back.
     */
    private  int pageIndex = 1;

    /**
     * Passed unchanged as the search type and order arguments of queryHomeSearchData.
     */
    private int type = 3;
    private String orderType = "1";

    TextView recommend_fenge_tx ;
    TextView recommendTv ;
    /**
     * Intent extra clickRecommend. When it is 1, initView turns off load-more and hides the
     * divider, and requestPostDetails skips the recommendation search.
     */
    private int isClickRecommend;
    RecyclerView recommendRecyclerView;
    private CasesCommentDialog casesCommentDialog;
    private ProgressDialog progressDialog;
    /**
     * -1 means the More menu was last opened for the main post. Any other value is the row of the
     * recommended post whose menu was opened, and the delete and edit event handlers consume it
     * and reset it.
     */
    private int dEPosition = -1;
    /**
     * Gid of the recommended post recorded together with dEPosition.
     */
    private String dEGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // View lookups must finish before initData and initView, because both write to these
        // fields straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        leftReturn = findViewById(R.id.left_return);
        leftReturn.setOnClickListener(this);
        titleTv = findViewById(R.id.title_tv);
        rightResponse = findViewById(R.id.right_response);
        rightResponse.setOnClickListener(this);
        ivDelete = findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        author_avatars = findViewById(R.id.author_avatars);
        author_name = findViewById(R.id.author_name);
        author_hospital = findViewById(R.id.author_hospital);
        attention_status_down = findViewById(R.id.attention_status_down);
        attention_status_down.setOnClickListener(this);
        attention_finish = findViewById(R.id.attention_finish);
        tvTitle = findViewById(R.id.tv_title);
        llGenderAge = findViewById(R.id.ll_gender_age);
        patient_info_tv = findViewById(R.id.patient_info_tv);
        tvChiefComplaint = findViewById(R.id.tv_chief_complaint);
        tvIllnessHistory = findViewById(R.id.tv_illness_history);
        tvHealthCheckupTitle = findViewById(R.id.tv_health_checkup_title);
        tvHealthCheckup = findViewById(R.id.tv_health_checkup);
        healthCheckupGridView = findViewById(R.id.health_checkup_grid_view);
        tvDiagnose = findViewById(R.id.tv_diagnose);
        supplementGridView = findViewById(R.id.supplement_grid_view);
        tvTreatment = findViewById(R.id.tv_treatment);
        treatmentGridView = findViewById(R.id.treatment_grid_view);
        tvThink = findViewById(R.id.tv_think);
        thinkGridView = findViewById(R.id.think_grid_view);
        tvPublishTime = findViewById(R.id.tv_publish_time);
        tvReadNum = findViewById(R.id.tv_read_num);
        tvLikeNum = findViewById(R.id.tv_like_num);
        tvLikeNum.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        tvComment = findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(this);
        ivStar = findViewById(R.id.iv_star);
        ivStar.setOnClickListener(this);
        more_iv = findViewById(R.id.more_iv);
        more_iv.setOnClickListener(this);
        reply_iv = findViewById(R.id.reply_iv);
        reply_iv.setOnClickListener(this);
        reply_count_tx = findViewById(R.id.reply_count_tx);
        detailView = findViewById(R.id.detailView);
        postDoesNotExist = findViewById(R.id.post_does_not_exist);
        main = findViewById(R.id.main);
        llChiefComplaint = findViewById(R.id.ll_chief_complaint);
        llIllnessHistory = findViewById(R.id.ll_illness_history);
        llHealthCheckup = findViewById(R.id.ll_health_checkup);
        llDiagnose = findViewById(R.id.ll_diagnose);
        llSupplement = findViewById(R.id.ll_supplement);
        llTreatment = findViewById(R.id.ll_treatment);
        llThink = findViewById(R.id.ll_think);

        goodsLinear = findViewById(R.id.goods_linear);
        goods_text = findViewById(R.id.goods_text);
        goods_tip = findViewById(R.id.goods_tip);
        recommend_fenge_tx = findViewById(R.id.recommend_fenge_tx);
        recommendTv = findViewById(R.id.recommendTv);
        recommendRecyclerView = findViewById(R.id.recommendRecyclerView);



        context = this;
        // Registering before initView matters because initView's autoRefresh starts network work
        // whose results may post events back here.
        EventBus.getDefault().register(this);
        // initData must run first: initView reads isClickRecommend to configure load-more, and its
        // immediate autoRefresh calls requestPostDetails with the gid that initData sets.
        initData();
        initView();
    }

    public void initView() {
        // Refresh is always enabled, and pulling down reloads both the post and the first
        // recommendation page.
        smartRefreshLayout.setEnableRefresh(true);

        // Load-more only pages recommendations, so it is disabled together with the divider when
        // the screen came from a recommendation and no search will run.
        if (isClickRecommend != 1){
            smartRefreshLayout.setEnableLoadMore(true);
            recommend_fenge_tx.setVisibility(View.VISIBLE);
        }else {
            smartRefreshLayout.setEnableLoadMore(false);
            recommend_fenge_tx.setVisibility(View.GONE);
        }

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request; a failed load-more decrements it
                // again, so the next attempt asks for the same page.
                pageIndex ++;
                queryHomeSearchData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts comment paging and clears the comment list's no-more-data
                // state so the dialog can load pages again.
                commentPageIndex = 1;
                if (commentSmartRefreshLayout != null) {

                    commentSmartRefreshLayout.resetNoMoreData();
                }
                // The detail request is asynchronous and its success callback is what starts the
                // recommendation search, so pageIndex is already 1 by the time the first page is
                // requested.
                requestPostDetails(gid);
                pageIndex = 1;

            }
        });

        // Starts a refresh at once, so the first load of the screen takes the same path as a
        // manual pull-down.
        smartRefreshLayout.autoRefresh(0);

        recommendRecyclerView.addItemDecoration(new DividerItemDecoration());
        recommendRecyclerView.setNestedScrollingEnabled(false);
        adapter = new HomePostFragmentAdapter(this);
        adapter.setIsClickRecommend(1);
        recommendRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recommendRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Row actions on recommended posts. Fav and like require login, and More chooses between
        // the owner share menu and the plain share sheet.
        adapter.setItemStatusListener(new HomePostFragmentAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(ChannelPost itemBean, int position) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_collect_tips_login));
                } else {
                    collectPost(itemBean, position);
                }
            }

            @Override
            public void itemPraiseClick(ChannelPost itemBean, int position) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_star_tips_login));
                } else {
                    giveALike(itemBean, position);
                }
            }

            @Override
            public void itemMoreClick(ChannelPost itemBean, int position) {
                // Recording the row here makes a later DeleteCasesMsg or EditPostMsgEvent act on
                // this recommended post instead of the main one.
                dEGid = itemBean.getGid();
                dEPosition = position;
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                String url = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();
                // Rows compare getUserId with the logged-in user id. When they match, the column
                // post permission is fetched first so the owner share menu gets its pstStatus.
                if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(itemBean.getTitle(), itemBean.getDetail(), url, itemBean.getGid());
                } else {
                    performShare(itemBean.getTitle(), itemBean.getDetail(), url);
                }
            }
        });
    }


    /**
     * Starts as the post passed in the intent (possibly null) and is replaced by each detail
     * response; most handlers read it and assume it has loaded.
     */
    private ChannelPost mPostData;

    public void initData() {
        titleTv.setText("病例详情");
        Intent intent = getIntent();
        if (intent != null) {
            // isdel defaults to 1. A value of 0 shows the "post does not exist" layout, 1 shows
            // the detail layout, and any other value leaves the layout's visibility as it is.
            int isdel = intent.getIntExtra("isdel", 1);
            if (0 == isdel) {
                postDoesNotExist.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);
            } else if (1 == isdel) {
                postDoesNotExist.setVisibility(View.GONE);
                detailView.setVisibility(View.VISIBLE);
            }
            from = intent.getStringExtra("from");
            itemPosition = intent.getIntExtra("position", -1);
            mPostData = (ChannelPost) intent.getSerializableExtra("extra_post");
            isClickRecommend = intent.getIntExtra("clickRecommend",0);

            // The gid comes from the passed post when there is one, otherwise from the
            // notification extra; if neither is present gid stays null and the detail request is
            // made with null.
            if (mPostData != null) {
                gid = mPostData.getGid();
            } else {
                gid = intent.getStringExtra("extra_notification_gid");
            }
        }
    }

    /**
     * isPraised caches the post's praised flag from setData so that giveALike can refuse a second
     * like without a request.
     */
    private String gid, isPraised;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Follows the post's author; the same action is wired to the follow button inside the
            // comment dialog.
            case R.id.attention_status_down:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_view_tips_login));
                } else {
                    userAttention();
                }
                break;
            case R.id.left_return:// Activity_左上角
                finish();
                break;
            case R.id.iv_star:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog(getString(R.string.dialog_collect_tips_login));
                } else {
                    // The star stays disabled until collectPost's callback re-enables it, which
                    // blocks repeated taps while a request is pending.
                    ivStar.setEnabled(false);
                    collectPost();
                }
                break;
            case R.id.tv_comment:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showLoginDialog(getString(R.string.dialog_comment_tips_login));
                } else {
                    pubishComment(null);
                }
                break;
            case R.id.tv_like_num:
                // There is no login check here because giveALike checks login itself and
                // re-enables the button when the user is not logged in.
                tvLikeNum.setEnabled(false);
                giveALike();
                break;
            case R.id.reply_iv:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_view_tips_login));
                } else {
                    // The comment list lives in a bottom dialog and is shown only to logged-in
                    // users.
                    showCommentDialog();
                }
                break;
            case R.id.more_iv:
                if (mPostData != null) {
                    // Setting -1 marks the main post as the target of the follow-up delete and
                    // edit events, overriding any earlier row selection.
                    dEPosition = -1;
                    AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                    String url = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + mPostData.getGid();
                    // The main post is compared on getPostUserGid, while recommended rows use
                    // getUserId.
                    if (accessToken != null && mPostData.getPostUserGid().equals(accessToken.getUserId())) {
                        getColumnPostAuth(mPostData.getTitle(), mPostData.getDetail(), url, mPostData.getGid());
                    } else {
                        performShare(mPostData.getTitle(), mPostData.getDetail(), url);
                    }
                }
        }
    }

    /**
     * Next comment page to request through getMoreComment, starting at 1; refresh and upData reset
     * it.
     */
    private int commentPageIndex = 1;
    /**
     * Shared with commonAdapter. setData replaces its contents with the replies embedded in the
     * detail response, and getMoreComment appends further pages.
     */
    private ArrayList<PostComment> mCommentList = new ArrayList<>();
    /**
     * mReplyToUserId and mReplyGid hold the reply target chosen in pubishComment. mReplyImges and
     * mReplyLocation are never reassigned in this class, so comments are always sent with empty
     * values for them.
     */
    private String mFirstImgUrl = "", mReplyToUserId = "", mReplyGid = "", mReplyImges = "", mReplyLocation = "";

    /**
     * Fetches the full post, renders it with setData and then starts the first recommendation
     * search. Every callback checks isFinishing so a late response does not touch a closing
     * activity.
     */
    private void requestPostDetails(String gid) {
        ChannelManger.getInstance().postNewDetails(gid, NTConfig.getInstance().getVersionText(), new HttpCallBack() {

            @Override
            public void success() {
                if (!isFinishing()) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void success(ServiceResult result) {
                if (!isFinishing()) {
                    smartRefreshLayout.finishRefresh();
                    // Jumps back to the top so a refreshed post is shown from its header.
                    scrollView.smoothScrollTo(0, 0);
                    // The local variable shadows the field, so the next line stores it in the
                    // field explicitly; the handlers, share and comment code read that field.
                    ChannelPost mPostData = ((ChannelPostDetailsResult) result).result_data;
                    PostDetailActivity.this.mPostData = mPostData;
                    setData(mPostData);
                    // Recommendations are only searched when they are shown, which mirrors the
                    // load-more setting in initView.
                    if (isClickRecommend != 1){
                        queryHomeSearchData();
                    }
                }
            }

            @Override
            public void failure(ServiceError serviceError) {
                if (!isFinishing()) {
                    smartRefreshLayout.finishRefresh();
                    ToastUtil.showToastShort(PostDetailActivity.this, R.string.data_request_fail);
                }
            }
        });
    }

    /**
     * Renders a post into the views. Its section visibility depends on the post type and on each
     * child post's order code.
     */
    private void setData(ChannelPost mPostData) {
        if (isFinishing())
            return;

        // Example: the title "Tibial fracture" and the author "Li" give the keyword "Tibial
        // fractureLi" for the recommendation search.
        keyword = mPostData.getTitle() + mPostData.getAuthorUserName();

        String authorUserAvatars = StringUtils.getImageUrl(mPostData.getAuthorUserAvatars());
        PictureUtil.loadYuanIconImage(mContext, author_avatars, authorUserAvatars);
        author_name.setText(mPostData.getAuthorUserName());
        author_hospital.setText(mPostData.getAuthorHospital());

        // An empty reply count is shown as "0" before it is formatted.
        String replyCount = TextUtils.isEmpty(mPostData.getReplyCount()) ? "0" : mPostData.getReplyCount();
        reply_count_tx.setText(Utils.getFormatNumber(replyCount));
        AccessToken accessToken = AuthManager.getInstance().getAccessToken();
        // On one's own post both follow buttons are hidden. Otherwise status "1" shows the
        // followed label and any other value shows the follow button; userAttention sets "1" after
        // a follow succeeds.
        if (accessToken != null && !TextUtils.isEmpty(mPostData.getPostUserGid()) && mPostData.getPostUserGid().equals(accessToken.getUserId())) {
            attention_finish.setVisibility(View.GONE);
            attention_status_down.setVisibility(View.GONE);
        } else {
            if (mPostData.getStatus().equals("1")) {
                attention_finish.setVisibility(View.VISIBLE);
                attention_status_down.setVisibility(View.GONE);
            } else {
                attention_finish.setVisibility(View.GONE);
                attention_status_down.setVisibility(View.VISIBLE);
            }
        }

        tvTitle.setText(mPostData.getTitle());
        patient_info_tv.setText("患者信息: " + mPostData.getGender() + "，" + mPostData.getAge() + "岁");
        // Hidden by default; only a child post with order "1" and non-empty detail shows it.
        llChiefComplaint.setVisibility(View.GONE);


        // The top-level detail text always goes into the illness-history block.
        tvIllnessHistory.setText(mPostData.getDetail());

        String type = mPostData.getType();
        // 类型为3时图片显示在检查网格中，否则显示在补充检查网格中

        if ("3".equals(type)) {

            if (TextUtils.isEmpty(mPostData.getLstPic()) && TextUtils.isEmpty(mPostData.getLstVid())) {
                tvHealthCheckupTitle.setVisibility(View.GONE);
                tvHealthCheckup.setVisibility(View.GONE);
                healthCheckupGridView.setVisibility(View.GONE);
            } else {
                tvHealthCheckupTitle.setVisibility(View.VISIBLE);
                // Only the title is shown here. The checkup text itself appears only when a child
                // post with order "2" supplies detail.
                tvHealthCheckup.setVisibility(View.GONE);
                // The -1 position tells setGirdView to use the post's top-level image and video
                // lists rather than a child's.
                setGirdView(mPostData, healthCheckupGridView,-1);
            }


        } else {

            if (TextUtils.isEmpty(mPostData.getLstPic()) && TextUtils.isEmpty(mPostData.getLstVid())) {
                llSupplement.setVisibility(View.GONE);
            } else {
                llSupplement.setVisibility(View.VISIBLE);
                // Posts whose type is not "3" show their top-level media in the supplement grid; a
                // later child with order "3" may replace or hide it.
                setGirdView(mPostData, supplementGridView,-1);
            }

        }


        List<ChannelChildPost> childPost = mPostData.getChildPost();

        // Each child post fills the section that its order code selects; order codes that match no
        // case are ignored.
        if (childPost != null && childPost.size() > 0) {


            for (int i = 0; i < childPost.size(); i++) {
                ChannelChildPost channelChildPost = childPost.get(i);

                if (TextUtils.isEmpty(channelChildPost.order/*此属性为空时隐藏所有分部布局*/)) {

                    llThink.setVisibility(View.GONE);
                    llTreatment.setVisibility(View.GONE);
                    llDiagnose.setVisibility(View.GONE);
                    llChiefComplaint.setVisibility(View.GONE);
                    tvHealthCheckupTitle.setVisibility(View.GONE);
                    goods_text.setVisibility(View.GONE);
                    goods_tip.setVisibility(View.GONE);
                    // This break leaves the for loop, not a switch, so any child posts after this
                    // one are skipped entirely.
                    break;
                }
                String order = channelChildPost.order;
                switch (order) {
                    //主诉
                    case "1":

                        if (TextUtils.isEmpty(channelChildPost.detail)) {
                            llChiefComplaint.setVisibility(View.GONE);
                        } else {
                            llChiefComplaint.setVisibility(View.VISIBLE);
                            tvChiefComplaint.setText(channelChildPost.detail);
                        }

                        break;
                    //查体
                    case "2":
                        // With no checkup text, the title stays visible only when top-level media
                        // exist. For example, a type "3" post with images but an empty order-"2"
                        // detail keeps the title over its checkup grid.
                        if (TextUtils.isEmpty(channelChildPost.detail)) {
                            if (TextUtils.isEmpty(mPostData.getLstPic()) && TextUtils.isEmpty(mPostData.getLstVid())) {
                                tvHealthCheckupTitle.setVisibility(View.GONE);
                            } else {
                                tvHealthCheckupTitle.setVisibility(View.VISIBLE);
                            }
                            tvHealthCheckup.setVisibility(View.GONE);
                            //当查体内容为空时，隐藏查体文字
                        } else {
                            tvHealthCheckupTitle.setVisibility(View.VISIBLE);
                            tvHealthCheckup.setVisibility(View.VISIBLE);
                            tvHealthCheckup.setText(channelChildPost.detail);
                        }

                        break;
                    //主要诊断
                    case "3":
                        if (TextUtils.isEmpty(channelChildPost.detail)) {
                            llDiagnose.setVisibility(View.GONE);
                        } else {
                            llDiagnose.setVisibility(View.VISIBLE);
                            tvDiagnose.setText(channelChildPost.detail);
                        }


                        // The supplement grid is reused for this child's own media. For a
                        // non-type-3 post this replaces, or hides, the top-level media set earlier
                        // in setData.
                        if (TextUtils.isEmpty(channelChildPost.pic) && TextUtils.isEmpty(channelChildPost.vid)) {
                            llSupplement.setVisibility(View.GONE);
                        } else {
                            llSupplement.setVisibility(View.VISIBLE);
                            setGirdView(mPostData, supplementGridView, i);
                        }
                        break;
                    //处置
                    case "4":
                        // The whole treatment section disappears only when text and media are both
                        // empty; otherwise each part is shown or hidden on its own.
                        if (TextUtils.isEmpty(channelChildPost.detail) && TextUtils.isEmpty(channelChildPost.pic) && TextUtils.isEmpty(channelChildPost.vid)) {
                            llTreatment.setVisibility(View.GONE);
                        } else {
                            llTreatment.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(channelChildPost.detail)) {
                                tvTreatment.setVisibility(View.GONE);
                            } else {
                                tvTreatment.setVisibility(View.VISIBLE);
                                tvTreatment.setText(channelChildPost.detail);
                            }


                            if (TextUtils.isEmpty(channelChildPost.pic) && TextUtils.isEmpty(channelChildPost.vid)) {
                                treatmentGridView.setVisibility(View.GONE);
                            } else {
                                // Passing the loop index makes setGirdView read this child's pic
                                // and vid; setGirdView also makes the grid visible.
                                setGirdView(mPostData, treatmentGridView, i);
                            }
                        }
                        break;
                    //医生看法
                    case "5":
                        if (TextUtils.isEmpty(channelChildPost.detail) && TextUtils.isEmpty(channelChildPost.pic) && TextUtils.isEmpty(channelChildPost.vid)) {
                            llThink.setVisibility(View.GONE);
                        } else {
                            llThink.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(channelChildPost.detail)) {
                                tvThink.setVisibility(View.GONE);
                            } else {
                                tvThink.setVisibility(View.VISIBLE);
                                tvThink.setText(channelChildPost.detail);
                            }

                            if (TextUtils.isEmpty(channelChildPost.pic) && TextUtils.isEmpty(channelChildPost.vid)) {
                                thinkGridView.setVisibility(View.GONE);
                            } else {
                                // Same layout rule as treatment, applied to the opinion section
                                // and its grid.
                                setGirdView(mPostData, thinkGridView, i);
                            }
                        }

                        break;

                    case "6":
                        if (channelChildPost.productContent != null && channelChildPost.productContent.size() > 0) {
                            goods_text.setVisibility(View.VISIBLE);
                            goods_tip.setVisibility(View.VISIBLE);
                            // Example: three products produce a tip reading "…可选择适用此病例的3件产品".
                            goods_tip.setText("提示：可选择适用此病例的" + channelChildPost.productContent.size() + "件产品");
                            // Clearing first stops product rows from piling up when the post is
                            // rendered again after a refresh.
                            goodsLinear.removeAllViews();
                            for (int j = 0; j < channelChildPost.productContent.size(); j++) {
                                ProductContentItem productItem = channelChildPost.productContent.get(j);


                                // attachToRoot is false so the row can be configured before the
                                // explicit addView at the end of this iteration.
                                ItemProductSelectLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(PostDetailActivity.this), R.layout.item_product_select_layout, goodsLinear, false);
                                binding.delete.setVisibility(View.GONE);
                                binding.rightConer.setVisibility(View.VISIBLE);
                                binding.setData(productItem);

                                binding.getRoot().setTag(j);
                                binding.getRoot().setTag(R.id.gid, productItem.gid);
                                // The click opens the product page in WebActivity with a URL built
                                // from the captured productItem's gid, and passes its picture and
                                // name.
                                binding.getRoot().setOnClickListener(v->{
                                    int index = (int) v.getTag();
                                    Intent intent2 = new Intent(PostDetailActivity.this, WebActivity.class);
                                    intent2.putExtra("url", NTAPP.getH5_base() + "/firm/productDetail/" + productItem.gid);
                                    intent2.putExtra("pic", productItem.pic);
                                    intent2.putExtra("content", "骨今中外");
                                    intent2.putExtra("title", productItem.name);
                                    startActivity(intent2);
                                });

                                // The first brand fills slot 1, and a second brand, when present,
                                // fills slot 2.
                                if (productItem.brandContent.size() > 0) {
                                    PictureUtil.loadYuanIconImage(PostDetailActivity.this, binding.icon1, productItem.brandContent.get(0).getAvatar());
                                    binding.name1.setText(productItem.brandContent.get(0).getName());
                                }
                                if (productItem.brandContent.size() > 1) {

                                    PictureUtil.loadYuanIconImage(PostDetailActivity.this, binding.icon1, productItem.brandContent.get(0).getAvatar());
                                    binding.name1.setText(productItem.brandContent.get(0).getName());

                                    PictureUtil.loadYuanIconImage(PostDetailActivity.this, binding.icon2, productItem.brandContent.get(1).getAvatar());
                                    binding.name2.setText(productItem.brandContent.get(1).getName());
                                }
                                binding.watchNum.setText(productItem.watchNumber + "");
                                binding.watchNum.setVisibility(View.VISIBLE);

                                goodsLinear.addView(binding.getRoot());
                            }
                        } else {
                            goods_text.setVisibility(View.GONE);
                            goods_tip.setVisibility(View.GONE);
                        }
                        break;
                }

            }

        } else {
            // With no child posts, every child-driven section is hidden, along with whichever
            // media grid was not used for the top-level media above.
            llChiefComplaint.setVisibility(View.GONE);
            llDiagnose.setVisibility(View.GONE);
            if ("3".equals(type)) {
                llSupplement.setVisibility(View.GONE);
            } else {
                tvHealthCheckupTitle.setVisibility(View.GONE);
                tvHealthCheckup.setVisibility(View.GONE);
                healthCheckupGridView.setVisibility(View.GONE);
            }
            llTreatment.setVisibility(View.GONE);
            llThink.setVisibility(View.GONE);
        }


        tvPublishTime.setText("发布时间:" + mPostData.getCreateTime());
        tvReadNum.setText("阅读" + mPostData.getReadNumber());
        // The like counter shows the post's fav count value; giveALike later parses this text as
        // an integer and increments it.
        tvLikeNum.setText(mPostData.getFavCount());

        isPraised = mPostData.getIsPraised();
        // "1" shows the praised icon in blue; any other value shows the unpraised icon in grey.
        if ("1".equals(isPraised)) {
            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_down), null, null, null);
            tvLikeNum.setTextColor(ContextCompat.getColor(PostDetailActivity.this, R.color.time_blue));
        } else {
            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_up), null, null, null);
            tvLikeNum.setTextColor(ContextCompat.getColor(PostDetailActivity.this, R.color.color_C4C4C4));
        }

        // "1" shows the filled star; any other value, including empty, shows the outline star.
        if (!TextUtils.isEmpty(mPostData.getIsFav()) && "1".equals(mPostData.getIsFav())) {
            ivStar.setImageResource(R.drawable.fav_down);
        } else {
            ivStar.setImageResource(R.drawable.fav_up);
        }


        // The comment list is reset to the replies embedded in the detail response, so a refresh
        // drops any pages appended by getMoreComment.
        mCommentList.clear();
        mCommentList.addAll(mPostData.getLstReply());

        if (commonAdapter != null) {
            commonAdapter.refreshData(mCommentList);
        }
    }

    /**
     * 搜索
     */
    private void queryHomeSearchData() {
        // Searches recommended posts with the current keyword, pageIndex and app version name, and
        // also passes the current post's gid.
        DiscoverServiceImpl.getInstance().queryHomeSearchPage(type, orderType, keyword, pageIndex, AndTools.getVerName(this), "0","10",gid,new Callback<HomeSearchPageResult>() {
            @Override
            public void success(HomeSearchPageResult homeSearchPageResult, Response response) {
                try {
                    // Only code "1" is handled as data. Any exception while mapping the response
                    // is caught and printed, which leaves the spinner state as it stood.
                    if (homeSearchPageResult.getCode().equals("1")) {
                        List<HomeSearchPageResult.ResultDataBean.PostListBean> postLists = homeSearchPageResult.getResult_data().getPostList();
                        ArrayList<ChannelPost> tempList = new ArrayList<>();

                        if (postLists != null && postLists.size() > 0) {

                            // Each search bean is copied field by field into a ChannelPost,
                            // because HomePostFragmentAdapter works with ChannelPost rows.
                            for (HomeSearchPageResult.ResultDataBean.PostListBean bean : postLists) {
                                ChannelPost post = new ChannelPost();
                                post.setLstReplyCount("" + bean.getLstReplyCount());
                                post.setGid(bean.getGid());
                                post.setHospital(bean.getHospital());
                                post.setTitle(bean.getTitle());
                                post.setLocation(bean.getLocation());
                                post.setIsPraised(bean.getIsPraised());
                                post.setFavCount(bean.getFavCount());
                                post.setIsFav(bean.getIsFav());
                                post.setLstPic(bean.getLstPic());

                                post.setDetail(bean.getDetail());
                                post.setUserId(bean.getUserId());
                                post.setUserName(bean.getUserName());
                                post.setChAvatar(bean.getUserAvatars());
                                post.setMark(bean.getMark());
                                post.setCreateTime(bean.getCreateTime());
                                tempList.add(post);
                            }


                            // Page 1 replaces postList and later pages append to it, so the
                            // adapter always receives the whole accumulated list.
                            if (pageIndex == 1){
                                postList = tempList;
                                if (postList.size() == 0 ){
                                    recommendTv.setVisibility(View.GONE);
                                }else {
                                    recommendTv.setVisibility(View.VISIBLE);
                                    adapter.update(postList, null);
                                }
                            }else {
                                recommendTv.setVisibility(View.VISIBLE);
                                postList.addAll(tempList);
                                adapter.update(postList, null);
                            }



                        }
                        adapter.notifyDataSetChanged();
                    }


                    // Page 1 came from a pull-down refresh and later pages from load-more, so the
                    // matching spinner is the one that gets finished.
                    if (pageIndex ==1){
                        smartRefreshLayout.finishRefresh();
                    }else {
                        smartRefreshLayout.finishLoadMore();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (pageIndex == 1){
                    smartRefreshLayout.finishRefresh(false);
                }else {
                    // Stepping back means the next load-more requests the page that failed instead
                    // of skipping it.
                    pageIndex--;
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }
    /**
     * Backing list for the recommendation adapter; it is replaced on page 1 and extended on later
     * pages.
     */
    private ArrayList<ChannelPost> postList = new ArrayList<>();
    /**
     * Fills a media grid. Position -1 takes the post's top-level lstPic and lstVid, and any other
     * value takes the pic and vid of the child post at that index.
     */
    private void setGirdView(ChannelPost mPostData, NoScrollGridView gridView, int position) {
        List<ChannelChildPost> channelChildPosts = mPostData.getChildPost();
        String destString = "";
        String destVid = "";
        if (position == -1){
            destString = mPostData.getLstPic();
            destVid = mPostData.getLstVid();
        }else {
             destString = channelChildPosts.get(position).pic;
             destVid = channelChildPosts.get(position).vid;
        }
        // Empty media hide the grid, so callers may invoke this without checking first.
        if (TextUtils.isEmpty(destString) && TextUtils.isEmpty(destVid)) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            // When images and video are both present, the grid lists the images with the video
            // flag set, and tapping any cell plays the first video URL.
            if (!TextUtils.isEmpty(destString) && !TextUtils.isEmpty(destVid)) {
                ArrayList<String> urlsList = getListFromString(destString);

                gridView.setAdapter(new NoScrollGridAdapter(context, urlsList, true));
                String finalDestVid = destVid;
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ToastUtil.showShortToast(PostDetailActivity.this, "视频加载中，请耐心等待");
                        // The video string is comma-separated; only its first entry is played,
                        // through PictureSelector's external video player.
                        PictureSelector.create(PostDetailActivity.this).externalPictureVideo(finalDestVid.split(",")[0]);
                    }
                });
            } else if (!TextUtils.isEmpty(destString)) {
                ArrayList<String> urlsList = getListFromString(destString);
                // Only top-level images record mFirstImgUrl. String.split always returns at least
                // one element for a non-empty string, so index 0 exists here.
                if (position == -1) {
                    mFirstImgUrl = urlsList.get(0);
                }
                gridView.setAdapter(new NoScrollGridAdapter(context, urlsList));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the full-screen pager at the tapped cell, using the same resolved
                        // URL list that the grid shows.
                        imageBrower(position, urlsList);
                    }
                });
            } else if (!TextUtils.isEmpty(destVid)) {
                // For video only, the grid gets a single cell holding the whole video string, and
                // a tap plays its first comma-separated entry.
                ArrayList<String> urlsList = new ArrayList<>();
                urlsList.add(destVid);
                gridView.setAdapter(new NoScrollGridAdapter(context, urlsList, true));
                String finalDestVid = destVid;
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ToastUtil.showShortToast(PostDetailActivity.this, "视频加载中，请耐心等待");
                        PictureSelector.create(PostDetailActivity.this).externalPictureVideo(finalDestVid.split(",")[0]);
                    }
                });
            }
        }

    }


    private void showSubcribeDialog(String gid) {
        // A new dialog is built per call, and the reference is kept so onDestroy can close it.
        subscribeDialog = new SubscribeDialog(PostDetailActivity.this, gid);
        subscribeDialog.show();
    }

    /**
     * Input field of the comment dialog. It is assigned in showCommentDialog and later cleared by
     * sendCommnet, together with hiding the keyboard.
     */
    EditText ed_comment;

    /**
     * 展示评论页面
     */
    private void showCommentDialog() {
        // Does nothing until a post has loaded, because the dialog header and the adapter need
        // mPostData.
        if (mPostData == null)
            return;
        if (commentDialog == null)
            commentDialog = new CustomDialogUitl(PostDetailActivity.this, R.layout.post_detail_comment_dialog, Gravity.BOTTOM);
        ImageView commnet_author_avatars = (ImageView) commentDialog.findViewById(R.id.commnet_author_avatars);
        TextView commnet_author_name = (TextView) commentDialog.findViewById(R.id.commnet_author_name);
        TextView commnet_author_hospital = (TextView) commentDialog.findViewById(R.id.commnet_author_hospital);
        commnet_attention_status_down = (TextView) commentDialog.findViewById(R.id.commnet_attention_status_down);
        commnet_attention_finish = (TextView) commentDialog.findViewById(R.id.commnet_attention_finish);
        // Kept in a field so that the refresh and send paths can call resetNoMoreData on it after
        // the dialog has been built.
        commentSmartRefreshLayout = (SmartRefreshLayout) commentDialog.findViewById(R.id.smartRefreshLayout);
        commentSmartRefreshLayout.setEnableRefresh(false);
        commentSmartRefreshLayout.setEnableLoadMore(true);
        ListViewForScrollView commonListView = (ListViewForScrollView) commentDialog.findViewById(R.id.comment_list_view);
        ed_comment = (EditText) commentDialog.findViewById(R.id.ed_comment);
        TextView send_comment = (TextView) commentDialog.findViewById(R.id.send_comment);
        ImageView im_close = (ImageView) commentDialog.findViewById(R.id.close);


        // The adapter is created once with the mPostData of that moment, and this activity serves
        // as its UpdateDataListener, so upData reloads the post.
        if (commonAdapter == null) {
            commonAdapter = new PostCommentAdapter(context, mCommentList, PostDetailActivity.this, mPostData);
        }
        commonListView.setAdapter(commonAdapter);
        // Tapping reply on a comment opens the input dialog with that comment as the reply target.
        commonAdapter.setOnItemPublishCommentClickListener(new PostCommentAdapter.ItemPublishCommentClickListener() {
            @Override
            public void onItemCommentClickListener(PostComment postComment) {
                pubishComment(postComment);
            }
        });

        // Only load-more is enabled in the dialog; it fetches the next comment page.
        commentSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMoreComment();
            }
        });

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDialog.dismiss();
            }
        });

        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input and logged-out users are stopped here; otherwise a progress dialog
                // stays up until sendCommnet's callback cancels it.
                if (TextUtils.isEmpty(ed_comment.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else if (!AuthManager.getInstance().isAuthenticated()) {
                    Toast.makeText(getApplicationContext(), R.string.dialog_comment_tips_login, Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = new ProgressDialog(PostDetailActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // Empty reply user and reply gid send a top-level comment rather than a reply.
                    sendCommnet("", ed_comment.getText().toString().trim(), "");
                }
            }
        });


        String authorUserAvatars = StringUtils.getImageUrl(mPostData.getAuthorUserAvatars());
        PictureUtil.loadYuanIconImage(mContext, commnet_author_avatars, authorUserAvatars);
        commnet_author_name.setText(mPostData.getAuthorUserName());
        commnet_author_hospital.setText(mPostData.getAuthorHospital());

        commnet_attention_status_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_view_tips_login));
                } else {
                    userAttention();
                }
            }
        });
        AccessToken accessToken = AuthManager.getInstance().getAccessToken();
        // The same follow-button rules as in setData, applied to the copy of the author header
        // inside the dialog.
        if (accessToken != null && !TextUtils.isEmpty(mPostData.getPostUserGid()) && mPostData.getPostUserGid().equals(accessToken.getUserId())) {
            commnet_attention_finish.setVisibility(View.GONE);
            commnet_attention_status_down.setVisibility(View.GONE);
        } else {
            if (mPostData.getStatus().equals("1")) {
                commnet_attention_finish.setVisibility(View.VISIBLE);
                commnet_attention_status_down.setVisibility(View.GONE);
            } else {
                commnet_attention_finish.setVisibility(View.GONE);
                commnet_attention_status_down.setVisibility(View.VISIBLE);
            }
        }

        commentDialog.show();
    }

    /**
     * 根据“,”切割出图片 url
     */
    private ArrayList<String> getListFromString(String destString) {
        // Example: "a.jpg,b.jpg" becomes two entries, each passed through StringUtils.getImageUrl.
        ArrayList<String> urlsList = new ArrayList<>();
        String[] split = destString.split(",");
        for (String splitStr : split) {
            urlsList.add(StringUtils.getImageUrl(splitStr));
        }
        return urlsList;
    }

    /**
     * Opens ImagePagerActivity with the whole URL list and the index to start from.
     */
    protected void imageBrower(int position, ArrayList<String> lstPic) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", lstPic);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Requests comment page commentPageIndex. A non-empty page is appended and advances the index,
     * while an empty page marks no more data, so load-more stops until resetNoMoreData is called.
     */
    public void getMoreComment() {
        ChannelManger.getInstance().queryCommentList(gid, commentPageIndex, new Callback<CommentListBean>() {


            @Override
            public void success(CommentListBean commentListBean, Response response) {
                if (!isFinishing()) {
                    if ("1".equals(commentListBean.getCode())) {
                        if (commentListBean.getResult_data().getLstreply().size() > 0) {
                            mCommentList.addAll(commentListBean.getResult_data().getLstreply());
                            commonAdapter.refreshData(mCommentList);
                            commentPageIndex++;

                            commentSmartRefreshLayout.finishLoadMore();
                        } else {
                            commentSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // A non-"1" code shows the server's message without finishing the
                        // load-more spinner.
                        ToastUtil.showMessage(PostDetailActivity.this, commentListBean.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    commentSmartRefreshLayout.finishLoadMore(false);
                    ToastUtil.showToastShort(PostDetailActivity.this, R.string.data_request_fail);
                }
            }
        });
    }


    /**
     * Called back by PostCommentAdapter through UpdateDataListener; it restarts comment paging and
     * reloads the whole post.
     */
    @Override
    public void upData() {
        commentPageIndex = 1;
        requestPostDetails(gid);
    }

    /**
     * 登录提示对话框
     */
    private void showLoginDialog(String describedtitle) {
        // Only the yes button opens VerifyCodeLoginActivity; any other button just closes the
        // dialog.
        DialogUtils.showLoginDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.yes) {
                    startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                }
            }
        }, describedtitle, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * 点赞
     */
    private void giveALike() {
        // Likes the main post once. "1" in isPraised blocks a repeat request, and "1" is also the
        // action code sent to postPraiseFav.
        if (AuthManager.getInstance().isAuthenticated()) {
            if ("1".equals(isPraised)) {
                ToastUtil.showShortToast(this, "您已赞过了");
            } else {
                ChannelManger.getInstance().postPraiseFav(gid, "1", new HttpCallBack() {

                    @Override
                    public void success() {
                        if (!isFinishing()) {
                            isPraised = "1";
                            tvLikeNum.setEnabled(true);
                            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_down), null, null, null);
                            // Example: the text "12" becomes 13 and is shown through
                            // Utils.getFormatNumber.
                            int num = Integer.valueOf(tvLikeNum.getText().toString()) + 1;
                            tvLikeNum.setText(Utils.getFormatNumber(num + ""));
                            // Lets the list that opened this screen mark its row as praised, using
                            // the saved position and gid.
                            EventBus.getDefault().post(new LikeCaseEvent(itemPosition, gid, from));
                        }
                    }

                    @Override
                    public void failure(ServiceError serviceError) {
                        if (!isFinishing()) {
                            tvLikeNum.setEnabled(true);
                            // If the server says the post is already liked, the praised icon is
                            // shown anyway; any other failure restores the unpraised icon.
                            if (serviceError.getMessage() != null && serviceError.getMessage().contains("您已点过赞")) {
                                tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_down), null, null, null);
                            } else {
                                tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_up), null, null, null);
                            }
                        }
                    }
                });
            }
        } else {
            tvLikeNum.setEnabled(true);
            showLoginDialog(getString(R.string.dialog_star_tips_login));
        }
    }

    /**
     * Opens a new input dialog and records whom the comment replies to: a comment's user and gid,
     * or empty values for a top-level comment.
     */
    private void pubishComment(PostComment postComment) {
        casesCommentDialog = new CasesCommentDialog("发表评论吧", new CasesCommentDialog.SendBackListener() {
            @Override
            public void sendBack(String str) {
            }
        });
        casesCommentDialog.show(getSupportFragmentManager(), "offline_course_remark_dialog");
        if (postComment != null) {
            mReplyToUserId = postComment.rpyUserId;
            mReplyGid = postComment.rpyGid;
        } else {
            mReplyToUserId = "";
            mReplyGid = "";
        }

        casesCommentDialog.setOnCommentConfirmClickListener(new CasesCommentDialog.OnCommentConfirmClickListener() {
            @Override
            public void onConfirmClick(String text) {
                // The reply fields are read when confirm is tapped, so they hold the target that
                // was set when this dialog was opened.
                sendCommnet(mReplyToUserId, text, mReplyGid);
            }
        });
    }


    /**
     * Publishes the comment for the current post. On success it closes both input dialogs, clears
     * the inline field and reloads the post so the reply list and count update.
     */
    private void sendCommnet(String rmrkUserId, String comment, String mReplyGid) {

        ChannelManger.getInstance().publishComment(rmrkUserId, comment, mPostData.getGid(), mReplyGid, mReplyImges, mReplyLocation, new HttpCallBack() {

            @Override
            public void success() {
                try {
                    CasesToast.showInViewWithImage(PostDetailActivity.this, R.drawable.ic_integral_order_success, "评论成功啦！", 1.5f);
                    if (casesCommentDialog != null) {
                        casesCommentDialog.hideProgressdialog();
                        casesCommentDialog.dismiss();
                    }
                    if (progressDialog != null)
                        progressDialog.cancel();
                    if (ed_comment != null) {
                        ed_comment.setText("");
                        InputMethodManager inputManager = (InputMethodManager) ed_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(ed_comment.getWindowToken(), 0);
                    }
                    if (commentSmartRefreshLayout != null) {
                        commentSmartRefreshLayout.resetNoMoreData();
                    }
                    // A full refresh is used because the detail response carries both the reply
                    // count and the first page of replies.
                    smartRefreshLayout.autoRefresh(0);
                } catch (Exception e) {

                }
                // Posted outside the try block, so the list that opened this screen bumps its
                // comment count even if the UI cleanup threw.
                EventBus.getDefault().post(new AddCommentEvent(itemPosition, mPostData.getGid(), from));
            }

            @Override
            public void failure(ServiceError serviceError) {
                // On failure the input dialog stays open with its text, so the user can send it
                // again.
                try {
                    if (casesCommentDialog != null)
                        casesCommentDialog.hideProgressdialog();
                    if (progressDialog != null)
                        progressDialog.cancel();
                    CasesToast.showInViewWithImage(PostDetailActivity.this, R.drawable.ic_integral_order_failure, "评论失败！", 1.5f);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 收藏
     */
    private void collectPost() {
        // Re-enables the star that onClick disabled, because there is nothing to toggle yet.
        if (mPostData == null) {
            ivStar.setEnabled(true);
            return;
        }
        // isFav "1" sends "0" to remove the favourite; any other value sends "2" to add it. On
        // success the local flag is flipped between "1" and "2".
        final String type = mPostData.getIsFav().equals("1") ? "0" : "2";

        ChannelManger.getInstance().postPraiseFav(mPostData.getGid(), type, new HttpCallBack() {

            @Override
            public void success() {
                if (!isFinishing()) {
                    ivStar.setEnabled(true);
                    if (type.equals("2")) {
                        mPostData.setIsFav("1");
                        ivStar.setImageResource(R.drawable.fav_down);
                        Toast.makeText(getApplicationContext(), "收藏成功，您可以到我的收藏中查看", Toast.LENGTH_SHORT).show();
                    } else {
                        mPostData.setIsFav("2");
                        ivStar.setImageResource(R.drawable.fav_up);
                        Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
                    }
                    // Lets the list that opened this screen refresh its fav state for the saved
                    // position.
                    EventBus.getDefault().post(new FavCaseEvent(itemPosition, mPostData.getGid(), from));
                }
            }

            @Override
            public void failure(ServiceError serviceError) {
                if (!isFinishing()) {
                    ivStar.setEnabled(true);
                    if (type.equals("2")) {
                        CasesToast.showInViewOnlyText(PostDetailActivity.this, getResources().getString(R.string.casesCollectFailed), 1.5f);
                    } else {
                        CasesToast.showInViewOnlyText(PostDetailActivity.this, getResources().getString(R.string.casesCancelCollectFailed), 1.5f);
                    }
                }
            }
        });
    }

    /**
     * 获取授权请求
     */
    private void getColumnPostAuth(String title, String detail, String url, String gid) {
        // Fetches the user's column post permission before showing the owner share menu. A
        // failure, a non-1 code or missing data all fall back to pstStatus false.
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                if (columnPostAuthBean.getCode() == 1) {
                    if (columnPostAuthBean.getResult_data() != null) {
                        boolean pstStatus = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, detail, url, gid, pstStatus);
                    } else {
                        casePerformShare(title, detail, url, gid, false);
                    }
                } else {
                    casePerformShare(title, detail, url, gid, false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                casePerformShare(title, detail, url, gid, false);
            }
        });
    }

    private void performShare(String title, String detail, String url) {
        // main is passed as the parent view for the share sheet.
        ShareUtils.performShare(this, title, detail, url, main);
    }

    private void casePerformShare(String title, String detail, String url, String gid, boolean pstStatus) {
        // The owner variant also receives the post gid and pstStatus, which decide the extra
        // actions the share menu offers.
        ShareUtils.casePerformShare(this, title, detail, url, main, gid, pstStatus);
    }

    /**
     * After a successful edit elsewhere, the post is reloaded so the edited content appears.
     */
    public void onEventMainThread(EditPostEvent event) {
        if (event.isSuccess()) {
            smartRefreshLayout.autoRefresh(0);
        }
    }
    /**
     * Handled only while this activity is on top. A recorded recommendation row is deleted through
     * remDeletePost and the marker is cleared; otherwise the event must match the main post's gid.
     */
    public void onEventMainThread(DeleteCasesMsg event) {
        if (AppUtils.isTopActivity(this)) {
            if (dEPosition != -1) {
                new DeletePostCommon(this, dEGid, dEPosition, from).remDeletePost();
                dEPosition = -1;
            }else if (event.getGid().equals(mPostData.getGid())) {
                new DeletePostCommon(PostDetailActivity.this, mPostData.getGid(), itemPosition, from).deletePost();
            }
        }
    }

    /**
     * Same target choice as delete: a recorded recommendation row first, otherwise the main post
     * when the gids match.
     */
    public void onEventMainThread(EditPostMsgEvent event) {
        if (AppUtils.isTopActivity(this)) {
            if (dEPosition != -1) {
                CommonUtil.editPost(this, dEGid);
                dEPosition = -1;
            }else if (event.getGid().equals(mPostData.getGid())) {
                CommonUtil.editPost(PostDetailActivity.this, mPostData.getGid());
            }
        }
    }

    /**
     * Opens the subscribe dialog for the gid in the event, but only when this activity is on top.
     */
    public void onEventMainThread(SyncCaseEvent cEvent) {
        if (AppUtils.isTopActivity(this)) {
            showSubcribeDialog(cEvent.getGid());
        }
    }

    /**
     * Same login prompt as showLoginDialog, used by the row actions, the follow buttons and the
     * comment list button.
     */
    protected void showDialog(String describetitle) {
        DialogUtils.showLoginDialog(PostDetailActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.yes) {
                    Intent wIntent = new Intent(PostDetailActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(wIntent);
                }
            }
        }, describetitle, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }


    /**
     * Shared by the recommendation row fav and like calls. When a null post is passed, the values
     * from the previous call are reused.
     */
    String collectGidType = null;
    String changGid = null;

    /**
     * Toggles the fav state of a recommended row; a failure changes nothing.
     */
    private void collectPost(ChannelPost post, int position) {
        if (post != null) {
            collectGidType = post.getIsFav().equals("1") ? "0" : "2";
            changGid = post.getGid();
        }
        // Captured per call so that the callback refreshes the row it started with, even if a
        // later call overwrites changGid.
        final String rowGid = changGid;
        ChannelManger.getInstance().postPraiseFav(changGid, collectGidType, new HttpCallBack() {

            @Override
            public void success() {
                adapter.refreshFacStatus(position, rowGid);
            }

            @Override
            public void failure(ServiceError serviceError) {
            }
        });
    }

    /**
     * Likes a recommended row. A row already marked praised only shows a toast and sends no
     * request.
     */
    private void giveALike(ChannelPost post, int position) {
        if (post != null) {
            if (post.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(getApplicationContext(), "您已赞过了");
                return;
            }
            changGid = post.getGid();
        }
        final String rowGid = changGid;
        ChannelManger.getInstance().postPraiseFav(changGid, "1", new HttpCallBack() {

            @Override
            public void success() {
                adapter.refreshPraisedStatus(position, rowGid);
            }

            @Override
            public void failure(ServiceError serviceError) {
            }
        });
    }

    /**
     * Removes a recommended row by position. Unlike DeleteCasesMsg, this runs without the
     * top-activity check.
     */
    public void onEventMainThread(DeleteCasesEvent event) {
        int position = event.getPosition();
        if (position != -1) {
            adapter.removeData(position);
        }
    }
    /**
     * 关注
     */
    private void userAttention() {
        // Follows the post's author. Success sets status "1", so later calls to setData and
        // showCommentDialog also show the followed state.
        ChannelManger.getInstance().userAttention(mPostData.getAuthorUserId(), new Callback<UserAttentionBean>() {
            @Override
            public void success(UserAttentionBean userAttentionBean, Response response) {
                if (userAttentionBean.getCode().equals("1")) {
                    Toast.makeText(PostDetailActivity.this, getString(R.string.add_watch_success), Toast.LENGTH_SHORT).show();
                    mPostData.setStatus("1");
                    attention_finish.setVisibility(View.VISIBLE);
                    attention_status_down.setVisibility(View.GONE);

                    // The dialog's buttons exist only after showCommentDialog has run once, hence
                    // the null checks.
                    if (commnet_attention_finish != null && commnet_attention_status_down != null) {
                        commnet_attention_finish.setVisibility(View.VISIBLE);
                        commnet_attention_status_down.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(PostDetailActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(PostDetailActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fav changes made elsewhere update the matching recommendation row; -1 marks events that
     * carry no row.
     */
    public void onEventMainThread(FavCaseEvent cEvent) {
        if (cEvent.getItemPosition() != -1) {
            adapter.refreshFacStatus(cEvent.getItemPosition(), cEvent.getGid());
        }
    }

    /**
     * Like changes update the matching recommendation row in the same way.
     */
    public void onEventMainThread(LikeCaseEvent cEvent) {
        if (cEvent.getItemPosition() != -1) {
            adapter.refreshPraisedStatus(cEvent.getItemPosition(), cEvent.getGid());
        }
    }

    /**
     * Comment additions increase the comment count of the matching recommendation row.
     */
    public void onEventMainThread(AddCommentEvent cEvent) {
        if (cEvent.getPosition() != -1) {
            adapter.addCommnetNum(cEvent.getPosition(), cEvent.getGid());

        }
    }

    /**
     * After a login, the post and the first recommendation page are reloaded through the refresh
     * path.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check guards the unregister call, so it runs only while this activity
        // is subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
    }

}
