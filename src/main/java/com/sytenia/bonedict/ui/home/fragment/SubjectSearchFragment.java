/*
 * Shows a page-by-page list of subject search results inside HomeSearchActivity, and runs the
 * search again when a new keyword arrives over EventBus. Pull-to-refresh goes back to the first
 * page and empties the collected rows, and load-more asks for the next page. Both go through
 * querySubjectSearchData, whose Retrofit callback appends rows, hands the whole list to the
 * adapter and switches between the list and the no-data panel. pageIndex, subjectList and querySeq
 * are shared by the refresh listener, the event handler and the callbacks. Views exist only
 * between onCreateView and onDestroyView, and mViewBound tracks that span.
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
import com.sytenia.bonedict.ui.home.data.HomeSearchSubjectListViewAdapter;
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

/**
 * @描述:专题搜索结果页
 */
public class SubjectSearchFragment extends Fragment {

    private static final String TAG = "SubjectSearchFragment";

    /**
     * Filled by SubjectSearchFragment$$ViewInjector during ButterKnife.inject and set back to null
     * by ButterKnife.reset, so they must not be used after onDestroyView.
     */
    ListView listView;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout llNoData;
    Button btnFeedback;
    /**
     * 搜索类型
     */
    private int type = 4;
    /**
     * 排序类型
     */
    private String orderType = "1";
    //搜索关键字
    private String keyword = "骨科";

    /**
     * One-based page being requested. Load-more raises it, refresh resets it to 1, and a failed
     * load-more lowers it again. For example, if page 2 fails the counter drops back to 1, so the
     * next load-more asks for page 2 again.
     */
    private int pageIndex = 1;
    private HomeSearchSubjectListViewAdapter adapter;
    private List<HomeSearchPageResult.ResultDataBean.SubjectListBean> subjectResult;
    /**
     * Every row received since the last refresh, in page order. The adapter is always given this
     * whole list, not just the newest page.
     */
    private List<HomeSearchPageResult.ResultDataBean.SubjectListBean> subjectList = new ArrayList<>();
    /**
     * True while the injected views exist; querySubjectSearchData starts no request while it is
     * false.
     */
    private boolean mViewBound = false;
    /**
     * Generation counter. Each request captures the value after incrementing it, and a keyword
     * change bumps it too, so a reply whose captured value no longer matches belongs to an
     * outdated search.
     */
    private int querySeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.fragmemt_video_search, null);
        // Injection must come before initMyData, which uses btnFeedback, smartRefreshLayout and
        // listView right away.
        ButterKnife.inject(this, inflate);
        mViewBound = true;
        initMyData();

        return inflate;
    }

    private void initMyData() {
        // Paired with the unregister in onDestroyView. The cast on the next statement throws
        // ClassCastException if the fragment is hosted by any other activity.
        EventBus.getDefault().register(this);
        //获取activity中的搜索框内容
        keyword = ((HomeSearchActivity) getActivity()).edtHomeSearch.getText().toString();

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserFeedBack();
            }
        });

        //设置下拉刷新的头部图标和颜色
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color,
                R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over with page 1 and an empty list, so the reply's rows replace
                // what was shown instead of extending it.
                pageIndex = 1;
                subjectList.clear();
                querySubjectSearchData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page, and the reply's rows are appended to
                // subjectList.
                pageIndex++;
                querySubjectSearchData();
            }
        });

        adapter = new HomeSearchSubjectListViewAdapter(getActivity());
        listView.setAdapter(adapter);
        // autoRefresh fires onRefresh above, which issues the first query for the keyword read
        // from the search box.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Runs on the main thread for each SearchEventMessage posted on the default EventBus while
     * this fragment is registered. It resets the views from any earlier no-data state before
     * searching again.
     */
    public void onEventMainThread(SearchEventMessage event) {
        keyword = event.getKeyword();
        listView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.INVISIBLE);
        subjectList.clear();
        // A reply still due for the old keyword is dropped; it then starts the search refused here.
        querySeq++;
        smartRefreshLayout.autoRefresh();
    }

    private void querySubjectSearchData() {
        if (mViewBound) {
            // Example: a request takes 3 and the keyword event then moves querySeq to 4. When the
            // reply arrives it sees 3 != 4, so autoRefresh starts a fresh page-1 search, which
            // takes 5.
            final int requestSeq = ++querySeq;
            // type, orderType and the last two string arguments are passed as fixed values; the
            // app's version name is sent along with the keyword and pageIndex.
            DiscoverServiceImpl.getInstance().queryHomeSearchPage(type, orderType, keyword, pageIndex, AndTools.getVerName(getActivity()), "0", "20", new Callback<HomeSearchPageResult>() {
                @Override
                public void success(HomeSearchPageResult result, Response response) {
                    try {
                        // The activity check keeps the callback from touching views once the host
                        // is gone or finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The refresh or load-more state is closed before the generation
                            // check, so the layout is idle again when autoRefresh is called below.
                            if (pageIndex == 1) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                            if (requestSeq != querySeq) {
                                smartRefreshLayout.autoRefresh();
                                return;
                            }
                            // A code of "1" counts as success. Any other code hides the list
                            // whatever page was asked for, and a null code throws into the catch
                            // below.
                            if (result.getCode().equals("1")) {
                                subjectResult = result.getResult_data().getSubjectList();

                                // A non-empty page is appended and shown. An empty page matters
                                // only on page 1, where it means no results at all; an empty later
                                // page leaves the current list as it is.
                                if (subjectResult != null && subjectResult.size() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    llNoData.setVisibility(View.INVISIBLE);
                                    subjectList.addAll(subjectResult);
                                    initData(subjectList);
                                } else {
                                    if (pageIndex == 1) {
                                        initData(subjectList);
                                        listView.setVisibility(View.INVISIBLE);
                                        llNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                listView.setVisibility(View.INVISIBLE);
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a missing result_data,
                        // is printed here and not passed back to Retrofit.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (pageIndex == 1) {
                                // The false argument marks the refresh or load-more as failed
                                // rather than completed.
                                smartRefreshLayout.finishRefresh(false);
                            } else {
                                smartRefreshLayout.finishLoadMore(false);
                                pageIndex--;
                            }
                            if (requestSeq != querySeq) {
                                smartRefreshLayout.autoRefresh();
                                return;
                            }
                            // Only a failure with no rows loaded hides the list; loaded pages stay.
                            if (subjectList.isEmpty()) {
                                listView.setVisibility(View.INVISIBLE);
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Each call hands the adapter the full list of rows collected so far.
     */
    private void initData(List<HomeSearchPageResult.ResultDataBean.SubjectListBean> result) {
        adapter.updateData(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("SubjectSearchFragment onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("SubjectSearchFragment onPause()");
    }

    @Override
    public void onDestroyView() {
        // Views are released first. Clearing mViewBound then makes any later refresh or load-more
        // send nothing, and the EventBus registration from initMyData is removed.
        ButterKnife.reset(this);
        mViewBound = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void onUserFeedBack() {
        // Feedback needs a signed-in user. Otherwise a dialog offers the login screen, and its
        // negative button only closes the dialog.
        if (getActivity() != null) {
            if (!AuthManager.getInstance().isAuthenticated()) {
                // 提示用户登录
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

                            }
                        })
                        .show();
            } else {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 用户登录
     */
    protected void onUserLogin() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
            // Started through the fragment, so the result is delivered to this fragment's
            // onActivityResult under this request code.
            startActivityForResult(intent, 4369);
        }
    }
}
