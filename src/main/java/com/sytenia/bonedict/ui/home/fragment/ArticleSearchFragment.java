/*
 * Shows article search results for a keyword in a paged, pull-to-refresh list with three sort
 * tabs, and opens feedback or login from its button. The keyword is first read from the host
 * activity's search box and later replaced by search events from the EventBus. A refresh, a tab
 * tap or a new keyword resets to page 1, clears the accumulated list and sends a query, while
 * load-more asks for the next page. Each reply finishes the indicator for the page it asked for
 * and is ignored if a newer query was sent in the meantime; otherwise it appends its rows to a
 * list that the adapter receives whole.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.ui.home.data.HomeSearchArticleListViewAdapter;
import com.sytenia.bonedict.ui.home.data.SearchEventMessage;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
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

public class ArticleSearchFragment extends Fragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = "ArticleSearchFragment" ;
    /**
     * Sent unchanged as the first argument of every search query.
     */
    private int type = 2;
    private String orderType = "1"; //1.综合 2.最热 3.最新
    /**
     * Replaced by the host's search text in initMyData before any query is sent, and later by each
     * SearchEventMessage.
     */
    private String keyword = "骨科";
    /**
     * Pages are 1-based. Page 1 means a refresh and any higher page means load-more; the callbacks
     * use the page sent with their request to decide which indicator to finish.
     */
    private int pageIndex = 1;
    /**
     * Counts queries sent; a callback whose query is no longer the latest is dropped.
     */
    private int querySeq = 0;

    ListView listView;
    SmartRefreshLayout smartRefreshLayout;
    ImageView btnFeedback;
    LinearLayout llNoData;
    TextView tvLook;
    TextView tvNewContent;
    LinearLayout layoutOptions;
    TextView tvAll;

    private HomeSearchArticleListViewAdapter adapter;
    /**
     * Holds the rows of the most recent successful page only; articleList below collects every
     * page since the last reset and is what the adapter shows.
     */
    private List<HomeSearchPageResult.ResultDataBean.TextbookListBean> articleResult;
    private List<HomeSearchPageResult.ResultDataBean.TextbookListBean> articleList = new ArrayList<>();

    private PictureDialog rotateDialog;
    /**
     * True from the end of view binding until onDestroyView; queryArticleSearchData sends nothing
     * while it is false.
     */
    private boolean mViewBound = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragmemt_video_search, null);

        listView = (ListView) view.findViewById(R.id.list_view);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);

        btnFeedback = (ImageView) view.findViewById(R.id.btn_feedback);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tvLook = (TextView) view.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(this);

        tvNewContent = (TextView) view.findViewById(R.id.tv_new_content);
        tvNewContent.setOnClickListener(this);

        layoutOptions = (LinearLayout) view.findViewById(R.id.layout_options);

        tvAll = (TextView) view.findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        // Must be set before initMyData, whose autoRefresh leads to a query that
        // queryArticleSearchData skips while the flag is false.
        mViewBound = true;
        initMyData();
        return view;
    }

    private void initMyData() {
        // Registered on every view creation and unregistered in onDestroyView, so a fragment whose
        // view is rebuilt is registered once at a time.
        EventBus.getDefault().register(this);
        // Assumes the host is HomeSearchActivity; any other host makes this cast throw.
        HomeSearchActivity activity = (HomeSearchActivity) getActivity();
        keyword = activity.edtHomeSearch.getText().toString();

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserFeedBack();
            }
        });

        // header
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        smartRefreshLayout.setRefreshHeader(header);
        // Pull-down runs a full reset through allrefresh, and pull-up asks for the next page.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                allrefresh();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the query so the request carries the new page; a failed
                // load-more steps it back.
                pageIndex++;
                queryArticleSearchData();
            }
        });

        adapter = new HomeSearchArticleListViewAdapter(getActivity());
        listView.setAdapter(adapter);

        // Starts the first load: the refresh reaches onRefresh and so allrefresh, using the
        // keyword read above.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Resets to order "1" and page 1, highlights tvAll, empties the accumulated list and queries.
     * It is used by pull-to-refresh, the tvAll tab and a new search keyword.
     */
    public void allrefresh() {
        tvAll.setTextColor(getResources().getColor(R.color.FF1FB5D8));
        tvLook.setTextColor(getResources().getColor(R.color.black));
        tvNewContent.setTextColor(getResources().getColor(R.color.black));
        pageIndex = 1;
        orderType = "1";
        articleList.clear();
        queryArticleSearchData();
    }

    /**
     * Called by EventBus on the main thread for each SearchEventMessage. It swaps in the new
     * keyword, brings back the result views in case an earlier search left the no-data view up,
     * and drops the old keyword's rows before reloading.
     */
    public void onEventMainThread(SearchEventMessage event) {
        keyword = event.getKeyword();
        listView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.INVISIBLE);
        layoutOptions.setVisibility(View.VISIBLE);
        articleList.clear();
        // A refresh or load-more still under way refuses autoRefresh; the new keyword is then
        // searched at once, and the reply still due for the old one is dropped.
        if (!smartRefreshLayout.autoRefresh()) {
            allrefresh();
        }
    }

    /**
     * Sends one page request for the current order, keyword and pageIndex. The page and a sequence
     * number are captured so the callbacks judge the reply by the request that produced it, not by
     * fields that may have moved on since.
     */
    private void queryArticleSearchData() {
        if(!mViewBound) {
            return;
        }
        final int requestPage = pageIndex;
        // Example: pages 1 and 2 are shown and a load-more sends page 3 as sequence 5; the user
        // then taps tv_new_content, which sends page 1 as sequence 6. When the page 3 reply
        // arrives it finishes the load-more indicator, but 5 differs from 6, so its rows are not
        // appended to the newly ordered list.
        final int requestSeq = ++querySeq;
        DiscoverServiceImpl.getInstance().queryHomeSearchPage(type, orderType, keyword, pageIndex, AndTools.getVerName(getActivity()), "0", "20", new Callback<HomeSearchPageResult>() {

            @Override
            public void success(HomeSearchPageResult homeSearchPageResult, Response response) {
            try {
                // Once the host is gone nothing is touched, not even the refresh indicators.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The page is the one sent with this request.
                if (requestPage == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                // A response to a query that has since been replaced is dropped.
                if (requestSeq != querySeq) {
                    return;
                }

                // A null code or result_data throws here; the catch below prints it and the views
                // stay as they were, with the indicator already finished.
                if(homeSearchPageResult.getCode().equals("1")) {
                    articleResult = homeSearchPageResult.getResult_data().getTextbookList();

                    if (articleResult!= null && articleResult.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.INVISIBLE);
                        layoutOptions.setVisibility(View.VISIBLE);
                        // Appends, so a load-more grows the list; a refresh starts from the list
                        // emptied by allrefresh, tvmaincolor or a new keyword.
                        articleList.addAll(articleResult);
                        initData(articleList);
                    } else {
                        // Because the sequence matched, no newer query was sent, so pageIndex
                        // still equals requestPage. An empty first page pushes the emptied list so
                        // that old rows vanish and then shows the no-data view; an empty later
                        // page changes nothing.
                        if (pageIndex == 1) {
                            initData(articleList);
                            listView.setVisibility(View.INVISIBLE);
                            llNoData.setVisibility(View.VISIBLE);
                            layoutOptions.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any code other than "1" shows the no-data view, on later pages too, while
                    // the adapter keeps its rows underneath.
                    listView.setVisibility(View.INVISIBLE);
                    llNoData.setVisibility(View.VISIBLE);
                    layoutOptions.setVisibility(View.GONE);
                }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
            try {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (requestPage == 1) {//请求出错以后刷新结束状态
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                }
                if (requestSeq != querySeq) {
                    return;
                }
                if (requestPage > 1) {
                    // The next load-more asks for this page again; loaded rows stay visible.
                    pageIndex--;
                    return;
                }

                // Only a failed first page shows the no-data view.
                listView.setVisibility(View.INVISIBLE);
                llNoData.setVisibility(View.VISIBLE);
                layoutOptions.setVisibility(View.GONE);
                }catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Hands the whole accumulated list to the adapter each time, not only the new page.
     */
    private void initData(List<HomeSearchPageResult.ResultDataBean.TextbookListBean> articleList) {
        adapter.updateData(articleList);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("ArticleSearchFragment onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("ArticleSearchFragment onPause()");
    }

    @Override
    public void onDestroyView() {
        // Cleared so that later refresh or load-more calls send no request once the views are
        // gone; the unregister pairs with the registration in initMyData.
        mViewBound = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void onUserFeedBack() {
        if (getActivity() == null) {
            return;
        }
        // When not logged in, a dialog offers login and declining does nothing; when logged in,
        // the feedback screen opens directly.
        if (!AuthManager.getInstance().isAuthenticated()) {
            new AlertDialog.Builder(getActivity()).setTitle("您尚未登录").setMessage("登录后才能查看，是否去登录？").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onUserLogin();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            }).show();
        } else {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }
    }

    protected void onUserLogin() {
        if (getActivity() == null) {
            return;
        }
        startActivityForResult(new Intent(getActivity(), VerifyCodeLoginActivity.class), 4369);
    }

    /**
     * Turns every tab black, resets to page 1 with an empty list, then queries with whatever
     * orderType the caller set just before; the caller then highlights its own tab.
     */
    private void tvmaincolor() {
        tvAll.setTextColor(getResources().getColor(R.color.black));
        tvLook.setTextColor(getResources().getColor(R.color.black));
        tvNewContent.setTextColor(getResources().getColor(R.color.black));
        pageIndex = 1;
        articleList.clear();
        queryArticleSearchData();
    }

    protected void showPleaseDialog() {
        if (this.isDetached()) {
            dismissDialog();
            rotateDialog = new PictureDialog(getActivity());
            rotateDialog.show();
        }
    }

    /**
     * dismiss Dialog
     */
    protected void dismissDialog() {
        // Checks both presence and visibility, so calling it when no dialog was ever created does
        // nothing.
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

    /**
     * Handles the three sort tabs. orderType is set before tvmaincolor because that method sends
     * the query, and the tab is highlighted afterwards because tvmaincolor turns every tab black.
     */
    @Override
    public void onClick(View v) {
        showPleaseDialog();
        switch (v.getId()) {
            case R.id.tv_look:
                orderType = "2";
                tvmaincolor();
                tvLook.setTextColor(getResources().getColor(R.color.FF1FB5D8));
                break;
            case R.id.tv_new_content:
                orderType = "3";
                tvmaincolor();
                tvNewContent.setTextColor(getResources().getColor(R.color.FF1FB5D8));
                break;
            case R.id.tv_all:
                allrefresh();
                break;
            default:
                break;
        }
    }
}
