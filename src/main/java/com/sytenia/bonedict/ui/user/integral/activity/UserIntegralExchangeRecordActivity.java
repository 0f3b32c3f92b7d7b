/*
 * Shows the user's exchange records as a paged list inside a pull-to-refresh layout. Each onStart
 * triggers an auto refresh, which resets to page 1, empties the list and calls fetchData, while
 * load-more first advances the page. fetchData requests record type 1 and appends each returned
 * page to dataList, which the listeners, the adapter and the callbacks all share. The callbacks
 * close either the refresh or the load-more indicator and toggle the empty view. A failed
 * load-more rolls the page back.
 */
package com.sytenia.bonedict.ui.user.integral.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserIntegralManager;
import com.sytenia.bonedict.http.result.integral.GetScoreRecordResult;
import com.sytenia.bonedict.http.result.integral.GetScoreRecordResult.ResultDataBean;
import com.sytenia.bonedict.ui.user.integral.adapter.UserIntegralExchangeRecordActivityListViewAdapter;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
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
 * 兑换记录
 */
public class UserIntegralExchangeRecordActivity extends FragmentActivity {

    TextView tvBack;
    TextView tvTitleName;
    ListView listView;//列表控件
    private static final int PAGE_SIZE = 10;//每页数量
    /**
     * 1-based page to request; the callbacks read it when the response arrives, and a value of 1
     * means the call came from a refresh.
     */
    private int pageIndex = 1;//第几页
    private List<ResultDataBean> dataList = new ArrayList<>();//列表数据
    private UserIntegralExchangeRecordActivityListViewAdapter adapter;//适配器
    SmartRefreshLayout smartRefreshLayout;//刷新控件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window refuses feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral_exchange_record);

        StatusBarUtil.setColor(this, Color.WHITE, 0);

        initViews();

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitleName.setText("兑换记录");

        smartRefreshLayout.setRefreshHeader(
                new MaterialHeader(this)
                        .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen)
        );

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance before fetching so the request asks for the next page; failure() undoes
                // this.
                pageIndex += 1;
                fetchData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clear the list and push it to the adapter so old rows disappear before page 1
                // arrives.
                dataList.clear();
                adapter.updateData(dataList);
                pageIndex = 1;
                fetchData();
            }
        });
        // Safe to create after the listener is registered, because the first refresh only fires
        // from onStart, which runs after onCreate.
        adapter = new UserIntegralExchangeRecordActivityListViewAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultDataBean bean = dataList.get(position);
            }
        });


    }

    //请求列表数据
    private void fetchData() {
        UserIntegralManager.getInstance().getScoreRecord(1, pageIndex, PAGE_SIZE, new Callback<GetScoreRecordResult>() {
            @Override
            public void success(GetScoreRecordResult goodsListResult, Response response) {
                // Skip all view updates once the activity is closing.
                if (isFinishing()) {
                    return;
                }
                //结束刷新
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                if ("1".equals(goodsListResult.getCode())) {
                    List<ResultDataBean> mList = goodsListResult.getResult_data();
                    // A non-empty page is appended, so after pages 1 and 2 with 10 rows each the
                    // list holds 20.
                    if (mList.size() > 0) {
                        dataList.addAll(mList);
                        adapter.updateData(dataList);
                        findViewById(R.id.empty_view).setVisibility(View.GONE);
                    } else {
                        //没有更多标识
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        findViewById(R.id.empty_view).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    ToastUtil.showShortToast(UserIntegralExchangeRecordActivity.this, goodsListResult.getMessage());

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) {
                    return;
                }
                //结束刷新
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                    // Roll back a failed load-more, so if page 3 fails, pageIndex returns to 2 and
                    // the next load-more asks for page 3 again.
                    pageIndex -= 1;
                }
                ToastUtil.showShortToast(UserIntegralExchangeRecordActivity.this, error.getMessage());
            }
        });

    }

    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so the list is reloaded from page 1 each time.
        smartRefreshLayout.autoRefresh(0);
    }

    private void initViews() {
        tvBack = findViewById(R.id.tv_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        listView = findViewById(R.id.listView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
    }
}
