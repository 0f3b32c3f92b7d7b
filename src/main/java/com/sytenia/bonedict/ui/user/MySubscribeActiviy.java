/*
 * Shows the columns the user has subscribed to and opens one when tapped. onCreate binds the
 * views, then initView sets up the list and its click handler, and initData fetches the order
 * list. The empty view doubles as a retry button, since a tap on it calls initData again. Tapping
 * an item clears its "new" flag locally and opens SubscribedColumnContentNewActivity with that
 * column's gid.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.ColumnListBean;
import com.sytenia.bonedict.http.result.subscribe.QueryOrderListResult;
import com.sytenia.bonedict.ui.subscribe.DividerItemDecoration;
import com.sytenia.bonedict.ui.subscribe.SubscribedColumnContentNewActivity;
import com.sytenia.bonedict.ui.subscribe.adapter.OrderColumnListFragmentAdpater;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MySubscribeActiviy extends BaseActivity implements View.OnClickListener {

    TextView tvBack;
    TextView tvTitle;
    ProgressBar progressBar;
    TextView tvNoData;
    RelativeLayout rlNoData;
    RecyclerView recyclerView;
    private int pageNum = 1;
    OrderColumnListFragmentAdpater adapter;
    /**
     * initData replaces this with the server's column list. The click handler indexes into it by
     * adapter position, so it must hold the same items the adapter shows.
     */
    private List<ColumnListBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe_activiy);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        rlNoData.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("我的订阅");
        adapter = new OrderColumnListFragmentAdpater();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        adapter.setOnClick(new OrderColumnListFragmentAdpater.SubscribeClick() {
            @Override
            public void onClick(boolean subscribe, int position, String gid) {
                // Marks the column as read only on the client. notifyItemChanged redraws just that
                // row instead of the whole list.
                data.get(position).setIsNew(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(MySubscribeActiviy.this, SubscribedColumnContentNewActivity.class);
                // The target screen receives the column id under the "gid" key.
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // During loading, the spinner is shown and the empty view hidden; each callback hides the
        // spinner again.
        progressBar.setVisibility(View.VISIBLE);
        rlNoData.setVisibility(View.GONE);
        SubscribeManager.getInstance().queryOrderList(new Callback<QueryOrderListResult>() {
            @Override
            public void success(QueryOrderListResult queryOrderListResult, Response response) {
                progressBar.setVisibility(View.GONE);
                // When the code is not 1, the empty view is shown so the user can tap it to reload.
                if (queryOrderListResult.getCode() == 1) {
                    // A null column list is treated like an empty one: the empty view is shown and
                    // the adapter keeps its previous data.
                    if (queryOrderListResult.getResult_data().getColumnList() != null) {
                        // The field is reassigned to the server list so that later clicks index
                        // the same list the adapter was just given.
                        data = queryOrderListResult.getResult_data().getColumnList();
                        adapter.updateData(data);
                        // For example, a list of 3 columns hides the empty view, while an empty
                        // list shows it so the user can tap to reload.
                        if (data.size() > 0) {
                            rlNoData.setVisibility(View.GONE);
                        } else {
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure also shows the empty view, which makes retrying available.
                progressBar.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回事件
                finish();
                break;
            case R.id.rl_no_data://重新加载
                // Calls initData again, which hides the empty view and shows the spinner while
                // loading.
                initData();
                break;
        }
    }
}
