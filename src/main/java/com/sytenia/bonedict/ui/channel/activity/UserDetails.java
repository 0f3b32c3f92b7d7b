/*
 * Shows one channel user's profile. The user id from the launching intent is sent through
 * UserManager, and on success the matching User from the manager's list fills the header, the
 * detail rows and the post list. initView must bind the views before initData starts the request,
 * because fillData writes straight into those fields. A failed request is only logged, so the
 * screen keeps its layout defaults.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.Poster;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.common.CommonAdapter;
import com.sytenia.bonedict.ui.common.ViewHolder;
import com.sytenia.bonedict.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserDetails extends BaseActivity {

    private RoundedImageView mIv_avatars;
    private TextView mTv_userName;
    private TextView mTv_userIntro;
    private TextView mTv_hospital;
    private TextView mTv_professionalTitle;
    private TextView mTv_channelName;
    private TextView mTv_postCount;
    private ListView mLv_postList;
    private TextView mTv_noPost;
    private TextView mTv_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_userdetails);
        initView();
        initData();

    }

    private void initView() {
        setTitleText(getResources().getString(R.string.detailInfo));
        // The avatar, name and intro views are looked up inside the channelUser_userInfo container
        // rather than the whole window, so the header_* ids resolve within that block.
        View parent = findViewById(R.id.channelUser_userInfo);
        mIv_avatars = (RoundedImageView) parent.findViewById(R.id.header_icon);
        mTv_userName = (TextView) parent.findViewById(R.id.header_name);
        mTv_userIntro = (TextView) parent.findViewById(R.id.header_intro);
        mTv_area = (TextView) findViewById(R.id.channelUser_area);
        mTv_hospital = (TextView) findViewById(R.id.channelUser_hospital);
        mTv_professionalTitle = (TextView) findViewById(R.id.channelUser_professional_title);
        mTv_channelName = (TextView) findViewById(R.id.channelUser_channel_title);
        mTv_postCount = (TextView) findViewById(R.id.channelUser_postCount);
        mLv_postList = (ListView) findViewById(R.id.channelUser_postList);
        mTv_noPost = (TextView) findViewById(R.id.channelUser_noPost);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, nothing is requested. An intent whose "extra_userId" is missing or empty
        // gets a short toast and no request.
        if (intent != null) {
            final String userId = intent.getStringExtra("extra_userId");
            if (!TextUtils.isEmpty(userId)) {
                requestData(userId);
            } else {
                Toast.makeText(this, "Request failed because the user id does not exist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestData(final String userId) {

        //发送请求、显示用户数据
        final UserManager userManager = UserManager.getInstance();
        // The callback carries no data itself; success only signals that UserManager has refreshed
        // its user list, which is then read back.
        userManager.fetchChannelUserInfo(userId, new HttpCallBack() {
            @Override
            public void success() {
                List<User> userInfoList = userManager.getUserInfoList();
                // Only the first user whose id equals the requested one is shown. If no entry
                // matches, fillData is never called and the views stay unfilled.
                for (User user : userInfoList) {
                    if (userId.equals(user.getUserId())) {
                        fillData(user);
                        break;
                    }
                }
            }

            @Override
            public void failure(ServiceError error) {
                Logger.e("UserDetails  requestFailed: " + error.getMessage());
            }
        });
    }

    private void fillData(User userInfo) {
        if (userInfo != null) {

            //设置显示头像
            String avatar = userInfo.getAvatar();
            // The avatar value goes in as the gid query parameter of the picSelect path on the
            // configured image base URL, and ImageLoader loads that URL into the rounded view.
            String sb = NTConfig.getInstance().getIMAGEBaseURL() + "/SD/common/picSelect?gid=" + avatar;
            ImageLoader.getInstance().displayImage(sb, mIv_avatars);
            //设置显示用户名
            mTv_userName.setText(userInfo.getName());
            String channel = userInfo.getChName();
            mTv_channelName.setText(channel);

            //内容
            String intro = userInfo.getDescript();
            // A null or empty description is replaced with fixed placeholder text, so the intro
            // line is never blank.
            if (TextUtils.isEmpty(intro)) {
                intro = "暂无简介";
            }
            mTv_userIntro.setText(intro);
            //地址
            String area = userInfo.getLocal();
            mTv_area.setText(area);
            //医院
            String hospital = userInfo.getHospital();
            // A null hospital leaves the layout's existing text. Otherwise surrounding whitespace
            // is trimmed before display.
            if (hospital != null) {
                mTv_hospital.setText(hospital.trim());
            }
            //职称
            mTv_professionalTitle.setText(userInfo.getJobTitle());
            //帖子数量
            mTv_postCount.setText(userInfo.getPstCount());

            //帖子列表
            ArrayList<Poster> pst = userInfo.getPst();
            // A null or empty post list hides the list and shows the no-post message instead, and
            // no adapter is set.
            if (pst == null || pst.size() <= 0) {
                mLv_postList.setVisibility(View.GONE);
                mTv_noPost.setVisibility(View.VISIBLE);

            } else {
                // For each Poster, the adapter inflates item_userdetail_postlist and fills only
                // item_postContent with the post detail.
                mLv_postList.setAdapter(new CommonAdapter<Poster>(this, pst, R.layout.item_userdetail_postlist) {
                    @Override
                    public void convert(ViewHolder holder, Poster item) {
                        holder.setText(R.id.item_postContent, item.getPstDetail());
                    }
                });
            }
        }
    }
}
