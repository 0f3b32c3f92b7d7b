/*
 * Runs the expert search inside HomeSearchActivity as a paged list with pull-to-refresh and
 * load-more. There are no sort options, so the order stays "1". The keyword comes from the
 * activity's search box and then from each SearchEventMessage. Every search starts with
 * autoRefresh, which resets to page 1 and clears userList, while load-more moves to the next page.
 * Each reply finishes the refresh or load-more indicator. If the page or keyword changed while the
 * reply was pending, it drops the rows and triggers a new refresh. Otherwise it appends the rows
 * and passes the whole list to the adapter.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.ui.home.data.HomeSearchUserListViewAdapter;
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

public class UserSearchFragment extends Fragment {


    private static final String TAG = UserSearchFragment.class.getSimpleName();

    private HomeSearchUserListViewAdapter adapter;
    //搜索的类型
    private int type = 5;
    //排序方式
    private String orderType = "1";
    /**
     * Overwritten in initMyData with the search box text, and again by each SearchEventMessage.
     */
    private String keyword = "骨科";   //搜索关键字
    /**
     * One-based page to request. Refresh resets it to 1, load-more increments it, and a failed
     * later page steps it back.
     */
    private int pageIndex = 1;

    List<HomeSearchPageResult.ResultDataBean.ExpertListBean> userResult;
    LinearLayout llNoData;
    ListView listView;



    SmartRefreshLayout smartRefreshLayout;
    ImageView btnFeedback;

    /**
     * All experts loaded so far for the current keyword. It is cleared before each search from
     * page 1.
     */
    private List<HomeSearchPageResult.ResultDataBean.ExpertListBean> userList = new ArrayList<>();


    /**
     * True from onCreateView until onDestroyView. queryUserSearchData sends nothing while it is
     * false.
     */
    private boolean mViewBound = false;
    LinearLayout layoutOptions;

    public UserSearchFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragmemt_video_search, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        smartRefreshLayout= (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        btnFeedback = (ImageView) view.findViewById(R.id.btn_feedback);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);

        layoutOptions = (LinearLayout) view.findViewById(R.id.layout_options);


        // Set before initMyData, whose autoRefresh leads into queryUserSearchData, which checks
        // this flag.
        mViewBound = true;
        initMyData();
        return view;
    }

    private void initMyData() {
        EventBus.getDefault().register(this);
        // The sort labels are hidden because orderType is never changed here.
        layoutOptions.setVisibility(View.GONE);
        keyword = ((HomeSearchActivity) getActivity()).edtHomeSearch.getText().toString();
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserFeedBack();
            }
        });

        //设置 Header 为 Material风格
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every new search comes through here, either by pull-to-refresh or by
                // autoRefresh.
                pageIndex = 1;
                userList.clear();
                queryUserSearchData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the query so that it requests the next page. The failure
                // handler undoes the step.
                pageIndex++;

                queryUserSearchData();
            }
        });

        adapter = new HomeSearchUserListViewAdapter(getActivity());
        listView.setAdapter(adapter);

        smartRefreshLayout.autoRefresh();

    }

    /**
     * The return value of autoRefresh is ignored. If a refresh is refused, the keyword check in
     * the pending reply starts a new one.
     */
    public void onEventMainThread(SearchEventMessage event) {
        keyword = event.getKeyword();
        userList.clear();
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Sends one page request and captures the page and keyword it used. The reply compares them
     * with the current fields to decide whether its rows still belong.
     */
    private void queryUserSearchData() {

        if (mViewBound) {
            final int requestPage = pageIndex;
            final String requestKeyword = keyword;
            DiscoverServiceImpl.getInstance().queryHomeSearchPage(type, orderType, keyword, pageIndex, AndTools.getVerName(getActivity()), "0", "20", new Callback<HomeSearchPageResult>() {
                @Override
                public void success(HomeSearchPageResult homeSearchPageResult, Response response) {
                    try {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // The current pageIndex, not requestPage, decides which indicator to stop.
                        if (pageIndex == 1) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        // A new keyword came while this page was loading, and its refresh was
                        // refused then: the old rows are dropped and the new keyword is searched.
                        if (requestPage != pageIndex || !TextUtils.equals(requestKeyword, keyword)) {
                            smartRefreshLayout.autoRefresh();
                            return;
                        }
                        // Only code "1" is treated as a result. Any other code shows the no-data
                        // view.
                        if (homeSearchPageResult.getCode().equals("1")) {
                            userResult = homeSearchPageResult.getResult_data().getExpertList();

                            if (userResult != null && userResult.size() > 0) {

                                listView.setVisibility(View.VISIBLE);
                                llNoData.setVisibility(View.INVISIBLE);

                                // The rows are appended and the whole accumulated list is handed
                                // to the adapter.
                                userList.addAll(userResult);
                                initData(userList);
                            } else if (pageIndex == 1) {
                                initData(userList);
                                listView.setVisibility(View.INVISIBLE);
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            listView.setVisibility(View.INVISIBLE);
                            llNoData.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (pageIndex == 1) {
                            smartRefreshLayout.finishRefresh(false);
                        } else {
                            smartRefreshLayout.finishLoadMore(false);
                        }
                        if (requestPage != pageIndex || !TextUtils.equals(requestKeyword, keyword)) {
                            smartRefreshLayout.autoRefresh();
                            return;
                        }
                        // Example: page 2 fails, pageIndex returns to 1, and the next load-more
                        // requests 2 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }


                        // The no-data view appears only when nothing is loaded, so a failed
                        // load-more keeps the earlier rows on screen.
                        if (userList.isEmpty()) {
                            listView.setVisibility(View.INVISIBLE);
                            llNoData.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The adapter receives the same userList instance each time.
     */
    private void initData(List<HomeSearchPageResult.ResultDataBean.ExpertListBean> datas1) {
        adapter.updateData(datas1);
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
        // Cleared first so that no query is sent after the view is gone. The unregister matches
        // the register in initMyData.
        mViewBound = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Opens feedback only for a signed-in user. Otherwise it offers to go to the login screen, and
     * choosing no just closes the dialog.
     */
    private void onUserFeedBack() {
        if (getActivity() == null) {
            return;
        }

        if (!AuthManager.getInstance().isAuthenticated()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("您尚未登录")
                    .setMessage("登录后才能查看，是否去登录？")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onUserLogin();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .show();
        } else {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(intent);
        }
    }

    protected void onUserLogin() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
            startActivityForResult(intent, 0x1111);
        }
    }





}
