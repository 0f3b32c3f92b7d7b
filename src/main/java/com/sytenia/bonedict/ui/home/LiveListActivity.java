/*
 * Shows a paginated list of courses of the kind named in the launching intent, split into category
 * tabs, above a header that shows the user's membership state. initComponent binds the views and
 * listeners and then calls initTabs, which fetches the categories. That callback builds the tabs
 * and pager and requests the first page. Tab changes and the newest/hottest buttons both call
 * refreshData, which triggers the pull-to-refresh listener, so each full reload takes one path:
 * pageNum goes back to 1, guessMoreList is emptied and initDatas runs. initDatas appends each
 * returned page to the shared guessMoreList behind the RecyclerView and updates the header;
 * LoginInfo events rebuild the tabs from scratch.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.manager.VideoManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResultBean;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.JYBean;
import com.sytenia.bonedict.ui.home.adapter.HomeLiveListAdapter;
import com.sytenia.bonedict.ui.home.fragment.LiveListFragment;
import com.sytenia.bonedict.ui.subscribe.DividerItemDecoration;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.widget.CircleImageView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveListActivity extends NewTwoBaseActivity {
    TextView titleTv;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Total page count worked out from the last successful response; initDatas compares it with
     * pageNum to stop further load-more.
     */
    private int page;
    /**
     * type1 and type2 only feed the sticky tip text; the sort buttons set type1 and the tab
     * listener sets type2, and neither is sent in any request.
     */
    private String type1 = "最新";
    private String type2 = "全部";

    TextView type_tip_tv;
    RelativeLayout type_tip_ly;
    NestedScrollView scrollView;

    /**
     * Sort flag passed to newQueryJYlist: the newest button sets 0 and the hottest button sets 1.
     */
    private int newAndHeat = 0;

    private HomeLiveListAdapter homeLiveListAdapter;
    /**
     * One-based page index. Load-more raises it before the request, and both the failure callback
     * and the no-category guard in initDatas lower it again.
     */
    private int pageNum = 1;
    /**
     * The adapter is given this same list instance, so clearing or appending here and then calling
     * notifyDataSetChanged is how the RecyclerView is updated.
     */
    private List<JYBean.ResultDataBean.ListBean> guessMoreList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Replaced in initComponent by the intent extra "type" and sent unchanged with every list
     * request.
     */
    private String type = "1";
    /**
     * Copied from the stick url of the latest successful list response and passed as the "vipType"
     * extra to VipCentreActivity; it stays empty until a response arrives.
     */
    private String vipType = "";

    RelativeLayout userInfoLy;
    ImageView image;
    TextView left_return;
    CircleImageView circleImageView;
    LinearLayout visitorsLy;
    TextView noLoginName;//未登录的用户名
    TextView visitorsName;//访客名
    LinearLayout vipLy;
    TextView tv_nikeName;
    TextView tv_vip;
    TextView tv_pastDate;
    TextView tv_gobuy;
    TextView visitorsTipTv;
    TextView bigNew,bigHot;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    private List<String> tabTitle = new ArrayList<>();
    /**
     * Parallel to tabTitle: index i holds the gid of the tab whose title is at index i.
     */
    private List<String> tabCategoryMajor = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the selected tab, which initDatas uses to pick the gid; rebuilding the tabs does
     * not reset it.
     */
    private int cuPosition;
    /**
     * Kept so that a rebuild can detach the previous mediator before attaching a new one.
     */
    private TabLayoutMediator tabMediator;
    private int activeColor = Color.parseColor("#5680fa") ;
    private int normalColor = Color.parseColor("#000000");
    /**
     * Read from the intent extra "name"; shown as the title and compared in the image click
     * handler to choose the tracking event.
     */
    private String name;//名称

    @Override
    protected int initContentView() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void initComponent() {
        titleTv = findViewById(R.id.title_tv);
        scrollView = findViewById(R.id.scroll_view);
        recyclerView = findViewById(R.id.recycler_view);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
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
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        type_tip_ly = findViewById(R.id.type_tip_ly);
        type_tip_tv = findViewById(R.id.type_tip_tv);
        left_return = findViewById(R.id.left_return);
        image = findViewById(R.id.image);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //VIP购买
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any other name sends no tracking event, but the VIP page still opens.
                if(name.equals("菁英课")){
                    addDataBuried("1","1",1,"首页"+name+"按钮");
                }else if(name.equals("直播课")){
                    addDataBuried("1","3",1,"首页"+name+"按钮");
                }
                startActivity(new Intent(LiveListActivity.this, VipCentreActivity.class)
                        .putExtra("vipType", vipType));
            }
        });


        // Registering here is what lets onEventMainThread receive LoginInfo events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        // type and name are read before initTabs runs, so the first list request already carries
        // the intent's type.
        type = getIntent().getStringExtra("type");
        Logger.i("type + "+type);
        name = getIntent().getStringExtra("name");
        titleTv.setText(name);



        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);//滑动方向
        // With swiping off, the page changes only when a tab is selected through the mediator.
        viewPager.setUserInputEnabled(false);//禁止viewPager手动左右滑动



        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(15f));

        //设置 Header 为 Material风格
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        homeLiveListAdapter = new HomeLiveListAdapter(LiveListActivity.this,null, guessMoreList);
        recyclerView.setAdapter(homeLiveListAdapter);

        // Every full reload ends up here, including refreshData, because autoRefresh fires this
        // listener.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                guessMoreList.clear();
                initDatas();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, pageNum goes from 2 to 3 here, and a failed request brings it back
                // to 2 so the next attempt asks for page 3 again.
                pageNum++;
                initDatas();
            }
        });


        //头像
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent intent = new Intent(LiveListActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                } else {

                    User user = UserManager.getInstance().loadLocalUserInfo();
                    if (user != null) {

                        startActivity(new Intent(LiveListActivity.this, PersonalHomepageActivity.class).putExtra("extra_post", user.getUserId()));

                    }
                }
            }
        });

        //立即开通
        tv_gobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent intent = new Intent(LiveListActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(LiveListActivity.this, VipCentreActivity.class).putExtra("vipType", vipType));
                }
            }
        });

        //最新
        bigNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type1 = "最新";

                // The padding is read before the backgrounds are swapped and then reapplied,
                // because setBackgroundResource can replace a view's padding with the drawable's
                // own. Both buttons get this same horizontal padding and zero vertical padding.
                int paddingSize = bigNew.getPaddingLeft();

                bigNew.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigNew.setTextColor(getResources().getColor(R.color.time_blue));
                bigHot.setBackgroundResource(R.drawable.round_trans_300_full);
                bigHot.setTextColor(getResources().getColor(R.color.black));
                bigNew.setPadding(paddingSize,0,paddingSize,0);
                bigHot.setPadding(paddingSize,0,paddingSize,0);


                // The flag is set before refreshData so that the request it triggers already uses
                // the new sort.
                newAndHeat = 0;
                refreshData();


                //设置类型提示文字
                setTypeTipStr();
            }
        });


        //最热
        bigHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type1 = "最热";

                int paddingSize = bigHot.getPaddingLeft();

                bigHot.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigHot.setTextColor(getResources().getColor(R.color.time_blue));
                bigNew.setBackgroundResource(R.drawable.round_trans_300_full);
                bigNew.setTextColor(getResources().getColor(R.color.black));
                bigNew.setPadding(paddingSize,0,paddingSize,0);
                bigHot.setPadding(paddingSize,0,paddingSize,0);

                newAndHeat = 1;
                refreshData();


                //设置类型提示文字
                setTypeTipStr();

            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The tip bar, which shows the current sort and category, appears only when this
                // call reports that tabLayout is not visible at the current scroll position.
                boolean tabLayoutVisible = Utils.getLocalVisibleRect(LiveListActivity.this,tabLayout, scrollY);

                if (tabLayoutVisible){
                    type_tip_ly.setVisibility(View.GONE);
                }else {
                    type_tip_ly.setVisibility(View.VISIBLE);
                }

            }
        });
        type_tip_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling to the top brings tabLayout back into view, and the scroll listener
                // then hides the bar.
                scrollView.scrollTo(0,0);
            }
        });

        initTabs();


    }



    private void initTabs() {
        // The lists are emptied before the asynchronous call. They are refilled only when the
        // response has code 1 and non-null data, and a failure leaves them empty.
        tabTitle.clear();
        tabCategoryMajor.clear();
        fragmentList.clear();
        VideoManager.getInstance().queryCategoryMajor("1","1", new Callback<VideoCategoryMajorResult>() {
            @Override
            public void success(VideoCategoryMajorResult result, Response response) {
                if (result.getCode() == 1) {
                    List<VideoCategoryMajorResultBean> result_data = result.getResult_data();

                    if (result_data != null) {

                        // Titles and gids are added in the same order, so one index refers to the
                        // same category in both lists.
                        for (int i=0;i<result_data.size();i++){
                            tabTitle.add(result_data.get(i).getTypeName());
                            tabCategoryMajor.add(result_data.get(i).getTypeGid());
                        }

                        // initTabView also issues the first list request, so no list is loaded
                        // unless the categories arrive.
                        initTabView();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }


    private void initTabView(){



        // Creates one fragment per category gid. The pager adapter below builds a new instance
        // for each position.
        for (int i=0;i<tabCategoryMajor.size();i++){


            // Only the size of fragmentList is used, as the pager's item count.
            LiveListFragment liveListFragment = LiveListFragment.newInstance(tabCategoryMajor.get(i));
            fragmentList.add(liveListFragment);
        }

        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return LiveListFragment.newInstance(tabCategoryMajor.get(position));
            }
        };
        // The adapter has to be set before the mediator attaches, because TabLayoutMediator throws
        // IllegalStateException when the pager has no adapter.
        viewPager.setAdapter(pagerAdapter);



        // Passing true makes the mediator rebuild the tabs when the adapter's data changes.
        // onConfigureTab runs for each position during attach.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {

                TextView textView = new TextView(LiveListActivity.this);
                textView.setGravity(Gravity.CENTER);

                // ColorStateList uses the first state set that matches, so a selected tab gets
                // activeColor and the empty set catches every other state with normalColor;
                // swapping the order would make all tabs normalColor.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{},
                };

                int[] colors = new int[]{
                        activeColor,
                        normalColor,

                };
                ColorStateList colorStateList = new ColorStateList(states, colors);

                textView.setText(tabTitle.get(position));
                textView.setTextSize(0);
                textView.setTextColor(colorStateList);
                tab.setCustomView(textView);

            }
        });
        //最后这里必须手动调用attach
        //注意各种配置的顺序
        if (tabMediator != null) {
            tabMediator.detach();
        }
        // Clearing has to happen before attach, because attach adds the mediator's own selection
        // listener that moves the pager, and clearing afterwards would remove it. It also drops
        // the listener added by an earlier build, so rebuilds do not stack listeners.
        tabLayout.clearOnTabSelectedListeners();
        mediator.attach();
        tabMediator = mediator;

        // Each custom view made in onConfigureTab is replaced with the view_tab layout, whose
        // tv_tab is what setTabTv styles, so this loop must run before setTabTv.
        for (int i = 0; i <tabTitle.size() ; i++) {

            TabLayout.Tab tb = tabLayout.getTabAt(i);
            tb.setCustomView(R.layout.view_tab);

        }


        // The listener is added after attach, so a tab selection made during attach does not reach
        // it; the explicit initDatas below handles the first load instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // cuPosition is updated before refreshData so that the reload asks for the newly
                // selected gid.
                cuPosition = tab.getPosition();

                type2 = tabTitle.get(cuPosition);
                setTabTv();
                refreshData();
                //设置类型提示文字
                setTypeTipStr();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // The first load calls initDatas directly without clearing guessMoreList, so callers that
        // rebuild the tabs clear the list themselves first.
        setTabTv();
        initDatas();

    }


    private void initDatas() {
        // Example: a pull-to-refresh before the categories arrive has size 0 and cuPosition 0, so
        // the indicators stop, any load-more increment is undone and no request is sent. A
        // cuPosition left over from a longer, earlier tab list is caught the same way.
        if (cuPosition >= tabCategoryMajor.size()) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            if (pageNum > 1) {
                pageNum--;
            }
            return;
        }
        AcademyServiceIml.getInstance().newQueryJYlist(type, pageNum, tabCategoryMajor.get(cuPosition), newAndHeat, new Callback<JYBean>() {
            @Override
            public void success(JYBean jyBean, Response response) {
                // Any exception in this block is logged, and the remaining steps for this
                // response are skipped.
                try {
                    // A code other than "1" changes nothing, and the refresh indicators are not
                    // stopped.
                    if (jyBean.getCode().equals("1")) {
                        if (pageNum ==1){
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh();
                            }
                        }else if (pageNum>1){
                            smartRefreshLayout.finishLoadMore();
                        }

                        // The page count is count divided by 10, rounded up. For example, count 23
                        // gives 2 with remainder 3, so 3 pages, and no-more-data is set when
                        // pageNum reaches 3. Count 20 gives exactly 2 pages.
                        page = jyBean.getResult_data().getCount() / 10;
                        if (jyBean.getResult_data().getCount() % 10 > 0) {
                            page++;
                            if (page == pageNum) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page == pageNum) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }


                        // Refreshed on every successful page, so the VIP buttons use the latest
                        // stick url.
                        vipType = jyBean.getResult_data().getStick() == null ? "" : StringUtils.getVipType(jyBean.getResult_data().getStick().getUrl());

                        List<JYBean.ResultDataBean.ListBean> list = jyBean.getResult_data().getList();

                        // New items are appended. Page 1 starts empty only because the refresh
                        // listener or the caller cleared the list before the request.
                        guessMoreList.addAll(list);
                        homeLiveListAdapter.notifyDataSetChanged();

                        // The header is redrawn on every successful page. A guest gets the default
                        // avatar and the visitor layout with its tip text.
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            //未登录都显示普通用户
                            circleImageView.setImageResource(R.drawable.user_header_default);
                            visitorsLy.setVisibility(View.VISIBLE);
                            vipLy.setVisibility(View.GONE);
                            visitorsTipTv.setVisibility(View.VISIBLE);
                            visitorsName.setVisibility(View.GONE);
                        }else {
                            setUserInfo(jyBean.getResult_data().getUserData());

                        }




                    }
                } catch (Exception e) {
                    Logger.e("initDatas: " + e);
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // The indicator that was running is stopped as unsuccessful, and a failed
                // load-more rolls pageNum back.
                if (pageNum == 1) {
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                    pageNum--;
                }
            }
        });

    }


    private void setTypeTipStr() {
        // Gives text such as "最新 · 全部" before any tab has been selected.
        type_tip_tv.setText(type1 + " · " + type2);
    }

    /**
     * Gives every tab's tv_tab the same size and its title; the selected tab gets time_blue on
     * jianggutang_tag_bg and the others black on color_00000000. It depends on the view_tab custom
     * views set in initTabView.
     */
    private void setTabTv() {


        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tb = tabLayout.getTabAt(i);
            View view = tb.getCustomView();
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab);

            if (i!=tabLayout.getSelectedTabPosition()) {
                if (tvTitle != null) {
                    tvTitle.setTextSize(14);
                    tvTitle.setText(tabTitle.get(i));
                    tvTitle.setTextColor(getResources().getColor(R.color.black));
                    tvTitle.setBackgroundResource(R.color.color_00000000);
                }
            }else {
                if (tvTitle != null) {
                    tvTitle.setTextSize(14);
                    tvTitle.setText(tabTitle.get(i));
                    tvTitle.setTextColor(getResources().getColor(R.color.time_blue));
                    tvTitle.setBackgroundResource(R.drawable.jianggutang_tag_bg);
                }
            }
        }


    }




    /**
     * Sends a tracking event. AppUtils returns a comma-joined string that must split into at least
     * nine fields with an integer at index 2, or the split or parse throws inside the click
     * handler. A success is only logged and a failure is ignored.
     */
    private void addDataBuried(String clickPage,String pageClassify,int action,String detelTitle) {


        Logger.d("lala"+clickPage+pageClassify+action+detelTitle);

        String dataBuriedInfo = AppUtils.getDataBuriedInfo(clickPage, pageClassify, action, detelTitle);

        String[] ss = dataBuriedInfo.split(",");

        DataBuriedManager.getInstance().addDataBuried(ss[0], ss[1], Integer.parseInt(ss[2]), ss[3], ss[4], ss[5], ss[6], ss[7], ss[8], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                Logger.d("" + dataBuriedInfo.toString());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }



    /**
     * greenrobot EventBus delivers events to a method named onEventMainThread on the main thread.
     * Both login types do the same reset: back to page 1 with an empty list, then initTabs
     * rebuilds the tabs and requests the first page, so the header shows the new login state.
     */
    public void onEventMainThread(LoginInfo info) {

        if (info.getLoginType() == 4369) {
            Logger.e("homeListacitvity--onEventMainThread");
            pageNum= 1;
            guessMoreList.clear();
            initTabs();
        }
        if (info.getLoginType() == 4915) {
            Logger.e("homeListacitvity-onEventMainThread");
            pageNum = 1;
            guessMoreList.clear();
            initTabs();


        }

    }

    /**
     * A null userData hides the whole header. The local vipType hides the field of the same name
     * and is the user's membership code, not the purchase extra. Code "0" shows the visitor layout
     * with the open button. Any other code shows the member layout, with a named label for codes 2
     * and 4 to 9 and no label for any other code.
     */
    private void setUserInfo(JYBean.ResultDataBean.UserData userData) {

        if (userData == null){
            userInfoLy.setVisibility(View.GONE);
            return;
        }
        noLoginName.setVisibility(View.GONE);
        String vipType = userData.getVipType() == null ? "" : userData.getVipType();
        if (vipType.equals("0")) {
            visitorsLy.setVisibility(View.VISIBLE);
            vipLy.setVisibility(View.GONE);
            visitorsName.setVisibility(View.VISIBLE);
            //设置访问昵称
            visitorsName.setText(userData.getUserName());
            //更新购买信息
            tv_gobuy.setText("立即开通");
            visitorsTipTv.setText("暂未开通");

        }else {
            visitorsLy.setVisibility(View.GONE);
            vipLy.setVisibility(View.VISIBLE);

            tv_nikeName.setText(userData.getUserName());
            tv_gobuy.setText("立即续费");
            tv_pastDate.setText(userData.getOverTime() + "到期");
            // The label's padding is saved here and put back after the text and visibility change.
            int paddingLeft = tv_vip.getPaddingLeft();
            int paddingRight = tv_vip.getPaddingRight();
            int paddingTop = tv_vip.getPaddingTop();
            int paddingBottom = tv_vip.getPaddingBottom();

            tv_vip.setVisibility(View.VISIBLE);
            if (vipType.equals("2")) {
                tv_vip.setText("尊享年会员");
            } else if (vipType.equals("8")) {
                tv_vip.setText("直播年会员");
            } else if (vipType.equals("9")){
                tv_vip.setText("菁英年会员");
            }else if (vipType.equals("7")){
                tv_vip.setText("运医年会员");
            }else if (vipType.equals("6")){
                tv_vip.setText("脊柱年会员");
            }else if (vipType.equals("5")){
                tv_vip.setText("创伤年会员");
            }else if (vipType.equals("4")){
                tv_vip.setText("关节年会员");
            }else {
                tv_vip.setVisibility(View.GONE);
            }

            tv_vip.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

        }

        // The avatar loads in both branches, with the same default drawable as placeholder and
        // error image. An exception thrown while starting the load is only printed.
        String url = StringUtils.getImageUrl(userData.getAvatars());

        try {

            Glide.with(LiveListActivity.this)
                    .load(url).placeholder(R.drawable.user_header_default)
                    .error(R.drawable.user_header_default)
                    .dontAnimate()
                    .into(circleImageView);



        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void refreshData() {

        // autoRefresh shows the header and fires the OnRefreshListener, which resets pageNum,
        // clears the list and calls initDatas, so each tab or sort switch reloads from page 1.
        smartRefreshLayout.autoRefresh();


    }


    @Override
    protected void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
