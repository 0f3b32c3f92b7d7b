/*
 * Shows the user's colleague friends, with content chosen by the approveStatus extra read in
 * onCreate. Statuses "2" and "3" start the loading animation and call getFriendList, which appends
 * to colleagueFriendList and switches between the friend list and the no-friend layout; any other
 * status shows the not-authenticated layout. For those other statuses the authentication button
 * opens the real-name authentication screen, and a RESULT_OK answer leads through onActivityResult
 * to syncUserStatus, which refreshes the user info and loads the list once the local user has a
 * hospital set. Each branch toggles the visibility of svColleagueFriend, llNoFriend and
 * llNoAuthentication itself.
 */
package com.sytenia.bonedict.ui.user.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.friend.adapter.ColleagueFriendListViewAdapter;
import com.sytenia.bonedict.ui.user.friend.bean.GetFriendList;
import com.sytenia.bonedict.ui.user.friend.netinterface.ContactsFriendListServiceImp;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ColleagueFriendActivity extends Activity implements View.OnClickListener {

    //titlebar
    private TextView tvCancle;
    private ImageView ivBack;
    private TextView tvTitle;

    private Button btnAuthentication;
    /**
     * Adapter's backing list; getFriendList only appends to it, so each successful load adds its
     * rows after any already shown.
     */
    private List<GetFriendList.FriendListBean> colleagueFriendList = new ArrayList<>();
    private ColleagueFriendListViewAdapter colleagueFriendListViewAdapter;
    private ScrollView svColleagueFriend;
    private NoScrollListView lvColleagueFriend;
    private ImageView loadingImg;
    private TextView tvInvitationMore;
    private LinearLayout llNoFriend;
    private LinearLayout llNoAuthentication;
    /**
     * Read once from the launching intent; "2" and "3" load friends, anything else, including null
     * or "1", shows the authentication prompt, and onClick checks it again to decide whether the
     * button does anything.
     */
    String approveStatus;
    private AnimationDrawable animationDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_colleague_friend);

        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvCancle.setVisibility(View.GONE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的同事好友");

        svColleagueFriend = (ScrollView) findViewById(R.id.sv_colleague_friend);
        lvColleagueFriend = (NoScrollListView) findViewById(R.id.lv_colleague_friend);
        loadingImg = (ImageView) findViewById(R.id.loading_img);
        tvInvitationMore = (TextView) findViewById(R.id.tv_invitation_more);
        llNoFriend = (LinearLayout) findViewById(R.id.ll_no_friend);
        llNoAuthentication = (LinearLayout) findViewById(R.id.ll_no_authentication);

        btnAuthentication = (Button) findViewById(R.id.btn_authentication);
        btnAuthentication.setOnClickListener(this);
        // The loading image's drawable must be an AnimationDrawable in the layout, otherwise this
        // cast throws while the screen is created.
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();

        colleagueFriendListViewAdapter = new ColleagueFriendListViewAdapter(this,colleagueFriendList);
        lvColleagueFriend.setAdapter(colleagueFriendListViewAdapter);
        approveStatus = getIntent().getStringExtra("approveStatus");
        // Example: an extra of "3" shows the spinner and requests the list; "1" and a missing
        // extra both fall to the branches below, which set the same visibilities.
        if ("2".equals(approveStatus) || "3".equals(approveStatus)) {
            loadingImg.setVisibility(View.VISIBLE);
            animationDrawable.start();
            getFriendList();
        } else if ("1".equals(approveStatus)) {
            svColleagueFriend.setVisibility(View.INVISIBLE);
            llNoFriend.setVisibility(View.INVISIBLE);
            llNoAuthentication.setVisibility(View.VISIBLE);
        } else {
            svColleagueFriend.setVisibility(View.INVISIBLE);
            llNoFriend.setVisibility(View.INVISIBLE);
            llNoAuthentication.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取同事好友列表
     */
    private void getFriendList() {
        ContactsFriendListServiceImp.getInstance().getFriendList(new Callback<GetFriendList>() {
            @Override
            public void success(final GetFriendList getFriendList, Response response) {
                // Only code "1" loads rows. Other codes, and the failure callback, stop the
                // loading animation.
                if ("1".equals(getFriendList.getCode())) {
                    final List<GetFriendList.FriendListBean> friendList = getFriendList.getFriendList();
                    // A null or empty list with code "1" takes the no-friend branch instead.
                    if (friendList != null && friendList.size() > 0) {
                        Logger.e("ColleagueFriendActivity friendList = " + friendList);
                        colleagueFriendList.addAll(friendList);
                        colleagueFriendListViewAdapter.notifyDataSetChanged();
                        llNoAuthentication.setVisibility(View.INVISIBLE);
                        llNoFriend.setVisibility(View.INVISIBLE);
                        svColleagueFriend.setVisibility(View.VISIBLE);
                        animationDrawable.stop();
                        loadingImg.setVisibility(View.GONE);
                        tvInvitationMore.setVisibility(View.VISIBLE);
                        // Positions index into this response's friendList rather than
                        // colleagueFriendList; the two agree while only one load has been
                        // appended.
                        lvColleagueFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(ColleagueFriendActivity.this, PersonalHomepageActivity.class);
                                // The tapped friend's user gid is sent under the key extra_post.
                                intent.putExtra("extra_post", friendList.get(position).getUserGid());
                                startActivity(intent);
                            }
                        });
                    } else {
                        animationDrawable.stop();
                        loadingImg.setVisibility(View.GONE);
                        svColleagueFriend.setVisibility(View.INVISIBLE);
                        llNoAuthentication.setVisibility(View.INVISIBLE);
                        llNoFriend.setVisibility(View.VISIBLE);
                    }
                } else {
                    animationDrawable.stop();
                    loadingImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                animationDrawable.stop();
                loadingImg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_authentication:
                // Statuses "1", "2" and "3" make the button inert; only other values, such as a
                // missing extra, open the authentication flow.
                if ("1".equals(approveStatus) || "2".equals(approveStatus) || "3".equals(approveStatus)) {

                } else {
                        intent = new Intent(this, RealNameAuthenticationSelectActivity.class);
                        // 4368 is the request code matched in onActivityResult.
                        startActivityForResult(intent, 4368);
                    }
                break;
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the authentication request resyncs; cancelling leaves the
        // screen as it was.
        if (requestCode == 4368 && resultCode == Activity.RESULT_OK) {
            // 用户信息
            syncUserStatus();
            Logger.e(" ColleagueFriendActivity  认证用户信息返回  ");
        }
    }
    /*同步用户状态*/
    public void syncUserStatus() {
        // Without an authenticated session there is nothing to fetch, so the authentication prompt
        // is shown and no request is made.
        if (!AuthManager.getInstance().isAuthenticated()) {
            svColleagueFriend.setVisibility(View.INVISIBLE);
            llNoFriend.setVisibility(View.INVISIBLE);
            llNoAuthentication.setVisibility(View.VISIBLE);
            return;
        }

        AccessToken accessToken = AuthManager.getInstance().getAccessToken();
        // A null access token skips the fetch entirely and leaves the views unchanged.
        if (accessToken != null) {
            UserManager.getInstance().fetchUserInfo(accessToken.getUserId(), new HttpCallBack() {
                @Override
                public void success() {
                    // Authentication is checked again because it can change while the request
                    // runs; the friend list is requested only when the freshly stored user has a
                    // non-empty hospital.
                    if (AuthManager.getInstance().isAuthenticated()) {
                        com.sytenia.bonedict.model.User user = UserManager.getInstance().loadLocalUserInfo();
                        if (user != null && !TextUtils.isEmpty(user.getHospital())) {
                            // This path neither restarts the loading animation nor changes
                            // approveStatus, so the button keeps the behaviour chosen at creation.
                            getFriendList();
                        }
                    }
                }

                @Override
                public void failure(ServiceError error) {

                }
            });
        }
    }
}
