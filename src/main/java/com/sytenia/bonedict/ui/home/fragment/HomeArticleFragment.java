/*
 * Builds the home article screen: a banner carousel, a row of category tabs over a ViewPager2 of
 * HomeArticleDetailsFragment pages, a newest/hottest toggle, a floating tip bar and
 * pull-to-refresh with load-more. initView binds the views and calls queryCategoryMajor. When that
 * succeeds it fills the category lists and calls loadDatas, which builds one page per category,
 * wires the tabs and then calls initData to fetch the banners. cuPosition, pageNum, newAndHeat,
 * type1 and type2 are shared by the refresh listener, the toggle buttons and the tab listener.
 * Each page is given the same SmartRefreshLayout.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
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
import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.VideoManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResultBean;
import com.sytenia.bonedict.ui.discover.model.HomeArticlePageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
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

public class HomeArticleFragment extends BaseFragment {

    Banner banner;
    ImageView back_layout;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    ImageView search;
    TextView bigNew;
    TextView bigHot;
    /**
     * Tip bar that the scroll listener shows or hides depending on where tabLayout sits; tapping
     * it scrolls back to the top.
     */
    RelativeLayout type_tip_ly;

    TextView type_tip_tv;


    LinearLayout all;

    NestedScrollView scrollView;

    SmartRefreshLayout smartRefreshLayout;

    /**
     * Index of the selected tab, and so of its page in fragmentList. It starts at 0 and is changed
     * only in onTabSelected.
     */
    private int cuPosition;

    private int activeColor = Color.parseColor("#5680fa");//激活态字体颜色
    private int normalColor = Color.parseColor("#000000");//默认字体颜色

    /**
     * One counter shared by all tabs. Load-more increments it, and only onRefresh sets it back to
     * 1.
     */
    private int pageNum = 1;//默认为第一页

    /**
     * 0 when bigNew is chosen and 1 when bigHot is chosen. It is passed to the page on a toggle
     * and again on every tab switch, so a newly selected tab keeps the chosen sort.
     */
    private int newAndHeat = 0;//最新还是最热

    /**
     * Sort label shown in the tip bar; setTypeTipStr joins it with type2.
     */
    private String type1 = "最新";

    /**
     * Title of the selected tab. loadDatas sets it to the first title and onTabSelected updates
     * it.
     */
    private String type2 = "最新";

    /**
     * Parallel lists: index i of tabTitle, tabCategoryMajor and fragmentList all refer to the same
     * category. They are filled only once, while tabCategoryMajor is empty.
     */
    private List<String> tabTitle = new ArrayList<>();
    private List<String> tabCategoryMajor = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();//定义要装fragment的列表

    @Override
    protected int getLayoutId() {
        return R.layout.home_articlefragment;
    }

    @Override
    protected void initView() {
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        banner = (Banner) view.findViewById(R.id.banner);
        back_layout = (ImageView) view.findViewById(R.id.back_layout);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager2) view.findViewById(R.id.view_pager);
        all = (LinearLayout) view.findViewById(R.id.all);
        search = (ImageView) view.findViewById(R.id.search);
        bigNew = (TextView) view.findViewById(R.id.bigNew);
        bigHot = (TextView) view.findViewById(R.id.bigHot);
        type_tip_ly = (RelativeLayout) view.findViewById(R.id.type_tip_ly);
        type_tip_tv = (TextView) view.findViewById(R.id.type_tip_tv);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        StatusBarUtil.addTransParentStatusView(getActivity(), all);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);//不可滑动
        back_layout.setVisibility(View.GONE);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));

        // Categories are requested first; the banner request waits until loadDatas has built the
        // pages.
        queryCategoryMajor();


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(intent);
            }
        });


        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before the categories load, fragmentList is empty and cuPosition is 0, so 0 >= 0
                // ends the load-more without a request.
                if (cuPosition >= fragmentList.size()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                //加载更多
                HomeArticleDetailsFragment fragment = (HomeArticleDetailsFragment) fragmentList.get(cuPosition);
                if (fragment != null) {
                    // The shared counter advances before the page fetches, e.g. from 1 to 2 on the
                    // first load-more.
                    pageNum = pageNum + 1;
                    fragment.setPageNum(pageNum);
                    fragment.initData();
                }
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               // No categories means the first query failed or returned none, so a pull retries it
               // instead of refreshing a page.
               if (tabCategoryMajor.size()==0){
                   queryCategoryMajor();
               }else {
                  //刷新
                   if (fragmentList.size()>0){
                       HomeArticleDetailsFragment fragment = (HomeArticleDetailsFragment) fragmentList.get(cuPosition);
                       if (fragment != null) {
                           // Paging restarts at 1 and the old items are cleared before the reload,
                           // so new results are not appended to stale ones.
                           pageNum = 1;
                           fragment.setPageNum(pageNum);
                           fragment.clearVideoList();
                           fragment.initData();
                       }
                   }else {
                       // With categories but no pages there is nothing to reload, so the spinner
                       // is stopped here.
                       smartRefreshLayout.finishRefresh();
                   }

               }
            }
        });

        bigNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1 = "最新";

                int padding = bigNew.getPaddingLeft();//由于设置了背景，这里需要保证选中时与未选中时padding值不变。
                bigNew.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigNew.setTextColor(getActivity().getResources().getColor(R.color.time_blue));
                bigHot.setBackgroundResource(R.drawable.round_trans_300_full);
                bigHot.setTextColor(getActivity().getResources().getColor(R.color.black));
                // Both buttons get the padding read from bigNew, with top and bottom set to 0.
                // This keeps the two pills the same size after the background swap.
                bigNew.setPadding(padding, 0, padding, 0);
                bigHot.setPadding(padding, 0, padding, 0);
                //点击上面刷新列表
                HomeArticleDetailsFragment fragment = currentFragment();
                if (fragment != null) {
                    newAndHeat = 0;
                    fragment.setNewAndHeat(newAndHeat);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }

            }
        });
        bigHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1 = "最热";
                int padding = bigHot.getPaddingLeft();//由于设置了背景，这里需要保证选中时与未选中时padding值不变。
                bigHot.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigHot.setTextColor(getActivity().getResources().getColor(R.color.time_blue));
                bigNew.setBackgroundResource(R.drawable.round_trans_300_full);
                bigNew.setTextColor(getActivity().getResources().getColor(R.color.black));
                bigNew.setPadding(padding, 0, padding, 0);
                // The padding here comes from bigHot but is applied to both buttons, mirroring the
                // bigNew handler.
                bigHot.setPadding(padding, 0, padding, 0);
                //点击上面刷新列表
                HomeArticleDetailsFragment fragment = currentFragment();
                if (fragment != null) {
                    newAndHeat = 1;
                    fragment.setNewAndHeat(newAndHeat);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }
            }
        });


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // When the helper returns true for tabLayout at this scrollY the tip bar is
                // hidden; otherwise it is shown.
                if (Utils.getLocalVisibleRect(getActivity(),tabLayout,scrollY)){
                    type_tip_ly.setVisibility(View.GONE);
                } else {
                    type_tip_ly.setVisibility(View.VISIBLE);
                }
            }
        });

        type_tip_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling to the top runs the scroll listener again, which decides the tip bar's
                // visibility from tabLayout's new position.
                scrollView.scrollTo(0,0);
            }
        });

    }


    /**
     * The arguments "1" and "2" are passed to the server exactly as written.
     */
    private void queryCategoryMajor() {
        VideoManager.getInstance().queryCategoryMajor("1", "2", new Callback<VideoCategoryMajorResult>() {
            @Override
            public void success(VideoCategoryMajorResult articlePageResult, Response response) {
                // The response can arrive after the fragment has left its activity, so nothing is
                // touched then.
                if (getActivity() == null || getActivity().isFinishing()) return;
                //返回的结果
                if (articlePageResult.getCode() == 1) {
                    List<VideoCategoryMajorResultBean> resultDataBeans = articlePageResult.getResult_data();
                    // The emptiness check stops tabs from being duplicated. For example, if the
                    // first query and a refresh retry both succeed, only the first one fills the
                    // lists and builds pages.
                    if (resultDataBeans!= null && tabCategoryMajor.size() == 0){
                        for (int i=0;i<resultDataBeans.size();i++){
                            tabTitle.add(resultDataBeans.get(i).getTypeName());
                            tabCategoryMajor.add(resultDataBeans.get(i).getTypeGid());
                        }
                        loadDatas();
                    }

                }
                // Without pages nothing else ends a refresh that retried this request.
                if (fragmentList.isEmpty() && smartRefreshLayout != null){
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any exception while stopping the spinner is swallowed, so a failed request never
                // crashes the screen.
                try {
                    if (smartRefreshLayout != null){
                        smartRefreshLayout.finishRefresh();
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Must run once, after tabTitle and tabCategoryMajor are filled. It creates the pages,
     * adapter, tab mediator, tab listener and initial tab styling, then loads the banner.
     */
    public void loadDatas() {
        // 设置viewpager适配器
        for (int i = 0; i< tabCategoryMajor.size(); i++){
            HomeArticleDetailsFragment homeArticleDetailsFragment = HomeArticleDetailsFragment.newInstance(tabCategoryMajor.get(i));
            // Every page shares the one refresh layout owned by this fragment.
            homeArticleDetailsFragment.setSmartRefreshLayout(smartRefreshLayout);
            fragmentList.add(homeArticleDetailsFragment);
        }

        // The adapter returns the instances already held in fragmentList instead of creating new
        // ones. The fragment casts to in the listeners are therefore the pages actually shown.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        // The guard skips an empty list: ViewPager2 rejects an offscreen limit of 0, and
        // tabTitle.get(0) would fail.
        if (!fragmentList.isEmpty()) {
            // A limit equal to the page count keeps every page created and retained. With 5
            // categories, all 5 stay alive.
            viewPager.setOffscreenPageLimit(fragmentList.size());
            type2 = tabTitle.get(0);
        }

        // Passing true makes the mediator rebuild its tabs when the adapter data changes. The
        // strategy gives each tab a TextView that turns activeColor when selected and normalColor
        // otherwise.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, true,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        TextView textView = new TextView(getActivity());
                        textView.setGravity(Gravity.CENTER);
                        int[][] states = new int[][]{
                                new int[]{android.R.attr.state_selected},
                                new int[]{}
                        };

                        int[] colors = new int[]{
                                activeColor,
                                normalColor
                        };
                        ColorStateList tc = new ColorStateList(states, colors);
                        textView.setText(tabTitle.get(position));
                        textView.setTextSize(0);
                        textView.setTextColor(tc);
                        tab.setCustomView(textView);
                    }
                });
        // Attaching creates one tab per page and selects the first.
        tabLayoutMediator.attach();

        // Each custom view from the strategy is then replaced by R.layout.view_tab, whose tv_tab
        // text view is what setTabTv styles.
        for (int i=0;i<tabTitle.size();i++){
            tabLayout.getTabAt(i).setCustomView(R.layout.view_tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // cuPosition is stored first because the type2 lookup, the page lookup and the
                // tracking call below index the lists with it.
                cuPosition = tab.getPosition();
                setTabTv();
                type2 = tabTitle.get(cuPosition);
                //点击切换刷新列表
                HomeArticleDetailsFragment fragment = (HomeArticleDetailsFragment) fragmentList.get(cuPosition);
                if (fragment != null) {
                    fragment.setNewAndHeat(newAndHeat);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }

                // Records the tab click, passing the tab index as a string and the tab's title.
                addDataBuried("10", tab.getPosition()+"", 1, tabTitle.get(tab.getPosition()).toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置最初第一个默认选中的TAB
        setTabTv();
        // The banner request runs only after the tabs are built.
        initData();
    }

    /**
     * Walks every tab. The selected one gets time_blue text on the tag background, the rest get
     * black text on transparent, and all use size 14. This relies on every tab having the view_tab
     * custom view.
     */
    private void setTabTv() {
        for (int i=0;i<tabTitle.size();i++){
            View tab = tabLayout.getTabAt(i).getCustomView();
            TextView textView = tab.findViewById(R.id.tv_tab);
            if (i != tabLayout.getSelectedTabPosition()) {
                textView.setTextSize(14);
                textView.setText(tabTitle.get(i));
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setBackgroundResource(R.color.color_00000000);
            } else {
                textView.setTextSize(14);
                textView.setText(tabTitle.get(i));
                textView.setTextColor(getResources().getColor(R.color.time_blue));
                textView.setBackgroundResource(R.drawable.jianggutang_tag_bg);
            }
        }
    }

    private void setTypeTipStr() {
        // For example, type1 "最热" with a tab titled X shows "最热 · X".
        type_tip_tv.setText(type1 + " · "+type2);
    }

    @Override
    protected void loadData() {

    }

    /**
     * 添加点击数据埋点
     */
    private void addDataBuried(String treePar, String treeCur, int nodeType, String nodeName) {
        // AppUtils returns one comma-joined string. It must hold at least nine fields, with an
        // integer as the third, because indexes 0 to 8 are read and index 2 is parsed.
        Log.d("lala",treePar+treeCur+nodeType+nodeName);
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(treePar, treeCur, nodeType, nodeName);
            String[] split = dataBuriedInfo.split(",");
            DataBuriedManager.getInstance().addDataBuried(split[0], split[1], Integer.parseInt(split[2]), split[3],
                    split[4], split[5], split[6], split[7], split[8], new Callback<DataBuriedResult>() {
                        @Override
                        public void success(DataBuriedResult dataBuriedResult, Response response) {
                            Logger.d(""+dataBuriedInfo.toString());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
    }

    public void initData() {
        // Always requests page 1; only the banner list from the response is used here.
        DiscoverServiceImpl.getInstance().queryHomeArticlePage(1, new Callback<HomeArticlePageResult>() {
            @Override
            public void success(HomeArticlePageResult homeArticlePageResult, Response response) {
                //返回的结果
                if (getActivity() == null || getActivity().isFinishing()) return;
                List<String> list = new ArrayList<String>();

                // A null banner list leaves the list empty, and the carousel is still given an
                // adapter.
                if (homeArticlePageResult.getResult_data().getBannerList()!= null){
                    int size = homeArticlePageResult.getResult_data().getBannerList().size();
                    for (int i=0;i<size;i++){
                        // Each image address is Constants.PIC_PRE_URL followed by the banner's pic
                        // path.
                        list.add(Constants.PIC_PRE_URL+homeArticlePageResult.getResult_data().getBannerList().get(i).getPic());
                    }
                }

                banner.setAdapter(new ImageNetAdapter(list, getActivity()))
                        .setIndicator(new CircleIndicator(getActivity()))
                        .setIndicatorNormalWidth(12)
                        .setIndicatorSelectedWidth(13)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                // The click position indexes back into the banner list of this
                                // same response. Banner i therefore opens the entry that produced
                                // image i.
                                HomeArticlePageResult.ResultDataBean.BannerListBean bannerListBean = homeArticlePageResult.getResult_data().getBannerList().get(position);
                                String pic = bannerListBean.getPic();
                                String title = bannerListBean.getTitle();
                                String url = bannerListBean.getUrl();
                                String typestr = bannerListBean.getTypestr();
                                String logintype = bannerListBean.getLogintype();
                                BannerBean bannerBean = new BannerBean();
                                bannerBean.setType(bannerListBean.getType());
                                bannerBean.setTypestr(bannerListBean.getTypestr());
                                bannerBean.setLogintype(bannerListBean.getLogintype());
                                bannerBean.setUrl(bannerListBean.getUrl());
                                bannerBean.setTitle(bannerListBean.getTitle());
                                bannerBean.setPic(bannerListBean.getPic());
                                bannerBean.setSubType(bannerListBean.getSubType());

                                try {
                                    // Only banners with a non-empty typestr are tracked and
                                    // opened; others do nothing. An exception from opening one is
                                    // printed rather than thrown.
                                    if (!TextUtils.isEmpty(typestr)) {
                                        MobclickAgent.onEvent(getActivity(), "HomeArticleFragment_Banner_"+position+""); //埋点
                                        JumpIntoBannerDetail.getInstance().into(getActivity(), bannerBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /** The page on show, or null while the pages have not loaded. */
    private HomeArticleDetailsFragment currentFragment() {
        // Checks the bounds because fragmentList stays empty until the categories load.
        return cuPosition < fragmentList.size() ? (HomeArticleDetailsFragment) fragmentList.get(cuPosition) : null;
    }
}
