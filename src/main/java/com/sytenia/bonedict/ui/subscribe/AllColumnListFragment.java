/*
 * Shows a paged, pull-to-refresh list of columns from SubscribeManager.queryColumnList and opens a
 * subscribed or unsubscribed content screen for a tapped row. initView wires the views, adapter
 * and listeners, then makes the first request. Refresh sets pageNum to 1 and load-more raises it,
 * each before calling requestData. The callback replaces data for page 1, appends it for later
 * pages, and rolls pageNum back when a later page fails. Login and payment-success events from
 * EventBus trigger a refresh.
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
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResultDataBean;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.subscribe.adapter.AllColumnListFragmentAdpater;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.AndTools;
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

public class AllColumnListFragment extends BaseFragment {

    AllColumnListFragmentAdpater adapter;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    TextView tvNoData;
    RelativeLayout rlNoData;
    /**
     * One-based page of the latest request: refresh resets it, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Rows of every page loaded so far; it is handed to the adapter, so a clicked position indexes
     * straight into it.
     */
    private List<QueryColumnListResultDataBean> data = new ArrayList<>();
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_column_list;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rlNoData = view.findViewById(R.id.rl_no_data);
        progressBar = view.findViewById(R.id.progressBar);
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view runs onRefresh, reloading from page 1.
                smartRefreshLayout.autoRefresh();
            }
        });
        // Paired with the unregister in onDestroyView; the onEventMainThread handlers fire only
        // between the two.
        EventBus.getDefault().register(this);
        adapter = new AllColumnListFragmentAdpater();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        adapter.setOnClick(new AllColumnListFragmentAdpater.SubscribeClick() {
            @Override
            public void onClick(boolean isSubsCribe, int item, String gid) {
                // Clears the row's new flag and redraws only that position before leaving the
                // list.
                data.get(item).setIsNew(false);
                adapter.notifyItemChanged(item);
                if (isSubsCribe) {
                    Intent intent = new Intent(getActivity(), SubscribedColumnContentNewActivity.class);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UnSubscribeColumnContentNewActivity.class);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // requestData reads pageNum, so after page 2 this asks for page 3.
                pageNum += 1;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                requestData();
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    protected void loadData() {

    }

    private void requestData() {
        // Hidden while loading; the callbacks show it again on an empty first page, an error code
        // or a first-page failure.
        rlNoData.setVisibility(View.GONE);
        String version = AndTools.getVerName(getActivity());
        SubscribeManager.getInstance().queryColumnList("0", "1", pageNum, version, "", new Callback<QueryColumnListResult>() {
            @Override
            public void success(QueryColumnListResult queryColumnListResult, Response response) {
                // The reply can arrive after the activity is gone, so no view is touched then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // These run before the visibility check, so the header and footer stop spinning
                // even while the fragment is hidden.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(0);
                if (!isVisible()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (queryColumnListResult.getCode() == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list: a refresh returning 10 rows leaves data holding
                    // just those 10.
                    if (pageNum == 1) {
                        if (queryColumnListResult.getResult_data().size() > 0) {
                            data.clear();
                            data.addAll(queryColumnListResult.getResult_data());
                            adapter.updateData(data);
                            rlNoData.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.INVISIBLE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages append, so pages of 10 and 7 rows give 17; an empty page
                        // sets finishLoadMore's no-more-data flag, so the footer stops offering
                        // more.
                        if (queryColumnListResult.getResult_data().size() > 0) {
                            data.addAll(queryColumnListResult.getResult_data());
                            adapter.updateData(data);
                        } else {
                            smartRefreshLayout.finishLoadMore(0, true, true);
                        }
                    }
                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                    rlNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
                // A pageNum above 1 means a load-more failed; going back from 3 to 2 makes the
                // next load-more ask for page 3 again, and the rows already shown stay.
                boolean loadingMore = pageNum > 1;
                if (loadingMore) {
                    pageNum -= 1;
                }
                if (!isVisible()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Only a first-page failure swaps the list for the empty view, which retries on
                // tap.
                if (!loadingMore) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    rlNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread because of its name; a login reloads the list from
     * page 1.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        if (loginInfo.isLogin()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * A successful subscription payment reloads the list the same way.
     */
    public void onEventMainThread(SubscribePaySuccessEvent event) {
        if (event.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }
}
