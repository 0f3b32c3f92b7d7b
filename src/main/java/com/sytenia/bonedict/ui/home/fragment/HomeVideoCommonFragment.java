/*
 * Shows a two-column staggered grid of home videos for one category, fetched page by page, 20
 * items at a time, through DiscoverServiceImpl.queryHomeVideoPage. Each successful page is
 * appended to videoList, and the whole list is handed to the adapter. To start over, a caller sets
 * pageNum to 1 and calls clearVideoList before reloading. The owning screen supplies the
 * SmartRefreshLayout and the sort and VIP filters through setters, and the callbacks close that
 * layout's refresh or load-more state according to pageNum.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HomeVideoGroupVideoResult;
import com.sytenia.bonedict.http.result.HomeVideoGroupResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.data.HomeVideoAllRVAdapter;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeVideoCommonFragment extends BaseFragment {

    private HomeVideoAllRVAdapter homeVideoAllRVAdapter; //首页广场视频列表
    //正在加载圆圈
    private PictureDialog rotateDialog;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page index sent to the service; page 1 is handled as a refresh and any other page
     * as a load-more.
     */
    private int pageNum = 1;
    /**
     * Holds every page loaded so far, so it grows until clearVideoList is called.
     */
    private List<HomeVideoGroupVideoResult> videoList = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout rlNoData;
    /**
     * Passed unchanged to queryHomeVideoPage along with categoryVip; both default to 0 until their
     * setters are called.
     */
    private int newAndHeat = 0;
    private int categoryVip = 0;


    /**
     * The category is stored under "categoryMajor", the key that loadDataWithPleaseDialog reads
     * back.
     */
    public static HomeVideoCommonFragment newInstance(String categoryMajor) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryMajor", categoryMajor);
        HomeVideoCommonFragment fragment = new HomeVideoCommonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recycler_view);
        rlNoData = view.findViewById(R.id.rl_no_data);

        //RecyclerView设置为瀑布流布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //广场RecycleView适配器
        homeVideoAllRVAdapter = new HomeVideoAllRVAdapter(getActivity());
        recyclerView.setAdapter(homeVideoAllRVAdapter);
        // Tapping the empty view hides it and retries the current pageNum without the spinner.
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNoData.setVisibility(View.GONE);
                loadDataWithPleaseDialog(false);
            }
        });
        // Starts from an empty list so that items left in the field from an earlier load are not
        // shown twice.
        videoList.clear();
        loadDataWithPleaseDialog(false);
    }

    /**
     * The layout may stay null; the callbacks then skip finishing refresh or load-more.
     */
    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    //加载所有视频
    @Override
    protected void loadData() {
        // The same request as the initial load, with the spinner shown.
        loadDataWithPleaseDialog(true);
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void clearVideoList() {
        videoList.clear();
    }

    //加载所有视频
    public void loadDataWithPleaseDialog(final boolean isShowDialog) {
        if (isShowDialog) {
            showPleaseDialog();
        }
        // Falls back to "0" only when there are no arguments; a bundle without the key gives null.
        String category = (getArguments() != null ? getArguments().getString("categoryMajor") : "0");
        DiscoverServiceImpl.getInstance()
                .queryHomeVideoPage(pageNum, 20, category,
                        newAndHeat, categoryVip, new Callback<HomeVideoGroupResult>() {
                            @Override
                            public void success(HomeVideoGroupResult result, Response response) {
                                if (isShowDialog) {
                                    dismissDialog();
                                }
                                try {
                                    if ("1".equals(result.getCode())) {
                                        if (result.getResult_data() != null) {
                                            HomeVideoGroupResult.ResultDataBean data = result.getResult_data();
                                            rlNoData.setVisibility(View.VISIBLE);
                                            // Appends rather than replaces: two full pages give
                                            // the adapter 40 items.
                                            videoList.addAll(data.getVideoList());
                                            homeVideoAllRVAdapter.updateData(videoList);
                                            // The empty view appears only when the first page
                                            // comes back empty; an empty later page keeps the
                                            // items already shown.
                                            if (data.getVideoList().size() <= 0 && pageNum == 1) {
                                                rlNoData.setVisibility(View.VISIBLE);
                                            } else {
                                                rlNoData.setVisibility(View.GONE);
                                            }
                                            // An empty page after the first means the list is
                                            // exhausted, so further load-more is switched off.
                                            if (pageNum != 1) {
                                                if (data.getVideoList().isEmpty()) {
                                                    if (smartRefreshLayout != null) {
                                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        rlNoData.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    // Any exception while reading the result, such as a missing
                                    // video list, shows the empty view. The layout is still
                                    // finished below.
                                    rlNoData.setVisibility(View.VISIBLE);
                                }
                                // Sits outside the try so the refresh or load-more indicator is
                                // closed whatever the result body contained.
                                if (smartRefreshLayout != null) {
                                    if (pageNum == 1) {
                                        smartRefreshLayout.finishRefresh();
                                    } else {
                                        smartRefreshLayout.finishLoadMore();
                                    }
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ToastUtil.showToastInScreenMiddle(mContext, "足踝请求失败" + error.getMessage());
                                if (isShowDialog) {
                                    dismissDialog();
                                }
                                if (smartRefreshLayout != null) {
                                    if (pageNum == 1) {
                                        // Passing false closes the indicator as a failed refresh,
                                        // or as a failed load-more in the branch below.
                                        smartRefreshLayout.finishRefresh(false);
                                    } else {
                                        smartRefreshLayout.finishLoadMore(false);
                                    }
                                }
                            }
                        });
    }

    /**
     * 显示加载圆圈
     */
    protected void showPleaseDialog() {
        if (!isDetached()) {
            // Closes any earlier spinner before creating a new one, so repeated loads leave only
            // one dialog on screen.
            dismissDialog();
            rotateDialog = new PictureDialog(mContext);
            rotateDialog.show();
        }
    }

    /**
     * 销毁加载圆圈
     */
    protected void dismissDialog() {
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video_common;
    }

    public void setNewAndHeat(int newAndHeat) {
        this.newAndHeat = newAndHeat;
    }

    public void setCategoryVip(int categoryVip) {
        this.categoryVip = categoryVip;
    }

    /**
     * Does nothing without a layout. It resets pageNum but leaves videoList as it is, so old items
     * stay unless clearVideoList is also called.
     */
    public void autoRefresh() {
        if (smartRefreshLayout != null) {
            pageNum = 1;
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the spinner with the view, since a pending request may never reach dismissDialog.
        dismissDialog();
    }
}
