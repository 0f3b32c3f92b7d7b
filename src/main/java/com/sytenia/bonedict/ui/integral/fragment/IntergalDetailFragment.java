/*
 * Shows the user's score history as a paged list that reloads from page 1 on pull-to-refresh, on
 * resume and each time the fragment is shown, and appends the next page on load-more. Every
 * request goes through fetchData, which sends the shared pageIndex and a fixed page size of 20.
 * The callback reads pageIndex again to decide which indicator to end and whether to replace or
 * extend dataLists, the one list handed to the adapter on every update.
 */
package com.sytenia.bonedict.ui.integral.fragment;

import android.view.View;
import android.widget.ListView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.adapter.IntergalDetailAdapter;
import com.sytenia.bonedict.ui.integral.base.IntegralBaseFragment;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 文件名 : IntergalDetailFragment
 * 描述 : <p> 详情的fragment 用来显示详情数据</p>
 */

public class IntergalDetailFragment extends IntegralBaseFragment {
    private IntergalDetailAdapter detailAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    /**
     * 1-based page number. Refresh, resume and show set it back to 1, and each load-more raises it
     * by one, so after two load-mores it is 3.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    /**
     * Rows from every page loaded so far, in arrival order.
     */
    private List<QueryScoreHistoryBean.ResultDataBean> dataLists = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_intergal_detail, null);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        detailAdapter = new IntergalDetailAdapter(mContext);
        listView.setAdapter(detailAdapter);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // Load-more stays off while the rows do not fill the screen, so a short first page cannot
        // start a page-2 request by itself.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f,
                R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starts again from page 1 and drops the loaded rows, so the response is not
                // appended after them.
                pageIndex = 1;
                dataLists.clear();
                fetchData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex++;
                fetchData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging restarts at 1; the rows shown are replaced when page 1 arrives.
        pageIndex = 1;
        fetchData();
    }


    private void fetchData() {
        IntegralServiceIml.getInstance().queryScoreHistory(pageIndex, pageCount, new Callback<QueryScoreHistoryBean>() {
            @Override
            public void success(QueryScoreHistoryBean queryScoreHistoryBean, Response response) {
                if (mContext != null) {
                    // The indicator is ended before the code and null checks, so it stops even
                    // when no rows come back. pageIndex is read as it is now, not as it was when
                    // the request went out.
                    if (pageIndex==1){
                        smartRefreshLayout.finishRefresh();
                    }
                    if (pageIndex > 1) {
                        smartRefreshLayout.finishLoadMore();
                    }
                    if (queryScoreHistoryBean.getCode().equals("1")) {
                        List<QueryScoreHistoryBean.ResultDataBean> result_data = queryScoreHistoryBean.getResult_data();
                        if (result_data == null) {
                            return;
                        }
                        // Page 1 replaces what is shown, which is how onResume gets fresh rows
                        // without clearing the list itself.
                        if (pageIndex == 1) {
                            dataLists.clear();
                        }
                        // An empty page ends paging, so load-more offers no further pages. It
                        // still redraws, since a page-1 clear may have left nothing to show.
                        if (result_data.size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            detailAdapter.updateDetailAdapter(dataLists);
                            detailAdapter.notifyDataSetChanged();
                        }
                        if (result_data.size() > 0) {
                            dataLists.addAll(result_data);
                            detailAdapter.updateDetailAdapter(dataLists);
                            detailAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any code other than "1" also ends paging.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // For page 1 this only stops the refresh spinner; for a later page, paging ends as
                // if there were no more data.
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list restarts from page 1.
        if (!hidden) {
            pageIndex = 1;
            dataLists.clear();
            fetchData();
        }
    }
}
