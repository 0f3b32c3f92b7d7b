/*
 * Builds the user-center screen: a reusable profile header, a radio-button tab bar and child
 * fragments swapped in a frame below it. The header and coupon dialog are created in onCreate, the
 * view in onCreateView, and the child fragments and tab listener in onActivityCreated, so that
 * order is needed. Login state, read from AuthManager at each decision, decides whether a tab
 * shows its own page or the not-logged-in page. Login results arrive from activity results,
 * EventBus events and broadcasts, and all of them funnel into fetchUserInfo or syncUserStatus to
 * refresh the header and notify other modules.
 */
package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.result.DuiBaModule;
import com.sytenia.bonedict.http.result.DuiBaResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.QueryCouponResult;
import com.sytenia.bonedict.ui.channel.activity.OthersHomeActivity;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFansActivity;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFollowActivity;
import com.sytenia.bonedict.ui.integral.activity.UserLikeListActivity;
import com.sytenia.bonedict.ui.integral.bean.PostUserIdBean;
import com.sytenia.bonedict.ui.user.friend.activity.MyFriendActivity;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Description: { 用户中心页面}
 */
public class UserFragment extends Fragment implements View.OnClickListener, UserIntroductionFragment.EditPersonalMessageListener, UserHeaderView.OnItemClickListener {
    /**
     * Action string for the global broadcast that boardcastReciver listens for; any sender of it
     * makes this fragment open the verification-code login screen.
     */
    public static final String ACTION_REQUEST_LOGIN = "action_request_login";
    /**
     * Request codes for startActivityForResult, also reused as LoginInfo login types in
     * onEventMainThread, so each value must stay distinct.
     */
    public static final int USER_LOGIN = 0x1111;//登录
    public static final int USER_AUTH = 0x1110;//实名制认证
    public static final int USER_INFO = 0x1212;
    public static final int USER_LOGIN_OR_NOT = 0x1223;//唤醒用户登录或者取消
    public static final int USER_YUYUE = 0x1224;
    public static final int USER_LOGOUT = 0x1313;//账户注销
    public static final int USER_THIRD_BINDING = 0x1333;//第三方登录绑定手机号

    /**
     * Last URL returned by createTokenURL, kept after the store activity is launched.
     */
    public String url;
    /**
     * One dialog instance built in onCreate and handed to DialogUtils.showCouponDialog each time a
     * coupon is shown.
     */
    Dialog dialog;
    /**
     * Created in onCreate rather than onCreateView, so it outlives view recreation and must be
     * detached from its old parent before reuse.
     */
    private UserHeaderView headerView;
    private RadioGroup user_rg;
    private UserHomeFragment homeFragment;
    private UserIntroductionFragment userIntroductionFragment;
    /**
     * Child fragment currently shown in user_fl_subtitle; switchFragment hides it before showing
     * the next one, and initFragments resets it to null.
     */
    private UserBaseFragment tempFragment;
    private TextView mRightMessage;
    private boolean messageInt;
    private ImageView mTitleRightBut;
    /**
     * Shared singleton whose first user-info entry syncUserStatus reads after a fetch.
     */
    public static final UserManager um=UserManager.getInstance();
    /**
     * Indexed by position: 0 home, 1 news, 2 integral, 3 introduction, 4 the not-logged-in page.
     */
    private List<UserBaseFragment> fragments;
    /**
     * Index into fragments of the tab being shown; 4 means a protected tab was picked while logged
     * out.
     */
    private int position;
    private RadioButton user_rb_integral;
    private FrameLayout ivNotification;
    /**
     * Page number sent with PostUserIdBean; reset to 1 on every successful user fetch.
     */
    private int pageNum=1;
    /**
     * Tab index (1 to 3) the user asked for while logged out, used by onResume to restore that tab
     * once login succeeds.
     */
    private int prePosition;
    private ImageView ivInvitationFriend;
    /**
     * Sets an empty arguments bundle so the fragment can be recreated by the framework through its
     * no-arg constructor.
     */
    public static UserFragment newInstance() {
        UserFragment userFragment = new UserFragment();
        userFragment.setArguments(new Bundle());
        return userFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the fragment's whole life, even with no view.
        EventBus.getDefault().register(this);
        registerReceiver();
        registerLoginReceiver();
        // Built here because queryCoupon, called next, may show it as soon as its request returns.
        dialog=new AlertDialog.Builder(getActivity()).create();
        queryCoupon();
        // Header is built before onCreateView runs, which adds it to userLayout.
        initHeaderView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_user, container, false);
        // Flag read from the private "messageInt" preferences, defaulting to false when absent.
        messageInt = getActivity().getSharedPreferences("messageInt", Context.MODE_PRIVATE).getBoolean("message", false);

        TextView titleTextView = (TextView) inflate.findViewById(R.id.tv_title);
        titleTextView.setText("我的");
        ivNotification = (FrameLayout) inflate.findViewById(R.id.iv_notification);

        mTitleRightBut = (ImageView) inflate.findViewById(R.id.right_imbt);
        mTitleRightBut.setVisibility(View.GONE);
        mTitleRightBut.setBackgroundResource(R.drawable.title_message_right);
        mRightMessage = (TextView) inflate.findViewById(R.id.title_tv_newPatientCount);
        if (messageInt) {
            mRightMessage.setVisibility(View.GONE);
        } else {
            mRightMessage.setVisibility(View.GONE);
        }
        FrameLayout userLayout = (FrameLayout) inflate.findViewById(R.id.userLayout);
        // When the view is recreated the same headerView instance is still attached to the
        // previous layout, and adding a child that already has a parent throws, so it is removed
        // first.
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        userLayout.addView(headerView);
        mTitleRightBut.setOnClickListener(this);
        user_rg = (RadioGroup) inflate.findViewById(R.id.user_rg);
        ivInvitationFriend = (ImageView) inflate.findViewById(R.id.iv_invitation_friend);
        user_rb_integral = (RadioButton) inflate.findViewById(R.id.user_rb_integral);
        return inflate;
    }

    /**
     * Builds the header, fills it from the locally stored user when logged in, and wires its click
     * targets; the header itself reports avatar and counter taps through onItemClick.
     */
    private void initHeaderView() {
        headerView = new UserHeaderView(this);
        headerView.setOnItemClickListener(this);
        // Shows cached data immediately; syncUserStatus later replaces it with server data.
        if (AuthManager.getInstance().isAuthenticated()) {
            User user = UserManager.getInstance().loadLocalUserInfo();
            if (user != null) {
                headerView.setUser(user);
            }
        }

        // A tap on the header only acts when logged out, opening login with USER_LOGIN so
        // onActivityResult fetches the new user.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
                        startActivityForResult(intent, USER_LOGIN);
                    }

                }
            }
        });

        // Logs the tap first, then either offers login through a dialog or, when logged in, opens
        // the VIP centre directly.
        headerView.yearVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDataBuried("6","6",0);
                if (!AuthManager.getInstance().isAuthenticated()) {
                    DialogUtils.showLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the dialog's confirm button (R.id.yes) starts login; any other
                            // button just closes it.
                            if (v.getId() == R.id.yes) {
                                Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
                                startActivityForResult(intent, USER_LOGIN);
                            }
                        }
                    }, "登录之后才能购买", "", "");
                } else {
                    Intent intent = new Intent(getActivity(), VipCentreActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Opens the real-name verification screen and logs the tap; the result returns under
        // USER_AUTH.
        headerView.user_header_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmName();
                addDataBuried("6","5",0);
            }
        });
    }
    /**
     * Uses USER_AUTH so onActivityResult calls syncUserStatus to show the updated verification
     * state.
     */
    private void confirmName() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), RealNameAuthenticationSelectActivity.class);
            startActivityForResult(intent, USER_AUTH);
        }
    }

    /**
     * 切换碎片
     *
     * @param to
     */
    private void switchFragment(UserBaseFragment to) {
        // Reselecting the visible fragment does nothing; a null target commits no transaction but
        // still clears tempFragment.
        if (to != tempFragment) {
            if (to != null) {
                //切换Fragment
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                // A fragment is added only the first time; afterwards it is shown again, so each
                // page keeps its state across tab switches.
                if (!to.isAdded()) {    // 先判断是否被add过

                    if(tempFragment!=null){
                        transaction.hide(tempFragment); // 隐藏当前的fragment
                    }

                    transaction.add(R.id.user_fl_subtitle, to); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    if(tempFragment!=null){
                        transaction.hide(tempFragment);   // 隐藏当前的fragment
                    }
                    transaction.show(to); // 隐藏当前的fragment，显示下一个
                }
                // Transactions are committed asynchronously, so the switch appears after the
                // current main-thread work.
                transaction.commit();
            }
            // Updated only after the transaction is queued, so the next switch hides this
            // fragment.
            tempFragment = to;

        }
    }

    /**
     * Clears any child fragments left from a previous instance, such as after a configuration
     * change, and builds a fresh set in the order the position indices expect.
     */
    private void initFragments() {
        FragmentTransaction removeTransaction = getChildFragmentManager().beginTransaction();
        // Restored child fragments would otherwise stay in the container under the new ones.
        for (Fragment old : getChildFragmentManager().getFragments()) {
            removeTransaction.remove(old);
        }
        removeTransaction.commit();
        // The old current fragment has just been removed, so switchFragment must not try to hide
        // it.
        tempFragment = null;
        homeFragment = new UserHomeFragment();
        userIntroductionFragment = new UserIntroductionFragment();
        // Order matters: the indices 0 to 4 used by the tab listener and onResume point into this
        // list.
        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(new UserNewsFragment());
        fragments.add(new UserIntegralFragment());
        fragments.add(userIntroductionFragment);
        fragments.add(new NotLoginFragment());
    }

    /**
     * Asks the server for a coupon for the logged-in user and shows it in the dialog; logged-out
     * users trigger no request.
     */
    public void queryCoupon() {
        if (!AuthManager.getInstance().isAuthenticated()) {
            return;
        }
        // The mobile number is read from the app's stored preferences under "sp_key_user_name".
        String mobile = NTAPP.getValueFromSP("sp_key_user_name");
        AcademyServiceIml.getInstance().queryCoupon("", mobile, new Callback<QueryCouponResult>() {
            @Override
            public void success(QueryCouponResult queryCoupon, Response response) {
                // The response may come after the activity is gone, so it is ignored unless the
                // activity is still alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (queryCoupon.getCode() == 1) {
                        // The dialog is shown only when both the response code is 1 and the coupon
                        // status is 0.
                        if (queryCoupon.getResult_data().getStatus() == 0) {
                            showCoupon(queryCoupon.getResult_data());
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null && !getActivity().isFinishing()) {

                }
            }
        });
    }

    /**
     * Runs after onCreateView, so the views it wires exist; it builds the child fragments, sets up
     * the invitation button and tab listener, then selects the home tab.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //初始化各状态页面(fragment)
        initFragments();
        // Lets the introduction page call onEditPersonalMessageClickLitener, which opens the edit
        // screen under USER_INFO.
        userIntroductionFragment.setPersonalMessageListener(this);

        //邀请好友
        ivInvitationFriend.setVisibility(View.VISIBLE);
        // Logged-in users go to the friends screen; logged-out users get a login dialog whose
        // confirm button calls onUserLogin.
        ivInvitationFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthManager.getInstance().isAuthenticated()) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), MyFriendActivity.class);
                        startActivity(intent);
                    }

                } else {
                    if (getActivity() != null) {
                        DialogUtils.showLoginDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.yes) {
                                    onUserLogin();
                                }
                            }
                        }, getActivity().getString(R.string.dialog_view_tips_login), getActivity().getString(R.string.dialog_confirm), getActivity().getString(R.string.dialog_cancle));
                    }
                }
            }
        });

        //监听RadioGroup的选中状态来切换fragment
        user_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Each tab logs its own submodule code, then picks its page; tabs 1 to 3 need login,
            // otherwise position becomes 4 and the wanted index is kept in prePosition.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.user_rb_home:
                        position = 0;
                        addDataBuried("6","1",0);
                        break;
                    case R.id.user_rb_coupon:
                        addDataBuried("6","2",0);
                        if (AuthManager.getInstance().isAuthenticated()) {
                            position = 1;
                        } else {
                            // For example, tapping the news tab while logged out sets position 4
                            // and prePosition 1, so the not-logged-in page appears.
                            position = 4;
                            prePosition = 1;
                        }
                        break;
                    case R.id.user_rb_integral:
                        addDataBuried("6","3",0);
                        if (AuthManager.getInstance().isAuthenticated()) {
                            position = 2;
                        } else {
                            position = 4;
                            prePosition = 2;
                        }
                        break;
                    case R.id.user_rb_introduction:
                        addDataBuried("6","4",0);
                        if (AuthManager.getInstance().isAuthenticated()) {
                            position = 3;
                        } else {
                            position = 4;
                            prePosition = 3;
                        }
                        break;
                }

                //切换相应的fragment
                UserBaseFragment to = fragments.get(position);
                // Checking the home tab at the end of onActivityCreated fires this listener, so
                // the home page is the first one added.
                switchFragment(to);
            }
        });

        //用户中心初始默认选中自己
        user_rg.check(R.id.user_rb_home);
    }

    /**
     * Runs again when returning from the login screen, so the header is refreshed and any tab
     * blocked by login is restored here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume because another screen may have changed the preference.
        messageInt = getActivity().getSharedPreferences("messageInt", Context.MODE_PRIVATE).getBoolean("message", false);
        if (messageInt) {
            mRightMessage.setVisibility(View.GONE);
        } else {
            mRightMessage.setVisibility(View.GONE);
        }

        Logger.e("onResume + syncUserStatus");
        // Refreshes the header from the server, or clears it when logged out.
        syncUserStatus();
        //在未登录情况下点击按钮，该按钮的Id赋给prePosition，登录后，再次进来设置prePosition
        if(position==4&& AuthManager.getInstance().isAuthenticated()){
            // Continuing the news example: after login, position 4 with prePosition 1 becomes
            // position 1 and the news page replaces the not-logged-in page.
            if(prePosition==3){
                position=3;
            }else if(prePosition==2){
                position=2;
            }else if(prePosition==1){
                position=1;
            }
            // If prePosition is still 0, position stays 4 and the not-logged-in page is
            // reselected, which switchFragment ignores.
            switchFragment(fragments.get(position));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in onCreate so no receiver or subscriber outlives the
        // fragment.
        EventBus.getDefault().unregister(this);
        unregisterReceiver();
        unregisterLoginReceiver();
    }

    /**
     * Kept so unregisterReceiver uses the same manager the receiver was registered with; it stays
     * null if no activity was attached at registration.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * Any of the four actions, sent through the local broadcast manager, makes the header reload
     * from the server.
     */
    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                syncUserStatus();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.CREATE_TEAM_ACTION");
        filter.addAction("com.sytenia.bonedict.QUIT_TEAM_ACTION");
        filter.addAction("com.sytenia.bonedict.APPLY_TEAM_ACTION");
        // Third-party login is reported through this local broadcast as well as through LoginInfo
        // events.
        filter.addAction("third_login");
        if (getActivity() != null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            mLocalBroadcastManager.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * The null check skips unregistering when registration never happened.
     */
    private void unregisterReceiver() {
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Registers through the activity context, not the local manager, so ACTION_REQUEST_LOGIN must
     * be sent as an app-wide broadcast.
     */
    private void registerLoginReceiver() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter(ACTION_REQUEST_LOGIN);
            getActivity().registerReceiver(boardcastReciver, filter);
        }
    }

    private void unregisterLoginReceiver() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(boardcastReciver);
        }
    }

    /**
     * Any ACTION_REQUEST_LOGIN broadcast opens the login screen under USER_LOGIN.
     */
    private BroadcastReceiver boardcastReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onUserLogin();
            Logger.e("UserFragment--onUserLogin");
        }
    };

    /**
     * Clears the header when logged out; otherwise fetches the user by the token's user id and
     * shows the first entry of the shared user list.
     */
    public void syncUserStatus() {
        if (!AuthManager.getInstance().isAuthenticated()) {
            headerView.setUser(null);
            return;
        }
        // A null token means no request is made and the header keeps what it showed.
        AccessToken token = AuthManager.getInstance().getAccessToken();
        if (token != null) {
            UserManager.getInstance().fetchUserInfo(token.getUserId(), new HttpCallBack() {
                @Override
                public void success() {
                    // Login is checked again because the user may log out while the request is in
                    // flight, and a late reply must not refill a cleared header.
                    if (AuthManager.getInstance().isAuthenticated()) {
                        // An empty list leaves the header unchanged.
                        if (um.getUserInfoList().size()>0) {
                            User user = um.getUserInfoList().get(0);
                            if (user != null) {
                                headerView.setUser(user);
                            }
                        }
                    }
                }

                @Override
                public void failure(ServiceError error) {

                }
            });
        }

    }

    public void parentSmoothScroll(){
    }

    /**
     * Only the title's right button is handled; it opens the message screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_imbt:
                onUserMessgae();
                break;
        }
    }

    private void onUserMessgae() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 登录
     */
    protected void onUserLogin() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
            startActivityForResult(intent, USER_LOGIN);
        }
    }

    /**
     * Only RESULT_OK results are handled; each request code picks how the header is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results may come after the fragment is detached, and the branches below need a live
        // activity.
        if (getActivity() == null) return;
        // For example, a finished login returns USER_LOGIN and loads the new user with
        // fetchUserInfo, while USER_LOGOUT simply clears the header.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == USER_LOGIN) {
                AccessToken token = AuthManager.getInstance().getAccessToken();
                Logger.e("onActivityResult + token.getUserId()");
                fetchUserInfo(token.getUserId(), requestCode);
                Logger.e("登录返回");

            } else if(requestCode==USER_INFO) {
                Logger.e("修改用户信息返回");
                AccessToken token = AuthManager.getInstance().getAccessToken();
                fetchUserInfo(token.getUserId(), requestCode);
            }else if(requestCode==USER_LOGOUT){
                headerView.setUser(null);
            }else if(requestCode==USER_AUTH){
                // A real-name verification result only needs the header reloaded, with no events
                // posted.
                syncUserStatus();
                Logger.e("认证用户信息返回  ");
            }

        }
    }

    /**
     * 登录事件,通知个人中心页面
     *
     * @param loginInfo
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        // Called on the main thread by EventBus from the method name; a normal login and a
        // third-party binding both reload the user with their own request code.
        if (loginInfo.getLoginType() == USER_LOGIN) {
            AccessToken token = AuthManager.getInstance().getAccessToken();
            Logger.e("onEventMainThread===token==" + token);
            fetchUserInfo(token.getUserId(), USER_LOGIN);
        }
        if (loginInfo.getLoginType() == USER_THIRD_BINDING) {
            AccessToken token = AuthManager.getInstance().getAccessToken();
            Logger.e("onEventMainThread===token==" + token);
            fetchUserInfo(token.getUserId(), USER_THIRD_BINDING);
        }
        // Cancelling the login prompt shows the header in its logged-out form.
        if (loginInfo.getLoginType() == USER_LOGIN_OR_NOT) {

            if (getActivity() != null) {
                headerView.setUser(null);
            }
        }

    }

    /**
     * 商城,通知个人中心页面
     */
    public void onEventMainThread(DuiBaModule duiBaModule) {
        // Only a type 1 event with isJump set opens the store.
        if (duiBaModule.type == 1 && duiBaModule.isJump) {
            createTokenURL();
        }

    }

    /**
     * A confirmed verification reloads the header the same way as the USER_AUTH result.
     */
    public void onEventMainThread(ConfirmBean confirmBean){
        if(confirmBean.isConfirm()){
            syncUserStatus();
            Logger.e("onEventMainThread--认证返回");
        }
    }

    /**
     * Asks the server for a store URL and opens it in a new activity; failure shows a retry toast
     * instead.
     */
    private void createTokenURL() {
        um.createTokenURL(new Callback<DuiBaResult>() {
            @Override
            public void success(DuiBaResult commonResult, Response response) {
                if (getActivity() != null) {
                    url = commonResult.getUrl();
                    Logger.e("url==" + url);
                    Intent intent=new Intent(getActivity(), DuiBaSuperActivity.class);
                    // An empty URL is replaced by the fixed fallback address so the activity
                    // always gets a value.
                    intent.putExtra("url",!TextUtils.isEmpty(url)?url:"http://www.duiba.com.cn/test/demoRedirectSAdfjosfdjdsa");
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    ToastUtil.showToastShort(getActivity(), "获取商城信息失败，请点击重试");
                }

            }
        });
    }

    /**
     * Loads the user, then in this order updates the header, notifies other modules, stores the
     * name and the serialized user, and queries a coupon; requestCode is only passed through.
     */
    public void fetchUserInfo(final String userId, final int requestCode) {
        final UserManager userManager = UserManager.getInstance();
        Logger.e("UserFragment--userId"+userId);
        userManager.fetchUserInfo(userId, new HttpCallBack() {
            @Override
            public void success() {
                // Nothing happens when the list is empty, so no events are posted and no file is
                // written.
                if(userManager.getUserInfoList().size()>0){
                    User user = userManager.getUserInfoList().get(0);
                    Logger.e("UserFragment--查询用户信息成功--"+user.toString());
                    headerView.setUser(user);
                    // Posts the User itself so any subscriber can refresh with the new profile.
                    EventBus.getDefault().post(user);
                    //通知积分模块，个人完整信息
                    PostUserIdBean postUserIdBean = new PostUserIdBean();
                    postUserIdBean.setFrom("UserFragment");
                    postUserIdBean.setUserId(user.getUserId());
                    // Reset so the integral module starts from the first page for this user.
                    pageNum=1;
                    postUserIdBean.setPageNum(pageNum);
                    EventBus.getDefault().post(postUserIdBean);
                    // A plain string event that subscribers match by its value.
                    EventBus.getDefault().post("userCouponFragment");
                    if (getActivity() != null) {
                        SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        // Only the display name is kept in the "userInfo" preferences; the whole
                        // object is written to a file by save.
                        userInfo.edit().putString("name", user.getName()).commit();
                    }
                    // Written on each successful fetch so loadLocalUserInfo can fill the header on
                    // the next start.
                    save(user);
                    // Called after a fresh login so a new user's coupon can be shown.
                    queryCoupon();

                }
            }

            @Override
            public void failure(ServiceError error) {
                Logger.e("UserFragment--查询用户信息失败--"+error.getMessage());
            }
        });

    }

    /**
     * 获取用户信息，存入本地
     */
    private void save(User user) {
        // Serializes the user into the app-private file "userInfo.dat", replacing its earlier
        // contents; IO errors are only printed.
        FileOutputStream out;
        ObjectOutputStream objOut;
        try {
            // The application context from NTConfig is used, so writing does not need this
            // fragment to be attached.
            out = NTConfig.getInstance().getContext().openFileOutput("userInfo.dat", Activity.MODE_PRIVATE);
            objOut = new ObjectOutputStream(out);
            if (user != null) {
                objOut.writeObject(user);
            }
            objOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the shared dialog with the coupon's discount, terms, start time and type through
     * DialogUtils.
     */
    private void showCoupon(final QueryCouponResult.ResultDataBean resultDataBean) {

        if (dialog != null) {
            Logger.e("showCoupon()==");
            DialogUtils.showCouponDialog(
                    dialog,
                    getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the confirm button opens the coupon list.
                            if (v.getId() == R.id.yes) {
                                Intent intent = new Intent(getActivity(), CouponActivity.class);
                                startActivity(intent);
                            }
                        }
                    }, resultDataBean.getDiscount(), resultDataBean.getAccomplish(), resultDataBean.getBeginTime(), resultDataBean.getType());
        }


    }

    //编辑个人信息
    @Override
    public void onEditPersonalMessageClickLitener() {
        // Opened under USER_INFO so onActivityResult reloads the user after editing.
        Intent intent = new Intent(getActivity(), UserEditActivity.class);
        startActivityForResult(intent, USER_INFO);
    }

    /**
     * Header taps arrive with the id of the tapped view and the shown user's id; each target
     * screen reads that id from its own extra key.
     */
    @Override
    public void onItemClick(int id, String userId) {
        // Ids not listed below do nothing.
        Intent intent = null;
        switch (id) {
            case R.id.avatarImageView:
                // 头像
                intent = new Intent(getActivity(), OthersHomeActivity.class);
                intent.putExtra("extra_post", userId);
                startActivity(intent);
                break;
            case R.id.user_header_tv_watch_num:
                // 关注
                intent = new Intent(getActivity(), MyOrOthersFollowActivity.class);
                intent.putExtra("extra_follow_userid", userId);
                startActivity(intent);
                break;
            case R.id.user_header_tv_fans_num:
                // 粉丝
                intent = new Intent(getActivity(), MyOrOthersFansActivity.class);
                intent.putExtra("extra_fans_userid", userId);
                startActivity(intent);
                break;
            case R.id.user_header_tv_agree_num:
                // 赞
                intent = new Intent(getActivity(), UserLikeListActivity.class);
                intent.putExtra("extra_like_userid", userId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Records a click event; position is stored as a one-based location, so 0 is sent as 1.
     */
    private void addDataBuried(final String moduleType,final String subModuleType, final int position) {
        // The helper returns a comma-separated record that is split here into its fields.
        String[] dataBuriedInfoStr = AppUtils.getDataBuriedInfo(moduleType,subModuleType, position + 1).split(",");
        // At least eight fields are read; the third must be a whole number because it is parsed
        // with Integer.parseInt.
        DataBuriedManager.getInstance().addDataBuried(dataBuriedInfoStr[0], dataBuriedInfoStr[1],
                Integer.parseInt(dataBuriedInfoStr[2]), dataBuriedInfoStr[3], dataBuriedInfoStr[4],
                dataBuriedInfoStr[5], dataBuriedInfoStr[6], dataBuriedInfoStr[7], new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        // Success is only logged, and a failure is ignored, so a failed log never
                        // affects the screen.
                        Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType + ", locationType = " + (position + 1));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }
}
