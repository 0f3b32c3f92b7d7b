/*
 * Shows the visited user's activity feed as a paged list inside the profile pager. The user id is
 * copied from the host OthersHomeActivity in onAttach, and fetchData requests page pageNum for
 * that id. Pull-to-refresh resets pageNum to 1, and load-more increments it before fetching. When
 * a later page fails or returns a non-"1" code, pageNum is decremented so the next load-more asks
 * for the same page again. An empty page turns off further loading.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.ui.channel.adapter.OtherNewsAdapter;
import com.sytenia.bonedict.ui.user.UserBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OthersNewsFragment extends UserBaseFragment {


    /**
     * One-based page index, shared by the refresh and load-more listeners and read again by the
     * callbacks when the response arrives. Example: at page 2, load-more sets it to 3; if that
     * request fails it drops back to 2, and the next load-more asks for 3 again.
     */
    private int pageNum = 1;
    ListView listView;
    /**
     * Stays empty unless the host is OthersHomeActivity, and with an empty id fetchData sends
     * nothing.
     */
    private String usrId = "";//当前人的id
    private OtherNewsAdapter otherNewsAdapter;
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //得到当前人的id
        if (context instanceof OthersHomeActivity){
            usrId = ((OthersHomeActivity) context).getOtherId();
        }
    }

    @Override
    public View initView() {
        // The list and refresh layout found here are used by initData below, which expects them to
        // be set already.
        View view = View.inflate(mContext, R.layout.fragment_other_news, null);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        listView = (ListView) view.findViewById(R.id.list_view);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        otherNewsAdapter = new OtherNewsAdapter(mContext);
        listView.setAdapter(otherNewsAdapter);

        // Both gestures are enabled. The first fetch at the end loads page 1 without a pull.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                fetchData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                fetchData();
            }
        });
        fetchData();
    }

    private void fetchData() {
        if (!TextUtils.isEmpty(usrId)){
            ChannelManger.getInstance().queryAllDynamic(usrId, pageNum, new Callback<QueryAllResourceBean>() {
                @Override
                public void success(QueryAllResourceBean queryAllDynamicBean, Response response) {

                    // Responses can arrive after the fragment has left its activity; they are then
                    // dropped, with no view or toast work.
                    if (getActivity() != null) {
                        // Page 1 ends the refresh indicator and any other page ends the load-more
                        // indicator. pageNum is read when the response arrives, not when the
                        // request was sent.
                        if (pageNum == 1) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }

                        // Constant-first comparison, so a null code falls into the error branch
                        // instead of throwing.
                        if ("1".equals(queryAllDynamicBean.getCode())) {
                            List<QueryAllResourceBean.ArrObjBean> result_data = queryAllDynamicBean.getArrObj();


                            // An empty page turns off further loading. An empty first page is
                            // still passed to the adapter so the list drops the rows it had.
                            if (queryAllDynamicBean.getArrObj().size() == 0) {
                                if (pageNum == 1) {
                                    otherNewsAdapter.updateList(pageNum, result_data);
                                }
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                otherNewsAdapter.updateList(pageNum, result_data);
                            }

                        } else {
                            // A failed later page rolls back; page 1 stays at 1.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            Toast.makeText(mContext, queryAllDynamicBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    if (getActivity() != null) {
                        if (pageNum == 1) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                            // Only load-more failures roll back the page; a failed refresh keeps
                            // pageNum at 1.
                            pageNum--;
                        }
                        Toast.makeText(mContext, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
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
