/*
 * Shows a paged list of notifications from the server, with pull-to-refresh and load-more.
 * onCreate binds the views and the adapter, and initRefreshLoadMore then starts a refresh at once.
 * Refresh resets currPage to 1 and empties myData, load-more advances currPage, and both then call
 * fetchData. The fetchData callback flattens each returned group's notification list into myData,
 * which the adapter shares by reference, and switches between the list and the no-data panel. The
 * callback reads currPage to decide whether a refresh or a load-more is being closed, so the value
 * set before the request decides which indicator finishes.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class NotificationSystemNotificationActivity extends FragmentActivity {

    TextView tvBack;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    RelativeLayout rlNoData;

    /**
     * Page number sent with the next request: 1 means a refresh and anything higher means
     * load-more. For example, after two load-mores it is 3.
     */
    private int currPage = 1;
    private int pageSize = 20;
    private int type = 4;
    private NotificationSystemNotificationAdapter adapter;

    /**
     * data holds the groups from the latest response and childData the list of the group being
     * copied. myData collects every row across pages and is the same list object the adapter
     * displays.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean> data;
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> childData;
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_system_notification);
        tvBack = (TextView) findViewById(R.id.tv_back);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FAFAFA), 0);

        myData = new ArrayList<>();
        adapter = new NotificationSystemNotificationAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gives every row a bottom gap of 10 dp converted to pixels, so consecutive items are
        // spaced apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = Utils.dip2px(NotificationSystemNotificationActivity.this, 10);
            }
        });
        recyclerView.setAdapter(adapter);
        initRefreshLoadMore();

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the no-data panel shows the list again and starts a refresh at once, which is
        // the way back after a failed or rejected load has hidden the list.
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
                smartRefreshLayout.autoRefresh(0);
            }
        });
    }

    private void initRefreshLoadMore() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currPage = currPage + 1;
                fetchData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing myData and pushing it to the adapter empties the screen before page 1
                // arrives, so the new first page is not appended after stale rows.
                currPage = 1;
                myData.clear();
                adapter.updateData(myData);
                fetchData();
            }
        });

        // 请求刷新 刚进入后的刷新
        smartRefreshLayout.autoRefresh(0);

    }

    private void fetchData() {
        NotificationManager.getInstance().queryNotificationHistory(currPage, pageSize, type, new Callback<QueryNotificationHistoryResult>() {
            @Override
            public void success(QueryNotificationHistoryResult queryNotificationHistoryResult, Response response) {
                // The response can arrive after the user has left, so returning here avoids
                // touching the views of a finishing activity.
                if (isFinishing()) {
                    return;
                }

                // The page number picks which indicator to close: page 1 comes from
                // pull-to-refresh or the automatic start, and higher pages come from load-more.
                if (currPage == 1) {
                    // 关闭下拉刷新
                    smartRefreshLayout.finishRefresh();
                } else if (currPage > 1) {
                    // 关闭上拉下载更多
                    smartRefreshLayout.finishLoadMore();
                }

                // A code of 1 counts as success; any other code hides the list and shows the
                // no-data panel.
                if (1 == queryNotificationHistoryResult.getCode()) {
                    data = queryNotificationHistoryResult.getResult_data().getData();
                    int size = data == null ? 0 : data.size();

                    if (size > 0) {
                        // Rows of every group are appended in response order. For example, groups
                        // with 3 and 2 notifications add 5 rows to myData.
                        for (int i = 0; i < size; i++) {
                            childData = data.get(i).getNotificationList();
                            for (int j = 0; j < childData.size(); j++) {
                                myData.add(childData.get(j));
                            }
                        }
                        adapter.updateData(myData);
                    } else {
                        // An empty page stops further load-more. On page 1 it also means there is
                        // nothing at all, so the empty panel is shown with its icon.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (currPage == 1) {
                            rlNoData.setVisibility(View.VISIBLE);
                            rlNoData.findViewById(R.id.iv_no_data).setBackground(ContextCompat.getDrawable(NotificationSystemNotificationActivity.this, R.mipmap.notice_big));
                        }
                    }
                } else {
                    smartRefreshLayout.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                    rlNoData.findViewById(R.id.iv_no_data).setBackground(ContextCompat.getDrawable(NotificationSystemNotificationActivity.this, R.mipmap.notice_big));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) {
                    return;
                }

                // Passing false marks the refresh or load-more as failed rather than completed.
                if (currPage == 1) {
                    // 关闭下拉刷新
                    smartRefreshLayout.finishRefresh(false);
                } else if (currPage > 1) {
                    // 关闭上拉下载更多
                    smartRefreshLayout.finishLoadMore(false);
                }

                smartRefreshLayout.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

}
