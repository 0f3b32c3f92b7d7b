/*
 * Shows article categories as tabs over pages that are swiped only by tab taps, with a banner
 * carousel above and a pull-to-refresh / load-more container around them. initComponent binds the
 * views, then initData configures the widgets, sets the listeners and asks the server for the
 * category list. When that list arrives, loadDatas builds one HomeArticleDetailsFragment per
 * category, links the tabs to the pager and then calls initDataz to fill the banner. The listeners
 * share cuPosition, pageNum, newAndHeat and the two label strings, and pass them to the page on
 * show before asking it to reload.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.VideoManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResultBean;
import com.sytenia.bonedict.ui.discover.model.HomeArticlePageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.home.fragment.HomeArticleDetailsFragment;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeArticleActivity extends NewTwoBaseActivity {

    ImageView leftReturn;//左侧向左箭头返回

    NestedScrollView scrollView;
    ImageView search;
    Banner banner;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    /**
     * Parallel lists filled from the same server item, so index i in tabTitle, tabCategoryMajor,
     * fragmentList and the tab strip all mean the same category.
     */
    private List<String> tabTitle = new ArrayList<>();
    private List<String> tabCategoryMajor = new ArrayList<>();
    /**
     * One page per category, added once in loadDatas; the adapter hands out these same instances,
     * so the listeners can call methods on the page that is on screen.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Used by the ColorStateList in the tab mediator: activeColor for the selected state,
     * normalColor for every other state.
     */
    private int activeColor = Color.parseColor("#5680fa");
    private int normalColor = Color.parseColor("#000000");
    /**
     * One page counter for all tabs: onLoadMore adds one to it and onRefresh sets it back to 1.
     */
    private int pageNum = 1;
    /**
     * Sort order sent to the pages: the bigNew button sets 0 and the bigHot button sets 1, and
     * every tab selection passes the current value on.
     */
    private int newAndHeat = 0;
    LinearLayout type_ly;
    TextView bigNew;
    TextView bigHot;
    RelativeLayout type_tip_ly;
    TextView type_tip_tv;
    /**
     * type1 is the order label and type2 the category label; setTypeTipStr joins them for the tip
     * bar, and type2 becomes the first tab title once the tabs load.
     */
    private String type1 = "最新";
    private String type2 = "最新";

    SmartRefreshLayout smartRefreshLayout;

    /**
     * Index of the selected tab and of its page in fragmentList; it starts at 0 and only
     * onTabSelected changes it.
     */
    private int cuPosition;


    @Override
    protected int initContentView() {
        return R.layout.home_articlefragment;
    }

    @Override
    protected void initComponent() {
        leftReturn = findViewById(R.id.back_layout);

        scrollView = findViewById(R.id.scroll_view);
        banner = findViewById(R.id.banner);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        search = findViewById(R.id.search);
        type_ly = findViewById(R.id.type_ly);
        bigNew = findViewById(R.id.bigNew);
        bigHot = findViewById(R.id.bigHot);
        type_tip_ly = findViewById(R.id.type_tip_ly);
        type_tip_tv = findViewById(R.id.type_tip_tv);
        // The same refresh layout is later given to every page fragment in loadDatas.
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);

        //点击返回事件
        leftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // Scrollable mode lets the tab strip grow past the screen width when there are many
        // categories.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //不可滑动
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // With swiping off, pages change only through tab taps, so every change goes through
        // onTabSelected and cuPosition stays in step.
        viewPager.setUserInputEnabled(false);


        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        MaterialHeader mh = new MaterialHeader(HomeArticleActivity.this);
        mh.setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        smartRefreshLayout.setRefreshHeader(mh);

        //获取tab列表数据
        VideoManager.getInstance().queryCategoryMajor("2", "2", new Callback<VideoCategoryMajorResult>() {
            @Override
            public void success(VideoCategoryMajorResult videoCategoryMajorResult, Response response) {
                // Only code 1 counts as success; any other code, a null list or a failed call
                // leaves the screen with no tabs, no pages and no banner, because loadDatas is
                // never reached.
                if (videoCategoryMajorResult.getCode() == 1) {
                    List<VideoCategoryMajorResultBean> resultBeanList = videoCategoryMajorResult.getResult_data();
                    if (resultBeanList != null) {
                        for (int i = 0; i < resultBeanList.size(); i++) {
                            tabTitle.add(resultBeanList.get(i).getTypeName());
                            tabCategoryMajor.add(resultBeanList.get(i).getTypeGid());
                        }

                        // Runs only after both parallel lists are full, since loadDatas builds
                        // pages from tabCategoryMajor and tab labels from tabTitle.
                        loadDatas();

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeArticleActivity.this, HomeSearchActivity.class));
            }
        });


        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before loadDatas has run, fragmentList is empty and cuPosition is 0. The spinner
                // is stopped here so that get does not throw IndexOutOfBoundsException.
                if (cuPosition >= fragmentList.size()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                HomeArticleDetailsFragment newFragment
                        = (HomeArticleDetailsFragment) fragmentList.get(cuPosition);

                if (newFragment != null) {
                    // The page number is raised before the fetch. For example, from page 1, two
                    // load-more pulls make pageNum 3, and the page is set to 3 before initData
                    // runs.
                    pageNum++;
                    newFragment.setPageNum(pageNum);
                    newFragment.initData();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (cuPosition >= fragmentList.size()) {
                    refreshLayout.finishRefresh();
                    return;
                }
                HomeArticleDetailsFragment newFragment
                        = (HomeArticleDetailsFragment) fragmentList.get(cuPosition);
                if (newFragment != null) {
                    // Refresh starts again from page 1 and clears the page's list first, so that
                    // the fetched data does not mix with the old items.
                    pageNum = 1;
                    newFragment.setPageNum(pageNum);
                    newFragment.clearVideoList();
                    newFragment.initData();
                }
            }
        });


        bigNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1 = "最新";

                // The padding is read before the backgrounds change and then set again on both
                // buttons. Setting a background drawable can replace a view's padding, and this
                // keeps both buttons' side padding equal to the clicked one's.
                int pLeftRight = bigNew.getPaddingLeft();
                bigNew.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigNew.setTextColor(getResources().getColor(R.color.time_blue));
                bigHot.setBackgroundResource(R.drawable.round_trans_300_full);
                bigHot.setTextColor(getResources().getColor(R.color.black));


                bigNew.setPadding(pLeftRight, 0, pLeftRight, 0);
                bigHot.setPadding(pLeftRight, 0, pLeftRight, 0);

                // Before the pages exist, currentFragment returns null. Only the button look and
                // type1 then change: newAndHeat keeps its value and the tip text is not updated.
                HomeArticleDetailsFragment newFragment = currentFragment();
                if (newFragment != null) {
                    newAndHeat = 0;
                    newFragment.setNewAndHeat(newAndHeat);
                    newFragment.autoRefresh();

                    setTypeTipStr();
                }

            }
        });
        bigHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1 = "最热";
                // Same steps as the bigNew handler, but this one selects the hottest order
                // (newAndHeat 1) and the "最热" label.
                int pLeftRight = bigHot.getPaddingLeft();
                bigHot.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigHot.setTextColor(getResources().getColor(R.color.time_blue));
                bigNew.setBackgroundResource(R.drawable.round_trans_300_full);
                bigNew.setTextColor(getResources().getColor(R.color.black));


                bigNew.setPadding(pLeftRight, 0, pLeftRight, 0);
                bigHot.setPadding(pLeftRight, 0, pLeftRight, 0);


                HomeArticleDetailsFragment newFragment = currentFragment();
                if (newFragment != null) {
                    newAndHeat = 1;
                    newFragment.setNewAndHeat(newAndHeat);
                    newFragment.autoRefresh();

                    setTypeTipStr();
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // When the helper reports that the tab strip has scrolled out of view, the tip bar
                // with the order and category labels is shown; it is hidden again once the strip
                // is visible.
                boolean tabLayoutVisible = Utils.getLocalVisibleRect(HomeArticleActivity.this, tabLayout, scrollY);
                if (tabLayoutVisible) {
                    type_tip_ly.setVisibility(View.GONE);
                } else {
                    type_tip_ly.setVisibility(View.VISIBLE);
                }

            }
        });
        type_tip_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip bar scrolls back to the top, where the real tabs are.
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void setTypeTipStr() {
        // For example, type1 "最新" and a first tab titled X give "最新 · X".
        type_tip_tv.setText(type1 + " · " + type2);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adds to fragmentList without clearing it, so it expects to run once, after the category
     * lists are filled. Its last step starts the banner request.
     */
    public void loadDatas() {


        //填充各tab对应的Fragment
        for (int i = 0; i < tabCategoryMajor.size(); i++) {
            HomeArticleDetailsFragment newFragment
                    = HomeArticleDetailsFragment.newInstance(tabCategoryMajor.get(i));
            // Every page shares the activity's refresh layout.
            newFragment.setSmartRefreshLayout(smartRefreshLayout);
            fragmentList.add(newFragment);
        }
        //创建内容页面的适配器
        FragmentStateAdapter adapter = new FragmentStateAdapter(HomeArticleActivity.this) {
            @Override
            public int getItemCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                // The adapter returns the stored instance rather than a new one, so fragmentList
                // always refers to the page that is shown.
                return fragmentList.get(position);
            }
        };
        //内容页面适配器和ViewPager绑定在一起
        viewPager.setAdapter(adapter);
        if (!fragmentList.isEmpty()) {
            // The offscreen limit is the page count, so every page stays created. The isEmpty
            // guard matters here: ViewPager2 rejects a limit of 0, and tabTitle.get(0) needs at
            // least one title.
            viewPager.setOffscreenPageLimit(fragmentList.size());
            type2 = tabTitle.get(0);
        }
        // 将TabLayout和ViewPager2进行关联(核心代码)
        // 1、ViewPager2和TabLayout进行绑定
        // 2、给TabLayout设置适配器
        new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                // attach builds the tabs at once using this view, but the loop below replaces it
                // on each tab with R.layout.view_tab, which setTabTv then styles.
                TextView textView = new TextView(HomeArticleActivity.this);

                textView.setGravity(Gravity.CENTER);
                int[][] states = {{android.R.attr.state_selected}, {}};
                int[] colors = new int[]{activeColor, normalColor};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                textView.setText(tabTitle.get(position)); //设置tabItem的标题
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 0);
                textView.setTextColor(colorStateList);
                tab.setCustomView(textView);
            }
        }).attach();


        // getTabAt(i) finds a tab for each title, since attach makes one tab per adapter item and
        // there is one page per entry of the list parallel to tabTitle.
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_tab);
        }
        // tab选中监听


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is stored first, because setTabTv, type2 and the page lookup below all
                // depend on it.
                cuPosition = tab.getPosition();
                setTabTv();

                type2 = tabTitle.get(cuPosition);
                HomeArticleDetailsFragment newFragment
                        = (HomeArticleDetailsFragment) fragmentList.get(cuPosition);
                if (newFragment != null) {
                    newFragment.setNewAndHeat(newAndHeat);
                    newFragment.autoRefresh();

                    setTypeTipStr();
                }

                // Records the selection with the tab index as the function code, for example "2"
                // for the third tab.
                addDataBuried("10", tab.getPosition() + "", 1, "文章分类");

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tab 0 was selected during attach, before this listener existed, so its selected styling
        // is applied here.
        setTabTv();


        initDataz();

    }

    private void addDataBuried(String moduleCode, String funcCode, int btnOperType, String other) {
        Logger.d("lala" + moduleCode + funcCode + btnOperType + other);
        String dataStr = AppUtils.getDataBuriedInfo(moduleCode, funcCode, btnOperType, other);
        // The helper's result is used as a comma-separated string with at least nine fields, and
        // field 2 must parse as an int. Fewer fields throw ArrayIndexOutOfBoundsException, and a
        // non-number throws NumberFormatException.
        String[] data = dataStr.split(",");
        DataBuriedManager.getInstance().addDataBuried(data[0], data[1], Integer.parseInt(data[2]),
                data[3], data[4],
                data[5], data[6], data[7], data[8],
                new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult ret, Response response) {
                        Logger.d("" + dataStr.toString());

                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    public void initDataz() {
        // Always asks for page 1; only the banner list from the result is used here.
        DiscoverServiceImpl.getInstance().queryHomeArticlePage(1, new Callback<HomeArticlePageResult>() {
            @Override
            public void success(HomeArticlePageResult homeArticlePageResult, Response response) {
                // Skips all view work if the activity is closing by the time the response arrives.
                if (HomeArticleActivity.this != null && !HomeArticleActivity.this.isFinishing()) {
                    List<String> datas = new ArrayList<>();
                    // Each image URL is Constants.PIC_PRE_URL followed by the item's pic, in list
                    // order, so a banner position maps straight back to its list item.
                    for (int i = 0; i < homeArticlePageResult.getResult_data().getBannerList().size(); i++) {
                        datas.add(Constants.PIC_PRE_URL + homeArticlePageResult.getResult_data().getBannerList().get(i).getPic());
                    }

                    banner.setAdapter(new ImageNetAdapter(datas, HomeArticleActivity.this))
                            .setIndicator(new CircleIndicator(HomeArticleActivity.this))
                            .setIndicatorNormalWidth(12)
                            .setIndicatorSelectedWidth(13)
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {
                                    // position indexes the same banner list that the URLs were
                                    // built from.
                                    HomeArticlePageResult.ResultDataBean.BannerListBean bannerBeanBean = homeArticlePageResult.getResult_data().getBannerList().get(position);
                                    String pic = bannerBeanBean.getPic();
                                    String title = bannerBeanBean.getTitle();
                                    String url = bannerBeanBean.getUrl();
                                    String typestr = bannerBeanBean.getTypestr();
                                    String logintype = bannerBeanBean.getLogintype();


                                    // Copies the banner item into the BannerBean that
                                    // JumpIntoBannerDetail takes.
                                    BannerBean bean = new BannerBean();
                                    bean.setType(bannerBeanBean.getType());
                                    bean.setTypestr(bannerBeanBean.getTypestr());
                                    bean.setLogintype(bannerBeanBean.getLogintype());
                                    bean.setUrl(bannerBeanBean.getUrl());
                                    bean.setTitle(bannerBeanBean.getTitle());
                                    bean.setPic(bannerBeanBean.getPic());
                                    bean.setSubType(bannerBeanBean.getSubType());

                                    try {
                                        // Only banners with a non-empty typestr are tracked and
                                        // opened; tapping any other banner does nothing. The first
                                        // banner, for example, logs
                                        // "HomeArticleFragment_Banner_0".
                                        if (!TextUtils.isEmpty(typestr)) {
                                            MobclickAgent.onEvent(HomeArticleActivity.this, "HomeArticleFragment_Banner_" + position);
                                            JumpIntoBannerDetail.getInstance().into(HomeArticleActivity.this, bean);
                                        }
                                    } catch (Exception e) {
                                        // Any exception from tracking or navigation is printed, so
                                        // a bad banner entry does not end the activity.
                                        e.printStackTrace();
                                    }
                                }

                            });


                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    //更新自定义View的点击状态：选中 - 未选中
    private void setTabTv() {
        // Needs the view_tab custom view set in loadDatas, since getCustomView must return a view
        // that holds tv_tab. The selected tab gets time_blue text on the tag background, and the
        // others get black text on a transparent color.
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            TextView tabTextView = (TextView) tabAt.getCustomView().findViewById(R.id.tv_tab);
            if (i != tabLayout.getSelectedTabPosition()) {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tabTextView.setText(tabTitle.get(i));
                tabTextView.setTextColor(getResources().getColor(R.color.black));
                tabTextView.setBackgroundResource(R.color.color_00000000);


            } else {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tabTextView.setText(tabTitle.get(i));
                tabTextView.setTextColor(getResources().getColor(R.color.time_blue));
                tabTextView.setBackgroundResource(R.drawable.jianggutang_tag_bg);
            }
        }
    }

    /** The page on show, or null while the pages have not loaded. */
    private HomeArticleDetailsFragment currentFragment() {
        return cuPosition < fragmentList.size() ? (HomeArticleDetailsFragment) fragmentList.get(cuPosition) : null;
    }
}
