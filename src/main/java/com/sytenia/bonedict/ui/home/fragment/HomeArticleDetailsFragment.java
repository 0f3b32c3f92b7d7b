/*
 * Loads one category's articles page by page and appends them to a RecyclerView adapter. The
 * category comes from the arguments set by newInstance, and the first page is requested as soon as
 * the view is set up. Paging is driven from outside: a caller sets the page number, the sort value
 * and the refresh layout, may clear the list, and calls initData again. Each reply then finishes
 * that layout's refresh or load-more indicator.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.HomeArticlePageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.data.HomeArticleListViewAdapter;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeArticleDetailsFragment extends BaseFragment {

    RecyclerView listView;

    SmartRefreshLayout smartRefreshLayout;

    /**
     * initData reads this both for the request and, when the reply arrives, to choose which
     * indicator to finish, so changing it while a request is out changes that choice.
     */
    private int pageNum = 1;
    private boolean isFirstLoadData = true;

    String categoryMajor = "0";
    private int newAndHeat = 0;
    private List<HomeArticlePageResult.ResultDataBean.TextbookListBean> homeArticleResult;
    private List<HomeArticlePageResult.ResultDataBean.TextbookListBean> articleList;
    private HomeArticleListViewAdapter homeArticleListViewAdapter;

    /**
     * Creates a fragment for the given category.
     * @return a new HomeArticleDetailsFragment
     */
    public static HomeArticleDetailsFragment newInstance(String categoryMajor) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryMajor", categoryMajor);
        HomeArticleDetailsFragment fragment = new HomeArticleDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        listView = (RecyclerView)view.findViewById(R.id.list_view);
        // Without arguments the category stays "0".
        if(getArguments()!=null)
            categoryMajor = getArguments().getString("categoryMajor");
        listView.setNestedScrollingEnabled(false);
        homeArticleListViewAdapter = new HomeArticleListViewAdapter(getActivity());
        listView.setAdapter(homeArticleListViewAdapter);
        // Created before initData so the first reply has a list to append to; clearVideoList also
        // depends on it, so it must not be called before initView.
        articleList = new ArrayList<>();
        initData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_article_new;
    }

    public void initData() {
        DiscoverServiceImpl.getInstance().queryHomeArticlePage(pageNum,categoryMajor,newAndHeat, new Callback<HomeArticlePageResult>() {

            @Override
            public void success(HomeArticlePageResult homeArticlePageResult, Response response) {
                if (getActivity() != null && !getActivity().isFinishing()) {

                    if(homeArticlePageResult.getCode().equals("1")) {
                        homeArticleResult = homeArticlePageResult.getResult_data().getTextbookList();
                        // An empty page with code "1" tells the layout there is no more data, and
                        // the adapter keeps its rows.
                        if (homeArticleResult.size() > 0) {
                            articleList.addAll(homeArticleResult);
                            homeArticleListViewAdapter.updateData(articleList);
                        }else if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }else {
                        ToastUtil.showShortToast(getActivity(), homeArticlePageResult.getMessage());
                    }
                }
                // Runs even after the host has gone, but only when a layout has been supplied; a
                // pageNum below 1 finishes neither indicator.
                if (smartRefreshLayout != null) {
                    if (pageNum == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else if(pageNum > 1){
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure shows no message; it only ends the indicator with a failure flag.
                if (getActivity() != null && !getActivity().isFinishing() && smartRefreshLayout != null) {
                    if (pageNum == 1) {//请求出错以后刷新结束状态
                        smartRefreshLayout.finishRefresh(false);
                    } else if(pageNum > 1){
                        smartRefreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Empties only the backing list; the adapter keeps showing the old rows until the next
     * successful page pushes the list again.
     */
    public void clearVideoList() {
        articleList.clear();
    }

    public void setNewAndHeat(int newAndHeat) {
        this.newAndHeat = newAndHeat;
    }

    /**
     *自动刷新
     */
    public void autoRefresh() {
        if (smartRefreshLayout != null) {
            pageNum = 1;
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * May be given null or never called; every use of the layout checks for null.
     */
    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }
}
