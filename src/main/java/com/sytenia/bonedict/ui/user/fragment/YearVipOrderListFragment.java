/*
 * Lists year VIP orders in a pull-to-refresh list, where each row can open the payment screen or
 * cancel the order after a confirm dialog. Every refresh, whether started by a pull, by initView
 * or by onResume, clears the shared list and calls fetchData, which appends the server's rows and
 * hands that list to the adapter. Row positions reported by the adapter are used as indexes into
 * the same list, and cancleOrder later removes the matching row from it by gid.
 */
package com.sytenia.bonedict.ui.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.QueryCaseInfoResult;
import com.sytenia.bonedict.http.result.YearVipOrderListResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.order.activity.YearVipPayOrderActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.adapter.YearVipOrderListAdapter;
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

public class YearVipOrderListFragment extends Fragment {

    private Context mContext;
    View view;
    ListView listView;
    SmartRefreshLayout smartRefreshLayout;
    RelativeLayout rlNoData;
    TextView tvNoData;
    /**
     * Backing rows shared by the refresh, payment and cancel paths; adapter positions index
     * straight into it, so its order must match what was last given to updateData.
     */
    private List<YearVipOrderListResult.ResultDataBean> list = new ArrayList<>();
    private YearVipOrderListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_video_order_list, container, false);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        listView = view.findViewById(R.id.listView);
        rlNoData = view.findViewById(R.id.rl_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        // Cached host activity, used for the adapter, intents, dialog and toasts, and checked in
        // fetchData's callbacks before any view is touched.
        mContext = getActivity();
        initView();
        return view;
    }

    private void initView() {
        tvNoData.setText("暂无订单");
        adapter = new YearVipOrderListAdapter(mContext);
        listView.setAdapter(adapter);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing here and appending in fetchData makes each refresh replace the rows
                // instead of stacking a second copy; the adapter only hears of it once the
                // response arrives.
                list.clear();
                fetchData();
            }
        });

        adapter.setOnWaitPayClickListener(new YearVipOrderListAdapter.OnWaitPayClickListener() {
            @Override
            public void onWaitPayClick(int position, int status) {
                Intent intent = new Intent(mContext, YearVipPayOrderActivity.class);
                // position comes from the adapter and is read against list, so the pay screen gets
                // the gid of the tapped row; status is passed through unchanged.
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("isFromOrder", true);
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        adapter.setOnCancleOrderClickListener(new YearVipOrderListAdapter.OnCancleOrderClickListener() {
            @Override
            public void onCancleOrderClick(final int position) {
                DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        // Only a click on the view with id yes starts the cancel; other dialog
                        // buttons do nothing here.
                        if (i == R.id.yes) {
                            cancleOrder(position, list.get(position).getGid());
                        }
                    }
                },"确定取消当前订单？","确定","取消");
            }
        });
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including right after creation, so the list is cleared and
        // reloaded each time the fragment comes back into view.
        smartRefreshLayout.autoRefresh();
        super.onResume();
    }

    /**
     * position is captured when the cancel dialog opens. The row whose gid matches is dropped only
     * when the server answers with code "1". Any other code changes nothing.
     */
    private void cancleOrder(final int position, final String gid) {
        AcademyServiceIml.getInstance().orderinfo(gid, new Callback<QueryCaseInfoResult>() {
            @Override
            public void success(QueryCaseInfoResult result, Response response) {
                if ("1".equals(result.code)) {
                    // Searching by gid rather than using position drops the right row even if a
                    // refresh replaced list while the request was running; only the first match is
                    // removed.
                    for (int j = 0; j < list.size(); j++) {
                        if (TextUtils.equals(gid, list.get(j).getGid())) {
                            list.remove(j);
                            adapter.updateData(list);
                            break;
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showShortToast(mContext, "取消订单失败，请重试");
            }
        });
    }

    /*加载数据*/
    private void fetchData() {
        AcademyServiceIml.getInstance().queryYearVipOrderInfo(OrderListActivity.orderType4, new Callback<YearVipOrderListResult>() {
            @Override
            public void success(YearVipOrderListResult result, Response response) {
                // The response can arrive after the activity is gone or finishing; returning early
                // keeps the callback off views that are no longer shown.
                if (mContext == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                if ("1".equals(result.getCode())) {
                    // list was emptied by onRefresh, so after this it holds exactly this
                    // response's rows, in server order.
                    list.addAll(result.getResult_data());
                    adapter.updateData(list);
                } else {
                    ToastUtil.showShortToast(mContext, result.getMessage());
                }
                // The empty view is attached only once a response or failure has come back, so
                // rlNoData shows when the adapter ends up with no rows.
                listView.setEmptyView(rlNoData);
            }

            @Override
            public void failure(RetrofitError error) {
                if (mContext == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // false marks this refresh as failed for the header; list stays as onRefresh left
                // it.
                smartRefreshLayout.finishRefresh(false);
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                listView.setEmptyView(rlNoData);
            }
        });
    }
}
