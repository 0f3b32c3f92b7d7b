/*
 * Lists the user's point history in a vertical list, 20 records per page, driven by a
 * pull-to-refresh layout. pageIndex is the shared cursor: refresh resets it to 1 after clearing
 * the adapter, load-more advances it, and loadData reads it both to build the request and, in the
 * callback, to decide whether to end a refresh or a load-more. On an error code or a network
 * failure it steps back by one, so the next load-more asks for the same page again.
 */
package com.sytenia.bonedict.ui.integral.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityPointDetailBinding;
import com.sytenia.bonedict.ui.integral.adapter.PointDetailAdapter;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointDetailActivity extends BaseBindingActivity {
    ActivityPointDetailBinding detailBinding;
    PointDetailAdapter pointDetailAdapter;
    /**
     * 1-based number of the most recently requested page; pageCount is the page size sent with
     * every query.
     */
    private int pageIndex = 1;
    private final int pageCount = 20;

    @Override
    public int setViewID() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        return R.layout.activity_point_detail;
    }

    @Override
    public void initView() {
        detailBinding = (ActivityPointDetailBinding) viewDataBinding;
        pointDetailAdapter = new PointDetailAdapter(this);
        detailBinding.listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        detailBinding.listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 15dp above every row, including the first.
                outRect.top = Utils.dip2px(PointDetailActivity.this, 15);
            }
        });
        detailBinding.listView.setAdapter(pointDetailAdapter);
    }

    @Override
    public void setListener() {
        detailBinding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The list is cleared before the request is sent, so a refresh that fails leaves the
            // list empty.
            pointDetailAdapter.getDataList().clear();
            pageIndex = 1;
            loadData();
        });


        // Example: after pages 1 and 2 have loaded, load-more sets pageIndex to 3. If that reply
        // is an error it drops back to 2, and the next pull requests page 3 again.
        detailBinding.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadData();
        });
        detailBinding.backImg.setOnClickListener(v -> finish());
    }

    @Override
    public void loadData() {
        IntegralServiceIml.getInstance().queryScoreHistory(pageIndex, pageCount, new Callback<QueryScoreHistoryBean>() {
            @Override
            public void success(QueryScoreHistoryBean result, Response response) {
                if (!isFinishing()) {
                    if (result.getCode().equals("1")) {
                        // For page 1 the refresh animation ends, and the records are appended or,
                        // if there are none, a "no data" toast is shown.
                        if (pageIndex == 1) {
                            detailBinding.smartRefreshLayout.finishRefresh();
                            if (result.getResult_data().size() > 0) {
                                pointDetailAdapter.addData(result.getResult_data());
                            } else {
                                ToastUtil.showToastLong(PointDetailActivity.this, "暂无数据");
                            }
                        } else {
                            // For later pages an empty result marks the footer as having no more
                            // data instead of appending. pageIndex stays on the empty page number.
                            if (result.getResult_data().size() > 0) {
                                detailBinding.smartRefreshLayout.finishLoadMore();
                                pointDetailAdapter.addData(result.getResult_data());
                            } else {
                                detailBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // An error code ends both the refresh and the load-more animations, moves
                        // pageIndex back without going below 1, and toasts the server message.
                        detailBinding.smartRefreshLayout.finishLoadMore();
                        detailBinding.smartRefreshLayout.finishRefresh();
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtil.showToastLong(PointDetailActivity.this, result.getMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure does the same rollback and ends both animations, but it shows
                // no toast and does not check isFinishing first.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                detailBinding.smartRefreshLayout.finishLoadMore();
                detailBinding.smartRefreshLayout.finishRefresh();
            }
        });
    }
}
