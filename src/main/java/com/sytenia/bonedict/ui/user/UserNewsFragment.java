/*
 * Lists items for one user in a RecyclerView, paging through ChannelManger.queryAllWisdom with
 * pull-to-refresh and load-more from a SmartRefreshLayout. Two fields drive every request. usrId
 * starts as the logged-in user's id and can be replaced by a PostUserIdBean event from the parent
 * UserFragment. pageNum is reset to 1 by refresh and raised by load-more before the fetch. The
 * callbacks read pageNum to choose whether to end a refresh or a load-more, and roll it back when
 * a page fails. The fragment must sit inside a UserFragment, because initData and onHiddenChanged
 * cast the parent to call parentSmoothScroll.
 */
package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.ui.channel.adapter.OtherPostAdapter;
import com.sytenia.bonedict.ui.integral.bean.PostUserIdBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserNewsFragment extends UserBaseFragment {

    private RecyclerView fragment_user_news_ll;
    private SmartRefreshLayout smartRefreshLayout;
    private OtherPostAdapter otherNewsAdapter;
    /**
     * 1-based page index sent with each request; the callbacks read it again, so it decides which
     * indicator gets stopped.
     */
    private int pageNum = 1;
    /**
     * Empty until a user id is known; while it stays empty, fetchData sends no request.
     */
    private String usrId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_user_news, null);
        smartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.smartRefreshLayout);
        fragment_user_news_ll = (RecyclerView)view.findViewById(R.id.fragment_user_news_ll);
        initSmartRefreshLayout();
        return view;
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f,R.color.orange_color,R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before fetching: after pages 1 and 2 have loaded, the next load-more asks
                // for page 3, and the callbacks step back to 2 if that page fails.
                pageNum ++;
                fetchData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so the callback ends the refresh instead of a
                // load-more.
                pageNum = 1;
                fetchData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is attached before the first fetch so the success callback has a list to
        // update.
        otherNewsAdapter = new OtherPostAdapter(mContext);
        fragment_user_news_ll.setLayoutManager(new LinearLayoutManager(getContext()));
        fragment_user_news_ll.setAdapter(otherNewsAdapter);
        // The id is taken only when logged in and the token carries a user id; otherwise usrId
        // stays empty and the fetch below does nothing until an event supplies an id.
        if (AuthManager.getInstance().isAuthenticated() && AuthManager.getInstance().getAccessToken().getUserId() != null){
            usrId = AuthManager.getInstance().getAccessToken().getUserId();
        }
        fetchData();
        ((UserFragment)getParentFragment()).parentSmoothScroll();
    }

    private void fetchData() {
        if (!TextUtils.isEmpty(usrId)){
            ChannelManger.getInstance().queryAllWisdom(usrId,pageNum, new Callback<QueryAllResourceBean>() {
                @Override
                public void success(QueryAllResourceBean queryAllDynamicBean, Response response) {
                    // Page 1 comes from the first load or a refresh, and higher pages come from
                    // load-more, so the page number picks which indicator to stop.
                    if (pageNum == 1){
                        smartRefreshLayout.finishRefresh();
                    }else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // A code of "1" means success; any other code shows the server's message as a
                    // toast.
                    if ("1".equals(queryAllDynamicBean.getCode())){
                        List<QueryAllResourceBean.ArrObjBean> arrObj = queryAllDynamicBean.getArrObj();
                        // An empty page marks the end of the list: the footer stops offering more.
                        // An empty first page also empties the adapter.
                        if (queryAllDynamicBean.getArrObj().size() == 0) {
                            if (pageNum == 1){
                                otherNewsAdapter.updateList(pageNum,arrObj);
                            }
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            otherNewsAdapter.updateList(pageNum,arrObj);
                        }
                    }else {
                        // The page was not loaded, so the next load-more asks for it again.
                        if (pageNum > 1){
                            pageNum --;
                        }
                        Toast.makeText(mContext,queryAllDynamicBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure that arrives after the fragment left its activity is dropped.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (pageNum == 1){
                        smartRefreshLayout.finishRefresh();
                    }else {
                        smartRefreshLayout.finishLoadMore();
                        // The failed page is asked for again by the next load-more.
                        pageNum --;
                    }
                    Toast.makeText(mContext, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events whose from value is "UserFragment" are handled. The event's user id is used
     * first; when it is empty, the logged-in user's id is used, and when there is no login the
     * event is dropped. In both handled cases the page to fetch comes from the event.
     */
    public void onEventMainThread(PostUserIdBean postUserIdBean){
        if (!TextUtils.isEmpty(postUserIdBean.getFrom()) && postUserIdBean.getFrom().equals("UserFragment")){
            if (!TextUtils.isEmpty(postUserIdBean.getUserId())){
                usrId = postUserIdBean.getUserId();
                pageNum = postUserIdBean.getPageNum();
                fetchData();
            }else if (AuthManager.getInstance().isAuthenticated()) {
                usrId = AuthManager.getInstance().getAccessToken().getUserId();
                pageNum = postUserIdBean.getPageNum();
                fetchData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads from page 1, because a fragment that is only shown or
        // hidden gets no onResume.
        if (!hidden) {
            pageNum = 1;
            fetchData();
            ((UserFragment)getParentFragment()).parentSmoothScroll();
        }
    }
}
