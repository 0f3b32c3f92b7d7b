/*
 * Shows the lecture post feed: a scrollable page with a newest/hottest toggle, a tab bar of topic
 * categories, and a paged list of posts that supports pull-to-refresh and load-more. Every fetch
 * goes through the refresh layout's listener into initData, which calls
 * ChannelManger.refreshChannelPost with the current sort order, topic and paging time, then
 * replaces or extends postList in the adapter. Taps on collect, like and more in the list go to
 * the server and then update single rows. Post changes made on other screens arrive through
 * EventBus handlers, which patch rows or trigger a refresh. The EventBus registration made during
 * setup is removed in onDestroy.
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
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.ChannelPostArray;
import com.sytenia.bonedict.ui.home.common.DeletePostCommon;
import com.sytenia.bonedict.ui.home.data.HomePostFragmentAdapter;
import com.sytenia.bonedict.ui.home.data.PostCasesEvent;
import com.sytenia.bonedict.ui.home.event.AddCommentEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesMsg;
import com.sytenia.bonedict.ui.home.event.EditPostEvent;
import com.sytenia.bonedict.ui.home.event.EditPostMsgEvent;
import com.sytenia.bonedict.ui.home.event.FavCaseEvent;
import com.sytenia.bonedict.ui.home.event.LikeCaseEvent;
import com.sytenia.bonedict.ui.home.event.SyncCaseEvent;
import com.sytenia.bonedict.ui.home.fragment.LiveListFragment;
import com.sytenia.bonedict.ui.subscribe.DividerItemDecoration;
import com.sytenia.bonedict.ui.subscribe.SubscribeDialog;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fields orderNum, markType and mLastPostTime together define the next request. selectedGid
 * and itemPosition carry the post last opened with "more" to the delete and edit event handlers.
 */
public class LectureActivity extends NewTwoBaseActivity {
    LinearLayout all;
    SmartRefreshLayout smartRefreshLayout;
    NestedScrollView scrollView;
    RecyclerView recyclerView;
    TextView leftReturn;
    TextView titleTv;
    ImageView goTo;
    TextView bigNew;
    TextView bigHot;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    RelativeLayout type_tip_ly;
    TextView type_tip_tv;

    private HomePostFragmentAdapter adapter;

    private String orderNum = "1";//请求帖子的排序编号：1-最新 2-最热

    /**
     * Set to "" for a refresh. After each non-empty response it holds the createTime of the last
     * post in that batch, and load-more sends it as the paging point.
     */
    private String mLastPostTime = "";//上次获取的最后一条帖子的发布时间
    private String mFilterMark = "";//请求帖子的过滤条件

    private static int Default_Page_Count = 10;//默认一次拉取10条帖子
    private int mVariablePageCount = Default_Page_Count;//可变的帖子拉取数目

    private ArrayList<ChannelPost> postList = new ArrayList<>();
    private ChannelManger channelManger;

    //标示是否是刷新
    private boolean isRefresh=true;
    public static boolean mIsRequireRefresh = false;

    /**
     * The first initData call only starts the refresh animation. The refresh listener then calls
     * initData again, and that second call sends the request.
     */
    private boolean isFirstLoadData = true;
    private SubscribeDialog subscribeDialog;

    private List<String> tabTitle = new ArrayList<>();
    private List<String> tabCategoryMajor = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Selected and unselected text colours for the TextView built in the tab configuration
     * strategy.
     */
    private int activeColor = Color.parseColor("#5680fa");
    private int normalColor = Color.parseColor("#000000");

    /**
     * Topic filter sent with each request: "" for the first tab, otherwise the tab's title.
     */
    private String markType = "";
    /**
     * Sort label and topic label joined by setTypeTipStr into the floating tip, for example "最热 ·
     * 脊柱".
     */
    private String type1 = "最新";
    private String type2 = "全部";
    private int cuPosition;
    /**
     * Filled by collectPost and giveALike. If the item passed in is null, the request reuses the
     * values left by the previous call.
     */
    String type = null;
    String gid = null;
    /**
     * Written in itemMoreClick and read later by the DeleteCasesMsg handler, and for selectedGid
     * also by the EditPostMsgEvent handler, so they always refer to the post whose "more" menu was
     * opened last.
     */
    private int itemPosition;
    private String selectedGid;

    @Override
    protected int initContentView() {
        return R.layout.fragment_home_post;
    }

    @Override
    protected void initComponent() {
        all = (LinearLayout) findViewById(R.id.all);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        leftReturn = (TextView) findViewById(R.id.left_return);
        titleTv = (TextView) findViewById(R.id.title_tv);
        goTo = (ImageView) findViewById(R.id.go_to);
        bigNew = (TextView) findViewById(R.id.bigNew);
        bigHot = (TextView) findViewById(R.id.bigHot);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        type_tip_ly = (RelativeLayout) findViewById(R.id.type_tip_ly);
        type_tip_tv = (TextView) findViewById(R.id.type_tip_tv);
        leftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToPublishPostAcitivity();
            }
        });
        // Registers the handler methods named onEvent and onEventMainThread below. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        titleTv.setText("讲骨堂");
        channelManger = ChannelManger.getInstance();
        //        界面初始化
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Swiping between pages is disabled, so pages change only through the tab bar.
        viewPager.setUserInputEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration());
        // Nested scrolling is turned off so the list scrolls together with the enclosing
        // NestedScrollView instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HomePostFragmentAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        // Both gestures end up in initData. isRefresh tells the response handler whether to
        // replace the list or append to it.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                // Clearing the paging time makes the server return the first page again.
                mLastPostTime = "";
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mLastPostTime is kept, so the request continues after the last post already
                // shown.
                isRefresh = false;
                initData();
            }
        });
        adapter.setItemStatusListener(new HomePostFragmentAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(ChannelPost itemBean, int position) {
                // Collecting requires a login. Otherwise a login prompt opens and no request is
                // made.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_collect_tips_login));
                    return;
                }
                collectPost(itemBean, position);
            }

            @Override
            public void itemPraiseClick(ChannelPost itemBean, int position) {

                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_star_tips_login));
                    return;
                }
                giveALike(itemBean, position);
            }

            @Override
            public void itemMoreClick(ChannelPost itemBean, int position) {
                // Remembered so that later delete or edit events from the share panel act on this
                // post.
                selectedGid = itemBean.getGid();
                itemPosition = position;
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                String shareUrl = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();

                // Only the author of the post goes through the column-permission lookup before
                // sharing. Everyone else gets the plain share panel.
                if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(itemBean.getTitle(),
                            itemBean.getDetail(),
                            shareUrl,
                            itemBean.getGid());
                } else {
                    performShare(itemBean.getTitle(), itemBean.getDetail(), shareUrl);
                }
            }
        });
        bigNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1 = "最新";
                // setBackgroundResource can replace a view's padding with the drawable's own, so
                // the left padding is read first and then reapplied to both buttons with zero
                // vertical padding.
                int padding = bigNew.getPaddingLeft();
                bigNew.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigNew.setTextColor(getResources().getColor(R.color.time_blue));
                bigHot.setBackgroundResource(R.drawable.round_trans_300_full);
                bigHot.setTextColor(getResources().getColor(R.color.black));
                bigNew.setPadding(padding, 0, padding, 0);
                bigHot.setPadding(padding, 0, padding, 0);
                // Sort code 1 is newest. autoRefresh fires onRefresh, which resets the paging time
                // and reloads with the new order.
                orderNum = "1";
                smartRefreshLayout.autoRefresh();
                setTypeTipStr();
            }
        });
        bigHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1 = "最热";
                int padding = bigHot.getPaddingLeft();
                bigHot.setBackgroundResource(R.drawable.round_e7edfa_full);
                bigHot.setTextColor(getResources().getColor(R.color.time_blue));
                bigNew.setBackgroundResource(R.drawable.round_trans_300_full);
                bigNew.setTextColor(getResources().getColor(R.color.black));
                bigNew.setPadding(padding, 0, padding, 0);
                bigHot.setPadding(padding, 0, padding, 0);
                orderNum = "2";
                smartRefreshLayout.autoRefresh();
                setTypeTipStr();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The floating tip is hidden while Utils.getLocalVisibleRect reports the tab bar
                // as visible at this scroll position, and shown once it is not.
                if (Utils.getLocalVisibleRect(LectureActivity.this, tabLayout, scrollY)) {
                    type_tip_ly.setVisibility(View.GONE);
                } else {
                    type_tip_ly.setVisibility(View.VISIBLE);
                }
            }
        });
        type_tip_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip scrolls back to the top, where the tab bar and sort buttons sit.
                scrollView.scrollTo(0, 0);
            }
        });
        initTabs();
    }

    private void initTabs() {
        // Index 0 stands for all topics. onTabSelected relies on this position and sends an empty
        // filter for it.
        tabTitle.add("全部");
        tabTitle.add("关节");
        tabTitle.add("脊柱");
        tabTitle.add("运医");
        tabTitle.add("小儿");
        tabTitle.add("漫谈");
        tabTitle.add("其他");
        for (int i = 0; i < tabTitle.size(); i++) {
            // Each of the seven tabs gets one LiveListFragment keyed by its title. createFragment
            // builds a new instance for each position.
            LiveListFragment tabFun = LiveListFragment.newInstance(tabTitle.get(i));
            fragmentList.add(tabFun);
        }
        // The page count comes from fragmentList, while each page is built fresh by createFragment
        // from the same title.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return LiveListFragment.newInstance(tabTitle.get(position));
            }
        };
        viewPager.setAdapter(adapter);

        // The true argument lets the mediator rebuild tabs when the adapter's data changes. Each
        // tab first receives a TextView with a selected/normal colour state list.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, true,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int i) {
                        TextView textView = new TextView(LectureActivity.this);
                        textView.setGravity(Gravity.CENTER);
                        int[][] colors = new int[][]{
                                new int[]{android.R.attr.state_selected},
                                new int[]{}
                        };

                        int[] colorValue = new int[]{
                                activeColor, normalColor
                        };
                        ColorStateList colorStateList = new ColorStateList(colors, colorValue);
                        textView.setText(tabTitle.get(i));
                        textView.setTextSize(0);
                        textView.setTextColor(colorStateList);
                        tab.setCustomView(textView);
                    }

                });
        // attach creates the tabs, so it must run before the loop below calls getTabAt.
        mediator.attach();
        for (int i = 0; i < tabTitle.size(); i++) {
            // This replaces the mediator's TextView with the R.layout.view_tab view. setTabTv
            // looks up R.id.tv_tab inside it, so every tab needs this layout.
            tabLayout.getTabAt(i).setCustomView(R.layout.view_tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                cuPosition = tab.getPosition();
                // Position 0 clears the filter and shows "全部". Position 2, for example, sends
                // markType "脊柱" and sets type2 to "脊柱".
                if (cuPosition == 0) {
                    markType = "";
                    type2 = "全部";
                } else {
                    markType = tabTitle.get(cuPosition);
                    type2 = markType;
                }
                setTypeTipStr();
                setTabTv();
                // Reloads the feed for the new topic from its first page.
                smartRefreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Applies the initial styling, since the selection listener has not fired yet.
        setTabTv();
    }

    /**
     * Restyles every tab on each call: the selected one gets the blue text and tag background, and
     * all others get black text on a transparent background.
     */
    private void setTabTv() {
        for (int i = 0; i < tabTitle.size(); i++) {
            //获取Tab的自定义tabView
            TabLayout.Tab mTab = tabLayout.getTabAt(i);
            View mView = mTab.getCustomView();
            TextView tabTv = (TextView) mView.findViewById(R.id.tv_tab);
            if (i != tabLayout.getSelectedTabPosition()) {
                tabTv.setTextSize(14);
                tabTv.setText(tabTitle.get(i));
                tabTv.setTextColor(getResources().getColor(R.color.black));
                tabTv.setBackgroundResource(R.color.color_00000000);

            } else {
                tabTv.setTextSize(14);
                tabTv.setText(tabTitle.get(i));
                tabTv.setTextColor(getResources().getColor(R.color.time_blue));
                tabTv.setBackgroundResource(R.drawable.jianggutang_tag_bg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // On every later call this branch is skipped and the request below is sent.
        if (isFirstLoadData) {
            isFirstLoadData = false;
            smartRefreshLayout.autoRefresh();
        } else {
            // Sends the sort order, topic filter, paging time, page size and filter mark. The
            // response is routed by isRefresh.
            channelManger.refreshChannelPost(orderNum, markType, "", mLastPostTime, mVariablePageCount, 0, mFilterMark, new HttpCallBack() {
                @Override
                public void success() {

                }

                @Override
                public void success(ServiceResult result) {
                    // Both indicators are finished whichever gesture started the request, so
                    // neither spinner is left running.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    ChannelPostResult tRes = (ChannelPostResult) result;
                    ChannelPostArray result_data = tRes.result_data;
                    if (result_data != null) {
                        ArrayList<ChannelPost> post = result_data.post;
                        // Refresh example: 10 posts arrive, the list becomes those 10, and
                        // mLastPostTime becomes post 10's createTime. A following load-more that
                        // returns 10 more grows the list to 20 and moves mLastPostTime to the new
                        // last post.
                        if (post != null && post.size() > 0) {
                            if (isRefresh) {
                                mLastPostTime = post.get(post.size() - 1).getCreateTime();
                                // postList becomes the response's own list, so later load-mores
                                // append into that same list object.
                                postList = post;
                                adapter.update(postList, null);
                            } else {
                                mLastPostTime = post.get(post.size() - 1).getCreateTime();
                                postList.addAll(post);
                                adapter.update(postList, null);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (isRefresh) {
                            postList = post != null ? post : new ArrayList<ChannelPost>();
                            adapter.update(postList, null);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void failure(ServiceError error) {
                    // Passing false ends the indicators in their failed state and leaves the
                    // current list untouched.
                    smartRefreshLayout.finishRefresh(false);
                    smartRefreshLayout.finishLoadMore(false);
                }
            });
        }
    }

    /**
     * A position of -1 means the deleting screen had no row index, so nothing is removed.
     */
    public void onEventMainThread(DeleteCasesEvent deleteCasesEvent) {
        int itemPosition = deleteCasesEvent.getPosition();
        if (itemPosition != -1) {
            adapter.removeData(itemPosition);
        }
    }

    public void onEventMainThread(EditPostEvent editPostEvent) {
        if (editPostEvent.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Under EventBus's naming convention, onEvent runs on the thread that posted the event, unlike
     * the onEventMainThread handlers.
     */
    public void onEvent(PostCasesEvent publishCasesEvent) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Refreshes the favourite state of one row, identified by both position and gid.
     */
    public void onEventMainThread(FavCaseEvent favoriteCaseEvent) {
        int position = favoriteCaseEvent.getItemPosition();
        if (position != -1) {
            adapter.refreshFacStatus(favoriteCaseEvent.getItemPosition(), favoriteCaseEvent.getGid());
        }

    }

    /**
     * Only acts when AppUtils.isTopActivity returns true for this activity. It deletes the post
     * stored by itemMoreClick.
     */
    public void onEventMainThread(DeleteCasesMsg deleteCasesMsg) {
        if (AppUtils.isTopActivity(this)) {
            DeletePostCommon postCommon = new DeletePostCommon(this, selectedGid, itemPosition, "");
            postCommon.deletePost();
        }
    }

    /**
     * Opens the editor for the post stored by itemMoreClick, under the same top-activity check.
     */
    public void onEventMainThread(EditPostMsgEvent editPostMsgEvent) {
        if (AppUtils.isTopActivity(this)) {
            CommonUtil.editPost(this, selectedGid);
        }
    }

    /**
     * Refreshes the like state of one row, skipping the -1 position.
     */
    public void onEventMainThread(LikeCaseEvent likeCaseEvent) {
        int position = likeCaseEvent.getItemPosition();
        if (position != -1) {
            adapter.refreshPraisedStatus(likeCaseEvent.getItemPosition(), likeCaseEvent.getGid());
        }
    }

    /**
     * Bumps the comment count of one row, skipping the -1 position.
     */
    public void onEventMainThread(AddCommentEvent addCommentEvent) {

        int position = addCommentEvent.getPosition();
        if (position != -1) {
            adapter.addCommnetNum(addCommentEvent.getPosition(), addCommentEvent.getGid());
        }

    }

    /**
     * Opens the subscribe dialog for the given post, under the same top-activity check.
     */
    public void onEventMainThread(SyncCaseEvent syncCaseEvent) {
        if (AppUtils.isTopActivity(this)) {
            showSubcribeDialog(syncCaseEvent.getGid());
        }
    }

    private void showSubcribeDialog(String gid) {
        subscribeDialog = new SubscribeDialog(this, gid);
        subscribeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive this activity's window.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }

        // The guard keeps unregister from being called when registration is absent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /***
     * 跳转到发布帖子的Activity
     */
    private void skipToPublishPostAcitivity() {
        // Without a login, a dialog is shown whose confirm button opens VerifyCodeLoginActivity,
        // and the publish screen is not opened.
        if (!AuthManager.getInstance().isAuthenticated()) {
            DialogUtils.showLoginDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.yes) {
                        Intent loginIntent = new Intent(LectureActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(loginIntent);
                    }
                }
            }, getString(R.string.dialog_publish_tips_login), getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
            return;
        }

        // If no local user info can be loaded, the tap does nothing.
        if (UserManager.getInstance().loadLocalUserInfo() != null) {
            startActivity(new Intent(LectureActivity.this, PublishPostActivity.class));
        }
    }

    /**
     * Called after every sort or topic change so the floating tip matches the current filter.
     */
    private void setTypeTipStr() {
        type_tip_tv.setText(type1 + " · " + type2);
    }

    /**
     * Toggles the favourite state of a post on the server and, on success, shows a toast and
     * refreshes that row.
     */
    private void collectPost(final ChannelPost itemBean, final int position) {
        if (itemBean != null) {
            // A post already collected ("1") sends code "0" to remove it. Any other value sends
            // "2" to add it.
            if (itemBean.getIsFav().equals("1")) {
                type = "0";
            } else {
                type = "2";
            }
            gid = itemBean.getGid();
        }
        // The callback reads copies of gid and type taken when the request is sent.
        final String reqGid = gid;
        final String reqType = type;
        ChannelManger.getInstance().postPraiseFav(reqGid, reqType, new HttpCallBack() {

            @Override
            public void success() {
                // The toast depends on which request was sent: code "2" confirms the add, anything
                // else confirms the removal.
                if (reqType.equals("2")) {
                    Toast.makeText(getApplicationContext(), "收藏成功，您可以到我的收藏中查看", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
                }
                // The row is refreshed only after the server succeeds. Failures leave it unchanged
                // with no message.
                adapter.refreshFacStatus(position, reqGid);
            }

            @Override
            public void failure(ServiceError error) {

            }
        });

    }

    /**
     * Likes a post once. A post already liked shows a toast and sends nothing.
     */
    private void giveALike(ChannelPost itemBean, final int position) {
        if (itemBean != null) {
            // Likes cannot be undone here: isPraised "1" stops the method before any request.
            if (itemBean.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(getApplicationContext(), "您已赞过了");
                return;
            }
            gid = itemBean.getGid();
        }
        final String reqGid = gid;
        // The same server call as collecting, with code "1" meaning a like.
        ChannelManger.getInstance().postPraiseFav(reqGid, "1", new HttpCallBack() {

            @Override
            public void success() {
                adapter.refreshPraisedStatus(position, reqGid);
            }

            @Override
            public void failure(ServiceError error) {
            }
        });
    }

    /***
     * 弹出对话框提示用户登录
     *
     * @param loginTips 提示文字
     */
    protected void showDialog(String loginTips) {

        // On confirm, the dialog opens VerifyCodeLoginActivity. Any other button only closes it.
        DialogUtils.showLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.yes) {
                    Intent loginIntent = new Intent(LectureActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        }, loginTips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * Asks the server for the user's column posting permission, then always opens the author share
     * panel with the result, falling back to false.
     */
    private void getColumnPostAuth(final String title, final String content, final String url, final String gid) {
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                // pstStatus is used only when code is 1 and result_data is present. A different
                // code, missing data or a network failure all pass false.
                if (columnPostAuthBean.getCode() == 1) {
                    if (columnPostAuthBean.getResult_data() != null) {
                        boolean pstStatus = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, content, url, gid, pstStatus);
                    } else {
                        casePerformShare(title, content, url, gid, false);
                    }
                } else {
                    casePerformShare(title, content, url, gid, false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                casePerformShare(title, content, url, gid, false);
            }
        });
    }

    /**
     * Shares the post's title, detail and URL, anchored on the root layout.
     */
    private void performShare(String title, String content, String url) {
        ShareUtils.performShare(LectureActivity.this, title, content, url, all);
    }

    /**
     * Author variant of the share panel, which also receives the gid and the permission flag.
     */
    private void casePerformShare(String title, String content, String url, String gid, boolean pstStatus) {
        ShareUtils.casePerformShare(LectureActivity.this, title, content, url, all, gid, pstStatus);
    }
}
