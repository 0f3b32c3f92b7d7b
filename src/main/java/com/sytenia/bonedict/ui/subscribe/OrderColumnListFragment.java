/*
 * Shows the columns the user has subscribed to, fetched through SubscribeManager.queryOrderList,
 * with pull-to-refresh and a no-data panel. initView finds the views, registers the fragment on
 * EventBus, sets up the list and refresh header, then starts the first query. Every refresh,
 * whether pulled, tapped on the panel or triggered by a login or payment-success event, goes
 * through queryData. The EventBus registration made in initView is undone in onDestroyView.
 * Tapping a row clears its new flag and opens the column's content screen with its gid.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.ColumnListBean;
import com.sytenia.bonedict.http.result.subscribe.QueryOrderListResult;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.subscribe.adapter.OrderColumnListFragmentAdpater;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderColumnListFragment extends BaseFragment {
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    TextView tvNoData;
    RelativeLayout rlNoData;
    ProgressBar progressBar;
    OrderColumnListFragmentAdpater adapter;

    /**
     * Replaced wholesale by each successful response. The row click handler indexes into it by
     * adapter position, so it must be the same list last passed to the adapter.
     */
    private List<ColumnListBean> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_column_list;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rlNoData = view.findViewById(R.id.rl_no_data);
        progressBar = view.findViewById(R.id.progressBar);
        // The no-data panel also acts as a retry: a signed-in user gets a refresh, and anyone else
        // is sent to the verification-code login screen.
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthManager.getInstance().isAuthenticated()) {
                    smartRefreshLayout.autoRefresh();
                } else {
                    Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Paired with the unregister in onDestroyView. While registered, the fragment receives the
        // LoginInfo and SubscribePaySuccessEvent handlers below.
        EventBus.getDefault().register(this);

        adapter = new OrderColumnListFragmentAdpater();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        adapter.setOnClick(new OrderColumnListFragmentAdpater.SubscribeClick() {
            @Override
            public void onClick(boolean b, int position, String gid) {
                // The new flag is cleared on the bean and that single row redrawn before leaving,
                // so the marker is gone when the user returns.
                data.get(position).setIsNew(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), SubscribedColumnContentNewActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryData();
            }

        });
        // The spinner is shown only for this first load. Both query callbacks hide it, while later
        // pull refreshes rely on the refresh header instead.
        progressBar.setVisibility(View.VISIBLE);
        queryData();
    }

    @Override
    protected void loadData() {

    }


    private void queryData() {

        // Hides the panel before each request so a retry doesn't leave the old message showing
        // while loading.
        rlNoData.setVisibility(View.GONE);
        SubscribeManager.getInstance().queryOrderList(new Callback<QueryOrderListResult>() {
            @Override
            public void success(QueryOrderListResult queryOrderListResult, Response response) {
                // Drops the response if the host activity is gone or closing, since the views
                // below belong to it.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Called before the visibility check so the refresh header stops even when the
                // fragment is hidden.
                smartRefreshLayout.finishRefresh();
                // While the fragment is not visible the response is discarded and data is left
                // unchanged, so a hidden page keeps its old list.
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    // Only code 1 updates the list. Other codes just hide the spinner, leaving the
                    // list and the hidden panel as they were.
                    if (queryOrderListResult.getCode() == 1) {
                        // A null list and an empty list both end with the panel shown. INVISIBLE
                        // keeps the list's layout space while the panel covers it.
                        if (queryOrderListResult.getResult_data().getColumnList() != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            data = queryOrderListResult.getResult_data().getColumnList();
                            adapter.updateData(data);
                            if (data.size() > 0) {
                                rlNoData.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.INVISIBLE);
                                rlNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.INVISIBLE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Passing false ends the refresh header in its failed state.
                smartRefreshLayout.finishRefresh(false);
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    rlNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check avoids unregistering a fragment that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Under EventBus's onEventMainThread naming, this runs on the main thread. After a successful
     * login, such as one reached from the no-data panel, the list reloads.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        if (loginInfo.isLogin()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * A successful subscription payment reloads the list so the new column appears.
     */
    public void onEventMainThread(SubscribePaySuccessEvent subscribePaySuccessEvent) {
        if (subscribePaySuccessEvent.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }
}
