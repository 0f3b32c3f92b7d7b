/*
 * Runs the notification screen, which has four category rows (fans activity, comments, likes and
 * system) and a paged history list. onCreate binds the views, sets up the RecyclerView with
 * MyNotificationActivityAdapter and calls querycount to fill each row's latest time, content and
 * unread badge. History paging runs through the SmartRefreshLayout listener. A refresh resets
 * currPage to 1 and clears myData, while a load-more adds one to currPage, and both then call
 * fetchData. fetchData flattens the grouped response into myData and hands it to the adapter. A
 * server error code or a failed request replaces the list with the rl_no_data view, and tapping
 * that view restores the list and starts a new refresh.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.NotificationManager;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.model.NotificationItemBean;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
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
 * 我的通知
 */
public class MyNotificationActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * The view fields below are bound by findViewById in onCreate and stay null before it runs.
     */
    TextView tvBack;

    TextView tvFansDynamicTips;

    ConstraintLayout rlFansDynamic;

    TextView tvCommentTips;

    ConstraintLayout rlComment;

    TextView tvLikeTips;

    ConstraintLayout rlLike;

    TextView tvSystemNotificationTips;

    ConstraintLayout rlSystemNotification;

    SmartRefreshLayout smartRefreshLayout;

    RecyclerView recyclerView;

    RelativeLayout rlNoData;   //无数据

    /**
     * Page number sent to queryNotificationHistory, starting at 1. fetchData also uses it to
     * decide whether to end a refresh (page 1) or a load-more (any higher page).
     */
    private int currPage = 1;
    private int pageSize = 20;
    /**
     * Type filter passed unchanged to queryNotificationHistory; nothing in this class changes it
     * from 0.
     */
    private int type = 0;

    private MyNotificationActivityAdapter adapter;
    /**
     * Notifications from every page loaded so far. After the first updateData the adapter holds
     * this same list object, so clearing it also empties what the adapter reads.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> myData;
    /**
     * Working references to the last response's groups and the group being copied; only fetchData
     * writes them.
     */
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean> childData;
    private List<QueryNotificationHistoryResult.ResultDataBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_notification);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvFansDynamicTips = (TextView) findViewById(R.id.tv_fans_dynamic_tips);
        rlFansDynamic = (ConstraintLayout) findViewById(R.id.rl_fans_dynamic);
        rlFansDynamic.setOnClickListener(this);
        tvCommentTips = (TextView) findViewById(R.id.tv_comment_tips);
        rlComment = (ConstraintLayout) findViewById(R.id.rl_comment);
        rlComment.setOnClickListener(this);
        tvLikeTips = (TextView) findViewById(R.id.tv_like_tips);
        rlLike = (ConstraintLayout) findViewById(R.id.rl_like);
        rlLike.setOnClickListener(this);
        tvSystemNotificationTips = (TextView) findViewById(R.id.tv_system_notification_tips);
        rlSystemNotification = (ConstraintLayout) findViewById(R.id.rl_system_notification);
        rlSystemNotification.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        rlNoData.setOnClickListener(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.color_FAFAFA), 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a bottom offset of Utils.dip2px(this, 8) under every row to space the items apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = Utils.dip2px(MyNotificationActivity.this, 8);
            }
        });
        // The adapter starts with no list and reports zero items until fetchData calls updateData.
        adapter = new MyNotificationActivityAdapter(this);
        recyclerView.setAdapter(adapter);

        // myData is created before any fetch, so the clear in onRefresh and the appends in
        // fetchData always have a list to work on.
        myData = new ArrayList<>();
        // The category summary loads on its own request, independent of the history list.
        querycount();
    }

    /**
     * Fetches the per-category summary. Entry i of result_data fills time(i+1), content(i+1) and
     * msg_num(i+1), so the response needs at least four entries in that order, and fewer throws
     * IndexOutOfBoundsException. A count of 0 hides its badge; any other count is shown as text,
     * so a count of 3 shows "3". A code other than 1 toasts the server message, and a failed
     * request toasts the error message.
     */
    private void querycount() {
        NotificationManager.getInstance().queryNotificationCount(new Callback<BaseT<List<NotificationItemBean>>>() {
            @Override
            public void success(BaseT<List<NotificationItemBean>> listBaseT, Response response) {
                // The callback arrives asynchronously, so views are only touched while the
                // activity is not finishing.
                if (!isFinishing()) {
                    if (listBaseT.code == 1) {

                        ((TextView) findViewById(R.id.time1)).setText(listBaseT.result_data.get(0).time);
                        ((TextView) findViewById(R.id.time2)).setText(listBaseT.result_data.get(1).time);
                        ((TextView) findViewById(R.id.time3)).setText(listBaseT.result_data.get(2).time);
                        ((TextView) findViewById(R.id.time4)).setText(listBaseT.result_data.get(3).time);

                        ((TextView) findViewById(R.id.content1)).setText(listBaseT.result_data.get(0).content);
                        ((TextView) findViewById(R.id.content2)).setText(listBaseT.result_data.get(1).content);
                        ((TextView) findViewById(R.id.content3)).setText(listBaseT.result_data.get(2).content);
                        ((TextView) findViewById(R.id.content4)).setText(listBaseT.result_data.get(3).content);

                        if (listBaseT.result_data.get(0).count == 0) {
                            findViewById(R.id.msg_num1).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.msg_num1).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.msg_num1)).setText(String.valueOf(listBaseT.result_data.get(0).count));
                        }
                        if (listBaseT.result_data.get(1).count == 0) {
                            findViewById(R.id.msg_num2).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.msg_num2).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.msg_num2)).setText(String.valueOf(listBaseT.result_data.get(1).count));
                        }
                        if (listBaseT.result_data.get(2).count == 0) {
                            findViewById(R.id.msg_num3).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.msg_num3).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.msg_num3)).setText(String.valueOf(listBaseT.result_data.get(2).count));
                        }
                        if (listBaseT.result_data.get(3).count == 0) {
                            findViewById(R.id.msg_num4).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.msg_num4).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.msg_num4)).setText(String.valueOf(listBaseT.result_data.get(3).count));
                        }
                    } else {
                        ToastUtil.showToastLong(MyNotificationActivity.this, listBaseT.message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastLong(MyNotificationActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Turns on pull-to-refresh and load-more, sets the colored Material header, and routes both
     * gestures to fetchData. autoRefresh is called at the end so the refresh listener runs at once
     * and the first page loads.
     */
    private void initRefreshLoadMore() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this)
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before fetching, so fetchData takes the currPage > 1 branch
                // and ends the load-more animation.
                currPage += 1;
                fetchData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and empties the accumulated items, so the next
                // response replaces the list instead of extending it.
                currPage = 1;
                myData.clear();
                fetchData();
            }
        });
        smartRefreshLayout.autoRefresh(0);
    }

    /**
     * Requests page currPage of size pageSize for the given type and appends its items to myData.
     * The page number decides which SmartRefreshLayout animation is ended before the result is
     * handled.
     */
    private void fetchData() {
        NotificationManager.getInstance().queryNotificationHistory(currPage, pageSize, type, new Callback<QueryNotificationHistoryResult>() {
            @Override
            public void success(QueryNotificationHistoryResult queryNotificationHistoryResult, Response response) {
                if (!isFinishing()) {
                    if (currPage == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else if (currPage > 1) {
                        smartRefreshLayout.finishLoadMore();
                    }

                    // Each response group holds its own notification list, and these lists are
                    // copied in order onto the end of myData. For example, groups of 3 and 2 items
                    // add 5 entries after those of earlier pages, and then the adapter rebinds the
                    // whole list.
                    if (1 == queryNotificationHistoryResult.getCode()) {
                        data = queryNotificationHistoryResult.getResult_data().getData();
                        int dataSize = data == null ? 0 : data.size();
                        if (dataSize > 0) {
                            for (int i = 0; i < dataSize; i++) {
                                childData = data.get(i).getNotificationList();
                                for (int j = 0; j < childData.size(); j++) {
                                    myData.add(childData.get(j));
                                }
                            }
                            adapter.updateData(myData);
                        } else {    //数据没了
                            // A null or empty group list is treated as the last page, so load-more
                            // is ended in its no-more-data state.
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {	//显示无网状态
                        // A code other than 1 hides the whole list in favor of rl_no_data,
                        // including any pages already shown.
                        smartRefreshLayout.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A closing activity gets no animation or visibility changes.
                if (isFinishing()) {
                    return;
                }
                if (currPage == 1) {
                    // Passing false ends the animation as unsuccessful before the list is swapped
                    // for the no-data view.
                    smartRefreshLayout.finishRefresh(false);
                } else if (currPage > 1) {
                    smartRefreshLayout.finishLoadMore(false);
                }
                //显示无网状态
                smartRefreshLayout.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows a numeric badge on each category whose count is positive; for example, a replyCount of
     * 2 shows "2" on tvCommentTips. Zero or negative counts, and a null countBean, leave the
     * badges as they are, so this only ever reveals badges.
     */
    private void setLittleRedDot(QueryNotificationHistoryResult.ResultDataBean.CountBean countBean) {

        if (countBean != null) {
            int stateCount = countBean.getStateCount();
            int replyCount = countBean.getReplyCount();
            int praiseCount = countBean.getPraiseCount();
            int systemCount = countBean.getSystemCount();

            if (stateCount > 0) {
                tvFansDynamicTips.setVisibility(View.VISIBLE);
                tvFansDynamicTips.setText(stateCount + "");
            }
            if (replyCount > 0) {
                tvCommentTips.setVisibility(View.VISIBLE);
                tvCommentTips.setText(replyCount + "");
            }
            if (praiseCount > 0) {
                tvLikeTips.setVisibility(View.VISIBLE);
                tvLikeTips.setText(praiseCount + "");
            }
            if (systemCount > 0) {
                tvSystemNotificationTips.setVisibility(View.VISIBLE);
                tvSystemNotificationTips.setText(systemCount + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        // Each category row hides its unread badge on this screen and then opens that category's
        // activity; the back view closes the screen.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_fans_dynamic:  //粉丝动态
                // INVISIBLE keeps the badge's space in the layout, while the other category rows
                // use GONE.
                findViewById(R.id.msg_num1).setVisibility(View.INVISIBLE);
                startActivity(new Intent(MyNotificationActivity.this, NotificationFansDynamicActivity.class));
                break;
            case R.id.rl_comment:  //评论
                mIntent = new Intent(MyNotificationActivity.this, NotificationCommentActivity.class);
                startActivity(mIntent);
                findViewById(R.id.msg_num2).setVisibility(View.GONE);
                break;
            case R.id.rl_like:  //点赞
                mIntent = new Intent(MyNotificationActivity.this, NotificationLikeActivity.class);
                startActivity(mIntent);
                findViewById(R.id.msg_num3).setVisibility(View.GONE);
                break;
            case R.id.rl_system_notification:  //系统通知
                mIntent = new Intent(MyNotificationActivity.this, NotificationSystemNotificationActivity.class);
                startActivity(mIntent);
                findViewById(R.id.msg_num4).setVisibility(View.GONE);
                break;
            case R.id.rl_no_data:  //无网，点击重新加载
                // Retry restores the list, hides the no-data view, and calls autoRefresh, which
                // fires the refresh listener so paging restarts at page 1 with myData cleared.
                smartRefreshLayout.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
                smartRefreshLayout.autoRefresh(0);
                break;
            default:
                break;

        }
    }

}
