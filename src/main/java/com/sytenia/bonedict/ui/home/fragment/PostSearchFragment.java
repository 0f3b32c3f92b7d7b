/*
 * Runs the post search inside HomeSearchActivity and shows the results as a paged list with
 * pull-to-refresh and load-more. The query starts from the activity's search box, and a
 * SearchEventMessage replaces it. Pull-to-refresh and the three sort labels all reset to page 1,
 * clear the list and call queryPostSearchData. Load-more asks for the next page. Each reply
 * finishes the matching refresh or load-more indicator, but it changes the list only if it answers
 * the latest query. The fragment appends the rows to postList and passes the whole list to the
 * adapter.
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
import com.sytenia.bonedict.ui.home.data.HomeSearchPostListViewAdapter;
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

public class PostSearchFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = PostSearchFragment.class.getSimpleName();

    private HomeSearchPostListViewAdapter adapter;
    //搜索的类型
    private int type = 3;
    //排序方式
    private String orderType = "1";
    /**
     * The default is overwritten in initMyData with the text from the host activity's search box,
     * and again by each SearchEventMessage.
     */
    private String keyword = "骨科";   //搜索关键字
    /**
     * One-based page to request. Refresh and the sort labels reset it to 1, load-more increments
     * it, and a failed later page steps it back.
     */
    private int pageIndex = 1;
    // Counts the queries sent; only the response to the latest one is applied to the list.
    private int requestSeq = 0;

    /**
     * Holds only the rows of the most recent successful reply.
     */
    List<HomeSearchPageResult.ResultDataBean.PostListBean> postResult;
    LinearLayout llNoData;
    ListView listView;



    SmartRefreshLayout smartRefreshLayout;
    ImageView btnFeedback;
    TextView tvLook,tvNewContent,tvAll;

    /**
     * All rows loaded so far for the current keyword and sort order. It is cleared before every
     * search that starts again at page 1.
     */
    private List<HomeSearchPageResult.ResultDataBean.PostListBean> postList = new ArrayList<>();


    /**
     * Progress dialog shown when a sort label is tapped. A reply to the latest query dismisses it.
     */
    private PictureDialog rotateDialog;

    /**
     * True from onCreateView until onDestroyView. queryPostSearchData sends nothing while it is
     * false.
     */
    private boolean mViewBound = false;
    LinearLayout layoutOptions;

    public PostSearchFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View view = View.inflate(getActivity(), R.layout.fragmemt_video_search, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        smartRefreshLayout= (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        btnFeedback = (ImageView) view.findViewById(R.id.btn_feedback);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tvLook = (TextView) view.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(this);
        tvNewContent = (TextView) view.findViewById(R.id.tv_new_content);
        tvNewContent.setOnClickListener(this);
        layoutOptions = (LinearLayout) view.findViewById(R.id.layout_options);
        tvAll = (TextView) view.findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        // Set before initMyData because the autoRefresh there leads into queryPostSearchData,
        // which checks this flag.
        mViewBound = true;
        initMyData();
        return view;
    }

    private void initMyData() {
        // Registers once per created view and is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The cast means this fragment works only when hosted by HomeSearchActivity; any other
        // host throws ClassCastException.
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
                allrefresh();
            }
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the query so that it requests the next page. The failure
                // handler undoes the step.
                pageIndex++;
                queryPostSearchData();
            }
        });

        adapter = new HomeSearchPostListViewAdapter(getActivity());
        listView.setAdapter(adapter);

        // Starts the first search through the onRefresh listener above, so the refresh header is
        // shown while it loads.
        smartRefreshLayout.autoRefresh();

    }

    /**
     * Starts the default-order search from page 1. It highlights the "all" label, resets page and
     * order, and clears the rows before querying, so the reply begins a fresh list.
     */
    public void allrefresh() {
        tvAll.setTextColor(getResources().getColor(R.color.FF1FB5D8));
        tvLook.setTextColor(getResources().getColor(R.color.black));
        tvNewContent.setTextColor(getResources().getColor(R.color.black));
        pageIndex = 1;
        orderType = "1";
        postList.clear();
        queryPostSearchData();
    }

    /**
     * EventBus calls this on the main thread for each SearchEventMessage posted while the fragment
     * is registered.
     */
    public void onEventMainThread(SearchEventMessage event) {
        keyword = event.getKeyword();
        listView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.INVISIBLE);
        postList.clear();
        // A refresh or load-more still under way refuses autoRefresh; the new keyword is then
        // searched at once, and the reply still due for the old one is dropped.
        if (!smartRefreshLayout.autoRefresh()) {
            allrefresh();
        }
    }

    /**
     * Sends one page request with the current type, order, keyword and page. It captures that page
     * and a new sequence number so the reply can be matched to the request that made it.
     */
    private void queryPostSearchData() {
        if (mViewBound) {
            final int page = pageIndex;
            // Example: a refresh sends query 4 and a sort tap then sends query 5. The reply to 4
            // still stops its indicator, but it returns before touching the list.
            final int seq = ++requestSeq;
            DiscoverServiceImpl.getInstance().queryHomeSearchPage(type, orderType, keyword, pageIndex, AndTools.getVerName(getActivity()), "0", "20", new Callback<HomeSearchPageResult>() {
                @Override
                public void success(HomeSearchPageResult homeSearchPageResult, Response response) {
                    try {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The captured page decides which indicator to stop, because pageIndex
                            // may have moved since the request was sent.
                            if (page == 1) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                            // A stale reply returns here, before dismissDialog. The reply to the
                            // newer query dismisses the dialog instead.
                            if (seq != requestSeq) {
                                return;
                            }

                            // Only code "1" is treated as a result. Any other code shows the
                            // no-data view.
                            if (homeSearchPageResult.getCode().equals("1")) {
                                postResult = homeSearchPageResult.getResult_data().getPostList();
                                if (postResult != null && postResult.size() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    llNoData.setVisibility(View.INVISIBLE);
                                    layoutOptions.setVisibility(View.VISIBLE);
                                    // The rows are appended and the whole accumulated list is
                                    // handed to the adapter, not just this page.
                                    postList.addAll(postResult);
                                    initData(postList);
                                } else if (page == 1) {
                                    initData(postList);
                                    listView.setVisibility(View.INVISIBLE);
                                    llNoData.setVisibility(View.VISIBLE);
                                    layoutOptions.setVisibility(View.GONE);
                                }

                            } else {
                                listView.setVisibility(View.INVISIBLE);
                                llNoData.setVisibility(View.VISIBLE);
                                layoutOptions.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (page == 1) {
                                smartRefreshLayout.finishRefresh(false);
                            } else {
                                smartRefreshLayout.finishLoadMore(false);
                            }
                            if (seq != requestSeq) {
                                return;
                            }

                            // A failed later page steps pageIndex back so the next load-more asks
                            // for it again. For example, page 3 fails, pageIndex returns to 2, and
                            // the next load-more requests 3. A failed first page shows the no-data
                            // view.
                            if (page > 1) {
                                pageIndex--;
                            } else {
                                listView.setVisibility(View.INVISIBLE);
                                llNoData.setVisibility(View.VISIBLE);
                                layoutOptions.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                }
            });
        }
    }

    /**
     * The adapter receives the same postList instance each time.
     */
    private void initData(List<HomeSearchPageResult.ResultDataBean.PostListBean> datas) {
        adapter.updateData(datas);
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



    /**
     * Clears all label colours and restarts at page 1 with whatever orderType is set. Unlike
     * allrefresh, it leaves the order unchanged, so callers set orderType first.
     */
    private void tvmaincolor() {
        tvAll.setTextColor(getResources().getColor(R.color.black));
        tvLook.setTextColor(getResources().getColor(R.color.black));
        tvNewContent.setTextColor(getResources().getColor(R.color.black));
        pageIndex = 1;
        postList.clear();
        queryPostSearchData();
    }

    /**
     * Dismisses any earlier dialog before creating a new one, so only one is referenced at a time.
     */
    protected void showPleaseDialog() {
        if (!this.isDetached()){
            dismissDialog();
            rotateDialog = new PictureDialog(getActivity());
            rotateDialog.show();
        }
    }

    protected void dismissDialog() {
        if (this.rotateDialog != null && this.rotateDialog.isShowing()) {
            this.rotateDialog.dismiss();
        }
    }

    /**
     * The dialog is shown before the query is sent. These taps query directly instead of going
     * through autoRefresh, so the dialog stands in for the refresh header.
     */
    @Override
    public void onClick(View view) {
        showPleaseDialog();
        switch (view.getId()) {
            case R.id.tv_all:
                allrefresh();
                break;
            case R.id.tv_look:
                // Set before tvmaincolor because that call sends the query with the current
                // orderType.
                orderType = "2";
                tvmaincolor();
                tvLook.setTextColor(getResources().getColor(R.color.FF1FB5D8));
                break;
            case R.id.tv_new_content:
                orderType = "3";
                tvmaincolor();
                tvNewContent.setTextColor(getResources().getColor(R.color.FF1FB5D8));
                break;
            default:
                break;
        }
    }
}
