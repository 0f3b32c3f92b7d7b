/*
 * Hosts the home video section: a row of category tabs over a ViewPager2 of list pages, two rows
 * of filter chips (newest/hottest and all/members/free), and a pull-to-refresh layout shared with
 * every page. onCreateView wires the views and listeners, then initData asks VideoManager for the
 * categories. On success the titles and ids are stored, and initView builds one
 * HomeVideoCommonFragment per category, the adapter and the tabs. Tab and chip clicks push the
 * chosen filter codes into the page on show and make it refresh, while pull-to-refresh and
 * load-more drive that same page through a single page counter, and a floating tip bar repeats the
 * chosen filters once the filter row scrolls out of sight.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.VideoManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResultBean;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeVideoGroupFragment extends Fragment {

    ViewPager2 viewPager;
    TabLayout tabLayout;
    /**
     * Filled together with tabCategoryMajor in initData, so index i of both lists describes the
     * same tab; tab labels and the tip text read their titles from here.
     */
    private List<String> tabTitle = new ArrayList<>();
    /**
     * Category ids, one per tab; onRefresh treats an empty list as categories not loaded yet and
     * retries initData.
     */
    private List<String> tabCategoryMajor = new ArrayList<>();
    /**
     * Pages in tab order, built once in initView; the adapter hands out these instances rather
     * than creating new ones.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Used in onConfigureTab's colour list for the selected state, with normalColor for every
     * other state.
     */
    private int activeColor = Color.parseColor("#5680fa");
    private int normalColor = Color.parseColor("#000000");
    LinearLayout all;
    ImageView search;
    SmartRefreshLayout smartRefreshLayout;
    TextView bigNew, bigHot, allVideo, vipVidep, freeVidep;
    NestedScrollView scrollView;
    LinearLayout typeBom;
    RelativeLayout type_tip_ly;
    TextView type_tip_tv;
    /**
     * 当前TAB位置
     */
    private int cuPosition;
    /**
     * One counter for the whole fragment, not one per tab: load-more adds one and passes it to the
     * page on show, and pull-to-refresh sets it back to 1.
     */
    private int pageNum = 1;
    /**
     * 最新最热类型
     * 0最新；1最热
     */
    private int newAndHeat = 0;
    /**
     * 分类会员类型
     * 0全部；1会员视频；2免费视频
     */
    private int categoryVip = 0;

    /*记录选中的条件*/
    private String type1 = "最新";
    /**
     * type1 to type3 are display labels only; setTypeTipStr joins them, for example "最热 · <tab
     * title> · 会员" after picking hottest and members.
     */
    private String type2 = "全部";
    private String type3 = "全部";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_video_group, container, false);

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        all = view.findViewById(R.id.all);
        search = view.findViewById(R.id.search);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        bigNew = view.findViewById(R.id.bigNew);
        bigHot = view.findViewById(R.id.bigHot);
        allVideo = view.findViewById(R.id.allVideo);
        vipVidep = view.findViewById(R.id.vipVidep);
        freeVidep = view.findViewById(R.id.freeVidep);
        scrollView = view.findViewById(R.id.scroll_view);
        typeBom = view.findViewById(R.id.typeBom);

        type_tip_ly = view.findViewById(R.id.type_tip_ly);
        type_tip_tv = view.findViewById(R.id.type_tip_tv);

        StatusBarUtil.addTransParentStatusView(getActivity(), all);

        //设置可滚动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // tab禁止滑动
        viewPager.setUserInputEnabled(false);

        // Categories load asynchronously, so fragmentList stays empty until the callback runs, and
        // the guards in the listeners below rely on that.
        initData();

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HomeSearchActivity.class));
            }
        });

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f,R.color.orange_color,R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before the pages exist, cuPosition 0 is not below size 0, so the load-more
                // spinner is closed at once instead of waiting.
                if (cuPosition >= fragmentList.size()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                HomeVideoCommonFragment fragment = (HomeVideoCommonFragment) fragmentList.get(cuPosition);
                if (null != fragment) {
                    // Example: starting from page 1, two load-mores ask the page for pages 2 and
                    // then 3; switching tabs does not reset the counter.
                    pageNum = pageNum + 1;
                    fragment.setPageNum(pageNum);
                    fragment.loadDataWithPleaseDialog(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An empty id list means the first category request failed or has not returned
                // yet, so a pull retries it.
                if (tabCategoryMajor.size() == 0) {
                    initData();
                } else {
                    if (fragmentList.size() > 0) {
                        HomeVideoCommonFragment fragment = (HomeVideoCommonFragment) fragmentList.get(cuPosition);
                        if (null != fragment) {
                            // Restarting at page 1 and clearing the page's list keeps refreshed
                            // data from being appended to the old rows.
                            pageNum = 1;
                            fragment.setPageNum(pageNum);
                            fragment.clearVideoList();
                            fragment.loadDataWithPleaseDialog(false);
                        }
                    }else{
                        // Categories are loaded but no pages were built, so nothing else would end
                        // the spinner; it is closed here.
                        smartRefreshLayout.finishRefresh();
                    }
                }
            }
        });

        bigNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1 = "最新";
                // setBackgroundResource can replace a view's padding with the drawable's padding,
                // so the left padding is saved first and reapplied to both chips afterwards, with
                // zero top and bottom.
                int padding = bigNew.getPaddingLeft();
                bigNew.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigNew.setTextColor(getActivity().getResources().getColor(R.color.time_blue));

                bigHot.setBackgroundResource(R.drawable.round_trans_300_full);
                bigHot.setTextColor(getActivity().getResources().getColor(R.color.black));

                bigNew.setPadding(padding,0,padding,0);
                bigHot.setPadding(padding,0,padding,0);
                //刷新当前页面
                HomeVideoCommonFragment fragment = currentFragment();
                if (null != fragment) {
                    // Code 0 asks the page for newest; bigHot's handler sends 1 for hottest.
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
                int padding = bigHot.getPaddingLeft();
                bigHot.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigHot.setTextColor(getActivity().getResources().getColor(R.color.time_blue));

                bigNew.setBackgroundResource(R.drawable.round_trans_300_full);
                bigNew.setTextColor(getActivity().getResources().getColor(R.color.black));

                bigNew.setPadding(padding,0,padding,0);
                bigHot.setPadding(padding,0,padding,0);
                //刷新当前页面
                HomeVideoCommonFragment fragment = currentFragment();
                if (null != fragment) {
                    newAndHeat = 1;
                    fragment.setNewAndHeat(newAndHeat);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }
            }
        });

        // The member chips follow the same pattern as the newest/hottest pair, with three chips
        // and categoryVip codes 0, 1 and 2.
        allVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type3 = "全部";
                int padding = allVideo.getPaddingLeft();
                allVideo.setBackgroundResource(R.drawable.jianggutang_tag_bg);
                allVideo.setTextColor(getActivity().getResources().getColor(R.color.time_blue));

                vipVidep.setBackgroundResource(R.color.transparent);
                vipVidep.setTextColor(getActivity().getResources().getColor(R.color.black));

                freeVidep.setBackgroundResource(R.color.transparent);
                freeVidep.setTextColor(getActivity().getResources().getColor(R.color.black));

                allVideo.setPadding(padding,0,padding,0);
                vipVidep.setPadding(padding,0,padding,0);
                freeVidep.setPadding(padding,0,padding,0);
                //刷新当前页面
                HomeVideoCommonFragment fragment = currentFragment();
                if (null != fragment) {
                    categoryVip = 0;
                    fragment.setCategoryVip(categoryVip);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }
            }
        });

        vipVidep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type3 = "会员";
                // All three member chips reuse allVideo's left padding as the shared value.
                int padding = allVideo.getPaddingLeft();
                vipVidep.setBackgroundResource(R.drawable.jianggutang_tag_bg);
                vipVidep.setTextColor(getActivity().getResources().getColor(R.color.time_blue));

                allVideo.setBackgroundResource(R.color.transparent);
                allVideo.setTextColor(getActivity().getResources().getColor(R.color.black));

                freeVidep.setBackgroundResource(R.color.transparent);
                freeVidep.setTextColor(getActivity().getResources().getColor(R.color.black));

                allVideo.setPadding(padding,0,padding,0);
                vipVidep.setPadding(padding,0,padding,0);
                freeVidep.setPadding(padding,0,padding,0);
                //刷新当前页面
                HomeVideoCommonFragment fragment = currentFragment();
                if (null != fragment) {
                    categoryVip = 1;
                    fragment.setCategoryVip(categoryVip);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }
            }
        });

        freeVidep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type3 = "免费";
                int padding = allVideo.getPaddingLeft();
                freeVidep.setBackgroundResource(R.drawable.jianggutang_tag_bg);
                freeVidep.setTextColor(getActivity().getResources().getColor(R.color.time_blue));

                allVideo.setBackgroundResource(R.color.transparent);
                allVideo.setTextColor(getActivity().getResources().getColor(R.color.black));

                vipVidep.setBackgroundResource(R.color.transparent);
                vipVidep.setTextColor(getActivity().getResources().getColor(R.color.black));

                allVideo.setPadding(padding,0,padding,0);
                vipVidep.setPadding(padding,0,padding,0);
                freeVidep.setPadding(padding,0,padding,0);
                //刷新当前页面
                HomeVideoCommonFragment fragment = currentFragment();
                if (null != fragment) {
                    categoryVip = 2;
                    fragment.setCategoryVip(categoryVip);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The tip bar is the inverse of the filter row: it is hidden while Utils reports
                // typeBom visible at this scroll offset and shown otherwise.
                boolean isVisLocal = Utils.getLocalVisibleRect(getActivity(), typeBom, scrollY);

                if (isVisLocal){
                    type_tip_ly.setVisibility(View.GONE);
                }else{
                    type_tip_ly.setVisibility(View.VISIBLE);
                }
            }
        });

        type_tip_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling to the top brings the filter row back into view, which then hides the
                // bar through the listener above.
                scrollView.scrollTo(0,0);
            }
        });

        return view;
    }

    private void initData() {
        VideoManager.getInstance().queryCategoryMajor("1", "1", new Callback<VideoCategoryMajorResult>() {
            @Override
            public void success(VideoCategoryMajorResult videoCategoryMajorResult, Response response) {
                // The reply may arrive after the host activity is gone or finishing, in which case
                // no views are touched.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (videoCategoryMajorResult.getCode() == 1) {
                    List<VideoCategoryMajorResultBean> result_data = videoCategoryMajorResult.getResult_data();
                    // Filling only while the id list is still empty keeps a second successful
                    // reply, such as one from a refresh retry, from adding duplicate tabs.
                    // Example: a reply with two categories gives two titles, two ids and, through
                    // initView, two pages.
                    if (result_data != null && tabCategoryMajor.size() == 0) {
                        for (int i = 0; i < result_data.size(); i++) {
                            tabTitle.add(result_data.get(i).getTypeName());
                            tabCategoryMajor.add(result_data.get(i).getTypeGid());
                        }

                        initView();
                    }
                }
                // Without pages nothing else ends a refresh that retried this request.
                if (fragmentList.isEmpty() && smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Closing the spinner on failure lets the user pull again, which retries initData
                // through onRefresh.
                try {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void initView() {
        for (int i = 0; i < tabCategoryMajor.size(); i++) {
            HomeVideoCommonFragment fragment = HomeVideoCommonFragment.newInstance(tabCategoryMajor.get(i));
            // Every page receives the same refresh layout this fragment configured.
            fragment.setSmartRefreshLayout(smartRefreshLayout);
            fragmentList.add(fragment);
        }

        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance for the position instead of creating one, so the
                // setters this class calls on fragmentList reach the page the pager shows.
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(adapter);
        // ViewPager2 rejects an offscreen limit of 0, hence the guard; a limit equal to the page
        // count keeps every page alive once it has been created.
        if (!fragmentList.isEmpty()) {
            viewPager.setOffscreenPageLimit(fragmentList.size());
        }

        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                /*是否启动自动绑定，默认情况下为true*/
                true,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        TextView view = new TextView(getActivity());
                        view.setGravity(Gravity.CENTER);
                        // The selected state is listed before the empty catch-all state because
                        // ColorStateList uses the first entry that matches.
                        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
                        int[] color = new int[]{activeColor, normalColor};
                        ColorStateList colorList = new ColorStateList(states, color);
                        view.setText(tabTitle.get(position));
                        view.setTextSize(0);
                        view.setTextColor(colorList);
                        tab.setCustomView(view);
                    }
                }
        );
        //TabLayout+ViewPager2 绑定
        mediator.attach();
        // Replaces each tab's custom view with the view_tab layout; setTabTv looks up tv_tab
        // inside it, so this loop must run before the first setTabTv call.
        for (int i = 0; i < tabTitle.size(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.view_tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The new position becomes the target of later refresh, load-more and chip clicks,
                // and its title becomes the middle part of the tip text.
                cuPosition = tab.getPosition();
                type2 = tabTitle.get(cuPosition);
                setTabTv();
                HomeVideoCommonFragment fragment = (HomeVideoCommonFragment) fragmentList.get(cuPosition);
                if (null != fragment) {
                    // The current filter codes are pushed before refreshing because each page
                    // keeps its own copy, which may predate the last chip click made while another
                    // tab was shown.
                    fragment.setNewAndHeat(newAndHeat);
                    fragment.setCategoryVip(categoryVip);
                    fragment.autoRefresh();
                    setTypeTipStr();
                }
                // The position is 0-based, so the third tab is reported as 3.
                addDataBuried("2", "1", tab.getPosition()+1, "视频分类");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Styles the initial selection, which the listener added above did not see because it was
        // attached afterwards.
        setTabTv();
    }

    private void setTypeTipStr(){
        // Example: with the defaults and no tab picked yet, the text reads "最新 · 全部 · 全部".
        type_tip_tv.setText(type1 + " · " + type2 + " · " + type3);
    }

    private void setTabTv() {
        for (int i = 0; i < tabTitle.size(); i++) {
            // Relies on the custom view set from view_tab; a tab without one would make
            // getCustomView return null.
            TextView tv_tab = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            // The selected tab gets blue text and the tag background, and the rest get black text
            // on a transparent background; size and text are set the same either way.
            if (i != tabLayout.getSelectedTabPosition()) {
                tv_tab.setTextSize(14);
                tv_tab.setText(tabTitle.get(i));
                tv_tab.setTextColor(getResources().getColor(R.color.black));
                tv_tab.setBackgroundResource(R.color.color_00000000);

            } else {
                tv_tab.setTextSize(14);
                tv_tab.setText(tabTitle.get(i));
                tv_tab.setTextColor(getResources().getColor(R.color.time_blue));
                tv_tab.setBackgroundResource(R.drawable.jianggutang_tag_bg);
            }
        }
    }

    /**
     * 用户操作行为埋点
     * @param moduleType
     * @param subModuleType
     * @param locationType
     * @param detail
     */
    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail){
        // The tag and the concatenation without separators serve only as debug output.
        Log.d("lala",  moduleType + subModuleType + locationType + detail);
        final String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType,subModuleType,locationType,detail);
        // The helper's result is read as comma-separated fields: indexes 0 to 8 are used and index
        // 2 is parsed as an int, so the string must split into at least nine parts with a numeric
        // third field.
        String[] dataSplit = dataBuriedInfo.split(",");

        DataBuriedManager.getInstance().addDataBuried(dataSplit[0], dataSplit[1], Integer.parseInt(dataSplit[2]), dataSplit[3], dataSplit[4],
                dataSplit[5],dataSplit[6],dataSplit[7],dataSplit[8], new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        // Success only logs the string that was sent; a failed upload is ignored
                        // and not retried.
                        Logger.d(dataBuriedInfo.toString()+"");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // There is no extra teardown: the lists and page instances are fields and outlive the
        // view.
        super.onDestroyView();
    }

    /** The page on show, or null while the pages have not loaded. */
    private HomeVideoCommonFragment currentFragment() {
        // Example: before the pages load, 0 < 0 is false, so the chip handlers get null and skip
        // the refresh.
        return cuPosition < fragmentList.size() ? (HomeVideoCommonFragment) fragmentList.get(cuPosition) : null;
    }
}
