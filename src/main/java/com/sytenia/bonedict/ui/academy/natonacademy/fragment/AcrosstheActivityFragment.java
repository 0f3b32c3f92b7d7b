/*
 * Shows a paged, vertically scrolling list of course content for one college and level, fetched
 * through AcademyServiceIml and shown with SyteniaVoidListViewAdapter. initView reads the fragment
 * arguments, wires pull-to-refresh and load-more, registers with EventBus, then makes the first
 * request. pageNum and guessMoreList are the shared paging state: a refresh resets them to page 1
 * and an empty list, load-more advances the page, and a failed load steps the page back. EventBus
 * messages for a matching college title, a search, a login or a successful subscription payment
 * trigger reloads.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaVoidListViewAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyVoidListResult;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyfragmentBean;
import com.sytenia.bonedict.ui.home.data.SearchEventMessage;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;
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

public class AcrosstheActivityFragment extends BaseFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    TextView tvNoData;
    ImageView ivNoData;
    RelativeLayout rlNoData;

    /**
     * One-based page to request next; the callbacks read it to tell a refresh (1) from a load-more
     * (above 1).
     */
    private int pageNum = 1;
    SyteniaVoidListViewAdapter adapter;
    /**
     * Results accumulated across pages; the adapter is built over this same list instance, so it
     * is cleared and appended in place rather than replaced.
     */
    private List<AcademyVoidListResult.ResultDataBean> guessMoreList = new ArrayList<>();

    /**
     * collegeGid and level start from the arguments and can be replaced by an AcademyfragmentBean;
     * CollegeTitle stays fixed as the key for matching those events.
     */
    String collegeGid;
    String level;
    String CollegeTitle;
    private PictureDialog rotateDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.product_introduction_fragment;
    }

    /**
     * Stores the three values under the keys initView reads back, so the fragment must be created
     * here for getArguments to be non-null there.
     */
    public static AcrosstheActivityFragment newInstances(String collegeGid, String level, String CollegeTitle) {
        Bundle args = new Bundle();
        args.putString("collegeGid", collegeGid);
        args.putString("level", level);
        args.putString("CollegeTitle", CollegeTitle);
        AcrosstheActivityFragment fragment = new AcrosstheActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        tvNoData = view.findViewById(R.id.tv_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        rlNoData = view.findViewById(R.id.rl_no_data);

        // Tapping the empty or error placeholder hides it and starts a refresh, which goes through
        // onRefresh and so restarts at page 1.
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.autoRefresh();
                rlNoData.setVisibility(View.GONE);
            }
        });
        // The check keeps a recreated view from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(AcrosstheActivityFragment.this)) {
            EventBus.getDefault().register(AcrosstheActivityFragment.this);
        }
        collegeGid = getArguments().getString("collegeGid");
        level = getArguments().getString("level");
        CollegeTitle = getArguments().getString("CollegeTitle");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));

        //下拉刷新
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f,
                        R.color.orange_color, R.color.mediumspringgreen));//设置下拉刷新头


        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied before the request so the new first page replaces the old
                // content instead of extending it.
                pageNum = 1;
                guessMoreList.clear();
                requestData();
            }

        });
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; if it fails, finishFailedLoad undoes
                // this, e.g. on page 3 a load-more asks for 4 and a failure returns pageNum to 3.
                pageNum++;
                requestData();

            }
        });
        requestData();
    }

    /**
     * Only the fragment whose CollegeTitle equals the event's title reacts: it switches to the
     * event's college and level and reloads from page 1 without the refresh animation.
     */
    public void onEventMainThread(AcademyfragmentBean bean) {
        if (bean.getCollegeTitle().equals(CollegeTitle)) {
            System.out.println("活动横向list收到消息dddx2 ：" + collegeGid + ":" + level);
            collegeGid = bean.getCollegeGid();
            level = bean.getLevel();
            pageNum = 1;
            guessMoreList.clear();
            requestData();
        }
    }

    /**
     * A search message triggers an animated refresh of the current list.
     */
    public void onEventMainThread(SearchEventMessage message) {
        message.getKeyword();
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Shows the loading dialog, then requests page pageNum for the current college and level along
     * with the app version name; the callback ends the refresh or load-more that pageNum points
     * to, appends the results and updates the placeholder.
     */
    private void requestData() {
        try {
            showPleaseDialog();
            AcademyServiceIml.getInstance().newQueryCollegeContentCourseList(pageNum, collegeGid
                    , level, AndTools.getVerName(getActivity()), new Callback<AcademyVoidListResult>() {
                        @Override
                        public void success(AcademyVoidListResult homePageResult, Response response) {
                            dismissDialog();
                            // Any code other than "1" is handled like a failure: the gesture ends
                            // as failed, the page is stepped back and the placeholder is shown.
                            if (homePageResult.getCode().equals("1")) {
                                if (pageNum == 1) {
                                    if (smartRefreshLayout != null) {
                                        smartRefreshLayout.finishRefresh();
                                    }
                                } else if (pageNum > 1) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                                // The list grows across pages and is only cleared by a refresh or
                                // a college switch. The adapter is built once over the
                                // accumulated list and then notified of changes.
                                guessMoreList.addAll(homePageResult.getResult_data());
                                // A new adapter is made when none exists or the RecyclerView no
                                // longer holds it, as after the view is rebuilt; otherwise the
                                // existing one is only notified.
                                if (adapter == null || recyclerView.getAdapter() != adapter) {
                                    adapter = new SyteniaVoidListViewAdapter(getActivity(), guessMoreList);
                                    recyclerView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                // The placeholder appears only when page 1 is empty; an empty
                                // later page, say page 3, hides it, keeps the list shown and marks
                                // no more data so load-more stops.
                                if (homePageResult.getResult_data().size() <= 0 && pageNum == 1) {
                                    rlNoData.setVisibility(View.VISIBLE);
                                    TextView tvNoDatas = rlNoData.findViewById(R.id.tv_no_data);
                                    tvNoDatas.setText("内容上新中，敬请期待！");
                                } else {
                                    rlNoData.setVisibility(View.GONE);
                                }
                                if (pageNum != 1 && homePageResult.getResult_data().isEmpty()) {
                                    if (smartRefreshLayout != null) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }

                                }
                            } else {
                                finishFailedLoad();
                                rlNoData.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            dismissDialog();
                            finishFailedLoad();
                            ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * Ends whichever gesture pageNum indicates in a failed state and steps pageNum back so the
     * next load-more asks for the same page again; page 1 is never decremented.
     */
    private void finishFailedLoad() {
        if (smartRefreshLayout != null) {
            if (pageNum == 1) {
                smartRefreshLayout.finishRefresh(false);
            } else {
                smartRefreshLayout.finishLoadMore(false);
            }

        }
        if (pageNum > 1) {
            pageNum--;
        }
    }


    /**
     * Left empty because initView already starts the first request.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering when the view goes stops events from reaching handlers that touch views;
        // initView registers again if the view is rebuilt.
        if (EventBus.getDefault().isRegistered(AcrosstheActivityFragment.this)) {
            EventBus.getDefault().unregister(AcrosstheActivityFragment.this);
        }
    }

    /**
     * Only a logged-in state triggers a reload.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        if (loginInfo.isLogin()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Only a successful payment triggers a reload.
     */
    public void onEventMainThread(SubscribePaySuccessEvent event) {
        if (event.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }


    protected void showPleaseDialog() {
        // Skipped once detached; otherwise any open dialog is closed first so only one loading
        // dialog is shown at a time.
        if (!isDetached()) {
            dismissDialog();
            rotateDialog = new PictureDialog(mContext);
            rotateDialog.show();
        }
    }


    /**
     * 取消dialog
     */
    protected void dismissDialog() {
        // Does nothing when no dialog exists or it is already closed, so the success and failure
        // callbacks can call it unconditionally.
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check makes this a no-op when onDestroyView has already unregistered.
        if (EventBus.getDefault().isRegistered(AcrosstheActivityFragment.this)) {
            EventBus.getDefault().unregister(AcrosstheActivityFragment.this);
        }
    }
}
