/*
 * Hosts three video list fragments (joint, trauma and spine categories) behind a tab bar and a
 * view pager, above a header that shows the user's login and VIP state. onCreate binds the header
 * views and wires the buttons, and initView builds the fragments, tabs and adapter, then opens the
 * page given by the "publicClassType" extra. The tab bar and the pager keep each other and
 * currentTab in step through their listeners. User data reaches the header either when a tab is
 * chosen or when a fragment calls sendUserInfoValue. The "latest"/"hottest" toggle and login
 * events from EventBus both end in refreshFragment, which asks every fragment to reload.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.PublicClassViewPagerAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.data.JYBean;
import com.sytenia.bonedict.ui.academy.boneacademy.fragment.JointVideoFragment;
import com.sytenia.bonedict.ui.academy.boneacademy.fragment.SpineVideoFragment;
import com.sytenia.bonedict.ui.academy.boneacademy.fragment.TraumaVideoFragment;
import com.sytenia.bonedict.ui.common.NonSwipeableViewPager;
import com.sytenia.bonedict.ui.muker.module.PublicClassTabEntity;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页里面的“专业课”的分类
 */
public class PublicClassActivity extends FragmentActivity implements JointVideoFragment.MyListener {

    /**
     * Tab bar whose selection drives the pager; its title views are resized by updateTabView.
     */
    private CommonTabLayout commonTabLayout;
    private NonSwipeableViewPager viewPager;
    /**
     * The three fragments are created once in initView and kept here so that tab selection, the
     * new/hot toggle and login events can reach them directly.
     */
    private JointVideoFragment jointVideoFragment;
    private SpineVideoFragment spineVideoFragment;
    private TraumaVideoFragment traumaVideoFragment;
    ImageView iv_back, image_go_vip;
    RelativeLayout userInfoLy;
    CircleImageView circleImageView;
    LinearLayout visitorsLy;
    TextView noLoginName;
    TextView visitorsName;
    LinearLayout vipLy;
    TextView tv_nikeName, tv_pastDate;
    TextView tv_vip;
    TextView tv_gobuy, visitorsTipTv;
    /**
     * Two toggle buttons for "latest" and "hottest"; exactly one is shown highlighted after either
     * is clicked.
     */
    TextView bigNew, bigHot;
    /**
     * Changed by tab or page selection, and read by the buy button to choose the category label.
     */
    private int currentTab;
    /**
     * Pages in pager order: joint at index 0, trauma at 1, spine at 2. The order must match
     * tabEntities and the vipStr labels chosen from currentTab, or tabs, pages and purchase
     * category would disagree.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so onEventMainThread receives
        // login events only while the activity exists.
        EventBus.getDefault().register(this);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏字体为黑色
            window.getDecorView().setSystemUiVisibility(   View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Status bar drawing is handed to the window with a white background; together with the
        // light-status-bar flag above, this gives dark icons on white on API 23 and up.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_public_class);
        iv_back = findViewById(R.id.iv_back);
        userInfoLy = findViewById(R.id.userInfoLy);
        circleImageView = findViewById(R.id.iv_avatar);
        visitorsLy = findViewById(R.id.visitorsLy);
        noLoginName = findViewById(R.id.noLoginName);
        visitorsName = findViewById(R.id.visitorsName);
        vipLy = findViewById(R.id.vipLy);
        tv_nikeName = findViewById(R.id.tv_nikeName);
        tv_vip = findViewById(R.id.tv_vip);
        tv_pastDate = findViewById(R.id.tv_pastDate);
        tv_gobuy = findViewById(R.id.tv_gobuy);
        visitorsTipTv = findViewById(R.id.visitorsTipTv);
        bigNew = findViewById(R.id.bigNew);
        bigHot = findViewById(R.id.bigHot);
        image_go_vip = findViewById(R.id.image_go_vip);
        // Runs before the listeners below are attached, so all header and tab views are already
        // bound when any click can occur.
        initView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        image_go_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event before opening the VIP centre; the event is sent
                // asynchronously and its outcome does not affect the navigation.
                addDataBuried("7", "2", 1, "首页专业课按钮");
                startActivity(new Intent(PublicClassActivity.this, VipCentreActivity.class));
            }
        });
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-out users are sent to code login; signed-in users go to their own
                // homepage, and nothing happens if no local user record can be loaded.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    //未登录-跳到登录页面
                    Intent intent = new Intent(PublicClassActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    User user = UserManager.getInstance().loadLocalUserInfo();
                    if (user != null)
                        startActivity(new Intent(PublicClassActivity.this, PersonalHomepageActivity.class)
                                .putExtra("extra_post", user.getUserId()));
                }
            }
        });
        tv_gobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A signed-in user opens the VIP centre with vipType "0" and the category of the
                // visible tab. For example, with currentTab 1 the extra vipStr is "创伤" (trauma),
                // matching the fragment at index 1.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    //未登录-跳到登录页面
                    Intent intent = new Intent(PublicClassActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(PublicClassActivity.this, VipCentreActivity.class);
                    intent.putExtra("vipType","0");
                    if (currentTab==0) {
                        intent.putExtra("vipStr","关节");
                    }else if (currentTab==1) {
                        intent.putExtra("vipStr","创伤");
                    }else if (currentTab==2) {
                        intent.putExtra("vipStr","脊柱");
                    }
                    startActivity(intent);
                }

            }
        });
        bigNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The padding is read first because setting a background drawable can replace the
                // view's padding with the drawable's own; it is reapplied to both buttons
                // afterwards with zero top and bottom.
                int paddingLeft = bigNew.getPaddingLeft();
                bigNew.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigNew.setTextColor(getResources().getColor(R.color.time_blue));
                bigHot.setBackgroundResource(R.drawable.round_trans_300_full);
                bigHot.setTextColor(getResources().getColor(R.color.black));
                //最新
                setNewFragmentType();

                bigNew.setPadding(paddingLeft, 0, paddingLeft, 0);
                bigHot.setPadding(paddingLeft, 0, paddingLeft, 0);
                refreshFragment();
            }
        });
        bigHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as the "latest" handler with the roles swapped: highlight this
                // button, reset the other, set the sort value, restore padding, reload all
                // fragments.
                int paddingLeft = bigHot.getPaddingLeft();
                bigHot.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigHot.setTextColor(getResources().getColor(R.color.time_blue));
                bigNew.setBackgroundResource(R.drawable.round_trans_300_full);
                bigNew.setTextColor(getResources().getColor(R.color.black));
                //最热
                setHotFragmentType();

                bigNew.setPadding(paddingLeft, 0, paddingLeft, 0);
                bigHot.setPadding(paddingLeft, 0, paddingLeft, 0);
                refreshFragment();
            }
        });

    }

    /**
     * Builds pages and tabs from parallel lists, then links the tab bar and pager in both
     * directions. The listeners are attached before the initial page is set, so a non-zero
     * publicClassType fires onPageSelected and updates currentTab and the tab bar; with the
     * default 0 currentTab keeps its initial value 0.
     */
    private void initView() {
        commonTabLayout = findViewById(R.id.commonTabLayout);
        viewPager = findViewById(R.id.viewPager);
        int initialTab = getIntent().getIntExtra("publicClassType",0);
        //fragment实例化
        jointVideoFragment = new JointVideoFragment();
        traumaVideoFragment = new TraumaVideoFragment();
        spineVideoFragment = new SpineVideoFragment();

        //fragment数据源
        fragmentList.add(jointVideoFragment);
        fragmentList.add(traumaVideoFragment);
        fragmentList.add(spineVideoFragment);

        //tab数据源
        tabEntities.add(new PublicClassTabEntity("关节", 0,0));
        tabEntities.add(new PublicClassTabEntity("创伤", 0,0));
        tabEntities.add(new PublicClassTabEntity("脊柱", 0,0));

        //设置适配器
        PublicClassViewPagerAdapter adapter = new PublicClassViewPagerAdapter(fragmentList, tabEntities, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit equal to the tab count keeps every fragment alive, so the
        // fields above stay usable for refreshes and user-data reads on pages that are off screen.
        viewPager.setOffscreenPageLimit(tabEntities.size());

        //设置Tab
        commonTabLayout.setTabData(tabEntities);
        // Highlights the first title at once; if initialTab is non-zero, the page listener later
        // moves the highlight.
        updateTabView(0);

        //事件监听
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only this tab path refreshes the header from the chosen fragment's user data;
                // the page listener below updates the tab state alone. The header is left
                // unchanged when the fragment has no user data yet.
                currentTab = position;
                viewPager.setCurrentItem(position);//View Pager
                updateTabView(position);
                if (position == 0) {
                    if (jointVideoFragment != null && jointVideoFragment.getUserData() != null) {
                        setUserInfo(jointVideoFragment.getUserData());
                    }
                } else if (position == 1) {
                    if (traumaVideoFragment != null&& traumaVideoFragment.getUserData()!= null) {
                        setUserInfo(traumaVideoFragment.getUserData());
                    }
                } else if (position == 2) {
                    if (spineVideoFragment != null&& spineVideoFragment.getUserData()!= null) {
                        setUserInfo(spineVideoFragment.getUserData());
                    }
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // Moves the tab bar to match the page that was selected, for example after
                // setCurrentItem from initView or from a login event.
                commonTabLayout.setCurrentTab(position);//Tab
                updateTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setCurrentItem(initialTab);
    }


    /**
     * Builds a comma-separated record with AppUtils.getDataBuriedInfo and sends its fields to
     * DataBuriedManager. The record must split into at least nine fields, with the third parseable
     * as an int, or the call throws before anything is sent.
     */
    private void addDataBuried(String dataBuriedType, String dataBuriedModel, int modelIndex, String searchTab) {
        Log.d("lala", dataBuriedType + dataBuriedModel + modelIndex + searchTab);
        final String dataBuriedInfo = AppUtils.getDataBuriedInfo(dataBuriedType, dataBuriedModel, modelIndex, searchTab);
        String[] DataBuriedInfo = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(DataBuriedInfo[0], DataBuriedInfo[1], Integer.parseInt(DataBuriedInfo[2]), DataBuriedInfo[3], DataBuriedInfo[4], DataBuriedInfo[5], DataBuriedInfo[6], DataBuriedInfo[7], DataBuriedInfo[8], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {

                // Success only logs the record; failure is silently ignored, so tracking never
                // affects the UI.
                Logger.d(dataBuriedInfo.toString() + "");


            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }


    /**
     * Selected title at 17dp, all others at 14dp. Values are converted to pixels first and set
     * with COMPLEX_UNIT_PX so they are not scaled a second time.
     */
    private void updateTabView(int position) {
        int count = commonTabLayout.getTabCount();
        for (int i = 0; i < count; ++i) {
            TextView tipsView = commonTabLayout.getTitleView(i);
            if (i == position) {
                tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndTools.dp2px(this, 17f));
            } else {
                tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndTools.dp2px(this, 14f));
            }
        }
    }

    /**
     * Chooses between three header states: hidden for null data, a guest view when signed out, and
     * for signed-in users a non-VIP view when vipType is "0" or a VIP view otherwise.
     */
    private void setUserInfo(JYBean.ResultDataBean.UserData userData) {

        if (userData == null) {
            userInfoLy.setVisibility(View.GONE);
        } else {
            // Signed-out users get the default avatar and the method returns early, so no remote
            // avatar is loaded for them.
            if (!AuthManager.getInstance().isAuthenticated()) {
                //1、未登录-all
                circleImageView.setImageResource(R.drawable.user_header_default);
                visitorsLy.setVisibility(View.VISIBLE);
                vipLy.setVisibility(View.GONE);
                visitorsTipTv.setVisibility(View.VISIBLE);
                visitorsName.setVisibility(View.GONE);
                return;
            } else {
                noLoginName.setVisibility(View.GONE);
                String vipType = userData.getVipType();
                if (vipType.equals("0")) {
                    //未开通-游客
                    visitorsLy.setVisibility(View.VISIBLE);
                    vipLy.setVisibility(View.GONE);
                    visitorsName.setVisibility(View.VISIBLE);
                    visitorsName.setText(userData.getUserName());
                    tv_gobuy.setText("立即开通");
                    visitorsTipTv.setText("暂未开通");
                } else {
                    //够买了vip
                    visitorsLy.setVisibility(View.GONE);
                    vipLy.setVisibility(View.VISIBLE);
                    tv_nikeName.setText(userData.getUserName());
                    tv_gobuy.setText("立即续费");
                    tv_pastDate.setText(userData.getOverTime() + "到期");
                    // The four paddings are read before the label changes and reapplied unchanged
                    // afterwards.
                    int paddingLeft = tv_vip.getPaddingLeft();
                    int paddingRight = tv_vip.getPaddingRight();
                    int paddingTop = tv_vip.getPaddingTop();
                    int paddingBottom = tv_vip.getPaddingBottom();
                    tv_vip.setVisibility(View.VISIBLE);
                    // Each known vipType string maps to its own membership label; an unrecognised
                    // non-"0" value keeps the VIP layout but hides the label.
                    if (vipType.equals("2")) {
                        //尊享年会员
                        tv_vip.setText("尊享年会员");
                    } else if (vipType.equals("8")) {
                        tv_vip.setText("直播年会员");
                    } else if (vipType.equals("9")) {
                        tv_vip.setText("菁英年会员");
                    } else if (vipType.equals("7")) {
                        tv_vip.setText("运医年会员");
                    } else if (vipType.equals("6")) {
                        tv_vip.setText("脊柱年会员");
                    } else if (vipType.equals("5")) {
                        tv_vip.setText("创伤年会员");
                    } else if (vipType.equals("4")) {
                        tv_vip.setText("关节年会员");
                    } else {
                        tv_vip.setVisibility(View.GONE);
                    }
                    tv_vip.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }

            }
            // Reached only for signed-in users; the avatar path is turned into a full URL and
            // loaded with the default avatar as both placeholder and error image.
            String avatars = userData.getAvatars();
            String imageUrl = StringUtils.getImageUrl(avatars);
            try {
                Glide.with(this).load(imageUrl)
                        .placeholder(R.drawable.user_header_default)
                        .error(R.drawable.user_header_default)
                        .dontAnimate()
                        .into(circleImageView);
            } catch (Exception e) {
                // Any exception thrown while starting the Glide load is printed instead of
                // propagated, so a failed avatar load cannot break the header update.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendUserInfoValue(JYBean.ResultDataBean.UserData userData) {
        // Callback from the fragments through JointVideoFragment.MyListener; the data goes
        // straight to the header logic, so the latest sender decides what is shown.
        setUserInfo(userData);
    }

    /**
     * EventBus calls methods with this name on the main thread for posted LoginInfo events. Both
     * handled login types reset to the first page and tab and reload every fragment so lists
     * reflect the new login state; other types are ignored.
     */
    public void onEventMainThread(LoginInfo info) {
        //登录状态变化后回到第一页并刷新
        if (info.getLoginType() == 4369) {
            Logger.e("homeListacitvity--onEventMainThread===token==" + AuthManager.getInstance().getAccessToken());
            viewPager.setCurrentItem(0);
            commonTabLayout.setCurrentTab(0);
            refreshFragment();
        }
        if(info.getLoginType()==4915){
            Logger.e("homeListacitvity-onEventMainThread===token==" + AuthManager.getInstance().getAccessToken());
            viewPager.setCurrentItem(0);
            commonTabLayout.setCurrentTab(0);
            refreshFragment();
        }
    }
//销毁EventBus
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding the activity and calling it after destruction.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sort value 0 ("latest") goes to every fragment that exists; the null checks only guard the
     * fields.
     */
    private void setNewFragmentType(){
        if (jointVideoFragment != null) {
            jointVideoFragment.setNewAndHeat(0);
        }
        if (traumaVideoFragment != null) {
            traumaVideoFragment.setNewAndHeat(0);
        }
        if (spineVideoFragment != null) {
            spineVideoFragment.setNewAndHeat(0);
        }

    }

    /**
     * Sort value 1 ("hottest") goes to every fragment, mirroring setNewFragmentType.
     */
    private void setHotFragmentType(){
        if (jointVideoFragment != null) {
            jointVideoFragment.setNewAndHeat(1);
        }
        if (traumaVideoFragment != null) {
            traumaVideoFragment.setNewAndHeat(1);
        }
        if (spineVideoFragment != null) {
            spineVideoFragment.setNewAndHeat(1);
        }

    }
    /**
     * Asks all three fragments to reload, not just the visible one, because they all stay alive in
     * the pager and share the sort and login state.
     */
    private void refreshFragment(){
        if (jointVideoFragment != null) {
            jointVideoFragment.refreshData();
        }
        if (traumaVideoFragment != null) {
            traumaVideoFragment.refreshData();
        }
        if (spineVideoFragment != null) {
            spineVideoFragment.refreshData();
        }

    }

}
