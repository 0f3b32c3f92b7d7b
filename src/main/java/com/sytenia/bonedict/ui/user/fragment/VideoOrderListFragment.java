/*
 * Loads the user's video orders into a pull-to-refresh list that VideoOrderListAdapter renders
 * from the shared list field. Each refresh clears the list and calls queryVideoOrderInfo with
 * OrderListActivity.orderType2, and autoRefresh at setup starts the first load. A pay click opens
 * VideoPayOrderActivity with the order's gid and type. A cancel click asks for confirmation, calls
 * orderinfo, and removes the row when the server accepts.
 */
package com.sytenia.bonedict.ui.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.QueryCaseInfoResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.order.activity.VideoPayOrderActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.adapter.VideoOrderListAdapter;
import com.sytenia.bonedict.ui.user.bean.VideoOrderResult;
import com.sytenia.bonedict.util.DialogUtils;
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

/**
 * 功能：视频订单页
 */

public class VideoOrderListFragment extends Fragment {

    SmartRefreshLayout smartRefreshLayout;
    ListView listView;
    View view;
    RelativeLayout rlNoData;
    TextView tvNoData;
    private Context mContext;
    /**
     * Holds the orders shown by the adapter; positions from the adapter's click callbacks index
     * into this list.
     */
    private List<VideoOrderResult.ResultDataBean> list = new ArrayList<>();
    private VideoOrderListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_video_order_list, container, false);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        listView = view.findViewById(R.id.listView);
        rlNoData = view.findViewById(R.id.rl_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        mContext = getActivity();
        initView();
        return view;
    }

    private void initView() {

        tvNoData.setText("暂无订单");
        adapter = new VideoOrderListAdapter(mContext, false);
        listView.setAdapter(adapter);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first makes a refresh replace the list, because fetchData only appends.
                list.clear();
                fetchData();
            }
        });
        adapter.setOnWaitPayClickListener(new VideoOrderListAdapter.OnWaitPayClickListener() {
            @Override
            public void onWaitPayClick(int position, int status) {
                // Marks the launch as coming from the order list and forwards the status the
                // adapter reported for this row.
                Intent intent = new Intent(mContext, VideoPayOrderActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("type", list.get(position).getType());
                intent.putExtra("isFromOrder", true);
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        adapter.setOnCancleOrderClickListener(new VideoOrderListAdapter.OnCancleOrderClickListener() {
            @Override
            public void onCancleOrderClick(final int position) {
                // Only the confirm button cancels the order. Any other click in the dialog does
                // nothing here.
                DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.yes:
                                cancleOrder(position, list.get(position).getGid());
                                break;
                        }
                    }
                }, "确定取消当前订单？", "确定", "取消");
            }
        });
        // Starts a refresh at once, which runs the listener above and loads the first set of
        // orders.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 取消订单
     */
    private void cancleOrder(final int position, String mGid) {
        // Captured at tap time so the removal after the network call targets this exact object.
        final VideoOrderResult.ResultDataBean item = list.get(position);
        AcademyServiceIml.getInstance().orderinfo(mGid, new Callback<QueryCaseInfoResult>() {
            @Override
            public void success(QueryCaseInfoResult result, Response response) {
                // The row is removed only when the server returns code "1". The item was
                // captured at tap time, so nothing is removed if the list was reloaded since.
                if ("1".equals(result.code)) {
                    list.remove(item);
                    adapter.updateData(list);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list is left unchanged.
                ToastUtil.showShortToast(mContext, "取消订单失败，请重试");
            }
        });
    }

    /**
     * Both callbacks return early if the fragment has lost its activity or the activity is
     * finishing. A response with code 1 appends the results; any other code toasts the server
     * message.
     */
    private void fetchData() {
        AcademyServiceIml.getInstance().queryVideoOrderInfo(OrderListActivity.orderType2, new Callback<VideoOrderResult>() {
            @Override
            public void success(VideoOrderResult result, Response response) {
                if (mContext == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                if (result.getCode() == 1) {
                    list.addAll(result.getResult_data());
                    adapter.updateData(list);
                } else {
                    ToastUtil.showShortToast(mContext, result.getMessage());
                }
                // The empty view is attached only after a response arrives, so the no-orders
                // layout cannot appear before the first load ends.
                listView.setEmptyView(rlNoData);
            }

            @Override
            public void failure(RetrofitError error) {
                if (mContext == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Ends the refresh animation marked as failed; the list keeps whatever it held,
                // which is empty after a pull because onRefresh cleared it.
                smartRefreshLayout.finishRefresh(false);
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                listView.setEmptyView(rlNoData);
            }
        });
    }
}
