/*
 * Lists another user's posts in a RecyclerView, fetched page by page with
 * ChannelManger.queryAllWisdom for the id taken from the hosting OthersHomeActivity. pageNum is
 * the one shared piece of paging state. Refresh resets it to 1, load-more advances it before the
 * request, and a failed or rejected load-more steps it back so the same page is asked for again.
 * fetchData's callback uses pageNum to pick which refresh-layout indicator to stop, and hands each
 * page to OtherPostAdapter together with its page number.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.ui.channel.adapter.OtherPostAdapter;
import com.sytenia.bonedict.ui.user.UserBaseFragment;
import com.sytenia.bonedict.util.Logger;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtherNewPostFragment extends UserBaseFragment {
    private static final String TAG = "OtherNewPostFragment";

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView listView;

    /**
     * Empty until onAttach fills it; fetchData sends nothing while it is empty.
     */
    private String usrId = "";
    /**
     * One-based number of the last page requested; page 1 is the refresh page.
     */
    private int pageNum = 1;

    private OtherPostAdapter newPostAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be OthersHomeActivity, or this cast throws ClassCastException.
        usrId = ((OthersHomeActivity) context).getOtherId();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_other_newpost, null);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        listView = view.findViewById(R.id.list_view);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                fetchData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request, so the callback sees the number of the page that
                // was asked for. From page 2, for example, the request is for page 3.
                pageNum++;
                fetchData();
            }
        });

        newPostAdapter = new OtherPostAdapter(mContext);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(newPostAdapter);
        // The first load runs with pageNum 1, so its result is finished as a refresh.
        fetchData();
    }

    private void fetchData() {
        if (!TextUtils.isEmpty(usrId)) {
            ChannelManger.getInstance().queryAllWisdom(usrId, pageNum, new Callback<QueryAllResourceBean>() {
                @Override
                public void success(QueryAllResourceBean queryAllResourceBean, Response response) {
                    if (getActivity() != null) {
                        // pageNum 1 means the request came from a refresh or the first load; any
                        // higher number means it came from load-more.
                        if (pageNum == 1) {
                            smartRefreshLayout.finishRefresh();
                        } else if (pageNum > 1) {
                            smartRefreshLayout.finishLoadMore();
                        }
                        if ("1".equals(queryAllResourceBean.getCode())) {
                            // An empty page marks the end of the data, and further load-more is
                            // blocked until the next refresh. An empty first page is still passed
                            // to the adapter so the list drops the items it had.
                            if (queryAllResourceBean.getArrObj().size() == 0) {
                                if (pageNum == 1) {
                                    newPostAdapter.updateList(pageNum, queryAllResourceBean.getArrObj());
                                }
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                newPostAdapter.updateList(pageNum, queryAllResourceBean.getArrObj());
                            }
                        } else {
                            // Stepping back after a rejected load-more makes the next load-more
                            // ask for the same page again: a rejected page 3 leaves pageNum at 2,
                            // so the retry requests 3. pageNum is never lowered below 1.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            Toast.makeText(mContext, queryAllResourceBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Captured before the decrement so the right indicator is stopped: a failed
                    // page 2 lowers pageNum to 1 but still finishes load-more, not refresh. The
                    // counter is rolled back even when the fragment is detached.
                    boolean loadMore = pageNum > 1;
                    if (loadMore) {
                        pageNum--;
                    }
                    if (getActivity() != null) {
                        if (loadMore) {
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                        }
                        Toast.makeText(mContext, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        Logger.e(TAG + error.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
