/*
 * Shows a pull-to-refresh list of subscription orders loaded by querySubscribeOrderInfo with
 * OrderListActivity.orderType3. Each refresh clears the shared list, removes some rows from the
 * response and appends the rest. A row's pay action opens SubscribePayOrderActivity with the row's
 * gid, the status and orderType the adapter reports, and a fixed type of 6. A confirmed cancel
 * calls orderinfo and drops the matching row locally. initView needs the views found in
 * onCreateView first and ends with autoRefresh, which starts the first load.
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
import com.sytenia.bonedict.ui.order.activity.SubscribePayOrderActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.adapter.SubscribeOrderListAdapter;
import com.sytenia.bonedict.ui.user.bean.SubscribeOrderListResult;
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

public class SubscribeOrderListFragment extends Fragment {

    View view;
    private Context mContext;
    private SubscribeOrderListAdapter adapter;
    /**
     * Backing rows for the adapter; the positions passed to the row callbacks index into this
     * list.
     */
    private List<SubscribeOrderListResult.ResultDataBean> list = new ArrayList<>();
    RelativeLayout rlNoData;
    TextView tvNoData;
    ListView listView;
    SmartRefreshLayout smartRefreshLayout;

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
        // The adapter is bound before the refresh listener and the first load, so the list view is
        // ready when data arrives.
        adapter = new SubscribeOrderListAdapter(mContext, false);
        listView.setAdapter(adapter);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the request so a successful response replaces the old rows
                // instead of being appended after them.
                list.clear();
                fetchData();
            }
        });

        adapter.setOnWaitPayClickListener(new SubscribeOrderListAdapter.OnWaitPayClickListener() {
            @Override
            public void onWaitPayClick(int position, int status, String orderType) {
                Intent intent = new Intent(mContext, SubscribePayOrderActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("isFromOrder", true);
                intent.putExtra("status", status);
                intent.putExtra("orderType", orderType);
                intent.putExtra("type", 6);
                startActivity(intent);
            }
        });
        adapter.setOnCancleOrderClickListener(new SubscribeOrderListAdapter.OnCancleOrderClickListener() {
            @Override
            public void onCancleOrderClick(final int position) {
                // Only the view with id yes leads to cancelOrder; the other button has no action
                // here.
                DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.yes) {
                            cancleOrder(position, list.get(position).getGid());
                        }
                    }
                }, "确定取消当前订单？", "确定", "取消");
            }
        });
        // autoRefresh fires the OnRefreshListener above, so the first load clears the list and
        // fetches like any later pull.
        smartRefreshLayout.autoRefresh();

    }

    /**
     * position is the index captured when the dialog opened. On code "1" the entry with that gid
     * is removed locally and nothing is refetched.
     */
    private void cancleOrder(final int position, final String gid) {
        AcademyServiceIml.getInstance().orderinfo(gid, new Callback<QueryCaseInfoResult>() {
            @Override
            public void success(QueryCaseInfoResult result, Response response) {
                // Only code "1" changes the list; other codes are ignored silently, and only a
                // transport failure shows a toast.
                if ("1".equals(result.code)) {
                    // Searching by gid rather than using position finds the right row even if a
                    // refresh shifted it; if no row matches, the list is left unchanged.
                    for (int i = 0; i < list.size(); i++) {
                        if (gid.equals(list.get(i).getGid())) {
                            list.remove(i);
                            break;
                        }
                    }
                    // Notifies the adapter of the change without passing the list back to it,
                    // unlike the fetch path, which calls updateData.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showShortToast(mContext, "取消订单失败，请重试");
            }
        });
    }


    private void fetchData() {
        AcademyServiceIml.getInstance().querySubscribeOrderInfo(OrderListActivity.orderType3, new Callback<SubscribeOrderListResult>() {
            @Override
            public void success(SubscribeOrderListResult result, Response response) {
                // The response may arrive after the screen has closed, so views are updated only
                // while the host activity is present and not finishing.
                if (null != mContext && getActivity() != null && !getActivity().isFinishing()) {
                    // Ends the refresh animation whether or not the code is "1".
                    smartRefreshLayout.finishRefresh();
                    if (result.getCode().equals("1")) {
                        List<SubscribeOrderListResult.ResultDataBean> result_data = result.getResult_data();
                        // Drop orders of type "2" whose status is not 2
                        for (int i = 0; i < result_data.size(); i++) {
                            // Both conditions must hold for a row to be removed: rows whose
                            // orderType is not "2" are kept whatever their status.
                            if ("2".equals(result_data.get(i).getOrderType()) && 2 != result_data.get(i).getStatus()) {
                                result_data.remove(result_data.get(i));
                                // After a removal the next row shifts down into index i, so i is
                                // stepped back to check that index again. With [A(type "2", status
                                // 1), B(type "2", status 1), C(type "1")], A is removed at i=0, i
                                // goes to -1 and then back to 0, B is removed the same way, and C
                                // is kept.
                                i--;
                            }
                        }
                        // The filtered response list is appended to the list that was cleared in
                        // onRefresh.
                        list.addAll(result_data);
                        adapter.updateData(list);
                    } else {
                        ToastUtil.showShortToast(mContext, result.getMessage());
                    }
                    // Sets rlNoData as the ListView's empty view after every response, so it
                    // appears when the adapter has no rows.
                    listView.setEmptyView(rlNoData);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (null != mContext && getActivity() != null && !getActivity().isFinishing()) {
                    // Ends the refresh in its failed state and shows the shared request-failed
                    // message.
                    smartRefreshLayout.finishRefresh(false);
                    listView.setEmptyView(rlNoData);
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
