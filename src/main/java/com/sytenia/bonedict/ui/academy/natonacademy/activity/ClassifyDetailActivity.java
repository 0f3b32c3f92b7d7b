/*
 * Shows one college's category page: a collapsing app bar with a banner, a three-page ViewPager2
 * of course, product and case fragments linked to a TabLayout, and a horizontal row of filter tags
 * above the pages. onCreate reads title, collegeGid and getGid from the launching Intent, finds
 * the views, builds the pager, labels the tabs, then registers listeners. The fragments feed the
 * shared views back through public methods: showBanner and setBannerList for the banner,
 * setSelectRecyclerViewData and initSelectStatus for the tag row, plus scrolltoTop and the
 * getters. Tab switches and tag clicks are forwarded to whichever fragment the current tab shows.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.ClassifySelectAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyProductContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.classifyTagBean;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.ClassifyCaseFragment;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.ClassifyCourseFragment;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.ClassifyProductFragment;
import com.sytenia.bonedict.ui.home.PublishPostActivity;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ClassifyDetailActivity extends NewBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private String title;
    private String collegeGid;
    /**
     * Not used on this page except to be passed on to the search screen with collegeGid.
     */
    private String getGid;
    private TextView title_tv;
    private AppBarLayout app_bar;
    private ImageView black_search_iv;
    private RecyclerView selectRecyclerView;
    private ClassifySelectAdapter selectAdapter;
    private TextView select_tv1, select_tv2, select_tv3, select_tv4;
    private TextView c_select_tv1, c_select_tv2, c_select_tv3, c_select_tv4;
    private LinearLayout select_ly, c_select_ly, neworhotLy, newsLy, hotLy;
    private Banner banner;
    private ViewPager2 viewPager2;
    private TabLayout tabLayout;
    private ImageView publish;
    private ClassifyCourseFragment courseFragment;
    private ClassifyProductFragment productFragment;
    private ClassifyCaseFragment exampleFragment;
    private TextView newTv, hotTv;
    /**
     * Click details for the banner, indexed by the same position as the image URLs given to
     * showBanner; stays null until setBannerList is called.
     */
    private List<ClassifyProductContentBean.ResultDataBean.BannerListBean> bannerList;
    private RelativeLayout courseSeleLy, productSeleLy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_detail);
        toolbar = findViewById(R.id.toolbar);
        title_tv = findViewById(R.id.title_tv);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden so that title_tv alone shows the title taken from the
        // Intent.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The Intent must carry a title extra, because initSelectView calls equals on it.
        title = getIntent().getStringExtra("title");
        collegeGid = getIntent().getStringExtra("collegeGid");
        getGid = getIntent().getStringExtra("getGid");
        title_tv.setText(title);
        app_bar = findViewById(R.id.app_bar);
        black_search_iv = findViewById(R.id.black_search_iv);
        banner = findViewById(R.id.banner);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.view_pager2);
        // Keeps one page on each side alive. The fragment fields are set only when a page's
        // fragment is attached, so they can still be null, which is why every use below checks for null.
        viewPager2.setOffscreenPageLimit(1);
        publish = findViewById(R.id.publish);
        neworhotLy=findViewById(R.id.neworhotLy);
        newsLy=findViewById(R.id.newsLy);
        hotLy=findViewById(R.id.hotLy);
        newTv=findViewById(R.id.newTv);
        hotTv=findViewById(R.id.hotTv);
        // initSelectView must run before setListener, since the tab listener shows and hides
        // selectRecyclerView.
        initSelectView();
        // The pager needs its adapter before setTab, because TabLayoutMediator.attach throws
        // IllegalStateException when the ViewPager2 has no adapter.
        createFragment();
        setTab();
        setListener();

    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ClassifyCourseFragment) {
            courseFragment = (ClassifyCourseFragment) fragment;
        } else if (fragment instanceof ClassifyProductFragment) {
            productFragment = (ClassifyProductFragment) fragment;
        } else if (fragment instanceof ClassifyCaseFragment) {
            exampleFragment = (ClassifyCaseFragment) fragment;
        }
    }

    private void initSelectView() {
        selectRecyclerView = findViewById(R.id.selectRecyclerView);
        // Stops the horizontal tag list from passing its scrolls to the parent scrolling layout.
        selectRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRecyclerView.setLayoutManager(linearLayoutManager);
        selectRecyclerView.setHasFixedSize(true);
        productSeleLy=findViewById(R.id.productSeleLy);
        select_tv1 = findViewById(R.id.select_tv1);
        select_tv2 = findViewById(R.id.select_tv2);
        select_tv3 = findViewById(R.id.select_tv3);
        select_tv4 = findViewById(R.id.select_tv4);
        select_ly = findViewById(R.id.select_ly);
        select_tv1.setOnClickListener(this);
        select_tv2.setOnClickListener(this);
        select_tv3.setOnClickListener(this);
        select_tv4.setOnClickListener(this);
        select_ly.setOnClickListener(this);
        courseSeleLy=findViewById(R.id.courseSeleLy);
        c_select_tv1 = findViewById(R.id.c_select_tv1);
        c_select_tv2 = findViewById(R.id.c_select_tv2);
        c_select_tv3 = findViewById(R.id.c_select_tv3);
        c_select_tv4 = findViewById(R.id.c_select_tv4);
        c_select_ly = findViewById(R.id.c_select_ly);
        // The first course sort label depends on the college title: one specific title gets its
        // own label, and every other title gets the generic one.
        if (title.equals("关节学苑")){
            c_select_tv1.setText("专家姓氏排列");
        }else {
            c_select_tv1.setText("全部");
        }
        c_select_tv1.setOnClickListener(this);
        c_select_tv2.setOnClickListener(this);
        c_select_tv3.setOnClickListener(this);
        c_select_tv4.setOnClickListener(this);
        c_select_ly.setOnClickListener(this);
    }

    private void setListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any filter popup open in either fragment is closed first, so it doesn't stay on
                // screen over the newly selected page.
                if (productFragment!=null){
                    productFragment.hidePopupWindow();
                }
                if (courseFragment!=null){
                    courseFragment.hidePopupWindow();
                }
                if (tab.getPosition() == 0) {
                    publish.setVisibility(View.GONE);
                    selectRecyclerView.setVisibility(View.VISIBLE);
                    neworhotLy.setVisibility(View.VISIBLE);
                    // The tag row is rebuilt from the course fragment's tags only once they are
                    // loaded and non-empty; otherwise the row keeps whatever adapter it last had.
                    if (courseFragment!=null&&courseFragment.getSelecttags()!=null&&courseFragment.getSelecttags().size()>0){
                        setSelectRecyclerViewData(courseFragment.getSelecttags());
                    }
                } else if (tab.getPosition() == 1) {
                    publish.setVisibility(View.GONE);
                    neworhotLy.setVisibility(View.GONE);
                    selectRecyclerView.setVisibility(View.VISIBLE);
                    if (productFragment!=null&&productFragment.getSelecttags()!=null&& productFragment.getSelecttags().size()>0){
                        setSelectRecyclerViewData( productFragment.getSelecttags());
                    }
                } else if (tab.getPosition() == 2) {
                    // The case tab hides the new/hot toggle, both sort bars and the tag row, and
                    // is the only tab that shows the publish button.
                    neworhotLy.setVisibility(View.GONE);
                    publish.setVisibility(View.VISIBLE);
                    productSeleLy.setVisibility(View.GONE);
                    courseSeleLy.setVisibility(View.GONE);
                    selectRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        black_search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("getGid",getGid);
                intent.putExtra("collegeGid",collegeGid);
                intent.setClass(ClassifyDetailActivity.this,CollegeSearchActivity.class);
                startActivity(intent);
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null local user means nobody is logged in, so the login screen opens instead
                // of the publish screen.
                if (UserManager.getInstance().loadLocalUserInfo() != null) {
                    Intent intent = new Intent(ClassifyDetailActivity.this, PublishPostActivity.class);
                    intent.putExtra("collegeGid",collegeGid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ClassifyDetailActivity.this,
                            VerifyCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        newsLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New and hot act as a two-way toggle: the tapped option is highlighted and the
                // other reset, and the course fragment refreshes with 0 for new or 1 for hot.
                newsLy.setBackgroundResource(R.drawable.round_e7edfa_full);
                newTv.setTextColor(getResources().getColor(R.color.font_3577));
                hotLy.setBackgroundResource(R.drawable.round_white_full);
                hotTv.setTextColor(getResources().getColor(R.color.black));
                if (courseFragment!=null){
                    courseFragment.newAndHeatRefresh(0);
                }
            }
        });
        hotLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsLy.setBackgroundResource(R.drawable.round_white_full);
                newTv.setTextColor(getResources().getColor(R.color.black));
                hotLy.setBackgroundResource(R.drawable.round_e7edfa_full);
                hotTv.setTextColor(getResources().getColor(R.color.font_3577));
                if (courseFragment!=null){
                    courseFragment.newAndHeatRefresh(1);
                }
            }

        });
    }

    private void createFragment(){
        // Pages are created lazily by position, 0 course, 1 product and 2 case, and each gets the
        // same collegeGid and title; the fields are set here as well as in onAttachFragment.
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position==0){
                    courseFragment= ClassifyCourseFragment.newInstance(collegeGid,title);
                    return courseFragment;
                }else if (position==1){
                    productFragment= ClassifyProductFragment.newInstance(collegeGid,title);
                    return productFragment;
                }else if (position==2){
                    exampleFragment= ClassifyCaseFragment.newInstance(collegeGid,title);
                    return exampleFragment;
                }else {
                    return null;
                }
            }

            @Override
            public int getItemCount() {
                // Must stay at three to match the three labels set in setTab and the three
                // branches of createFragment.
                return 3;
            }
        });
    }

    private void setTab() {
        // The mediator labels each tab by page position and keeps the selected tab and the visible
        // page in step.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            if (position == 0) {
                tab.setText("课程");
            } else if (position == 1) {
                tab.setText("产品");
            } else if (position == 2) {
                tab.setText("病例");
            }
        });
        tabLayoutMediator.attach();
    }

    public void showBanner(List<String> banner_url) {
        // Each image click reads the entry at the same position in bannerList: clicking the third
        // image uses bannerList.get(2), so the list set through setBannerList has to be in the
        // same order as banner_url.
        banner.setAdapter(new ImageNetAdapter(banner_url, this)).setBannerRound(BannerUtils.dp2px(5)).setIndicator(new CircleIndicator(this)).
                setIndicatorNormalWidth(12).setIndicatorSelectedWidth(13).setOnBannerListener((data, position) -> {
            // Clicks do nothing until setBannerList has supplied a non-empty list.
            if (bannerList!=null&&bannerList.size()>0){
                String type = bannerList.get(position).type;
                String url = bannerList.get(position).url;
                String pic = bannerList.get(position).pic;
                String title = bannerList.get(position).title;
                String subType = bannerList.get(position).subType;
                // The target screen gets a blank login type and a fixed content string along with
                // the entry's type, URL, title, picture and subType.
                BannerBean bannerBean = new BannerBean();
                bannerBean.setTypestr(type);
                bannerBean.setLogintype("");
                bannerBean.setUrl(url);
                bannerBean.setTitle(title);
                bannerBean.setContent("骨今中外");
                bannerBean.setPic(pic);
                bannerBean.setSubType(subType);
                JumpIntoBannerDetail.getInstance().into(mContext,bannerBean);
            }
        });
    }
    @Override
    public void onClick(View view) {

    }
    /**
     * Keeps the caller's list itself, so later changes to that list are seen by banner clicks.
     */
    public void setBannerList(List<ClassifyProductContentBean.ResultDataBean.BannerListBean> bannerList){
        this.bannerList=bannerList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collapses the app bar at once, with no animation, so the pages sit directly under the
     * toolbar.
     */
    public void scrolltoTop() {
        app_bar.setExpanded(false,false);
    }
    public TabLayout getTabLayout(){
        return tabLayout;
    }

    /**
     * Clears the selection flag on every tag in place; selecttags must not be null, and the row is
     * redrawn only if an adapter has been created.
     */
    public void initSelectStatus(List<classifyTagBean.ResultDataBean> selecttags) {
        for (int i = 0; i < selecttags.size(); i++) {
            selecttags.get(i).isclick=0;
        }
        if (selectAdapter!=null){
            selectAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectRecyclerViewData(List<classifyTagBean.ResultDataBean> selecttags) {
        // A new adapter is built on every call, and all flags are reset so no tag starts out
        // selected.
        selectAdapter = new ClassifySelectAdapter(this,selecttags);
        for (int i = 0; i < selecttags.size(); i++) {
            selecttags.get(i).isclick=0;
        }
        selectRecyclerView.setAdapter(selectAdapter);
        if (selectAdapter != null) {
            selectAdapter.setCallClickBack(new ClassifySelectAdapter.ClassifiCallClickBack() {
                @Override
                public void clickItem(int i) {
                    // Single selection with toggle: the clicked tag flips between 0 and 1 and
                    // every other tag is set to 0. For flags [0,1,0], clicking index 1 gives
                    // [0,0,0], while clicking index 2 gives [0,0,1].
                    for (int j = 0; j < selecttags.size(); j++) {
                        if (j == i) {
                            if (selecttags.get(j).isclick == 1) {
                                selecttags.get(j).isclick = 0;
                            } else {
                                selecttags.get(j).isclick = 1;
                            }
                        } else {
                            selecttags.get(j).isclick = 0;
                        }
                    }
                    selectAdapter.notifyDataSetChanged();
                    // The click goes to the fragment of the current tab: a newly selected tag
                    // opens that fragment's child popup for index i, and a deselected one hides
                    // it. On the case tab nothing is forwarded.
                    if (tabLayout.getSelectedTabPosition()==0&&courseFragment!=null) {
                        if (selecttags.get(i).isclick == 1) {
                            courseFragment.createChildPopWindow(i);
                        } else {
                            courseFragment.hidePopupWindow();
                        }
                    } else if (tabLayout.getSelectedTabPosition()==1&&productFragment!=null) {
                        if (selecttags.get(i).isclick == 1) {
                            productFragment.createChildPopWindow(i);
                        } else {
                            productFragment.hidePopupWindow();
                        }
                    }
                }
            });
        }
    }

    /**
     * Lets the fragments reach the shared tag row, for example to place their popups next to it.
     */
    public RecyclerView getSelectRecyclerView(){
        return selectRecyclerView;
    }
}
