/*
 * Shows a paged list of notifications requested with notification type 3, with pull-to-refresh and
 * load-more driving the requests. The activity owns myData and shares it by reference with
 * NotificationLikeAdapter. A refresh clears it and resets currPage to 1, load-more increments
 * currPage, and each successful response appends the flattened page before the adapter redraws. An
 * empty first page, a non-success code or a failed request shows the empty-state view; the last
 * two also hide the list. Tapping the empty-state view restores the list and starts a refresh.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.NotificationManager;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 功能 :通知信息点赞
 */
public class NotificationLikeActivity extends FragmentActivity {

    TextView tvBack;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    RelativeLayout rlNoData;


    private NotificationLikeAdapter adapter;
    /**
     * Accumulates every page loaded since the last refresh; the adapter reads this same list, so
     * clearing or appending here changes its rows, and each change is followed by updateData to
     * redraw.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData;
    /**
     * Group list from the latest response; each group carries its own notification list, which is
     * flattened into myData.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean> data;
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> childData;
    /**
     * currPage starts at 1 and returns to 1 on refresh; its value also decides whether a response
     * ends the refresh animation or the load-more animation.
     */
    private int currPage = 1, pageSize = 20;
    private int type = 3; //通知类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_like);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FAFAFA), 0);
        tvBack = (TextView) findViewById(R.id.tv_back);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);

        myData = new ArrayList<>();
        adapter = new NotificationLikeAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 10 dp gap above every row, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = Utils.dip2px(NotificationLikeActivity.this, 10);
            }
        });
        recyclerView.setAdapter(adapter);
        // Called after setAdapter because its final autoRefresh triggers onRefresh, which uses
        // adapter and myData, both created above.
        initRefreshLoadMore();

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the hiding done on error; autoRefresh(0) then fires onRefresh without
                // delay, which resets paging and fetches again.
                smartRefreshLayout.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
                //刷新数据
                smartRefreshLayout.autoRefresh(0);
            }
        });
    }


    //启动刷新 初始化上拉加载更多
    private void initRefreshLoadMore() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before fetchData, which reads currPage when building the request, so
                // the next page is requested.
                currPage++;
                //加载数据
                fetchData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                // Clearing the list and pushing it to the adapter first drops stale rows before
                // the page-1 response arrives.
                myData.clear();
                adapter.updateData(myData);
                //刷新数据（与获取数据）
                fetchData();
            }
        });
        //刷新数据
        smartRefreshLayout.autoRefresh(0);
    }

    private void fetchData() {

        NotificationManager.getInstance().queryNotificationHistory(currPage, pageSize, type, new Callback<QueryNotificationHistoryResult>() {
            @Override
            public void success(QueryNotificationHistoryResult queryInformQuemessageResult, Response response) {
                // Responses that arrive after the activity starts finishing are ignored, so views
                // on a closing screen are not touched.
                if (NotificationLikeActivity.this.isFinishing()) return;

                // Page 1 can only come from a refresh and later pages only from load-more, so the
                // matching animation is stopped before the body is checked.
                if (currPage == 1) {
                    smartRefreshLayout.finishRefresh();
                } else if (currPage > 1) {
                    smartRefreshLayout.finishLoadMore();
                }

                // Only a code of 1 counts as success; any other code hides the list and shows the
                // empty-state view.
                if (1 == queryInformQuemessageResult.getCode()) {
                    data = queryInformQuemessageResult.getResult_data().getData();
                    int myListSize = data == null ? 0 : data.size();

                    if (myListSize > 0) {
                        //取出集合中的子数据
                        for (int i = 0; i < myListSize; i++) {
                            childData = data.get(i).getNotificationList();
                            for (int j = 0; j < childData.size(); j++) {
                                //向myData中添加数据
                                myData.add(childData.get(j));
                            }
                        }
                        //更新ui
                        adapter.updateData(myData);
                    } else {
                        //没有更多数据
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        //第一页内容为空，
                        if (currPage == 1) {
                            // On an empty first page the already cleared list is pushed so zero
                            // rows show, then the empty-state view appears; on later pages the
                            // existing rows stay.
                            adapter.updateData(myData);
                            //没有数据显示
                            rlNoData.setVisibility(View.VISIBLE);
                            View image = rlNoData.findViewById(R.id.iv_no_data);
                            image.setBackground(ContextCompat.getDrawable(NotificationLikeActivity.this, R.mipmap.zan_big));
                        }
                    }
                } else {
                    smartRefreshLayout.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                    View image = rlNoData.findViewById(R.id.iv_no_data);
                    image.setBackground(ContextCompat.getDrawable(NotificationLikeActivity.this, R.mipmap.zan_big));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (NotificationLikeActivity.this.isFinishing()) return;

                if (currPage == 1) {
                    // Passing false marks the refresh or load-more as failed rather than
                    // successful.
                    smartRefreshLayout.finishRefresh(false);
                } else if (currPage > 1) {
                    smartRefreshLayout.finishLoadMore(false);
                }
                // A failure on any page hides the list, including rows already loaded, until the
                // empty-state view is tapped.
                smartRefreshLayout.setVisibility(View.GONE);
                //没有数据显示
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }
}
