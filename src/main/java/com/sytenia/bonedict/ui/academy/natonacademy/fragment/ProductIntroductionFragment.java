/*
 * Shows a paged, pull-to-refresh list of course items for one college title, gid and level,
 * fetched through AcademyServiceIml and gathered in guessMoreList. initView reads the three
 * arguments, wires the refresh and load-more listeners and sends the first request. Every load
 * goes through requestData, which shares pageNum with the listeners and the callbacks. A refresh
 * resets pageNum to 1 and clears the list before requesting; load-more raises pageNum, and a
 * failed load lowers it again. EventBus events can also restart the list: any search event
 * triggers a refresh, and an AcademyfragmentBean with the same title swaps in a new gid and level.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaAcademyAdpater;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyVoidListResult;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyfragmentBean;
import com.sytenia.bonedict.ui.home.data.SearchEventMessage;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered with EventBus from initView until its view or the fragment is destroyed; the two
 * onEventMainThread methods are its subscribers and run on the main thread.
 */
public class ProductIntroductionFragment extends BaseFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    TextView tvNoData;
    ImageView ivNoData;
    RelativeLayout rlNoData;
    /**
     * Title this instance answers to; AcademyfragmentBean events with any other title are ignored.
     */
    String CollegeTitle;
    /**
     * Query filters sent with every request; a matching AcademyfragmentBean event can replace both
     * collegeGid and level at runtime.
     */
    String collegeGid;
    String level;
    SyteniaAcademyAdpater adapter;
    private int pageNum = 1;  //分页加载的第一页
    /**
     * Rows from all pages loaded so far; cleared only by a refresh or a matching filter event, and
     * extended by each successful reply.
     */
    private List<AcademyVoidListResult.ResultDataBean> guessMoreList = new ArrayList<>();
    private PictureDialog rotateDialog;

    /**
     * Stores the three values under the keys that initView reads back through getArguments.
     */
    public static ProductIntroductionFragment newInstance(String collegeGid, String level, String CollegeTitle) {
        Bundle args = new Bundle();
        args.putString("collegeGid", collegeGid);
        args.putString("level", level);
        args.putString("CollegeTitle", CollegeTitle);
        ProductIntroductionFragment fragment = new ProductIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        // Tapping the empty or error placeholder retries: autoRefresh runs the refresh listener
        // below, which restarts from page 1.
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.autoRefresh();
                rlNoData.setVisibility(View.GONE);
            }
        });
        // Guarded so that a repeated initView on the same instance does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Requires arguments set through newInstance; without them getArguments() is null and
        // these reads throw.
        CollegeTitle = getArguments().getString("CollegeTitle");
        collegeGid = getArguments().getString("collegeGid");
        level = getArguments().getString("level");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts paging with page 1 and an empty list, so the reply replaces
                // what is shown instead of extending it.
                pageNum = 1;
                guessMoreList.clear();
                requestData();//获取猜你喜欢
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before requesting; if the request fails, the callbacks lower pageNum
                // again. For example, 3 drops back to 2, so the next swipe asks for page 3 again.
                pageNum++;
                requestData();
            }
        });
        // Initial page-1 load, made without the refresh animation but with the progress dialog
        // from requestData.
        requestData();
    }

    /**
     * Any search event reloads from page 1 through the refresh listener; the message content is
     * not read.
     */
    public void onEventMainThread(SearchEventMessage countEntity) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Only the fragment with the matching title reacts: it adopts the event's gid and level,
     * clears the rows and reloads page 1 directly, without the refresh animation.
     */
    public void onEventMainThread(AcademyfragmentBean countEntity) {
        if (countEntity.getCollegeTitle().equals(CollegeTitle)) {
            System.out.println("收到消息dddx2 ："+collegeGid + ":" + level);
            collegeGid = countEntity.getCollegeGid();
            level = countEntity.getLevel();
            guessMoreList.clear();
            pageNum = 1;
            requestData();
        }
    }

    /**
     * Requests page pageNum with the current gid, level and app version name, and shows the
     * progress dialog until a callback runs. The callbacks read pageNum when the reply arrives,
     * not when the call was made.
     */
    private void requestData() {
        try {
        showPleaseDialog();
        AcademyServiceIml.getInstance().newQueryCollegeContentCourseList(pageNum, collegeGid, level, AndTools.getVerName(getActivity()),
                new Callback<AcademyVoidListResult>() {
                    @Override
                    public void success(AcademyVoidListResult academyHomePageResult, Response response) {
                        dismissDialog();
                        // Code "1" means success; any other code is handled the same way as a
                        // network failure.
                        if (academyHomePageResult.getCode().equals("1")) {
                           try {
                                // Ends the gesture that started this request: the refresh for page
                                // 1, load-more for later pages.
                                if (pageNum == 1) {
                                    if (smartRefreshLayout != null)
                                        smartRefreshLayout.finishRefresh();
                                } else if (pageNum > 1) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                                guessMoreList.addAll(academyHomePageResult.getResult_data());
                                // The adapter is set once over the whole accumulated list and is
                                // then only notified, so later pages keep the scroll position.
                                if (adapter == null || recyclerView.getAdapter() != adapter) {
                                    adapter = new SyteniaAcademyAdpater(getActivity(), guessMoreList);
                                    recyclerView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                // The placeholder appears only when the first page comes back
                                // empty; an empty later page keeps the rows already shown.
                                if (academyHomePageResult.getResult_data().size() <= 0 && pageNum == 1) {
                                    rlNoData.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoData.setVisibility(View.GONE);
                                }

                                // An empty page after the first means the end of the list, so the
                                // layout enters its no-more-data state and stops offering
                                // load-more.
                                if(pageNum != 1 && academyHomePageResult.getResult_data().isEmpty()) {
                                    if (smartRefreshLayout != null) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                           } catch (Exception e){}
                        } else {
                            if (smartRefreshLayout != null) {
                                if (pageNum == 1)
                                    smartRefreshLayout.finishRefresh(false);
                                else smartRefreshLayout.finishLoadMore(false);
                            }
                            // Takes back the load-more increment so the same page is retried; page
                            // 1 stays at 1.
                            if (pageNum > 1) pageNum--;
                            // Shown even when earlier pages are on screen, so the user can tap it
                            // to reload from page 1.
                            rlNoData.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissDialog();
                        if (smartRefreshLayout != null) {
                            if (pageNum == 1)
                                smartRefreshLayout.finishRefresh(false);
                            else smartRefreshLayout.finishLoadMore(false);
                        }
                        if (pageNum > 1) pageNum--;
                        ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                });
        } catch (Exception e){}

    }


    @Override
    protected int getLayoutId() {
        return R.layout.product_introduction_fragment;
    }

    @Override
    protected void loadData() {

    }
    /**
     * Unregisters here and again in onDestroy; the isRegistered checks make the second call do
     * nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Closes any dialog still open from an earlier request before showing a new one, so
     * rotateDialog holds only the newest. Skipped once the fragment is detached.
     */
    protected void showPleaseDialog() {
        if (!isDetached()) {
            dismissDialog();
            rotateDialog = new PictureDialog(mContext);
            rotateDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already closed, so both callbacks can call it
     * without checks.
     */
    protected void dismissDialog() {
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
