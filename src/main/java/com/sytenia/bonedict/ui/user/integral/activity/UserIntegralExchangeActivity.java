/*
 * Shows the score-mall goods as a vertical list that loads one page of 12 at a time. pageIndex,
 * list and the adapter are shared by the refresh listener and initData. Pull-to-refresh resets to
 * page 1 and clears list, load-more moves to the next page, and each successful response appends
 * its items and hands the whole list to the adapter. A failed request, or a result code other than
 * "1", swaps the list for a no-data view; tapping that view requests the same page again. The
 * title-right button opens the exchange record screen.
 */
package com.sytenia.bonedict.ui.user.integral.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.sytenia.bonedict.http.manager.UserIntegralManager;
import com.sytenia.bonedict.http.result.integral.ScoreGoodsResult;
import com.sytenia.bonedict.ui.user.integral.adapter.UserIntegralExchangeRecyclerViewAdapter;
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
 * 积分商城
 */
public class UserIntegralExchangeActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "UserIntegralExchangeAct";
    TextView tvBack;
    TextView tvTitleName;
    TextView tvTitleRight;
    RecyclerView recyclerView;
    SmartRefreshLayout smartLayout;
    RelativeLayout rlNoData;

    private List<ScoreGoodsResult.ResultDataBean> list = new ArrayList<>();
    private UserIntegralExchangeRecyclerViewAdapter adapter;
    /**
     * Starts at 1. The response handler uses it to choose between ending a refresh (1) and ending
     * a load-more (above 1).
     */
    private int pageIndex = 1;  //页码
    private int pageCount = 12;  //每页条数
    /**
     * type, lowScore and hightScore are sent with every query and are not changed anywhere in this
     * class.
     */
    private String type = "0";
    private int lowScore = 0;
    private int hightScore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral_exchange);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setOnClickListener(this);
        smartLayout = (SmartRefreshLayout) findViewById(R.id.smartLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        rlNoData.setOnClickListener(this);

        StatusBarUtil.setColor(this, Color.WHITE, 0);
        tvTitleName.setText("积分商城");
        ((TextView) findViewById(R.id.tv_back)).setText("");
        ((TextView) findViewById(R.id.tv_back)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.back_arrow_black), null, null, null);
        // The first page is requested before the adapter is created; the adapter is used only when
        // the response arrives.
        initData();
        adapter = new UserIntegralExchangeRecyclerViewAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 15 dp of space below every item, converted to pixels for the screen's
                // density.
                outRect.bottom = Utils.dip2px(UserIntegralExchangeActivity.this, 15);
            }
        });
        recyclerView.setAdapter(adapter);

        initRefreshLoadMore();
    }


    private void initRefreshLoadMore() {
        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);

        smartLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f,R.color.orange_color,R.color.mediumspringgreen));
        smartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex moves forward before the request and is not moved back if the request
                // fails or returns nothing, so the next load-more asks for the page after it.
                pageIndex++;
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing list first means the new first page replaces all earlier pages instead
                // of being appended to them.
                pageIndex = 1;
                list.clear();
                initData();
            }
        });

    }

    private void initData() {
        UserIntegralManager.getInstance().queryScoreGoods(pageIndex, pageCount, type, lowScore, hightScore,
                new Callback<ScoreGoodsResult>() {
                    @Override
                    public void success(ScoreGoodsResult scoreGoodsResult, Response response) {
                        // A response that arrives after the screen has started finishing is
                        // dropped, so no view is touched.
                        if (UserIntegralExchangeActivity.this.isFinishing()) {
                            return;
                        }
                        // For example, a refresh sets pageIndex to 1 and ends the header
                        // animation, while the second load-more has pageIndex 3 and ends the
                        // footer.
                        if (pageIndex == 1) {
                            smartLayout.finishRefresh();
                        } else if (pageIndex > 1) {
                            smartLayout.finishLoadMore();
                        }

                        if (scoreGoodsResult.getCode().equals("1")) {
                            if (scoreGoodsResult.getResult_data() != null) {
                                if (scoreGoodsResult.getResult_data().size() > 0) {
                                    // Items are appended, so after two full loads of 12 per page,
                                    // list holds 24 entries in page order.
                                    list.addAll(scoreGoodsResult.getResult_data());

                                    adapter.updateData(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //没有更多数据
                                    smartLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            //请求失败,显示无数据布局
                            smartLayout.setVisibility(View.GONE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!UserIntegralExchangeActivity.this.isFinishing()) {
                            smartLayout.setVisibility(View.GONE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_title_right:
                //兑换记录
                startActivity(new Intent(UserIntegralExchangeActivity.this, UserIntegralExchangeRecordActivity.class));
                break;

            // The retry reuses the current pageIndex and list. After a failed load-more it asks
            // for that same page and appends to the items already held.
            case R.id.rl_no_data:
                smartLayout.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
                //重新请求数据
                initData();
                break;
        }
    }
}
