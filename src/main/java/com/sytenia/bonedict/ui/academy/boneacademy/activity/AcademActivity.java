/*
 * Shows the academy home page as a pull-to-refresh list. onCreate binds the views, makes each pull
 * call loadData, starts a first load and attaches the adapter. loadData asks the academy service
 * for the home page, passing the app's version name. On a result code of "1" it hands result_data
 * to the adapter and redraws; on failure it shows a short toast. Both outcomes stop the refresh
 * spinner.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.AcademyRecyclerViewAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcademActivity extends AppCompatActivity {

    TextView order;
    TextView titleTv;
    TextView leftReturn;

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    private AcademyRecyclerViewAdapter academyRecyclerViewAdapte;

    private boolean isFirstLoadData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_academy);
        recyclerView = findViewById(R.id.recycler_view);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        leftReturn = findViewById(R.id.left_return);
        titleTv = findViewById(R.id.title_tv);
        order = findViewById(R.id.order);

        order.setVisibility(View.VISIBLE);
        titleTv.setText("骨今学院");

        // Only pull-to-refresh is enabled, and load-more is switched off below. Each request
        // brings back the whole page, so there is nothing further to fetch.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull requests the full home page again, and the result goes through
                // updateData, the same path as the first load.
                loadData();
            }
        });
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));

        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        academyRecyclerViewAdapte = new AcademyRecyclerViewAdapter(this);
        recyclerView.setAdapter(academyRecyclerViewAdapte);

        leftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the order list target class to Utils.jumpLoginOrNot rather than starting
                // it directly here.
                Utils.jumpLoginOrNot(AcademActivity.this, OrderListActivity.class);
            }
        });
    }

    private void loadData() {
        AcademyServiceIml.getInstance().newQueryAcademyHomePage(AndTools.getVerName(this), new Callback<AcademyHomePageResult>() {
            @Override
            public void success(AcademyHomePageResult academyHomePageResult, Response response) {
                // The spinner is stopped before the code is checked, so it also stops when the
                // server answers with a code other than "1". In that case the current list stays
                // on screen and no message is shown.
                smartRefreshLayout.finishRefresh();
                if (academyHomePageResult.getCode().equals("1")) {
                    academyRecyclerViewAdapte.updateData(academyHomePageResult.getResult_data());
                    // updateData only swaps the adapter's data, so notifyDataSetChanged is still
                    // needed for the RecyclerView to redraw its rows.
                    academyRecyclerViewAdapte.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                smartRefreshLayout.finishRefresh();
                // Network or conversion errors end here; the spinner is already stopped and the
                // old list stays visible.
                ToastUtil.showToastShort(AcademActivity.this, R.string.data_request_fail);
            }
        });
    }
}
