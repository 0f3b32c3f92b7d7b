/*
 * Shows the user's purchased videos in a pull-to-refresh list. onCreate binds the views and calls
 * initView, which sets up the refresh header, the refresh listener and the adapter. Each onResume
 * starts a refresh, and the refresh listener calls fetchData. fetchData queries the academy
 * service; on a "1" code it hands the returned rows to the adapter. Every outcome ends the refresh
 * and attaches the empty view, and a non-success or failed call also shows a toast.
 */
package com.sytenia.bonedict.ui.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.video.VideoOrderAuthResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.user.adapter.MyBuyVideoListAdapter;
import com.sytenia.bonedict.ui.user.bean.VideoOrderResult;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyBuyVideoActivity extends NewBaseActivity {

    TextView tvBack;
    TextView tvTitle;
    SmartRefreshLayout smartRefreshLayout;
    ListView listView;
    TextView empty;
    private MyBuyVideoListAdapter adapter;
    private Context mContext;
    private List<VideoOrderResult.ResultDataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy_video);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        empty = (TextView) findViewById(R.id.empty);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mContext is set here, before initView, so the adapter and the later network callbacks
        // get this activity as their context.
        mContext = this;
        initView();
    }

    private void initView() {
        tvTitle.setText("我的视频");
        initSmartRefreshLayout();
        adapter = new MyBuyVideoListAdapter(mContext, true);
        listView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh with zero delay starts the refresh at once and fires the OnRefreshListener,
        // so the list reloads every time the screen returns to the foreground, not only on first
        // open.
        smartRefreshLayout.autoRefresh(0);
    }


    private void initSmartRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(
                R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The only caller of fetchData: both manual pulls and the onResume auto-refresh
                // land here.
                fetchData();
            }
        });
    }


    private void fetchData() {
        AcademyServiceIml.getInstance().queryVideoOrderAuth(4, new Callback<VideoOrderAuthResult>() {
            @Override
            public void success(VideoOrderAuthResult result, Response response) {
                if (mContext != null) {
                    smartRefreshLayout.finishRefresh();
                    // Only the code string "1" counts as success; any other code keeps the current
                    // rows and shows the server's message as a toast.
                    if ("1".equals(result.getCode())) {
                        adapter.updateData(result.getResult_data());
                        // The empty view is attached only after a response arrives, so the
                        // placeholder does not appear while the first load is still running; from
                        // then on, ListView shows it whenever the adapter holds no rows.
                        listView.setEmptyView(empty);
                    } else {
                        listView.setEmptyView(empty);
                        ToastUtil.showShortToast(mContext, result.getMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mContext != null) {
                    // Passing false ends the refresh marked as failed; the rows already in the
                    // adapter stay as they were.
                    smartRefreshLayout.finishRefresh(false);

                    listView.setEmptyView(empty);
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                }
            }
        });

    }

}
