/*
 * Shows paged conference search results for a keyword in a pull-to-refresh list, with an
 * empty-state panel and a feedback button. onCreateView binds the views, and initMyData wires the
 * listeners and starts an automatic refresh. Pull-down resets to page 1 and clears the rows,
 * pull-up moves to the next page, and both call queryConferenceSearchData, whose replies are
 * appended to conferenceList, which goes to the adapter whole. A SearchEventMessage from the event
 * bus swaps the keyword and refreshes, while querySeq and mViewBound let the request callbacks
 * drop replies that are stale or that arrive after the view is gone.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.ui.home.data.HomeSearchConferenceListViewAdapter;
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

public class ConferenceSearchFragment extends Fragment {

    private static final String TAG = "ConferenceSearchFragmen";
    private int type = 6;
    private String orderType = "1";
    /**
     * Replaced by the search box text in initMyData before the first query runs.
     */
    private String keyword = "骨科";
    /**
     * 1-based page number: set to 1 by pull-down, raised by pull-up, and lowered again when a
     * load-more fails so that the same page is asked for next time.
     */
    private int pageIndex = 1;
    private List<HomeSearchPageResult.ResultDataBean.ConfListBean> conferenceResult;
    /**
     * Accumulates every page's rows for the current keyword; cleared on pull-down and when a new
     * keyword arrives.
     */
    private List<HomeSearchPageResult.ResultDataBean.ConfListBean> conferenceList = new ArrayList<>();
    private HomeSearchConferenceListViewAdapter adapter;
    ListView listView;
    SmartRefreshLayout smartRefreshLayout;
    Button btnFeedback;
    LinearLayout llNoData;
    /**
     * True only between onCreateView and onDestroyView; callbacks check it because the bound view
     * fields are null outside that span.
     */
    private boolean mViewBound = false;
    /**
     * Raised by each query and by each new keyword; a reply whose captured number no longer
     * matches belongs to an older request.
     */
    private int querySeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(),R.layout.fragmemt_video_search,null);
        ButterKnife.inject(this,view);
        mViewBound = true;
        initMyData();
        return view;
    }


    private void initMyData() {
        EventBus.getDefault().register(this);
        // Reads the search box of the host activity, so the cast throws if the fragment is hosted
        // by any other activity.
        keyword =((HomeSearchActivity) getActivity()).edtHomeSearch.getText().toString();
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserFeedBack();
            }
        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f,R.color.orange_color,R.color.mediumspringgreen));

        //上拉加载更多，下拉刷新
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                conferenceList.clear();
                queryConferenceSearchData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex +=1;
                queryConferenceSearchData();
            }
        });

        //设置适配器
        adapter = new HomeSearchConferenceListViewAdapter(getActivity());
        listView.setAdapter(adapter);

        // Triggers onRefresh, which runs the first query at page 1.
        smartRefreshLayout.autoRefresh();


    }

    /**
     * Runs on the main thread for each keyword posted on the event bus; the list is shown again
     * and emptied before the refresh, so no rows for the old keyword remain.
     */
    public void onEventMainThread(SearchEventMessage event) {
        keyword = event.getKeyword();
        listView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.INVISIBLE);
        conferenceList.clear();
        // A reply still due for the old keyword is dropped; it then starts the search refused here.
        querySeq++;
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 搜索会议信息
     */
    private void queryConferenceSearchData() {
        if (!mViewBound) return;
        // Captures this request's number: if querySeq is 4 the request holds 5, and a keyword
        // change before the reply makes querySeq at least 6, so the reply is treated as stale.
        final int requestSeq = ++querySeq;
        try {
            DiscoverServiceImpl.getInstance()
                    .queryHomeSearchPage(type,orderType,keyword, pageIndex, AndTools.getVerName(getActivity()), "0",
                            "20", new Callback<HomeSearchPageResult>() {
                                @Override
                                public void success(HomeSearchPageResult result, Response response) {
                                    // Skips all work once the host is gone or the view is unbound,
                                    // since the view fields may be null then.
                                    if (getActivity() == null || getActivity().isFinishing() || !mViewBound) return;
                                    // The indicator is stopped before the stale check, so the
                                    // spinner ends even when the reply is dropped.
                                    if (pageIndex == 1){
                                        smartRefreshLayout.finishRefresh();
                                    }else {
                                        smartRefreshLayout.finishLoadMore();
                                    }
                                    if (requestSeq != querySeq) {
                                        smartRefreshLayout.autoRefresh();
                                        return;
                                    }
                                    //返回成功
                                    if (result.getCode().equals("1")) {
                                        conferenceResult = result.getResult_data().getConfList();
                                        if (conferenceResult != null && conferenceResult.size()>0){
                                            listView.setVisibility(View.VISIBLE);
                                            llNoData.setVisibility(View.INVISIBLE);
                                            // Appends the new page and passes the whole list to
                                            // the adapter, so a first page of 15 rows and a second
                                            // of 10 give the adapter 25 rows.
                                            conferenceList.addAll(conferenceResult);
                                            initData(conferenceList);
                                        }else {
                                            // An empty later page changes nothing and leaves the
                                            // rows already shown; only an empty first page clears
                                            // the adapter and shows the empty panel.
                                            if (pageIndex == 1){
                                                initData(conferenceList);
                                                listView.setVisibility(View.INVISIBLE);
                                                llNoData.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }else {
                                        // Any code other than "1" shows the empty panel, for a
                                        // later page as well, while rows already in conferenceList
                                        // stay in the adapter.
                                        listView.setVisibility(View.INVISIBLE);
                                        llNoData.setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (getActivity() == null || getActivity().isFinishing() || !mViewBound) return;
                                    if (pageIndex == 1){
                                        smartRefreshLayout.finishRefresh(false);
                                    }else {
                                        smartRefreshLayout.finishLoadMore(false);
                                        // Undoes the increment from onLoadMore, so a failed
                                        // request for page 3 leaves pageIndex at 2 and the next
                                        // pull-up asks for page 3 again.
                                        pageIndex -= 1;
                                    }
                                    if (requestSeq != querySeq) {
                                        smartRefreshLayout.autoRefresh();
                                        return;
                                    }
                                    // Rows already loaded stay on a failed load-more.
                                    if (conferenceList.isEmpty()) {
                                        listView.setVisibility(View.INVISIBLE);
                                        llNoData.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
        } catch (Exception e) {
        }
    }

    /**
     * Called with conferenceList after each successful reply, so the adapter always receives the
     * full accumulated list.
     */
    private void initData(List<HomeSearchPageResult.ResultDataBean.ConfListBean> dataList) {
        adapter.updateData(dataList);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG + " onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG + " onPause()");
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound views and clears mViewBound so late callbacks return early; the
        // unregister pairs with the registration that initMyData makes for each new view.
        ButterKnife.reset(this);
        mViewBound = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void onUserFeedBack() {
        if (getActivity() != null) {
            // Guests get a dialog offering to log in instead of the feedback screen; choosing no
            // only closes it.
            if (!(AuthManager.getInstance().isAuthenticated())) {

                new AlertDialog.Builder(getActivity()).setTitle("您尚未登录")
                        .setMessage("登录后才能查看，是否去登录？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                onUserLogin();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                return;
            }

            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }

    }
    /**
     * Request code for the login activity started by onUserLogin.
     */
    private static final int REQUEST_CODE_LOGIN = 0x1111;

    protected void onUserLogin() {
        if (getActivity() != null) {
            startActivityForResult(new Intent(getActivity(), VerifyCodeLoginActivity.class), REQUEST_CODE_LOGIN);
        }
    }

}
