/*
 * Shows a paged list of the latest subscription updates, with pull-to-refresh and load-more. Both
 * gestures change the shared page counter and then call initData. The request callback reads that
 * counter to choose between replacing and appending the list and to close the right indicator, and
 * on failure it steps the counter back. Tapping an item opens the article if it is purchased;
 * otherwise it opens the column page, or the login screen when no one is signed in. Login and
 * payment-success events, and taps on the empty state, restart from page one through autoRefresh.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.QueryLastUpdateResult;
import com.sytenia.bonedict.http.result.subscribe.QueryLastUpdateResultDataBean;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.subscribe.adapter.LatestUpdateRecycleViewAdapter;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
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

public class LatestUpdateFragment extends Fragment {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    RelativeLayout rlNoData;
    TextView tvNoData;
    /**
     * Page to request: 1 rebuilds the list and higher values append. The callbacks read it when
     * the response arrives, not when the request was sent.
     */
    private int pageNum = 1;
    private List<QueryLastUpdateResultDataBean> resultDataList = new ArrayList<>();
    private LatestUpdateRecycleViewAdapter adapter;
    private final static String TAG = "LatestUpdateFragment";


    /**
     * Position of the last purchased item that was opened; it starts at 0.
     */
    private int hadStudyPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_update, container, false);
        // Views must be injected before initView and initData use them. The registration here
        // pairs with the unregister in onDestroyView.
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        initView();
        initData();
        return view;
    }

    private void initView() {
        adapter = new LatestUpdateRecycleViewAdapter(getActivity());
        recyclerView.setLayoutManager(new
                LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        //设置 Header 为 Material样式
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        //设置 全局监听器
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
//           加载下一页
                pageNum++;
                initData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
//                刷新从第一页开始
                pageNum = 1;
                initData();

            }
        });
        adapter.setOnClick(new LatestUpdateRecycleViewAdapter.SubscribeClick() {
            @Override
            public void onClick(QueryLastUpdateResultDataBean bean, int position) {
                if (bean.isPurchase()) {
//                    已购买跳转图文详情
                    bean.setIsRead(1);
                    hadStudyPosition = position;
                    Intent intent = new Intent(getActivity(), OrthopedicsGuideArticleDetailActivity.class);
                    intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                    intent.putExtra("viewUrl", bean.getUrl());
                    intent.putExtra("commentGid", bean.getGid());
                    intent.putExtra("viewTitle", bean.getTitle());
                    intent.putExtra("isFromSubscribe", true);
                    startActivity(intent);

                } else {
//                    判断是否登录 进行跳转
                    if (AuthManager.getInstance().isAuthenticated()) {
                        Intent intent = new Intent(getActivity(), UnSubscribeColumnContentActivity.class);
                        // Unpurchased items open their parent column by its gid, not the item
                        // itself.
                        intent.putExtra("gid", bean.getParentgid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    private void initData() {
        // Hidden before each request so an earlier empty state does not stay over newly loaded
        // rows.
        rlNoData.setVisibility(View.GONE);
        SubscribeManager.getInstance().queryLastUpdate(pageNum, new Callback<QueryLastUpdateResult>() {
            @Override
            public void success(QueryLastUpdateResult queryLastUpdateResult, Response response) {
                // Any exception thrown while handling the response is printed and not rethrown.
                try {
                    // Skips all view updates once the fragment has no activity or its activity is
                    // finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
//                        关闭刷新
                        if (pageNum == 1) {
                            // A delay of 0 closes the indicator at once; the page number decides
                            // whether the refresh or the load-more indicator is the one open.
                            smartRefreshLayout.finishRefresh(0);
                        } else {
                            smartRefreshLayout.finishLoadMore(0);
                        }
                        if (queryLastUpdateResult.getCode() == 1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            if (pageNum == 1) {
//                                下拉刷新的时候清除原集合

                                resultDataList.clear();
                                // On page 1 the response list itself becomes resultDataList, so
                                // later pages append to that list.
                                resultDataList = queryLastUpdateResult.getResult_data();
                            } else {
                                if (queryLastUpdateResult.getResult_data().size() > 0) {
//                                    有数据时累加
                                    resultDataList.addAll(queryLastUpdateResult.getResult_data());

                                } else {
//                                    数据到头关闭刷新窗
                                    smartRefreshLayout.finishLoadMore(0, true, true);
                                }

                            }


                            adapter.updateData(resultDataList);
                            // Only page 1 can leave the list empty here, because appended pages
                            // keep the earlier rows.
                            if (resultDataList.size() == 0) {
                                rlNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText("暂无更新内容");
                            }
                        } else {
                            // Any code other than 1 hides the list and shows the empty state, even
                            // when rows were loaded before.
                            recyclerView.setVisibility(View.INVISIBLE);
                            rlNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("暂无更新内容");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
//                        关闭刷新
                        if (pageNum == 1) {
                            // The false success flag closes the indicator as failed.
                            smartRefreshLayout.finishRefresh(0, false, false);
                        } else {
                            smartRefreshLayout.finishLoadMore(0, false, false);
                            // Steps back so the failed page is requested again. For example, if
                            // page 3 fails, pageNum returns to 2 and the next load-more raises it
                            // to 3 again.
                            pageNum--;
                        }
                        // Existing rows stay on screen; the empty state appears only when nothing
                        // has been loaded.
                        if (resultDataList.size() == 0) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            rlNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("暂无更新内容");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views with the view, and unregistering stops events from reaching a
        // fragment that has no views.
        ButterKnife.reset(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the row opened last, for example after returning from the article, so the read
        // mark set in the click handler appears.
        adapter.notifyItemChanged(hadStudyPosition);
    }

    public void onViewClicked() {
        // autoRefresh shows the header and fires onRefresh, which resets pageNum to 1 and reloads.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so views can be touched
     * here; a successful login reloads from page one.
     */
    public void onEventMainThread(LoginInfo info) {
        if (info.isLogin()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * A successful subscription payment reloads from page one so the purchase flags are fetched
     * again.
     */
    public void onEventMainThread(SubscribePaySuccessEvent event) {
        if (event.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }
}
