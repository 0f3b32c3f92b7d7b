/*
 * Loads columns page by page through SubscribeManager.queryColumnList and shows them with
 * pull-to-refresh and load-more, opening the subscribed or unsubscribed column screen for a tapped
 * row's gid. initView binds the views and adapter, registers with EventBus and sends the first
 * request. onRefresh and onLoadMore set pageNum and call requestData. Its callback replaces or
 * extends data, passes it to the adapter and toggles between the list and the empty view. Login
 * and payment-success events restart the list from page 1.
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

public class ArticalColumnListFragment extends BaseFragment {

    AllColumnListFragmentAdpater adapter;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    TextView tvNoData;
    RelativeLayout rlNoData;
    /**
     * Page that the next or in-flight request uses, starting at 1; how a failure is handled
     * depends on whether it is above 1.
     */
    private int pageNum = 1;
    /**
     * Rows accumulated across pages and passed to the adapter through updateData, so click
     * positions match indexes here.
     */
    private List<QueryColumnListResultDataBean> data = new ArrayList<>();
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_artical_column_list;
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
                // A retry from the empty view goes through onRefresh, so it restarts at page 1.
                smartRefreshLayout.autoRefresh();
            }
        });
        // Registered for the view's lifetime; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        adapter = new AllColumnListFragmentAdpater();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        adapter.setOnClick(new AllColumnListFragmentAdpater.SubscribeClick() {
            @Override
            public void onClick(boolean isSubsCribe, int item, String gid) {
                // Marks the row as no longer new and rebinds only that item, before the next
                // activity starts.
                data.get(item).setIsNew(false);
                adapter.notifyItemChanged(item);
                // Both branches pass the tapped row's gid as the "gid" extra; only the target
                // activity differs.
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
                // Advance before requesting, for example from 1 to 2 for the second page.
                pageNum += 1;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page, and a successful reply replaces
                // data.
                pageNum = 1;
                requestData();
            }
        });
        // Shown only for the first load; the callbacks hide it once a reply arrives while the
        // fragment is visible.
        progressBar.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    protected void loadData() {

    }

    private void requestData() {
        // Cleared at the start of every request so a stale empty view is not shown during loading.
        rlNoData.setVisibility(View.GONE);
        String version = AndTools.getVerName(getActivity());
        SubscribeManager.getInstance().queryColumnList("1", "1", pageNum, version, "", new Callback<QueryColumnListResult>() {
            @Override
            public void success(QueryColumnListResult queryColumnListResult, Response response) {
                // Skips all work when the reply lands after the activity has finished.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(0);
                // The header and footer are finished above this check, so a hidden fragment leaves
                // no spinner running; the views are updated only below it.
                if (!isVisible()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Any code other than 1 is treated as no data and shows the empty view.
                if (queryColumnListResult.getCode() == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // First page: data is cleared and refilled, so a reply of 8 rows shows exactly
                    // 8; an empty reply shows the empty view instead.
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
                        if (queryColumnListResult.getResult_data().size() > 0) {
                            data.addAll(queryColumnListResult.getResult_data());
                            adapter.updateData(data);
                        } else {
                            // The arguments are delay, success and no-more-data; the last marks
                            // the footer as exhausted after an empty later page.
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
                // Both refresh and load-more are finished on failure, marked as unsuccessful.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
                // If a later page fails, pageNum goes back from 4 to 3 so the next load-more
                // requests page 4 again; page 1 stays at 1.
                boolean isLoadMore = pageNum > 1;
                if (isLoadMore) {
                    pageNum -= 1;
                }
                if (!isVisible()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Rows already shown are kept after a failed load-more; only a failed first page
                // shows the empty view.
                if (!isLoadMore) {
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
     * Delivered on the main thread; a login triggers a full refresh from page 1.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        if (loginInfo.isLogin()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * A successful subscription payment triggers the same refresh.
     */
    public void onEventMainThread(SubscribePaySuccessEvent event) {
        if (event.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }
}
