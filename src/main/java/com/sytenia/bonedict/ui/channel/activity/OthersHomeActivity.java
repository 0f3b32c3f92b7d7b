/*
 * Shows another user's profile page, keyed by the id passed in the "extra_post" intent extra, with
 * a header of profile details and a three-tab pager of fragments below it. Every onResume calls
 * getNetData, which fetches the profile and binds the avatar, name, VIP badge, job, hospital,
 * counts, follow buttons and like icon. All taps go through the single onClick switch. Like,
 * follow and unfollow send their own request and, on a "1" code, call getNetData again, so counts
 * and button states are always re-read from the server rather than changed locally. The loaded
 * profile is kept in result_data so a like tap can check the like flag before sending, and the tab
 * fragments read the id back through getOtherId when they attach.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.QueryPhysicianHomeBean;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.model.UserLikeBean;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFansActivity;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFollowActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The ViewPagerIndicator page-change callbacks are implemented below with empty bodies, so nothing
 * on this screen reacts to tab switches.
 */
public class OthersHomeActivity extends SuperActivity implements ViewPagerIndicator.PageChangeListener, View.OnClickListener {

    private static final String TAG = "OthersHomeActivity";
    ImageView othersImgAvatar;
    TextView othersTvName;
    ImageView othersIvVip;
    TextView othetsTvJob;
    TextView othersTvHospital;
    TextView othersTvWatch;
    TextView othersTvWatchNum;
    TextView othersTvFans;
    TextView othersTvFansNum;
    ViewPagerIndicator othersIndicator;
    ViewPager othersViewPager;
    LinearLayout activityOthersHome;
    ImageView othersIvBack;
    ImageView othersTvAgree;
    TextView othersTvAgreeNum;
    ImageView othersIvShare;
    Button othersBtnWatched;
    Button othersBtnAddWatch;

     /**
      * Tab titles, in the same order as the fragments added to mTabContents in onCreate; the two
      * lists must stay aligned, or a title will label the wrong page.
      */
     private List<String> mDatas = Arrays.asList("最新动态", "最新发布","个人简介");
    private List<Fragment> mTabContents;
    private FragmentPagerAdapter mAdapter;
    /**
     * Null until the first profile response with code "1"; while it is null, a tap on the like
     * icon or count does nothing after the login check.
     */
    private QueryPhysicianHomeBean.ResultDataBean result_data;//缓存数据，用于判断当天是否已经对其点过赞

    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent; every
     * request here is guarded by TextUtils.isEmpty, so a null or empty id sends nothing and leaves
     * the header unbound.
     */
    private String otherId = "";

    /**
     * Read by the tab fragments in onAttach, which is how they learn whose content to load.
     */
    public String getOtherId() {
        return otherId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_home);
        othersImgAvatar = (ImageView) findViewById(R.id.others_img_avatar);
        othersTvName = (TextView) findViewById(R.id.others_tv_name);
        othersIvVip = (ImageView) findViewById(R.id.others_iv_vip);
        othetsTvJob = (TextView) findViewById(R.id.othets_tv_job);
        othersTvHospital = (TextView) findViewById(R.id.others_tv_hospital);
        othersTvWatch = (TextView) findViewById(R.id.others_tv_watch);
        // The follow label and its count share one case in onClick, and so do the fans label and
        // its count, so a tap on either view opens the same list.
        othersTvWatch.setOnClickListener(this);

        othersTvWatchNum = (TextView) findViewById(R.id.others_tv_watch_num);
        othersTvWatchNum.setOnClickListener(this);

        othersTvFans = (TextView) findViewById(R.id.others_tv_fans);
        othersTvFans.setOnClickListener(this);

        othersTvFansNum = (TextView) findViewById(R.id.others_tv_fans_num);
        othersTvFansNum.setOnClickListener(this);

        othersIndicator = (ViewPagerIndicator) findViewById(R.id.others_indicator);
        othersViewPager = (ViewPager) findViewById(R.id.others_viewPager);
        activityOthersHome = (LinearLayout) findViewById(R.id.activity_others_home);
        othersIvBack = (ImageView) findViewById(R.id.others_iv_back);
        othersIvBack.setOnClickListener(this);

        othersTvAgree = (ImageView) findViewById(R.id.others_iv_agree);
        othersTvAgree.setOnClickListener(this);
        othersTvAgreeNum = (TextView) findViewById(R.id.others_tv_agree_num);
        othersTvAgreeNum.setOnClickListener(this);

        othersIvShare = (ImageView) findViewById(R.id.others_iv_share);
        othersBtnWatched = (Button) findViewById(R.id.others_btn_watched);
        othersBtnWatched.setOnClickListener(this);

        othersBtnAddWatch = (Button) findViewById(R.id.others_btn_add_watch);
        othersBtnAddWatch.setOnClickListener(this);

        // This must run before the adapter is set below, because the fragments copy the id in
        // onAttach, and they only attach once the pager instantiates them.
        otherId = getIntent().getStringExtra("extra_post");
        Logger.e("OthersHomeActivity"+"otherId = " + otherId);

        othersIndicator.setOnPageChangeListener(this);
        mTabContents = new ArrayList<>();

        OthersNewsFragment othersNewsFragment = new OthersNewsFragment();
        OtherNewPostFragment otherNewPostFragment = new OtherNewPostFragment();
        OtherIntroduceFragment otherIntroduceFragment = new OtherIntroduceFragment();

        mTabContents.add(othersNewsFragment);
        mTabContents.add(otherNewPostFragment);
        mTabContents.add(otherIntroduceFragment);
        // Hands out the three pre-built fragments by position. destroyItem has an empty body, so
        // pages that move out of the pager's offscreen range are not detached and keep their views
        // and loaded lists.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };

        othersIndicator.setTabItemTitles(mDatas);
        othersViewPager.setAdapter(mAdapter);
        othersIndicator.setViewPager(othersViewPager, 0);
        othersIndicator.setCurrentPosition(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the follow or fans lists or from the login
        // screen shows fresh counts and button states.
        getNetData();
    }

    /**
     * Sends no request when otherId is null or empty.
     */
    private void getNetData() {
        if (!TextUtils.isEmpty(otherId)) {
            ChannelManger.getInstance().queryPhysicianHome(otherId, new Callback<QueryPhysicianHomeBean>() {
                @Override
                public void success(QueryPhysicianHomeBean queryPhysicianHomeBean, Response response) {

                    // Any exception while binding, such as a null field in the response, stops
                    // binding at that point, is logged and shows the request-failed message.
                    // Views already set keep their new values.
                    try {
                        // Code "1" means success. Any other code shows the server's message and
                        // leaves the views as they were. A null code throws, which lands in the
                        // catch below.
                        if (queryPhysicianHomeBean.getCode().equals("1")) {

                            result_data = queryPhysicianHomeBean.getResult_data();

                            // The avatar URL is Constants.PIC_PRE_URL followed by the avatars
                            // value. The default header drawable is shown while loading and again
                            // if loading fails.
                            Glide.with(OthersHomeActivity.this).load(Constants.PIC_PRE_URL + result_data.getAvatars())
                                    .error(R.drawable.user_header_default)
                                    .centerCrop()
                                    .placeholder(R.drawable.user_header_default).into(othersImgAvatar);

                            othersTvName.setText(result_data.getName());

                            // Only the exact string "0" hides the VIP badge; any other value shows
                            // it.
                            if (result_data.getAnnualmembership().equals("0")) {
                                othersIvVip.setVisibility(View.GONE);
                            } else {
                                othersIvVip.setVisibility(View.VISIBLE);
                            }

                            // Job title and hospital are only written when non-empty, so an empty
                            // value keeps whatever text the view already had.
                            if (!TextUtils.isEmpty(result_data.getJobtitle())) {
                                othetsTvJob.setText(result_data.getJobtitle());
                            }

                            if (!TextUtils.isEmpty(result_data.getHospital())) {
                                othersTvHospital.setText(result_data.getHospital());
                            }

                            // Appending "" turns the counts into strings for setText.
                            othersTvWatchNum.setText(result_data.getAttentionCount() + "");
                            othersTvFansNum.setText(result_data.getFansCount() + "");
                            othersTvAgreeNum.setText(result_data.getLikeCount());

                            // hiddenWatched may then hide both buttons if this is the logged-in
                            // user's own page.
                            if (result_data.getStatus().equals("0")) {//0  表示   显示 添加关注按钮  ,1  不用显示
                                hiddenWatched(View.VISIBLE, View.GONE);
                            } else {
                                hiddenWatched(View.GONE, View.VISIBLE);
                            }
                            // This is the same flag that onClick checks before sending a like, so
                            // the icon and the like check agree after each reload.
                            if (result_data.getLikeStatus().equals("0")) {
                                othersTvAgree.setImageResource(R.drawable.others_home_agree);
                            } else {
                                othersTvAgree.setImageResource(R.drawable.others_home_disagree);
                            }

                        } else {
                            Toast.makeText(OthersHomeActivity.this, queryPhysicianHomeBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Logger.e(TAG + " bind profile failed: " + e);
                        Toast.makeText(OthersHomeActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }
                }

                // Network or HTTP failure shows the generic message. The catch discards any
                // exception thrown while showing it.
                @Override
                public void failure(RetrofitError error) {
                    try {
                        Toast.makeText(OthersHomeActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    /**
     * Sets the follow button to add and the following button to watched, then hides both when the
     * logged-in user id equals otherId. Example: status "0" gives add VISIBLE and watched GONE,
     * but on one's own page both end up GONE. With no access token the two arguments are used
     * unchanged.
     */
    private void hiddenWatched(int add, int watched) {
        othersBtnAddWatch.setVisibility(add);
        othersBtnWatched.setVisibility(watched);
        AccessToken accessToken = AuthManager.getInstance().getAccessToken();

        if (accessToken != null) {
            Logger.e("OthersHomeActivity"+"userId = " + accessToken.getUserId());
            if (accessToken.getUserId().equals(otherId)) {
                Logger.e("OthersHomeActivity"+ "本人主页");
                othersBtnAddWatch.setVisibility(View.GONE);
                othersBtnWatched.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Required by the indicator's listener interface; tab changes need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * One handler for every clickable header view, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.others_iv_back://返回
                this.finish();

                break;
            case R.id.others_tv_watch://关注了多少人//跳转到关注列表
            case R.id.others_tv_watch_num:
                // The follow list receives the profile id under "extra_follow_userid".
                Intent watchIndent = new Intent(OthersHomeActivity.this, MyOrOthersFollowActivity.class);
                watchIndent.putExtra("extra_follow_userid", otherId);
                startActivity(watchIndent);
                break;
            case R.id.others_tv_fans://多少人关注他
            case R.id.others_tv_fans_num:
                // The fans list receives the profile id under "extra_fans_userid".
                Intent fansIndent = new Intent(OthersHomeActivity.this, MyOrOthersFansActivity.class);
                fansIndent.putExtra("extra_fans_userid", otherId);
                startActivity(fansIndent);
                break;

            case R.id.others_iv_agree://点赞
            case R.id.others_tv_agree_num://点赞

                // A user who is not logged in is sent to the login screen instead. The return ends
                // handling, and onResume reloads the profile on coming back.
                if (!AuthManager.getInstance().isAuthenticated()){
                    Intent intent1 = new Intent(OthersHomeActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent1);
                    return;
                }

                //首先判断当天有没有点过赞
                if (result_data != null) {
                    // Like flag "0" sends a like; any other value only shows the praised-today
                    // message, so at most one like request goes out per loaded state.
                    if (result_data.getLikeStatus().equals("0")) {//等于0表示，该用户尚未对其点过赞

                        ChannelManger.getInstance().queryUserLike(otherId, new Callback<UserLikeBean>() {
                            @Override
                            public void success(UserLikeBean userLikeBean, Response response) {

                                if (userLikeBean.getCode().equals("1")) {
                                    Toast.makeText(OthersHomeActivity.this, getString(R.string.praised), Toast.LENGTH_SHORT).show();
                                    // Reloading updates the count and switches likeStatus away
                                    // from "0" if the server reports it, so a second tap is then
                                    // turned away locally.
                                    getNetData();
                                } else {
                                    Toast.makeText(OthersHomeActivity.this, userLikeBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(OthersHomeActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Toast.makeText(OthersHomeActivity.this, getString(R.string.praised_today), Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.others_btn_watched://已关注，点击取消关注
                // Unfollowing asks for confirmation first; only the positive button sends
                // cancelAttention, and success reloads the profile so the follow buttons flip.
                new AlertDialog.Builder(OthersHomeActivity.this)
                        .setMessage("确定不再关注此人？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (!TextUtils.isEmpty(otherId)) {
                                    ChannelManger.getInstance().cancelAttention(otherId, new Callback<UserAttentionBean>() {
                                        @Override
                                        public void success(UserAttentionBean userAttentionBean, Response response) {
                                            if (userAttentionBean.getCode().equals("1")) {
                                                Toast.makeText(OthersHomeActivity.this, getString(R.string.cancle_watch_success), Toast.LENGTH_SHORT).show();
                                                getNetData();
                                            } else {
                                                // Unlike the follow and like paths, a non-"1" code
                                                // here shows the generic failure text rather than
                                                // the server's message.
                                                Toast.makeText(OthersHomeActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                            Toast.makeText(OthersHomeActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // Declining only closes the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

                break;

            case R.id.others_btn_add_watch://添加关注

                // Following has the same login gate as liking.
                if (!AuthManager.getInstance().isAuthenticated()){
                    Intent intent1 = new Intent(OthersHomeActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent1);
                    return;
                }

                if (!TextUtils.isEmpty(otherId)) {
                    // On code "1" the reload brings back the new status, which swaps this button
                    // for the following button through hiddenWatched.
                    ChannelManger.getInstance().userAttention(otherId, new Callback<UserAttentionBean>() {
                        @Override
                        public void success(UserAttentionBean userAttentionBean, Response response) {

                            if (userAttentionBean.getCode().equals("1")) {
                                Toast.makeText(OthersHomeActivity.this, getString(R.string.add_watch_success), Toast.LENGTH_SHORT).show();
                                //修改关注数据
                                getNetData();
                            } else {
                                Toast.makeText(OthersHomeActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                            Toast.makeText(OthersHomeActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();

                        }
                    });
                }

                break;


        }
    }
}
