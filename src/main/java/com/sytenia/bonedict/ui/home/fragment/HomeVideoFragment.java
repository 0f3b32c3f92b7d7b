/*
 * Shows a paged video list under an image pager header, fetched through
 * DiscoverServiceImpl.queryHomeVideoPage and driven by a SmartRefreshLayout. initView creates the
 * adapter and videoList and registers the listeners: refresh sets pageNum to 1 and load-more
 * increments it, and both call loadData. The first loadData call only starts autoRefresh, whose
 * listener makes the real request. Unlike the subject list, rows are cleared only when page 1
 * arrives with data, so the old rows stay on screen during a refresh and after an empty page 1.
 * Page 1 also rebuilds the header through HomeVideoHeaderImageManager. Exceptions inside either
 * callback are caught and printed.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.widget.LinearLayout;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.discover.model.HomeVideoPageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.sytenia.bonedict.ui.home.data.HomeVideoHeaderImageManager;
import com.sytenia.bonedict.ui.home.data.HomeVideoListViewAdapter;
import com.sytenia.bonedict.util.ToastUtil;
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

public class HomeVideoFragment extends BaseFragment {

    /**
     * The view fields are assigned by HomeVideoFragment$$ViewInjector.
     */
    SmartRefreshLayout smartRefreshLayout;
            AutoScrollViewPager imgViewpager;
    LinearLayout pointerLayout;
    ListViewForScrollView listView;
    private HomeVideoListViewAdapter homeVideoListViewAdapter;
    private int pageNum = 1;
    private boolean isFirstLoadData=true;
    /**
     * Holds only the most recent page returned by the server, while videoList accumulates all
     * pages shown.
     */
    private List<HomeVideoPageResult.ResultDataBean.VideoListBean> homeVideoResult;
    private List<HomeVideoPageResult.ResultDataBean.VideoListBean> videoList;

    public HomeVideoFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video;
    }

    @Override
    public void initView() {
        homeVideoListViewAdapter=new HomeVideoListViewAdapter(getActivity());
        listView.setAdapter(homeVideoListViewAdapter);
        videoList = new ArrayList<HomeVideoPageResult.ResultDataBean.VideoListBean>();
        smartRefreshLayout.setEnableRefresh(true);//启用刷新
        smartRefreshLayout.setEnableLoadMore(true);//启用加载
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        //下拉刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum=1;
                // The rows are cleared when page 1 arrives, so page 1 replaces the existing rows
                // rather than being appended after them.
                loadData();
            }
        });
        //上拉加载监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page number is set before the request; a failure steps it back.
                pageNum++;
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void loadData() {
        // The first call only starts autoRefresh; its refresh listener calls loadData again, and
        // that call sends the request for page 1.
        if(isFirstLoadData){
            isFirstLoadData=false;
            //自动刷新
            smartRefreshLayout.autoRefresh();
        }else{
            DiscoverServiceImpl.getInstance().queryHomeVideoPage(pageNum , new Callback<HomeVideoPageResult>() {

                @Override
                public void success(HomeVideoPageResult homeVideoPageResult, Response response) {
                    try {
                        // Views are touched only while the hosting activity is alive, because the
                        // response arrives asynchronously.
                        if(getActivity() != null && !getActivity().isFinishing()){
                            if (pageNum == 1) {
                                smartRefreshLayout.finishRefresh();
                            } else if(pageNum > 1){
                                smartRefreshLayout.finishLoadMore();
                            }
                            // A result code of "1" is handled as success; any other code shows the
                            // server message.
                            if(homeVideoPageResult.getCode().equals("1")){
                                homeVideoResult=homeVideoPageResult.getResult_data().getVideoList();
                                if (homeVideoResult.size()>0) {
                                    // The clear happens here rather than in onRefresh, so a failed
                                    // refresh keeps the current rows.
                                    if(pageNum==1){
                                        videoList.clear();
                                    }
                                    videoList.addAll(homeVideoResult);
                                    homeVideoListViewAdapter.updateData(videoList);
                                    if(pageNum==1){
                                        //设置视频Banner横幅
                                        new HomeVideoHeaderImageManager(getActivity(),imgViewpager,pointerLayout,homeVideoPageResult.getResult_data().getBannerList());
                                    }
                                } else {
                                    // 内容全部加载完成
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    // An empty page disables further load-more; if this happens on
                                    // page 1, the previous rows remain because no clear ran.
                                    if(videoList.size()==0){
                                    }else{
                                    }
                                }
                            }else{
                                ToastUtil.showShortToast(getActivity(),homeVideoPageResult.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void failure(RetrofitError error) {
                    try{
                        if(getActivity() != null && !getActivity().isFinishing()){
                            if (pageNum == 1) {
                                // Passing false marks the refresh or load as failed. A failed
                                // load-more steps pageNum back so that page is requested again.
                                smartRefreshLayout.finishRefresh(false);
                            } else if(pageNum > 1){
                                // For example, a failed request for page 3 sets pageNum back to 2,
                                // so the next load-more asks for page 3 again.
                                pageNum--;
                                smartRefreshLayout.finishLoadMore(false);
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
