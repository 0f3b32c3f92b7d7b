/*
 * Shows the comment notifications (type 2) as a paged list with pull-to-refresh and load-more.
 * fetchData asks NotificationManager for page currPage of 20 rows. Its callback flattens each
 * returned group's notificationList into myData, which is the same list object the adapter holds,
 * and it switches between the list and the rl_no_data view. currPage is shared state: onLoadMore
 * raises it before fetching, and onRefresh resets it to 1 and empties the rows. The callbacks read
 * it to decide which loading indicator to close. onCreate fetches once, and onResume starts
 * another refresh each time the screen returns.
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

//我的评论
public class NotificationCommentActivity extends FragmentActivity {

    TextView tvBack;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    RelativeLayout rlNoData;
    /**
     * 1-based page index sent with each request; a value of 1 marks a refresh and anything higher
     * marks a load-more.
     */
    private int currPage = 1;
    private int pageSize = 20;
    /**
     * Groups from the latest successful response; each one is replaced by the next response.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean> data;
    private NotificationCommentAdapter adapter;
    /**
     * Sent as the query's type, so this screen only receives comment notifications.
     */
    private int type = 2; //消息类型 1.粉丝动态 2.我的评论
    /**
     * Rows gathered over all loaded pages; the adapter keeps this same list, so clearing or
     * appending here changes what it shows once it is notified.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData;
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> childData;//子数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_comment);
        tvBack = findViewById(R.id.tv_back);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        rlNoData = findViewById(R.id.rl_no_data);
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
                // This is the only way back from the no-data view, which hides the list; it shows
                // the list again and starts a refresh with no delay.
                smartRefreshLayout.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
                smartRefreshLayout.autoRefresh(0);
            }
        });
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FAFAFA), 0);
        myData = new ArrayList<>();
        adapter = new NotificationCommentAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 10dp, converted to pixels for the screen density, above every row.
                outRect.top = Utils.dip2px(NotificationCommentActivity.this, 10);
            }
        });
        //调用适配器
        recyclerView.setAdapter(adapter);
        //刷新与加载
        initRefreshLoadMore();
        //请求数据
        fetchData();
    }

    /**
     * description 刷新与加载
     *
     */
    private void initRefreshLoadMore() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before fetchData so the request asks for the next page; for example, 1
                // becomes 2.
                currPage++;
                fetchData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage = 1;
                // Clearing the list and notifying the adapter removes old rows at once, while page
                // 1 is still loading.
                myData.clear();
                adapter.updateData(myData);
                fetchData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1 through onRefresh.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * description 请求数据
     *
     */
    private void fetchData() {
        NotificationManager.getInstance().queryNotificationHistory(currPage,pageSize,type, new Callback<QueryNotificationHistoryResult>() {
            @Override
            public void success(QueryNotificationHistoryResult queryNotificationHistoryResult, Response response) {
                // The response can arrive after the screen is closing; in that case no views are
                // touched.
                if (isFinishing()){
                    return;
                }
                // Closes whichever indicator started this request, using currPage to tell a
                // refresh from a load-more.
                if (currPage == 1) { //第一页
                    smartRefreshLayout.finishRefresh();
                } else if (currPage > 1) {//第二页以后
                    smartRefreshLayout.finishLoadMore();
                }
                // Only code 1 counts as success; any other code hides the list and shows the
                // no-comment placeholder.
                if (1 == queryNotificationHistoryResult.getCode()) {
                    data = queryNotificationHistoryResult.getResult_data().getData();
                    // A null group list is treated the same as an empty page.
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        if (currPage == 1) {
                            // The rows of a first page replace the old ones instead of being added
                            // to them.
                            myData.clear();
                        }
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        rlNoData.setVisibility(View.GONE);
                        // Each group's rows are appended in order; for example, groups of 3 and 2
                        // rows add 5 rows after any earlier pages.
                        for (int i = 0; i < size; i++) {
                            childData = data.get(i).getNotificationList();
                            for (int j = 0; j < childData.size(); j++) {
                                myData.add(childData.get(j));
                            }
                        }
                        adapter.updateData(myData);
                    } else {
                        // An empty page stops further load-more; on page 1 it also shows the
                        // placeholder with the no_comment image.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (currPage == 1) {
                            rlNoData.setVisibility(View.VISIBLE);
                            rlNoData.findViewById(R.id.iv_no_data).setBackground(ContextCompat.getDrawable(NotificationCommentActivity.this, R.mipmap.no_comment));
                        }
                    }
                } else {
                    smartRefreshLayout.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                    rlNoData.findViewById(R.id.iv_no_data).setBackground(ContextCompat.getDrawable(NotificationCommentActivity.this, R.mipmap.no_comment));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()){
                    return;
                }
                if (currPage == 1) { //第一页
                    // Passing false closes the indicator as a failed load.
                    smartRefreshLayout.finishRefresh(false);
                } else if (currPage > 1) {//第二页以后
                    smartRefreshLayout.finishLoadMore(false);
                }
                // Any failure, on any page, hides the whole list, including rows already loaded,
                // until the no-data view is tapped.
                smartRefreshLayout.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }
}
