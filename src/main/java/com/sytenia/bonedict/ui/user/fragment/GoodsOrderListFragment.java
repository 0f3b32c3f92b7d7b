/*
 * Shows a pull-to-refresh list of goods orders loaded by queryGoodsOrderInfo with
 * OrderListActivity.orderType5. Each refresh empties the shared list and refills it from a
 * response whose numeric code is 1. From a row the user can open VideoPayOrderActivity with that
 * row's gid and type, or confirm a dialog that cancels the order through orderinfo and removes the
 * row object locally. initView needs the views found in onCreateView first, and its final
 * autoRefresh starts the first load.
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
import com.sytenia.bonedict.ui.user.adapter.GoodsOrderListAdapter;
import com.sytenia.bonedict.ui.user.bean.GoodsResult;
import com.sytenia.bonedict.ui.user.bean.GoodsResultBean;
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

public class GoodsOrderListFragment extends Fragment {

    View view;
    private Context mContext;
    private GoodsOrderListAdapter adapter;
    /**
     * Backing rows for the adapter; positions from the row callbacks index into this list.
     */
    private List<GoodsResultBean> list = new ArrayList<>();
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
        // The adapter is attached before the refresh listener exists, so the list view is bound
        // before any data arrives.
        adapter = new GoodsOrderListAdapter(mContext, false);
        listView.setAdapter(adapter);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the request so a successful response replaces the previous rows
                // instead of appending after them.
                list.clear();
                fetchData();
            }
        });

        adapter.setOnWaitPayClickListener(new GoodsOrderListAdapter.OnWaitPayClickListener() {
            @Override
            public void onWaitPayClick(int position, int status) {
                Intent intent = new Intent(mContext, VideoPayOrderActivity.class);
                // Both the gid and the type of the tapped row go to the pay screen, together with
                // the status the adapter reported.
                intent.putExtra("gid", list.get(position).gid);
                intent.putExtra("type", list.get(position).type);
                intent.putExtra("isFromOrder", true);
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        adapter.setOnCancleOrderClickListener(new GoodsOrderListAdapter.OnCancleOrderClickListener() {
            @Override
            public void onCancleOrderClick(final int position) {
                // Only the view with id yes starts the cancel; the other button does nothing in
                // this listener.
                DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.yes) {
                            cancleOrder(position, list.get(position).gid);
                        }
                    }
                }, "确定取消当前订单？", "确定", "取消");
            }
        });
        // autoRefresh fires the OnRefreshListener above, so the first load runs through the same
        // clear-then-fetch path.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void cancleOrder(final int position, String gid) {
        // The row object is captured when the cancel starts, so on success remove(Object) takes
        // out that element even if its index has shifted; if no element equals it any more,
        // nothing is removed.
        final GoodsResultBean order = list.get(position);
        AcademyServiceIml.getInstance().orderinfo(gid, new Callback<QueryCaseInfoResult>() {
            @Override
            public void success(QueryCaseInfoResult result, Response response) {
                // Only code "1" updates the list; other codes are ignored silently, and only a
                // transport failure shows a toast.
                if ("1".equals(result.code)) {
                    list.remove(order);
                    adapter.updateData(list);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showShortToast(mContext, "取消订单失败，请重试");
            }
        });
    }

    private void fetchData() {
        AcademyServiceIml.getInstance().queryGoodsOrderInfo(OrderListActivity.orderType5, new Callback<GoodsResult>() {
            @Override
            public void success(GoodsResult result, Response response) {
                // Views are only touched while the host activity is still present and not
                // finishing, since the response can arrive after the screen is gone.
                if (null != mContext && getActivity() != null && !getActivity().isFinishing()) {
                    smartRefreshLayout.finishRefresh();
                    // This response carries a numeric code, unlike the string code checked in the
                    // cancel callback.
                    if (result.code == 1) {
                        list.addAll(result.result_data);
                        adapter.updateData(list);
                    } else {
                        ToastUtil.showShortToast(mContext, result.message);
                    }
                    // Sets rlNoData as the empty view on both paths so the ListView shows it
                    // whenever the adapter has no rows.
                    listView.setEmptyView(rlNoData);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (null != mContext && getActivity() != null && !getActivity().isFinishing()) {
                    // finishRefresh(false) ends the refresh in its failed state.
                    smartRefreshLayout.finishRefresh(false);
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    listView.setEmptyView(rlNoData);
                }
            }
        });

    }

}
