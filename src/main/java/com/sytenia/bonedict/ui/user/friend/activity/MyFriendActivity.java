/*
 * Shows the signed-in user's friend list from the server and offers three ways to add friends:
 * inviting phone contacts, sharing an invitation link to WeChat, and opening colleague-invited
 * friends. onCreate binds the views, hands the adapter the shared myFriendList and calls
 * getFriendList once; its callback fills that list and toggles the friend section. The
 * approveStatus extra received here is passed unchanged to ColleagueFriendActivity, while the
 * static performShare builds and shows the invitation share panel.
 */
package com.sytenia.bonedict.ui.user.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.share.ShareModel;
import com.sytenia.bonedict.ui.user.friend.adapter.MyFriendListViewAdapter;
import com.sytenia.bonedict.ui.user.friend.bean.GetAllRelationList;
import com.sytenia.bonedict.ui.user.friend.netinterface.ContactsFriendListServiceImp;
import com.sytenia.bonedict.ui.user.friend.view.InvitationWeChatFriendPopupWindow;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyFriendActivity extends Activity implements View.OnClickListener {

    private TextView tvCancle, tvTitle, tvNoMoreData;
    private ImageView ivBack;
    private LinearLayout llInvitationFriend, llWechatFriend, llMyFriend, llColleagueFriend;
    private NoScrollListView lvContacts;

    /**
     * Read from the launching intent and forwarded as is; it is null when the extra is absent.
     */
    private String approveStatus;
    private MyFriendListViewAdapter myFriendListViewAdapter;
    /**
     * Same instance the adapter holds, so addAll plus notifyDataSetChanged refresh the list view;
     * only getFriendList adds to it.
     */
    private List<GetAllRelationList.RelationListBean> myFriendList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_friend);
        StatusBarUtil.setColor(this, Color.WHITE, 0);

        approveStatus = getIntent().getStringExtra("approveStatus");
        tvCancle = findViewById(R.id.tv_cancle);
        tvCancle.setVisibility(View.GONE);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("我的好友");
        llInvitationFriend = findViewById(R.id.ll_invitation_friend);
        llInvitationFriend.setOnClickListener(this);
        llWechatFriend = findViewById(R.id.ll_wechat_friend);
        llWechatFriend.setOnClickListener(this);
        llColleagueFriend = findViewById(R.id.ll_colleague_friend);
        llColleagueFriend.setOnClickListener(this);
        llMyFriend = findViewById(R.id.ll_my_friend);
        lvContacts = findViewById(R.id.lv_contacts);
        tvNoMoreData = findViewById(R.id.tv_no_more_data);
        myFriendListViewAdapter = new MyFriendListViewAdapter(MyFriendActivity.this, myFriendList);
        lvContacts.setAdapter(myFriendListViewAdapter);

        getFriendList();
    }

    /**
     * 个人名下好友列表
     */
    private void getFriendList() {
        ContactsFriendListServiceImp.getInstance().getAllRelationList(new Callback<GetAllRelationList>() {
            @Override
            public void success(GetAllRelationList getAllRelationList, Response response) {
                // Only code "1" changes the screen; any other code leaves the layout's default
                // visibility.
                if ("1".equals(getAllRelationList.getCode())) {
                    List<GetAllRelationList.RelationListBean> relationList = getAllRelationList.getRelationList();
                    // A null or empty list hides both the friend section and the footer, using
                    // INVISIBLE so their space is kept.
                    if (null == relationList || relationList.size() <= 0) {
                        llMyFriend.setVisibility(View.INVISIBLE);
                        tvNoMoreData.setVisibility(View.INVISIBLE);
                        return;
                    }
                    llMyFriend.setVisibility(View.VISIBLE);
                    tvNoMoreData.setVisibility(View.VISIBLE);
                    Logger.e("MyFriendActivity relationList = " + relationList.toString());
                    // Appends to the adapter-backed list; getFriendList runs once from onCreate,
                    // so entries are not doubled.
                    myFriendList.addAll(relationList);
                    myFriendListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network error only the friend section is hidden; the footer keeps its
                // layout default.
                llMyFriend.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_invitation_friend:      //邀请通讯录好友
                startActivity(new Intent(MyFriendActivity.this, ContactsFriendActivity.class));
                break;
            case R.id.ll_wechat_friend:            //邀请微信好友加入
                // The popup is anchored to the ll_content view of this screen.
                performShare(MyFriendActivity.this, findViewById(R.id.ll_content));
                break;
            case R.id.ll_colleague_friend:            //同事邀请的好友
                Intent intent = new Intent(MyFriendActivity.this, ColleagueFriendActivity.class);
                intent.putExtra("approveStatus", approveStatus);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Static so it needs only a context and an anchor view; the popup is shown at the bottom
     * centre with zero offset.
     */
    public static void performShare(Context mContext, View view) {
        InvitationWeChatFriendPopupWindow invitationWeChatPopupWindow = new InvitationWeChatFriendPopupWindow(mContext);
        invitationWeChatPopupWindow.setCategory("invitation");
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(mContext.getResources().getString(R.string.intergal_title));
        shareModel.setText(mContext.getResources().getString(R.string.intergal_share_text));
        User user = UserManager.getInstance().loadLocalUserInfo();
        String url = NTAPP.getSytenia_Share_Url3();
        // Without a locally saved user the link still has both parameters, but with empty values.
        if (user == null) {
            shareModel.setUrl(url + "/inviteFriends.html?username=" + "" + "&userGid=" + "");
        } else {
            // Uri.encode percent-escapes the name so spaces or Chinese characters survive in the
            // query string, for example "Li Lei" becomes "Li%20Lei".
            shareModel.setUrl(url + "/inviteFriends.html?username=" + Uri.encode(user.getName()) + "&userGid=" + user.getUserId());
        }

        shareModel.setUmImage(new UMImage(mContext, R.drawable.icon_launcher));
        // The share model is attached before the window is shown, so the panel opens with this
        // title, text, link and image.
        invitationWeChatPopupWindow.setShareContent(shareModel);
        invitationWeChatPopupWindow.showShareWindow();
        invitationWeChatPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
