/*
 * Shows the user's profile page and routes taps from it to other screens. The page holds the
 * avatar, name, membership label, verification status, follow, friend and fan counts, a banner and
 * a team activity panel. onCreateView binds the views, registers on EventBus and calls initData;
 * initData also runs on pull-to-refresh and whenever the fragment becomes visible, while onResume
 * refreshes only the user parts. The ad, user info, counts and team requests each write their own
 * views from their callbacks, so they may finish in any order. Login, logout and payment events
 * arriving through EventBus rerun the matching queries.
 */
package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.MyManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.result.QueryAnnouncementResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.UserGetCountResult;
import com.sytenia.bonedict.model.NotificationMsg;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFansActivity;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFollowActivity;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.ui.team.TeamsActivity;
import com.sytenia.bonedict.ui.team.bean.ActivityStatusBean;
import com.sytenia.bonedict.ui.user.activity.MyBuyVideoActivity;
import com.sytenia.bonedict.ui.user.activity.VideoCacheActivity;
import com.sytenia.bonedict.ui.user.browsinghistory.BrowsingHistoryActivity;
import com.sytenia.bonedict.ui.user.collection.UserColletionActivity;
import com.sytenia.bonedict.ui.user.friend.activity.MyFriendActivity;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.web.AdActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.widget.CircleImageView;
import com.sytenia.bonedict.widget.GlideUtils;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnClickListener so that a single onClick switch handles every view bound in
 * onCreateView.
 */
public class NewUserFragment extends Fragment implements View.OnClickListener {
    /**
     * Root container that performShare passes to ShareUtils together with the host activity.
     */
    FrameLayout frameLayout;
    /**
     * Set from the team status response while an activity is running, and sent as the "gid" extra
     * when the team panel is tapped; it stays null until such a response arrives.
     */
    public String teamGid;
    public String endTime;
    RelativeLayout fans;
    /**
     * Copied from the loaded user in setUser. It decides the authentication label, whether tapping
     * that label opens the verification flow, and the extra given to MyFriendActivity. It stays
     * null until a user has loaded.
     */
    private String approveStatus;
    TextView fansNum;
    TextView friendNum;
    /**
     * Assigned in initData. fetchUserInfo and jumpToMatchingActivity read it, so both rely on
     * initData having run at least once.
     */
    private UserManager userManager;
    LinearLayout llContent;
    RelativeLayout rlInviteFriend;
    LinearLayout llUser;
    TextView tvClickLogin;
    CircleImageView ivAvatar;
    TextView tvUserName;
    TextView tvVipDeadline;
    LinearLayout llPersonalHomePage;
    TextView tvAuthentication;
    /**
     * Receives the attention count from getCount, and "--" when the counts are reset.
     */
    ImageView ivBannerOne;
    LinearLayout rlOrder;
    TextView tvIntegral;
    ConstraintLayout rlIntegral;
    LinearLayout rlDiscountCoupon;
    RelativeLayout rlAppointmentCourse;
    LinearLayout rl_gift;
    TextView tvAppointmentCourse;
    ImageView ivBannerTwo;
    RelativeLayout rlVideo;
    ImageView ivVideo;
    RelativeLayout rlCollect;
    ImageView ivCollect;
    RelativeLayout rlDownload;
    ImageView ivDownload;
    RelativeLayout rlBrowseHistory;
    ImageView ivBrowseHistory;
    RelativeLayout rlMySubscribe;
    ImageView ivSubscribe;
    LinearLayout llSetting;
    LinearLayout llFeedback;
    ConstraintLayout llInviteFriends;
    /**
     * vipendTime shows the membership end text next to the tier label; team_tv shows the team
     * action label picked from teamStatus.
     */
    TextView vipendTime, team_tv;

    RelativeLayout flow_re;

    /**
     * Stored in onAttach. Callbacks and onClick use it for toasts, Glide, string lookups and
     * starting activities.
     */
    private Context context;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments from it.
     */
    public static NewUserFragment newInstance() {
        NewUserFragment fragment = new NewUserFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that callbacks running after attach can reach resources and start screens
        // without calling getActivity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On API 21 and later the host window gets a transparent status bar, with content laid out
        // beneath it and dark status icons. The cast assumes the fragment's context is an
        // Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) requireContext()).getWindow().setStatusBarColor(Color.TRANSPARENT);
            ((Activity) requireContext()).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The root view is kept in a field because the team callbacks and resetTeamStatus look up
        // child views from it later.
        view = inflater.inflate(R.layout.fragment_new_user, container, false);
        frameLayout = view.findViewById(R.id.frame_layout);
        llContent = view.findViewById(R.id.ll_content);
        rlInviteFriend = view.findViewById(R.id.rl_invite_friend);
        rlInviteFriend.setOnClickListener(this);
        llUser = view.findViewById(R.id.ll_user);
        tvClickLogin = view.findViewById(R.id.tv_click_login);
        tvClickLogin.setOnClickListener(this);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvUserName.setOnClickListener(this);
        tvVipDeadline = view.findViewById(R.id.tv_vip_deadline);
        llPersonalHomePage = view.findViewById(R.id.ll_personal_home_page);
        llPersonalHomePage.setOnClickListener(this);
        tvAuthentication = view.findViewById(R.id.tv_authentication);
        tvAuthentication.setOnClickListener(this);
        vipendTime = view.findViewById(R.id.vipendTime);
        ivBannerOne = view.findViewById(R.id.iv_banner_one);
        ivBannerOne.setOnClickListener(this);
        rlOrder = view.findViewById(R.id.rl_order);
        rlOrder.setOnClickListener(this);
        tvIntegral = view.findViewById(R.id.tv_integral);
        rlIntegral = view.findViewById(R.id.rl_integral);
        rlIntegral.setOnClickListener(this);
        friendNum = view.findViewById(R.id.tv_friend_number);
        fansNum = view.findViewById(R.id.tv_fans_num);
        rlDiscountCoupon = view.findViewById(R.id.rl_discount_coupon);
        rlDiscountCoupon.setOnClickListener(this);
        rl_gift = view.findViewById(R.id.rl_gift);
        rl_gift.setOnClickListener(this);
        tvAppointmentCourse = view.findViewById(R.id.tv_appointment_course);
        rlAppointmentCourse = view.findViewById(R.id.rl_appointment_course);
        rlAppointmentCourse.setOnClickListener(this);
        ivBannerTwo = view.findViewById(R.id.iv_banner_two);
        ivBannerTwo.setOnClickListener(this);
        rlVideo = view.findViewById(R.id.rl_video);
        rlVideo.setOnClickListener(this);
        ivVideo = view.findViewById(R.id.iv_video);
        ivCollect = view.findViewById(R.id.iv_collect);
        rlCollect = view.findViewById(R.id.rl_collect);
        rlCollect.setOnClickListener(this);
        ivDownload = view.findViewById(R.id.iv_download);
        rlDownload = view.findViewById(R.id.rl_download);
        rlDownload.setOnClickListener(this);
        ivBrowseHistory = view.findViewById(R.id.iv_browse_history);
        rlBrowseHistory = view.findViewById(R.id.rl_browse_history);
        rlBrowseHistory.setOnClickListener(this);
        ivSubscribe = view.findViewById(R.id.iv_subscribe);
        rlMySubscribe = view.findViewById(R.id.rl_my_subscribe);
        rlMySubscribe.setOnClickListener(this);
        llSetting = view.findViewById(R.id.ll_setting);
        llSetting.setOnClickListener(this);
        llFeedback = view.findViewById(R.id.ll_feedback);
        llFeedback.setOnClickListener(this);
        llInviteFriends = view.findViewById(R.id.ll_invite_friends);
        llInviteFriends.setOnClickListener(this);
        team_tv = view.findViewById(R.id.zu_dui);
        flow_re = view.findViewById(R.id.flow_re);
        flow_re.setOnClickListener(this);
        fans = view.findViewById(R.id.fans);
        fans.setOnClickListener(this);
        view.findViewById(R.id.action_layout).setOnClickListener(this);
        // Registration lets the onEventMainThread methods receive LoginInfo and PaySuccessEvent on
        // the main thread. onDestroyView undoes it.
        EventBus.getDefault().register(this);
        initData();
        view.findViewById(R.id.swipeLayout).setNestedScrollingEnabled(true);
        ((SwipeRefreshLayout) view.findViewById(R.id.swipeLayout)).setOnRefreshListener(() -> {
            // A pull-to-refresh reruns the whole initData. The spinner is stopped only in
            // queryTeamStatus's callbacks, which initData always triggers.
            initData();
        });
        return view;
    }

    /**
     * Requests the banner ad, then loads either the signed-in user or the signed-out state, and
     * finally requests team status. This order does not matter for correctness because each
     * callback updates only its own views.
     */
    private void initData() {
        queryAd();
        // userManager must be set before fetchUserInfo below, because fetchUserInfo calls into it.
        userManager = UserManager.getInstance();
        // With a token present the user's info and counts are fetched by user id. Without one,
        // setUser(null) switches to the login prompt and sets the counters to "--".
        if (AuthManager.getInstance().isAuthenticated()) {
            fetchUserInfo(AuthManager.getInstance().getAccessToken().getUserId());
            queryUserGetCount();
        } else {
            setUser(null);
        }

        // Team status is queried whether or not the user is signed in. Its callbacks are where the
        // refresh spinner is turned off.
        queryTeamStatus();
    }

    /**
     * The teamStatus from the most recent response in which the activity was running.
     */
    private int teamStatus;

    /**
     * Fetches the team activity state and fills the team panel: the action label, and up to three
     * member avatars loaded in list order.
     */
    private void queryTeamStatus() {
        AcademyServiceIml.getInstance().queryTeamStatus(new Callback<BaseT<ActivityStatusBean>>() {
            @Override
            public void success(BaseT<ActivityStatusBean> activityStatusBeanBaseT, Response response) {
                // Code 1 with a live host activity updates the team views. Any other result shows
                // the server message as a toast. The pull-to-refresh spinner stops in both cases.
                if (activityStatusBeanBaseT.code == 1 && !((Activity) context).isFinishing()) {
                    ((SwipeRefreshLayout) view.findViewById(R.id.swipeLayout)).setRefreshing(false);
                    // Only activityStatus 1 updates the stored gid, end time and panel. Status 0
                    // hides the panel, and any other value leaves it as it was.
                    if (activityStatusBeanBaseT.result_data.activityStatus == 1) {//正在进行
                        teamStatus = activityStatusBeanBaseT.result_data.teamStatus;
                        teamGid = activityStatusBeanBaseT.result_data.activityGid;
                        endTime = activityStatusBeanBaseT.result_data.activityEndTime;
                        // teamStatus 0, 1 and 3 select the invite label and 2 selects the progress
                        // label. Any other value keeps the previous label text.
                        switch (activityStatusBeanBaseT.result_data.teamStatus) {
                            case 0:
                            case 1:
                                team_tv.setText("邀请朋友加入队伍");
                                break;
                            case 2:
                                team_tv.setText("查看任务进度");
                                break;
                            case 3:
                                team_tv.setText("邀请朋友加入队伍");
                                break;
                        }
                        // Each slot is filled only when the list is long enough. For example, with
                        // two users the first and second cards turn white and show avatars, and
                        // the third keeps its "+3" placeholder.
                        if (activityStatusBeanBaseT.result_data.activityUsers.size() > 0) {
                            ((CardView) view.findViewById(R.id.one_card)).setCardBackgroundColor(Color.WHITE);
                            ((TextView) view.findViewById(R.id.one_text)).setText("");
                            PictureUtil.loadNormalImage(context, (ImageView) view.findViewById(R.id.image_one), StringUtils.getImageUrl(activityStatusBeanBaseT.result_data.activityUsers.get(0).userAvatars));
                        }

                        if (activityStatusBeanBaseT.result_data.activityUsers.size() > 1) {
                            ((CardView) view.findViewById(R.id.two_card)).setCardBackgroundColor(Color.WHITE);
                            ((TextView) view.findViewById(R.id.two_text)).setText("");
                            PictureUtil.loadNormalImage(context, (ImageView) view.findViewById(R.id.image_two), StringUtils.getImageUrl(activityStatusBeanBaseT.result_data.activityUsers.get(1).userAvatars));
                        }

                        if (activityStatusBeanBaseT.result_data.activityUsers.size() > 2) {
                            ((CardView) view.findViewById(R.id.three_card)).setCardBackgroundColor(Color.WHITE);
                            ((TextView) view.findViewById(R.id.three_text)).setText("");
                            PictureUtil.loadNormalImage(context, (ImageView) view.findViewById(R.id.image_three), StringUtils.getImageUrl(activityStatusBeanBaseT.result_data.activityUsers.get(2).userAvatars));
                        }
                    } else if (activityStatusBeanBaseT.result_data.activityStatus == 0) {//没有任务
                        // Hides the whole team panel. Nothing in this class sets it back to
                        // visible.
                        view.findViewById(R.id.action_layout).setVisibility(View.GONE);
                    }
                } else {
                    ((SwipeRefreshLayout) view.findViewById(R.id.swipeLayout)).setRefreshing(false);
                    Toast.makeText(context, activityStatusBeanBaseT.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ((SwipeRefreshLayout) view.findViewById(R.id.swipeLayout)).setRefreshing(false);
                // A network failure also stops the spinner and shows Retrofit's error message as a
                // toast.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs each time the fragment resumes, including on return from a screen it launched. It
     * refreshes only the user and counts; the ad and team panel are left as they are.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AuthManager.getInstance().isAuthenticated()) {
            fetchUserInfo(AuthManager.getInstance().getAccessToken().getUserId());
            queryUserGetCount();
        } else {
            setUser(null);
        }
    }

    /**
     * Whenever the fragment is reported visible to the user, the full initData runs again,
     * including the ad and team queries.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Loads the attention, friend, fan and notification counts. Each callback returns early if the
     * host activity is gone or finishing, and any exception is printed rather than thrown.
     */
    private void queryUserGetCount() {
        UserManager.getInstance().getCount(new Callback<UserGetCountResult>() {
            @Override
            public void success(UserGetCountResult userGetCountResult, Response response) {
                try {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A code other than 1, or a missing result_data, shows "--" in all three
                    // counters instead of leaving old numbers.
                    if (1 == userGetCountResult.getCode()) {
                        if (userGetCountResult.getResult_data() != null) {
                            tvIntegral.setText(String.valueOf(userGetCountResult.getResult_data().getAttentionCount()));
                            friendNum.setText(String.valueOf(userGetCountResult.getResult_data().getFriendCount()));
                            fansNum.setText(String.valueOf(userGetCountResult.getResult_data().getFansCount()));
                            // The notification count is not shown here. It is posted on EventBus
                            // as a NotificationMsg for whichever subscriber handles it.
                            EventBus.getDefault().post(new NotificationMsg(userGetCountResult.getResult_data().getNotificationCount()));
                        } else {
                            resetSomeNumber();
                        }
                    } else {
                        resetSomeNumber();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                try {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    resetSomeNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Banner data held for taps. ad1 is set by queryAd. Each banner tap passes its field to
     * jumpIntoAd, which does nothing while the field is null.
     */
    private QueryAnnouncementResult.ResultDataBean ad1, ad2;

    /**
     * Requests announcements with the argument "10" and uses only the first entry for the first
     * banner. A failure is ignored, so the banner keeps whatever image it had.
     */
    private void queryAd() {
        MyManager.getInstance().queryAnnouncement("10", new Callback<QueryAnnouncementResult>() {
                    @Override
                    public void success(QueryAnnouncementResult queryAnnouncementResult, Response response) {
                        // The host must still be alive, and the response must be code 1 with a
                        // non-empty list; otherwise ad1 keeps its previous value.
                        if ((getActivity() != null && !getActivity().isFinishing()) &&
                                (1 == queryAnnouncementResult.getCode() && queryAnnouncementResult.getResult_data() != null && queryAnnouncementResult.getResult_data().size() > 0)) {
                            ad1 = queryAnnouncementResult.getResult_data().get(0);
                            GlideUtils.loadCourseImage(getContext(), StringUtils.getImageUrl(ad1.getPic()), ivBannerOne);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });
    }

    /**
     * Opens settings for a result with request code 4883. That same number is a LoginInfo type
     * which onEventMainThread handles by clearing the user.
     */
    private void onUserSetting() {
        if (getActivity() == null)
            return;
        Intent appover = new Intent(getActivity(), SettingActivity.class);
        startActivityForResult(appover, 4883);
    }

    /**
     * Shared gate for most taps. If no activity is attached it does nothing; if not signed in it
     * shows the login dialog with the given tips; otherwise it logs a tracking event for the view
     * and starts its screen. The invite, share and gift cases log nothing here.
     */
    private void jumpToMatchingActivity(int viewId, String tips) {
        if (getActivity() == null) {
            return;
        }
        if (!AuthManager.getInstance().isAuthenticated()) {
            if (getActivity() != null) {
                showDialog(tips);
            }
            return;
        }
        // userGid falls back to an empty string when no cached user exists, and is then sent as
        // "extra_post" to the personal homepage.
        User mUser = userManager.loadLocalUserInfo();
        String userGid = "";
        if (mUser != null) {
            userGid = mUser.getUserId();
        }
        switch (viewId) {
            // Each tracked case calls addDataBuried with module "3", its own type code and a
            // label, and then navigates.
            case R.id.iv_banner_one:
                addDataBuried("3", "2", 1, "会员主页");
                jumpIntoAd(ad1);
                break;
            case R.id.ll_personal_home_page:
                addDataBuried("3", "1", 1, "个人主页");
                startActivity(new Intent(getActivity(), PersonalHomepageActivity.class).putExtra("extra_post", userGid));
                break;
            case R.id.rl_order:
                addDataBuried("3", "3", 1, "订单");
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.rl_integral:
                addDataBuried("3", "4", 1, "积分");
                startActivity(new Intent(getActivity(), PointActivity.class));
                break;
            case R.id.rl_discount_coupon:
                addDataBuried("3", "5", 1, "优惠券");
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;

            case R.id.iv_banner_two:
                addDataBuried("3", "7", 1, "抽奖页面");
                jumpIntoAd(ad2);
                break;
            case R.id.rl_video:
                addDataBuried("3", "8", 1, "我的视频");
                startActivity(new Intent(getActivity(), MyBuyVideoActivity.class));
                break;
            case R.id.rl_collect:
                addDataBuried("3", "9", 1, "收藏");
                startActivity(new Intent(getActivity(), UserColletionActivity.class));
                break;
            case R.id.rl_download:
                addDataBuried("3", "10", 1, "下载");
                startActivity(new Intent(getActivity(), VideoCacheActivity.class));
                break;
            case R.id.rl_browse_history:
                addDataBuried("3", "11", 1, "浏览历史");
                startActivity(new Intent(getActivity(), BrowsingHistoryActivity.class));
                break;
            case R.id.rl_my_subscribe:
                addDataBuried("3", "12", 1, "我的订阅");
                startActivity(new Intent(getActivity(), MySubscribeActiviy.class));
                break;
            case R.id.ll_feedback:
                addDataBuried("3", "14", 1, "意见反馈");
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.rl_invite_friend:
                Intent intent = new Intent(getActivity(), MyFriendActivity.class);
                // Passes the verification status last loaded by setUser; it is null if no user has
                // loaded yet.
                intent.putExtra("approveStatus", approveStatus);
                startActivity(intent);
                break;
            case R.id.ll_invite_friends:
                // Uses the context stored in onAttach. performShare reads the cached user again to
                // build the link.
                performShare(context);
                break;
            case R.id.rl_gift:
                startActivity(new Intent(getActivity(), MyGiftActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    public void performShare(Context context) {
        // Title and body text come from string resources, and the link is built from the share
        // base URL plus the invite page.
        String title = context.getResources().getString(R.string.intergal_title);
        String content = context.getResources().getString(R.string.intergal_share_text);
        User mUser = UserManager.getInstance().loadLocalUserInfo();
        String url;
        // With no cached user, both query parameters stay empty. Otherwise the name is URI-encoded
        // (a space becomes %20) and the user id is appended as is.
        if (mUser == null) {
            url = NTAPP.getSytenia_Share_Url3() + "/inviteFriends.html?username=" + "&userGid=";
        } else {
            url = NTAPP.getSytenia_Share_Url3() + "/inviteFriends.html?username=" + Uri.encode(mUser.getName()) + "&userGid=" + mUser.getUserId();
        }
        ShareUtils.performShare(getActivity(), title, content, url, frameLayout);
    }

    /**
     * 跳转到广告页面路径
     */
    private void jumpIntoAd(QueryAnnouncementResult.ResultDataBean bannerBean) {
        // A null banner happens when its ad has not loaded or the query returned nothing; the tap
        // then does nothing.
        if (bannerBean == null) {
            return;
        }
        // Copies the announcement's fields into a BannerBean, which is the type AdActivity
        // accepts. logintype is always set to "0".
        BannerBean bannerBean2 = new BannerBean();
        bannerBean2.setType(bannerBean.getType());
        bannerBean2.setPic(bannerBean.getPic());
        bannerBean2.setUrl(bannerBean.getUrl());
        bannerBean2.setTitle(bannerBean.getTitle());
        bannerBean2.setContent(bannerBean.getContent());
        bannerBean2.setLogintype("0");
        bannerBean2.setSubType(bannerBean.getSubType());
        // AdActivity is built directly from the host activity and the bean, and its enter() call
        // carries out the navigation.
        AdActivity adActivity = new AdActivity(getActivity(), bannerBean2);
        adActivity.enter();
    }

    /**
     * Shows the login prompt with the given tips. Only the button with id yes leads on to the
     * login screen.
     */
    protected void showDialog(String tips) {
        DialogUtils.showLoginDialog(getActivity(), new View.OnClickListener() {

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
        }, tips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }


    /**
     * Opens the code-login screen for a result with request code 4369. The same number is a
     * LoginInfo type that makes onEventMainThread reload the user, counts and team.
     */
    protected void onUserLogin() {
        if (getActivity() == null)
            return;
        Intent toLogin = new Intent(getActivity(), VerifyCodeLoginActivity.class);
        startActivityForResult(toLogin, 4369);
    }

    /**
     * Delivered by EventBus on the main thread. The login type decides which parts of the page are
     * reloaded or cleared.
     */
    public void onEventMainThread(LoginInfo result) {

        // Types 4369, 4915 and 4626 reload the user, counts and team; 4883 and 4643 clear the user
        // and the team panel; 4625 reloads only the team; any other type is ignored.
        switch (result.getLoginType()) {
            case 4369:
            case 4915:
            case 4626:
                // Reads the user id from the current token without checking it, so these types
                // must arrive only while AuthManager holds a token.
                fetchUserInfo(AuthManager.getInstance().getAccessToken().getUserId());
                queryUserGetCount();
                queryTeamStatus();
                break;
            case 4883:
            case 4643:
                if (getActivity() != null)
                    setUser(null);
                resetTeamStatus();
                break;
            case 4625:
                queryTeamStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Reverses what queryTeamStatus fills in. It cancels the Glide loads on the three avatar
     * slots, restores the background color and the "+1", "+2" and "+3" placeholders, and hides the
     * authentication label.
     */
    private void resetTeamStatus() {
        Glide.with(context).clear((ImageView) view.findViewById(R.id.image_one));
        ((CardView) view.findViewById(R.id.one_card)).setCardBackgroundColor(ContextCompat.getColor(context, R.color.BackGround));
        ((TextView) view.findViewById(R.id.one_text)).setText("+1");

        Glide.with(context).clear((ImageView) view.findViewById(R.id.image_two));
        ((CardView) view.findViewById(R.id.two_card)).setCardBackgroundColor(ContextCompat.getColor(context, R.color.BackGround));
        ((TextView) view.findViewById(R.id.two_text)).setText("+2");

        Glide.with(context).clear((ImageView) view.findViewById(R.id.image_three));
        ((CardView) view.findViewById(R.id.three_card)).setCardBackgroundColor(ContextCompat.getColor(context, R.color.BackGround));
        ((TextView) view.findViewById(R.id.three_text)).setText("+3");

        tvAuthentication.setVisibility(View.GONE);
    }

    /**
     * A successful payment reloads only the user info; the counts and the team panel are not
     * queried again.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.paySuccess) {
            fetchUserInfo(AuthManager.getInstance().getAccessToken().getUserId());
        }
    }

    /**
     * After a successful fetch, the first user in userManager's list is shown and written to disk.
     * An empty list, a null entry or a failure leaves the views unchanged.
     */
    public void fetchUserInfo(final String uid) {
        userManager.fetchUserInfo(uid, new HttpCallBack() {

            @Override
            public void success() {
                if (userManager.getUserInfoList().size() > 0) {
                    User user = userManager.getUserInfoList().get(0);
                    if (user != null) {
                        User mUser = user;
                        setUser(mUser);
                        save(mUser);
                    }
                }
            }

            @Override
            public void failure(ServiceError error) {
            }
        });
    }

    /**
     * A non-null user switches to the signed-in layout and fills the avatar, name, membership and
     * verification views; null restores the login prompt, the default avatar and "--" counters.
     * Any exception, such as a null name, is printed and the rest of the update is skipped.
     */
    private void setUser(User user) {
        try {
            if (user != null) {
                tvClickLogin.setVisibility(View.GONE);
                llUser.setVisibility(View.VISIBLE);
                String url = StringUtils.getImageUrl(user.getAvatar());
                try {
                    // The Glide request is tied to this fragment's lifecycle and shows the default
                    // avatar both while loading and on error. The inner try keeps a Glide failure
                    // from skipping the name and membership steps.
                    Glide.with(this).load(url).placeholder(R.drawable.user_header_default).error(R.drawable.user_header_default).dontAnimate().into(ivAvatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Names longer than five characters are cut to four plus "...". For example, a
                // six-character name "abcdef" becomes "abcd...", while a five-character name is
                // shown whole.
                if (user.getName().length() > 5) {
                    tvUserName.setText(user.getName().substring(0, 4) + "...");
                } else {
                    tvUserName.setText(user.getName());
                }
                // An empty annualmembership skips the whole membership block, so the label keeps
                // its previous text.
                if (!TextUtils.isEmpty(user.getAnnualmembership())) {
                    // The value "0" selects the open-membership label, hides the end text, and
                    // makes the label open VipCentreActivity.
                    if ("0".equals(user.getAnnualmembership())) {
                        tvVipDeadline.setText("开通年会员");
                        vipendTime.setVisibility(View.INVISIBLE);
                        tvVipDeadline.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), VipCentreActivity.class));
                            }
                        });
                    } else if (!TextUtils.isEmpty(user.getAnnualmembershipType())) {
                        // Type "0" clears the label, and "1" through "9" each set a tier label and
                        // show annualmembership followed by the expiry suffix. Any other type
                        // leaves the label unchanged.
                        switch (user.getAnnualmembershipType()) {
                            case "0":
                                tvVipDeadline.setText("");
                                break;
                            case "1":
                                tvVipDeadline.setText("超级年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "2":
                                tvVipDeadline.setText("尊享年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "3":
                                tvVipDeadline.setText("企业年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "4":
                                tvVipDeadline.setText("关节年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "5":
                                tvVipDeadline.setText("创伤年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "6":
                                tvVipDeadline.setText("脊柱年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "7":
                                tvVipDeadline.setText("运医年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "8":
                                tvVipDeadline.setText("直播年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                            case "9":
                                tvVipDeadline.setText("菁英年会员");
                                vipendTime.setVisibility(View.VISIBLE);
                                vipendTime.setText(user.getAnnualmembership() + "到期");
                                break;
                        }
                    }
                }
                approveStatus = user.getApproveStatus();
                tvAuthentication.setVisibility(View.VISIBLE);
                // "1" shows the in-review label, "2" and "3" both show the verified label, and
                // anything else, null included, shows the prompt. onClick opens the verification
                // screen only in that last case.
                if ("1".equals(approveStatus)) {
                    tvAuthentication.setText("审核中");
                } else if ("2".equals(approveStatus)) {
                    tvAuthentication.setText("已认证");
                } else if ("3".equals(approveStatus)) {
                    tvAuthentication.setText("已认证");
                } else {
                    tvAuthentication.setText("去认证");
                }
            } else {
                llUser.setVisibility(View.GONE);
                tvClickLogin.setVisibility(View.VISIBLE);
                ivAvatar.setImageResource(R.drawable.user_header_default);
                resetSomeNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts "--" into the attention, friend and fan counters. This runs on logout and whenever the
     * count query fails or returns no data.
     */
    private void resetSomeNumber() {
        tvIntegral.setText("--");
        friendNum.setText("--");
        fansNum.setText("--");
    }

    /**
     * Serializes the user into the app-private file "userInfo.dat", replacing its previous
     * contents. A null user leaves only the stream header in the file, and an IOException is
     * printed.
     */
    private void save(User userInfo) {
        FileOutputStream out = null;
        ObjectOutputStream objectOut = null;
        try {
            out = NTConfig.getInstance().getContext().openFileOutput("userInfo.dat", Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(out);
            if (userInfo != null) {
                objectOut.writeObject(userInfo);
            }
            objectOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the EventBus subscription made in onCreateView. The isRegistered check skips the
     * call when there is no subscription to remove.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * AppUtils returns one comma-separated string. Splitting it must give at least nine parts,
     * with the third a valid integer; otherwise this throws before any request is sent. A comma
     * inside any value would shift every later field.
     */
    private void addDataBuried(String moduleCode, String codeType, int codeStatus, String codeName) {
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleCode, codeType, codeStatus, codeName);
        String details[] = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(details[0], details[1], Integer.parseInt(details[2]), details[3], details[4], details[5], details[6], details[7], details[8], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                // On success the raw tracking string is logged; a failure is ignored.
                Logger.d(dataBuriedInfo.toString() + "");
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Root view assigned in onCreateView; null before the view is created.
     */
    View view;

    /**
     * Dispatches each bound view by id. Most entries forward to jumpToMatchingActivity, and the
     * rest handle login, verification, settings or the team, follow and fan screens directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_user_name:
            case R.id.ll_personal_home_page:
                // Avatar, name and homepage taps share one path. When signed out they open the
                // login screen directly, without the dialog; when signed in they go to the
                // personal homepage.
                if (getActivity() == null)
                    return;
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (getActivity() != null) {
                        Intent toLogin = new Intent(getActivity(), VerifyCodeLoginActivity.class);
                        startActivityForResult(toLogin, 4369);
                    }
                } else {
                    jumpToMatchingActivity(R.id.ll_personal_home_page, getActivity().getString(R.string.dialog_view_tips_login));
                }
                break;
            case R.id.tv_authentication:
                // Tapping the label opens verification only when no status "1", "2" or "3" is
                // stored.
                if (!"1".equals(approveStatus) && !"2".equals(approveStatus) && !"3".equals(approveStatus))
                    startActivity(new Intent(getActivity(), RealNameAuthenticationSelectActivity.class));
                break;
            case R.id.iv_banner_one:
                jumpToMatchingActivity(R.id.iv_banner_one, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_order:
                jumpToMatchingActivity(R.id.rl_order, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_integral:
                jumpToMatchingActivity(R.id.rl_integral, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_discount_coupon:
                jumpToMatchingActivity(R.id.rl_discount_coupon, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_gift:
                jumpToMatchingActivity(R.id.rl_gift, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_appointment_course:
                // Appointment booking only shows an informational dialog.
                DialogUtils.showTipsDialog(getActivity(), "预约课程暂未开放，敬请期待！");
                break;
            case R.id.iv_banner_two:
                jumpToMatchingActivity(R.id.iv_banner_two, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_video:
                jumpToMatchingActivity(R.id.rl_video, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_collect:
                jumpToMatchingActivity(R.id.rl_collect, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_download:
                jumpToMatchingActivity(R.id.rl_download, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_browse_history:
                jumpToMatchingActivity(R.id.rl_browse_history, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.rl_my_subscribe:
                jumpToMatchingActivity(R.id.rl_my_subscribe, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.ll_setting:
                // Settings are logged and opened without a login check.
                addDataBuried("3", "13", 1, "通用设置");
                onUserSetting();
                break;
            case R.id.ll_feedback:
                jumpToMatchingActivity(R.id.ll_feedback, getActivity().getString(R.string.dialog_feed_back_tips_login));
                break;
            case R.id.ll_invite_friends:
                jumpToMatchingActivity(R.id.ll_invite_friends, getActivity().getString(R.string.dialog_view_tips_login));
                // The invite event is logged after the jump call returns, whether or not the user
                // was signed in.
                addDataBuried("3", "15", 1, "邀请好友");
                break;
            case R.id.rl_invite_friend:
                jumpToMatchingActivity(R.id.rl_invite_friend, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.tv_click_login:
                startActivityForResult(new Intent(getActivity(), VerifyCodeLoginActivity.class), 4369);
                break;
            // The team screen requires login and receives teamGid, which is null until a team
            // response with a running activity has arrived.
            case R.id.action_layout:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (getActivity() != null) {
                        showDialog(context.getString(R.string.dialog_view_tips_login));
                    }
                    return;
                }
                //队伍详情
                Intent intent = new Intent(context, TeamsActivity.class);
                intent.putExtra("gid", teamGid);
                context.startActivity(intent);
                break;
            // The follow and fan lists share the same login check, and both are started through
            // the stored context.
            case R.id.flow_re:
                //关注
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (getActivity() != null) {
                        showDialog(context.getString(R.string.dialog_view_tips_login));
                    }
                    return;
                }
                intent = new Intent(context, MyOrOthersFollowActivity.class);
                context.startActivity(intent);
                break;
            case R.id.fans:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (getActivity() != null) {
                        showDialog(context.getString(R.string.dialog_view_tips_login));
                    }
                    return;
                }
                //粉丝
                intent = new Intent(context, MyOrOthersFansActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Results from the login and settings screens are not read here. The fragment picks up those
     * changes through LoginInfo events and onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
