/*
 * Shows the fan activity notifications (type 1) as a paged list with pull-to-refresh and
 * load-more. fetchData requests page currPage of 20 rows. Its callback flattens the returned
 * groups into myData, the list the adapter shares, and it switches between the list and the
 * rl_no_data view with the no_dynamic image. onLoadMore raises currPage and onRefresh resets it to
 * 1, and the callbacks use it to close the matching indicator. The first fetch comes from
 * onCreate, and onResume starts a refresh from page 1 on every return.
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

//粉丝动态
public class NotificationFansDynamicActivity extends FragmentActivity  {

    TextView tvBack;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    RelativeLayout rlNoData;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int currPage = 1;
    private int pageSize = 20;
    /**
     * Groups from the most recent successful response.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean> data;
    private NotificationFansDynamicAdapter adapter;
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> childData;
    /**
     * Rows from all loaded pages, held by reference in the adapter.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData;
    /**
     * Sent as the query's type, so only fan activity entries are returned.
     */
    private int type = 1; //消息类型 1.粉丝动态 2.我的评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_fans_dynamic);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FAFAFA), 0);
        tvBack = findViewById(R.id.tv_back);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        rlNoData = findViewById(R.id.rl_no_data);
        myData = new ArrayList<>();
        adapter = new NotificationFansDynamicAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The base call zeroes the offsets, so only the bottom gap below is applied.
                super.getItemOffsets(outRect, view, parent, state);
                //设置item的底部间距
                outRect.bottom = Utils.dip2px(NotificationFansDynamicActivity.this, 10);
            }
        });
        recyclerView.setAdapter(adapter);
        //刷新与加载
        initRefreshLoadMore();
        //请求数据
        fetchData();

        //关闭界面
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //没数据
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
                // Tapping the placeholder brings the list back and starts a refresh with the
                // layout's default delay.
                smartRefreshLayout.autoRefresh();
            }
        });
    }

    private void initRefreshLoadMore() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it.
                currPage++;
                fetchData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage = 1;
                // Empties the shared list and the view before page 1 is fetched again.
                myData.clear();
                adapter.updateData(myData);
                fetchData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes it reloads from the first page.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * description 数据请求
     *
     */
    private void fetchData() {

        NotificationManager.getInstance().queryNotificationHistory(currPage,pageSize,type, new Callback<QueryNotificationHistoryResult>() {
            @Override
            public void success(QueryNotificationHistoryResult queryNotificationHistoryResult, Response response) {
                // A response that arrives while the activity is finishing is ignored.
                if (isFinishing()){
                    return;
                }
                // currPage tells which action made this request, so that only its indicator is
                // closed.
                if (currPage == 1) { //第一页
                    smartRefreshLayout.finishRefresh();
                } else if (currPage > 1) {//第二页以后
                    smartRefreshLayout.finishLoadMore();
                }
                // Any code other than 1 is treated as a failure and shows the placeholder.
                if (1 == queryNotificationHistoryResult.getCode()) {
                    data = queryNotificationHistoryResult.getResult_data().getData();
                    // A missing group list is handled as an empty page.
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        // A page-1 response replaces whatever rows an earlier page-1 request added.
                        if (currPage == 1) {
                            myData.clear();
                        }
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        rlNoData.setVisibility(View.GONE);
                        for (int i = 0; i < size; i++) {
                            childData = data.get(i).getNotificationList();
                            // Adds every row of each group, keeping the server's order.
                            myData.addAll(childData);
                        }
                        adapter.updateData(myData);
                    } else {
                        // No rows on this page ends load-more; on page 1 the no-dynamic
                        // placeholder is also shown.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (currPage == 1) {
                            rlNoData.setVisibility(View.VISIBLE);
                            rlNoData.findViewById(R.id.iv_no_data).setBackground(ContextCompat.getDrawable(NotificationFansDynamicActivity.this, R.mipmap.no_dynamic));
                        }
                    }
                } else {
                    // On a non-success code the list is hidden and the no_dynamic image is shown.
                    smartRefreshLayout.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                    rlNoData.findViewById(R.id.iv_no_data).setBackground(ContextCompat.getDrawable(NotificationFansDynamicActivity.this, R.mipmap.no_dynamic));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()){
                    return;
                }
                if (currPage == 1) { //第一页
                    // false marks the refresh or load-more as failed.
                    smartRefreshLayout.finishRefresh(false);
                } else if (currPage > 1) {//第二页以后
                    smartRefreshLayout.finishLoadMore(false);
                }
                // A failure on any page hides all rows already shown until the placeholder is
                // tapped.
                smartRefreshLayout.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }
}
