/*
 * Shows a paged list of columns loaded through SubscribeManager.queryColumnList. Pull-to-refresh
 * sets page_num to 1, and load-more increments it; the first page replaces data and later pages
 * append to it. The fragment registers with EventBus in initView and unregisters in onDestroyView,
 * and in between a login or a successful subscription payment triggers autoRefresh, which reloads
 * from page 1. Tapping a row clears its new flag and opens the subscribed or the unsubscribed
 * column screen for that gid. Tapping the empty view also triggers a refresh, so it serves as a
 * retry.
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

public class ExpertColumnListFragment extends BaseFragment {
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    TextView tvNoData;
    RelativeLayout rlNoData;
    ProgressBar progressBar;

    AllColumnListFragmentAdpater adapter;

    /**
     * The page number is 1-based and is shared by refresh, load-more and both callbacks.
     */
    private int page_num = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expert_column_list;
    }

    private List<QueryColumnListResultDataBean> data = new ArrayList<>();

    @Override
    protected void initView() {
        // Events can arrive from this point until onDestroyView unregisters the fragment, and each
        // one may call autoRefresh on the layout found below.
        EventBus.getDefault().register(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh runs the listener's onRefresh, which reloads from page 1.
                smartRefreshLayout.autoRefresh();
            }
        });
        adapter = new AllColumnListFragmentAdpater();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        adapter.setOnClick(new AllColumnListFragmentAdpater.SubscribeClick() {
            @Override
            public void onClick(boolean isSubscribe, int position, String gid) {
                // position is used directly as an index into data.
                data.get(position).setIsNew(false);
                adapter.notifyItemChanged(position);
                if (isSubscribe) {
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
        // The header cycles through three color resources while refreshing.
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(
                R.color.red_f0463f,
                R.color.orange_color,
                R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page_num = 1;
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request. The failure callback steps it back, so a
                // retry asks for the same page again.
                page_num++;
                requestData();
            }
        });
        // The progress bar is shown only for this first load. Later requests leave it hidden.
        progressBar.setVisibility(View.VISIBLE);
        requestData();
    }

    private void requestData() {
        // Each request first hides the empty view. The callbacks show it again when there is an
        // error or no data.
        rlNoData.setVisibility(View.GONE);
        String verName = AndTools.getVerName(getActivity());
        // The first two arguments and the last one are constants; only page_num and the app
        // version name change between calls.
        SubscribeManager.getInstance().queryColumnList("2", "1", page_num, verName, "", new Callback<QueryColumnListResult>() {
            @Override
            public void success(QueryColumnListResult queryColumnListResult, Response response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The refresh animation stops before the visibility check. A response that arrives
                // while the fragment is not visible is then dropped, and page_num keeps its value.
                smartRefreshLayout.finishRefresh();
                if (!isVisible()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Any code other than 1 hides the list and shows the empty view, whichever page
                // was requested.
                if (queryColumnListResult.getCode() != 1) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    rlNoData.setVisibility(View.VISIBLE);
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                if (page_num == 1) {
                    // An empty first page shows the empty view but does not clear data.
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
                        // Load-more is finished here only when the page had items. An empty page
                        // instead ends load-more with no more data.
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMore(0, true, true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Computed before the decrement. For example, a failed page 3 gives loadMore true
                // and page_num 2, while a failed page 1 gives false and leaves page_num at 1.
                boolean loadMore = page_num > 1;
                if (loadMore) {
                    page_num--;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only a load-more failure ends the load-more animation. The refresh animation is
                // always ended as failed.
                smartRefreshLayout.finishRefresh(false);
                if (loadMore) {
                    smartRefreshLayout.finishLoadMore(false);
                }
                if (!isVisible()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A failure on a later page keeps the loaded list. A failure on the first page hides
                // the list and shows the empty view.
                if (loadMore) {
                    return;
                }
                recyclerView.setVisibility(View.INVISIBLE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only a login event with isLogin true reloads the list. A logout event is ignored.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        if (loginInfo.isLogin()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * A successful subscription payment reloads from page 1, so the list picks up the changed
     * subscription state.
     */
    public void onEventMainThread(SubscribePaySuccessEvent subscribePaySuccessEvent) {
        if (subscribePaySuccessEvent.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }
}
