/*
 * Shows a user's profile page, which may be the signed-in user's own: header details, follow
 * state, counts and a refreshable list of that user's posts, all keyed by the user id read from
 * the launching intent. Creation wires the views, registers with EventBus and sets up the list,
 * whose immediate auto-refresh loads the first page of posts. Every resume then reloads the
 * profile header, and when the viewed id matches the signed-in user it also reloads the locally
 * fetched user details over it. Row actions and the follow buttons call the network managers, each
 * gated on login with a login prompt otherwise. EventBus messages about likes, favourites,
 * comments, edits and deletions update single rows or trigger a full refresh, and the position and
 * post id saved by a row's "more" action carry into the delete and edit handlers.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.model.QueryPhysicianHomeBean;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.ui.channel.adapter.OtherPostAdapter;
import com.sytenia.bonedict.ui.home.common.DeletePostCommon;
import com.sytenia.bonedict.ui.home.data.PostCasesEvent;
import com.sytenia.bonedict.ui.home.event.AddCommentEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesMsg;
import com.sytenia.bonedict.ui.home.event.EditPostEvent;
import com.sytenia.bonedict.ui.home.event.EditPostMsgEvent;
import com.sytenia.bonedict.ui.home.event.FavCaseEvent;
import com.sytenia.bonedict.ui.home.event.LikeCaseEvent;
import com.sytenia.bonedict.ui.home.event.SyncCaseEvent;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFansActivity;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFollowActivity;
import com.sytenia.bonedict.ui.subscribe.SubscribeDialog;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.widget.CircleImageView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All header, follow-button and count-panel taps are routed through the single onClick switch
 * below, since each of those views registers this activity as its listener.
 */
public class PersonalHomepageActivity extends NewBaseActivity implements View.OnClickListener {

    public static final int PERSONAL_INFORMATION = 201;
    /**
     * Request code passed to startActivityForResult when the login screen is opened from the login
     * prompt.
     */
    public static final int USER_LOGIN = 0x1111;
    TextView tvBack;
    TextView btnAttention;
    TextView btnFollowed;
    CircleImageView ivAvatar;
    TextView tvUserName;
    ImageView ivVip;
    TextView tvJob;
    TextView tvHospital;
    TextView descriptionTv;
    TextView tvPersonalHomePage;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView listView;
    RelativeLayout rlNoData;
    TextView tvNoData;
    TextView tvPublishNum;
    LinearLayout llPublish;
    TextView tvAttentionNum;
    LinearLayout llAttention;
    TextView tvFansNum;
    LinearLayout llFans;
    FrameLayout all;

    /**
     * Id of the profile being shown. initData replaces it with the "extra_post" intent extra, and
     * every profile, post and follow request here targets this id.
     */
    private String otherId = "";
    private UserManager userManager;
    /**
     * Holds the payload from the last successful physician-home response handled by getNetData.
     */
    private QueryPhysicianHomeBean.ResultDataBean result_data;
    /**
     * One-based page index for the post list. A refresh resets it to 1, and load-more increments
     * it before fetchData reads it.
     */
    private int pageNum = 1;
    private OtherPostAdapter newPostAdapter;
    /**
     * Together with dEGid, this records the row position and post id captured by a row's "more"
     * action. The delete and edit EventBus handlers later act on whichever row last opened that
     * menu.
     */
    private int itemPosition;
    private String dEGid;
    /**
     * Kept so onDestroy can dismiss a subscribe dialog that is still showing.
     */
    private SubscribeDialog subscribeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage);

        // Paints the status bar white; the final argument is the alpha value passed to the
        // utility.
        StatusBarUtil.setColor(this, 0xFFFFFFFF, 0);

        all = (FrameLayout) findViewById(R.id.all);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        btnAttention = (TextView) findViewById(R.id.btn_attention);
        btnAttention.setOnClickListener(this);

        btnFollowed = (TextView) findViewById(R.id.btn_followed);
        btnFollowed.setOnClickListener(this);

        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);

        tvUserName = (TextView) findViewById(R.id.tv_user_name);

        ivVip = (ImageView) findViewById(R.id.iv_vip);

        tvJob = (TextView) findViewById(R.id.tv_job);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);

        tvPersonalHomePage = (TextView) findViewById(R.id.tv_personal_home_page);
        tvPersonalHomePage.setOnClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);

        listView = (RecyclerView) findViewById(R.id.list_view);

        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);

        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        tvPublishNum = (TextView) findViewById(R.id.tv_publish_num);

        llPublish = (LinearLayout) findViewById(R.id.ll_publish);
        llPublish.setOnClickListener(this);

        tvAttentionNum = (TextView) findViewById(R.id.tv_attention_num);

        llAttention = (LinearLayout) findViewById(R.id.ll_attention);
        llAttention.setOnClickListener(this);

        tvFansNum = (TextView) findViewById(R.id.tv_fans_num);

        llFans = (LinearLayout) findViewById(R.id.ll_fans);
        llFans.setOnClickListener(this);

        descriptionTv = (TextView) findViewById(R.id.description);

        // Registration happens before initData starts the first load, so row-update events are
        // delivered from the start. onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a signed-in viewer looking at their own profile has a local user id equal to
        // otherId. In that case fetchPersonalData overwrites the avatar, name, job, hospital and
        // description with data from the user endpoint.
        if (AuthManager.getInstance().isAuthenticated()) {
            User user = userManager.loadLocalUserInfo();
            if (user != null) {
                String userId = user.getUserId();
                if (!TextUtils.isEmpty(userId) && otherId.equals(userId)) {
                    fetchPersonalData(otherId);
                }
            }
        }
        // Runs on every resume, including the first one right after onCreate, so the counts and
        // follow state pick up changes made on other screens.
        getNetData();
    }

    private void initData() {
        // Caption shown inside rlNoData when the user has no posts.
        tvNoData.setText("暂无发布");

        userManager = UserManager.getInstance();

        // The extra may be absent. fetchData and getNetData return early when the id is empty.
        otherId = getIntent().getStringExtra("extra_post");

        smartRefreshLayout.setEnableRefresh(true);
        // With load-more disabled here, the list is driven by refreshes, and each refresh requests
        // page 1.
        smartRefreshLayout.setEnableLoadMore(false);
        MaterialHeader header = new MaterialHeader(this);
        header.setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        smartRefreshLayout.setRefreshHeader(header);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1 before fetching.
                pageNum = 1;
                fetchData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so fetchData asks for the next
                // page. Its callback then closes the load-more indicator rather than the refresh
                // one.
                pageNum++;
                fetchData();
            }
        });

        newPostAdapter = new OtherPostAdapter(mContext);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every row a 10dp top gap, converted to pixels for the current screen
                // density.
                outRect.top = Utils.dip2px(PersonalHomepageActivity.this, 10);
            }
        });
        // Once the adapter is attached, the list's change animations are turned off. Rows updated
        // in place by refreshFacStatus or refreshPraisedStatus then redraw without a cross-fade.
        listView.setAdapter(newPostAdapter);

        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Fires the refresh listener with zero delay, which is what loads page 1 when the screen
        // first opens.
        smartRefreshLayout.autoRefresh(0);

        newPostAdapter.setItemStatusListener(new OtherPostAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(final QueryAllResourceBean.ArrObjBean bean, final int position) {
                // Like the other row actions, favouriting is refused for guests, who get a login
                // prompt instead of a request.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_collect_tips_login));
                    return;
                }
                collectPost(bean, position);
            }

            @Override
            public void itemPraiseClick(QueryAllResourceBean.ArrObjBean bean, int position) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_collect_tips_login));
                    return;
                }
                giveALike(bean, position);
            }

            @Override
            public void itemMoreClick(QueryAllResourceBean.ArrObjBean bean, int position) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_collect_tips_login));
                    return;
                }
                // Saved for the DeleteCasesMsg and EditPostMsgEvent handlers, which may arrive
                // after the share sheet's delete or edit option is chosen.
                itemPosition = position;
                dEGid = bean.getGid();

                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                // The share link is the configured share base, then "/bone/detail/", then the post
                // id. For example, id abc gives base + "/bone/detail/abc".
                String shareUrl = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + bean.getGid();
                // Posts owned by the signed-in user go through getColumnPostAuth, so the case
                // share sheet receives a column-post flag. Other users' posts, or a missing token,
                // use the plain share sheet.
                if (accessToken != null && bean.getUsergId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(bean.getTitle(), bean.getContent(), shareUrl, bean.getGid());
                } else {
                    performShare(bean.getTitle(), bean.getContent(), shareUrl);
                }
            }
        });
    }

    private void fetchData() {
        // Without a profile id there is nothing to query, so no request is made.
        if (TextUtils.isEmpty(otherId)) {
            return;
        }
        ChannelManger.getInstance().queryAllWisdom(otherId, pageNum, new Callback<QueryAllResourceBean>() {
            @Override
            public void success(QueryAllResourceBean queryAllResourceBean, Response response) {
                // The callback chooses which indicator to close from the value pageNum holds when
                // the response arrives.
                if (pageNum == 1) {
                    smartRefreshLayout.finishRefresh();
                } else if (pageNum > 1) {
                    smartRefreshLayout.finishLoadMore();
                }
                if ("1".equals(queryAllResourceBean.getCode())) {
                    if (queryAllResourceBean.getArrObj().size() == 0) {
                        tvPublishNum.setText("0");
                        // An empty page marks the list as exhausted. Only on page 1 is the adapter
                        // given the empty list and the empty-state image shown, so an empty later
                        // page leaves the rows already displayed.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (pageNum == 1) {
                            newPostAdapter.updateList(pageNum, queryAllResourceBean.getArrObj());
                            rlNoData.setVisibility(View.VISIBLE);
                            rlNoData.findViewById(R.id.iv_no_data).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The publish count shows the size of this page's result. For example, a
                        // response with 12 items displays "12", and the count is rewritten on each
                        // fetched page.
                        tvPublishNum.setText(String.format(Locale.CHINA, "%d", queryAllResourceBean.getArrObj().size()));
                        newPostAdapter.updateList(pageNum, queryAllResourceBean.getArrObj());
                        rlNoData.setVisibility(View.GONE);
                    }
                } else {
                    // Any code other than "1" shows the server's message and the empty-state view,
                    // and leaves the adapter's rows unchanged.
                    Toast.makeText(mContext, queryAllResourceBean.getMessage(), Toast.LENGTH_SHORT).show();
                    rlNoData.setVisibility(View.VISIBLE);
                    rlNoData.findViewById(R.id.iv_no_data).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the matching indicator is closed and a generic request-failed toast
                // appears. The list and counts keep their previous values.
                if (pageNum == 1) {
                    smartRefreshLayout.finishRefresh();
                } else if (pageNum > 1) {
                    smartRefreshLayout.finishLoadMore();
                }
                Toast.makeText(mContext, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchPersonalData(final String userId) {
        userManager.fetchUserInfo(userId, new HttpCallBack() {
            @Override
            public void success() {
                try {
                    // The response can land after the activity has started finishing, or with an
                    // empty list. Both cases return without touching any view; otherwise only the
                    // first entry is used.
                    if (isFinishing() || userManager.getUserInfoList().size() <= 0) {
                        return;
                    }
                    User user = userManager.getUserInfoList().get(0);
                    if (user != null) {
                        // The avatar path is appended to the picture URL prefix, and the default
                        // header image covers both loading and error.
                        Glide.with(PersonalHomepageActivity.this)
                                .load(Constants.PIC_PRE_URL + user.getAvatar())
                                .dontAnimate()
                                .error(R.drawable.user_header_default)
                                .placeholder(R.drawable.user_header_default)
                                .into(ivAvatar);

                        tvUserName.setText(user.getName());
                        tvJob.setText(user.getJobTitle());
                        tvHospital.setText(user.getHospital());
                        descriptionTv.setText(user.getDescript());
                    }
                } catch (Exception e) {
                    // Any exception while binding is caught and printed, leaving the views partly
                    // filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ServiceError error) {
            }
        });
    }

    private void getNetData() {
        if (TextUtils.isEmpty(otherId)) {
            return;
        }
        ChannelManger.getInstance().queryPhysicianHome(otherId, new Callback<QueryPhysicianHomeBean>() {
            @Override
            public void success(QueryPhysicianHomeBean queryPhysicianHomeBean, Response response) {
                try {
                    // Only code "1" fills the header; every other code shows the server's message.
                    // Because this response and fetchPersonalData write the same avatar and name
                    // views, whichever arrives last is what stays on screen.
                    if (queryPhysicianHomeBean.getCode().equals("1")) {
                        result_data = queryPhysicianHomeBean.getResult_data();
                        Glide.with(PersonalHomepageActivity.this)
                                .load(Constants.PIC_PRE_URL + result_data.getAvatars())
                                .dontAnimate()
                                .error(R.drawable.user_header_default)
                                .placeholder(R.drawable.user_header_default)
                                .into(ivAvatar);

                        tvUserName.setText(result_data.getName());
                        // A membership value of "0" hides the VIP badge with INVISIBLE, which
                        // keeps its space in the layout; any other value shows the badge.
                        if (result_data.getAnnualmembership().equals("0")) {
                            ivVip.setVisibility(View.INVISIBLE);
                        } else {
                            ivVip.setVisibility(View.VISIBLE);
                        }
                        // Counts are formatted as plain decimal integers, so 1234 displays as
                        // "1234" with no grouping separator.
                        tvAttentionNum.setText(String.format(Locale.CHINA, "%d", result_data.getAttentionCount()));
                        tvFansNum.setText(String.format(Locale.CHINA, "%d", result_data.getFansCount()));
                        tvHospital.setText(result_data.getHospital());
                        tvJob.setText(result_data.getJobtitle());
                        // Status "0" shows the follow button (btnAttention), and any other value
                        // shows the followed button. hiddenWatched then hides both when this is
                        // the viewer's own profile.
                        if (result_data.getStatus().equals("0")) {
                            hiddenWatched(View.VISIBLE, View.GONE);
                        } else {
                            hiddenWatched(View.GONE, View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(PersonalHomepageActivity.this, queryPhysicianHomeBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Toast.makeText(PersonalHomepageActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Applies the requested visibilities first, then hides both buttons when the signed-in user's
     * id equals otherId. The viewer's own profile therefore never shows a follow control.
     */
    private void hiddenWatched(int attentionVisibility, int followedVisibility) {
        btnAttention.setVisibility(attentionVisibility);
        btnFollowed.setVisibility(followedVisibility);

        AccessToken accessToken = AuthManager.getInstance().getAccessToken();
        if (accessToken != null && accessToken.getUserId().equals(otherId)) {
            btnAttention.setVisibility(View.GONE);
            btnFollowed.setVisibility(View.GONE);
        }
    }

    /**
     * Unfollows otherId. onClick has already switched the buttons, so the outcome only appears as
     * a toast with either the success text or the server's message.
     */
    private void removeAttention() {
        if (!AuthManager.getInstance().isAuthenticated()) {
            if (!isFinishing())
                showDialog(getString(R.string.dialog_view_tips_login));
            return;
        }
        ChannelManger.getInstance().cancelAttention(otherId, new Callback<UserAttentionBean>() {
            @Override
            public void success(UserAttentionBean userAttentionBean, Response response) {
                if (userAttentionBean.getCode().equals("1")) {
                    Toast.makeText(PersonalHomepageActivity.this, getString(R.string.cancle_watch_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonalHomepageActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(PersonalHomepageActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows otherId. It mirrors removeAttention but uses the follow endpoint and the follow
     * success text.
     */
    private void addAttention() {
        if (!AuthManager.getInstance().isAuthenticated()) {
            if (!isFinishing())
                showDialog(getString(R.string.dialog_view_tips_login));
            return;
        }
        ChannelManger.getInstance().userAttention(otherId, new Callback<UserAttentionBean>() {
            @Override
            public void success(UserAttentionBean userAttentionBean, Response response) {
                if (userAttentionBean.getCode().equals("1")) {
                    Toast.makeText(PersonalHomepageActivity.this, getString(R.string.add_watch_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonalHomepageActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(PersonalHomepageActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_attention:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (!isFinishing())
                        showDialog(getString(R.string.dialog_view_tips_login));
                    return;
                }
                // The buttons are swapped before the request so the change shows at once. The
                // server's answer only surfaces as the toast from addAttention.
                btnAttention.setVisibility(View.GONE);
                btnFollowed.setVisibility(View.VISIBLE);
                addAttention();
                break;
            case R.id.btn_followed:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (!isFinishing())
                        showDialog(getString(R.string.dialog_view_tips_login));
                    return;
                }
                // The buttons are swapped back before the unfollow request, and the result is
                // reported by removeAttention's toast.
                btnAttention.setVisibility(View.VISIBLE);
                btnFollowed.setVisibility(View.GONE);
                removeAttention();
                break;
            // The follow and fan lists open for the viewed id, not for the signed-in user.
            case R.id.ll_attention:
                intent = new Intent(this, MyOrOthersFollowActivity.class);
                intent.putExtra("extra_follow_userid", otherId);
                startActivity(intent);
                break;
            case R.id.ll_fans:
                intent = new Intent(this, MyOrOthersFansActivity.class);
                intent.putExtra("extra_fans_userid", otherId);
                startActivity(intent);
                break;
            // The id is passed under the same "extra_post" key this screen reads in initData.
            case R.id.tv_personal_home_page:
                intent = new Intent(this, PersonalInformationActivity.class);
                intent.putExtra("extra_post", otherId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 弹出登录提示框
     */
    protected void showDialog(String message) {
        // Only the confirm button (R.id.yes) starts login. Any other click inside the dialog
        // reaches default and does nothing here.
        DialogUtils.showLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.yes:
                        onUserLogin();
                        break;
                    default:
                        break;
                }
            }
        }, message, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));

    }

    /**
     * 用户登录
     */
    protected void onUserLogin() {
        // Skips launching login when the activity is already finishing.
        if (!isFinishing()) {
            startActivityForResult(new Intent(this, VerifyCodeLoginActivity.class), USER_LOGIN);
        }
    }

    /**
     * @param event 删除成功的事件
     */
    public void onEventMainThread(DeleteCasesEvent event) {
        // A position of -1 means no row is involved. Any other value reloads the whole list from
        // page 1 rather than removing a single row.
        if (event.getPosition() != -1) {
            smartRefreshLayout.autoRefresh(0);
        }
    }

    public void onEventMainThread(EditPostEvent event) {
        if (event.isSuccess()) {
            // Only a successful edit reloads the list, using the layout's default refresh delay.
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Declared as onEvent, so EventBus delivers it on the posting thread, unlike the main-thread
     * handlers around it. A new post reloads the list.
     */
    public void onEvent(PostCasesEvent postCasesEvent) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 收藏成功的操作
     * 收藏操作
     */
    public void onEventMainThread(FavCaseEvent event) {
        // Row-level updates skip the -1 position. Otherwise the adapter row at that position is
        // updated for the given post id, without a network reload.
        if (event.getItemPosition() != -1) {
            newPostAdapter.refreshFacStatus(event.getItemPosition(), event.getGid());
        }
    }

    /**
     * 赞成功的操作
     */
    public void onEventMainThread(LikeCaseEvent event) {
        if (event.getItemPosition() != -1) {
            newPostAdapter.refreshPraisedStatus(event.getItemPosition(), event.getGid());
        }
    }

    /**
     * 添加评论成功的操作
     */
    public void onEventMainThread(AddCommentEvent event) {
        if (event.getPosition() != -1) {
            newPostAdapter.addCommnetNum(event.getPosition(), event.getGid());
        }
    }

    /**
     * EventBus处理删除操作
     */
    public void onEventMainThread(DeleteCasesMsg event) {
        // The isTopActivity check means only the foreground screen acts on the broadcast delete
        // request. It deletes the post recorded by itemMoreClick, using the saved position and id.
        if (AppUtils.isTopActivity(this)) {
            new DeletePostCommon(this, dEGid, itemPosition, "").deletePost();
        }
    }

    /**
     * EventBus处理编辑操作
     */
    public void onEventMainThread(EditPostMsgEvent event) {
        if (AppUtils.isTopActivity(this)) {
            // Opens the editor for the post id last saved by itemMoreClick, and only while this
            // screen is on top.
            CommonUtil.editPost(this, dEGid);
        }
    }

    /**
     * 订阅操作
     */
    public void onEventMainThread(SyncCaseEvent event) {
        //判断当前页面是否在最顶端
        if (AppUtils.isTopActivity(this)) {
            //弹出选择时间框
            showSubcribeDialog(event.getGid());
        }
    }

    /**
     * 弹出订阅框的操作
     */
    private void showSubcribeDialog(String gId) {
        // Replaces any previous dialog reference, so onDestroy only dismisses the most recent one.
        subscribeDialog = new SubscribeDialog(this, gId);
        subscribeDialog.show();
    }

    /**
     * 收藏操作
     */
    private void collectPost(final QueryAllResourceBean.ArrObjBean forumBean, final int position) {
        final String type;

        // A favourited post ("1") sends type "0" to remove it, and anything else sends "2" to add
        // it. For example, an unfavourited post sends "2", and the success toast says it was added
        // to the user's favourites.
        if (forumBean.getIsFav().equals("1")) {
            type = "0";
        } else {
            type = "2";
        }
        final String gid = forumBean.getGid();
        ChannelManger.getInstance().postPraiseFav(gid, type, new HttpCallBack() {
            @Override
            public void success() {
                if (type.equals("2")) {
                    Toast.makeText(getApplicationContext(), "收藏成功，您可以到我的收藏中查看", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
                }
                // The row's favourite state is refreshed only after the server confirms.
                newPostAdapter.refreshFacStatus(position, gid);
            }

            @Override
            public void failure(ServiceError error) {
                if (type.equals("2")) {

                } else {

                }
            }
        });
    }

    private void giveALike(QueryAllResourceBean.ArrObjBean bean, final int position) {
        // A null bean is ignored. A post already praised ("1") only shows a toast and sends
        // nothing, so a like is never withdrawn from this screen.
        if (bean != null) {
            if (bean.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(mContext, "您已赞过了");
                return;
            }

            final String gid = bean.getGid();

            // Type "1" on the shared praise/favourite endpoint records a like. The row updates
            // only after the request succeeds.
            ChannelManger.getInstance().postPraiseFav(gid, "1", new HttpCallBack() {
                @Override
                public void success() {
                    newPostAdapter.refreshPraisedStatus(position, gid);
                }

                @Override
                public void failure(ServiceError error) {
                }
            });
        }
    }

    private void getColumnPostAuth(final String title, final String content, final String shareUrl, final String gId) {
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                // pstStatus is taken from the response only when the code is 1 and result_data is
                // present. Every other outcome, including a network failure, shares with false, so
                // the share sheet opens in every case.
                if (columnPostAuthBean.getCode() == 1) {
                    if (columnPostAuthBean.getResult_data() != null) {
                        boolean pstStatus = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, content, shareUrl, gId, pstStatus);
                    } else {
                        casePerformShare(title, content, shareUrl, gId, false);
                    }
                } else {
                    casePerformShare(title, content, shareUrl, gId, false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                casePerformShare(title, content, shareUrl, gId, false);
            }
        });
    }

    /**
     * 分享操作
     */
    private void performShare(String title, String content, String shareUrl) {
        // all is the root FrameLayout, handed to the share utility along with the post text and
        // link.
        ShareUtils.performShare(this, title, content, shareUrl, all);
    }

    /**
     * 对病例进行分享操作
     */
    private void casePerformShare(String title, String content, String shareUrl, String gId, boolean pstStatus) {
        // Case share also receives the post id and the column-post flag resolved by
        // getColumnPostAuth.
        ShareUtils.casePerformShare(this, title, content, shareUrl, all, gId, pstStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a subscribe dialog that is still showing, so its window is not left attached
        // to the destroyed activity.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
        // The isRegistered check keeps the unregister call from running when this instance is no
        // longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
