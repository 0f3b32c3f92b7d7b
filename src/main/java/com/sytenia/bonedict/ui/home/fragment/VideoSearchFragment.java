/*
 * Shows a paged list of video search results for the keyword typed in the host search screen, with
 * sort and VIP filters and a feedback entry point. Pull-to-refresh, the filter labels and search
 * events reset paging and call queryVideoSearchData, while load-more raises pageIndex and calls it
 * again. The query reads its parameters from fields (keyword, orderType, isVip, pageIndex) that
 * the triggers set just before the call. Replies append into videoList, which is then handed whole
 * to the adapter. querySeq ties each reply to its query, so the latest query decides the rows and
 * closes the loading dialog.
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
import com.sytenia.bonedict.ui.home.data.HomeSearchVideoListViewAdapter;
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
 * 视频搜索
 */
public class VideoSearchFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "VideoSearchFragment";
    ListView listView;

    SmartRefreshLayout smartRefreshLayout;

    ImageView btnFeedback;
    LinearLayout llNoData;

    TextView tvLook;//最多看
    TextView tvNewContent;//最新上传
    TextView tvFree;//免费观看
    TextView tvLookVip;//VIP专享
    LinearLayout llTitle;//4个button线性布局
    TextView tvAll;//全部

    /**
     * Sent unchanged as the first query argument; nothing in this class changes it.
     */
    private int type = 1;
    /**
     * Replaced in initMyData by the search box text and later by each SearchEventMessage, so this
     * literal is only the value before the view exists.
     */
    private String keyword = "骨科";
    /**
     * One-based page for the next query: reset to 1 by every filter change and full refresh,
     * raised by load-more, and lowered again when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Holds the rows of all pages loaded for the current filters; it is cleared before each page-1
     * query so results from different filters never mix.
     */
    private List<HomeSearchPageResult.ResultDataBean.VideoListBean> videoList = new ArrayList<>();
    /**
     * Latest page from the server, read in success and then appended to videoList.
     */
    private List<HomeSearchPageResult.ResultDataBean.VideoListBean> videoResult;
    private HomeSearchVideoListViewAdapter adapter;
    /**
     * Gates queryVideoSearchData: true from view creation until onDestroyView, so queries only go
     * out while the views they update exist.
     */
    private boolean mViewBound = false;
    /**
     * Counts queries sent; a reply to a query that is no longer the latest changes no rows.
     */
    private int querySeq = 0;

    /**
     * Both filters are sent with every query, so tapping 最多看 then 免费观看 queries with orderType "2"
     * and isVip "2"; only allonrefresh puts both back to their defaults.
     */
    private String isVip = "0";// 1：VIP专享， 2：免费观看， 0:全部
    private String orderType = "1";// 	1：默认 ，2：最多看， 3：最新上传


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_video_search_one, null);

        listView = (ListView) view.findViewById(R.id.list_view);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        btnFeedback = (ImageView) view.findViewById(R.id.btn_feedback);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tvLook = (TextView) view.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(this);
        tvNewContent = (TextView) view.findViewById(R.id.tv_new_content);
        tvNewContent.setOnClickListener(this);
        tvFree = (TextView) view.findViewById(R.id.tv_free);
        tvFree.setOnClickListener(this);
        tvLookVip = (TextView) view.findViewById(R.id.tv_look_vip);
        tvLookVip.setOnClickListener(this);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        tvAll = (TextView) view.findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);

        // Set before initMyData because the autoRefresh there leads to queryVideoSearchData, which
        // returns early while this is false.
        mViewBound = true;
        initMyData();

        return view;
    }

    //点击事件处理
    @Override
    public void onClick(View v) {
        // The dialog opens before the switch, so each handled label's query starts with it
        // showing; the reply of the newest query closes it.
        showPleaseDialog();

        switch (v.getId()) {
            case R.id.tv_look://最多看
                // tvmaincolor blackens all three sort labels, including 全部, resets paging and
                // queries; the tapped label is then colored as selected.
                orderType = "2";
                tvmaincolor();
                tvLook.setTextColor(getResources().getColor(R.color.FF1FB5D8));
                break;
            case R.id.tv_new_content://最新上传
                orderType = "3";
                tvmaincolor();
                tvNewContent.setTextColor(getResources().getColor(R.color.FF1FB5D8));
                break;
            case R.id.tv_free://免费观看
                // vipcolor greys both VIP labels and queries with the new isVip; the tapped one is
                // then highlighted.
                isVip = "2";
                vipcolor();
                tvFree.setTextColor(getResources().getColor(R.color.FFDB8C66));
                break;
            case R.id.tv_look_vip://VIP专享
                isVip = "1";
                vipcolor();
                tvLookVip.setTextColor(getResources().getColor(R.color.FFDB8C66));
                break;
            case R.id.tv_all://全部
                allonrefresh();
                break;
            default:
                break;

        }
    }

    /**
     * Takes the keyword from the host's search box, so the host must be HomeSearchActivity or the
     * cast throws. It then wires the listeners and adapter and starts the first search.
     */
    private void initMyData() {
        // Paired with the unregister in onDestroyView, so each created view registers exactly once
        // for SearchEventMessage.
        EventBus.getDefault().register(this);
        //关键词：最新关键词。

        keyword = ((HomeSearchActivity) getActivity()).edtHomeSearch.getText().toString();

        //反馈
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserFeedBack();
            }
        });


        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f,
                R.color.orange_color, R.color.mediumspringgreen));

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                allonrefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the query so the request asks for the next page; after page 1,
                // pulling up sends page 2, and if that fails the failure callback sets it back to
                // 1.
                pageIndex++;
                queryVideoSearchData();

            }
        });

        adapter = new HomeSearchVideoListViewAdapter(getActivity());
        listView.setAdapter(adapter);

        // Shows the refresh header and fires onRefresh, which runs allonrefresh for the first
        // page-1 query.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 全部刷新
     */
    public void allonrefresh() {
        //颜色修改
        tvAll.setTextColor(getResources().getColor(R.color.FF1FB5D8));
        tvFree.setTextColor(getResources().getColor(R.color.hint_color_authentication));
        tvLookVip.setTextColor(getResources().getColor(R.color.hint_color_authentication));
        tvLook.setTextColor(getResources().getColor(R.color.black));
        tvNewContent.setTextColor(getResources().getColor(R.color.black));

        //初始化，和最初搜索相同
        pageIndex = 1;
        // Both filters return to the full set and default order, and the rows are emptied so the
        // page-1 reply replaces them instead of appending.
        isVip = "0";
        orderType = "1";
        videoList.clear();

        queryVideoSearchData();
    }

    /**
     * 内部event
     */
    public void onEventMainThread(SearchEventMessage event) {
        // Set before the refresh so the query it starts uses the new keyword; the adapter keeps
        // its old rows until the reply calls initData.
        keyword = event.getKeyword();
        listView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.INVISIBLE);
        videoList.clear();

        // A refresh or load-more still under way refuses autoRefresh; the new keyword is then
        // searched at once, and the reply still due for the old one is dropped.
        if (!smartRefreshLayout.autoRefresh()) {
            allonrefresh();
        }
    }

    /**
     * 查询视频搜索结果
     */
    private void queryVideoSearchData() {
        if (!mViewBound) {
            return;
        }
        // Captured because pageIndex can change before the reply arrives; the callbacks use it to
        // finish the indicator of the gesture that sent this request.
        final int requestPage = pageIndex;
        // Each query takes the next number; if a refresh sends 4 and a filter tap then sends 5,
        // the reply to 4 finds 4 != 5 and leaves the rows alone.
        final int requestSeq = ++querySeq;
        DiscoverServiceImpl.getInstance().queryHomeSearchPage(type,orderType,keyword, pageIndex,
                AndTools.getVerName(getActivity()),isVip,"20", new Callback<HomeSearchPageResult>() {
                    @Override
                    public void success(HomeSearchPageResult homeSearchPageResult, Response response) {

                        try {
                            if (requestSeq == querySeq && getActivity() != null && !getActivity().isFinishing()) {
                                llTitle.setVisibility(View.VISIBLE);//筛选视图显示

                                // Code "1" is treated as success; any other code shows the no-data
                                // panel whatever the page, and a null code throws into the catch
                                // below.
                                if (homeSearchPageResult.getCode().equals("1")) {
                                    //视频
                                    videoResult = homeSearchPageResult.getResult_data().getVideoList();

                                    if (videoResult != null && videoResult.size() > 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        llNoData.setVisibility(View.INVISIBLE);
                                        llTitle.setVisibility(View.VISIBLE);

                                        // The whole accumulated list goes to the adapter; two
                                        // pages of 20 rows give it 40 rows.
                                        videoList.addAll(videoResult);
                                        initData(videoList);
                                    } else {
                                        // This reads the current pageIndex. On a later page an
                                        // empty reply leaves rows and panels untouched, and
                                        // load-more just finishes below.
                                        if (pageIndex == 1) {
                                            // Pushes the cleared list so the adapter drops rows
                                            // from the previous search before the no-data panel
                                            // appears.
                                            initData(videoList);
                                            listView.setVisibility(View.INVISIBLE);
                                            llNoData.setVisibility(View.VISIBLE);
                                            llTitle.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    listView.setVisibility(View.INVISIBLE);
                                    llNoData.setVisibility(View.VISIBLE);
                                    llTitle.setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs for stale replies too, so an older gesture's spinner still stops.
                        if (smartRefreshLayout != null) {
                            // The page sent tells which gesture started the request, so the
                            // matching indicator, refresh or load-more, is finished.
                            if (requestPage == 1) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }

                        }
                        // Outside the try so the loading dialog opened by onClick closes on every
                        // outcome, including exceptions; a newer query's reply closes its own.
                        if (requestSeq == querySeq) {
                            dismissDialog();
                        }
                    }


                    @Override
                    public void failure(RetrofitError retrofitError) {
                        try {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (smartRefreshLayout != null) {
                                    if (requestPage == 1) {
                                        // The false flag marks the refresh as failed; like
                                        // success, this runs before the staleness check.
                                        smartRefreshLayout.finishRefresh(false);
                                    } else {
                                        smartRefreshLayout.finishLoadMore(false);
                                    }

                                }
                                // A stale failure returns here, which also skips dismissDialog
                                // below, leaving the dialog for the newer query's reply to close.
                                if (requestSeq != querySeq) {
                                    return;
                                }
                                // A failed first page shows the no-data panel and hides the
                                // filters; a failed later page keeps the rows already shown.
                                if (pageIndex == 1) {
                                    listView.setVisibility(View.INVISIBLE);
                                    llNoData.setVisibility(View.VISIBLE);
                                    llTitle.setVisibility(View.GONE);
                                } else {
                                    // The page was not loaded, so the next load-more asks for it again.
                                    pageIndex--;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }
                });
    }

    // 刷新列表数据
    private void initData(List<HomeSearchPageResult.ResultDataBean.VideoListBean> videoList) {
        // The adapter always receives the full list, not just the new page.
        adapter.updateData(videoList);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("VideoSearchFragment onResume()");

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("VideoSearchFragment onPause()");

    }

    @Override
    public void onDestroyView() {
        // Cleared first so any later query call returns without sending; unregistering stops
        // further search events to this instance.
        mViewBound = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //反馈
    private void onUserFeedBack() {

        if (getActivity() != null) {
            // Without login, a dialog offers to open the login screen; with login, feedback opens
            // directly.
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
                            // Do nothing.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

            } else {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        }
    }

    //登陆
    protected void onUserLogin() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
            startActivityForResult(intent, 4369);
        }
    }

    // vip颜色
    private void vipcolor() {
        // Greys both VIP labels, then resets paging, empties the rows and queries with the current
        // isVip and orderType; onClick colors the chosen label afterwards.
        tvFree.setTextColor(getResources().getColor(R.color.hint_color_authentication));
        tvLookVip.setTextColor(getResources().getColor(R.color.hint_color_authentication));

        pageIndex = 1;

        videoList.clear();
        queryVideoSearchData();
    }

    // 最多观看，最新上传
    private void tvmaincolor() {
        // Blackens the 全部 label too, since a sort choice leaves the all-default state; paging and
        // rows reset as in vipcolor.
        tvAll.setTextColor(getResources().getColor(R.color.black));
        tvLook.setTextColor(getResources().getColor(R.color.black));
        tvNewContent.setTextColor(getResources().getColor(R.color.black));

        pageIndex = 1;
        videoList.clear();

        queryVideoSearchData();
    }

    // 加载框
    private PictureDialog rotateDialog;

    // 创建加载框
    protected void showPleaseDialog() {
        // A detached fragment has no activity to build the dialog on, so it returns without
        // showing one.
        if (isDetached()) return;
        // Closes any earlier dialog first, since the field keeps only the newest and an older one
        // would otherwise stay on screen with nothing left to close it.
        dismissDialog();
        rotateDialog = new PictureDialog(getActivity());
        rotateDialog.show();
    }

    protected void dismissDialog() {
        // Does nothing when no dialog was ever created or it is already closed.
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }
}
