/*
 * Shows a pull-to-refresh list of orders loaded by queryOrderInfo with
 * OrderListActivity.orderType1. Each refresh empties the shared list and appends the rows from a
 * successful response. Row callbacks from the adapter either open OfflineCoursePayOrderActivity
 * for the tapped row or, after a confirm dialog, cancel the order through orderinfo and drop it
 * from the list locally. The list field is the one collection the adapter is fed from, and the
 * positions the adapter reports index into it. initView needs the views found in onCreateView
 * first, and its final autoRefresh starts the first load.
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
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.order.activity.OfflineCoursePayOrderActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.adapter.BoneAcademyOrderListAdapter;
import com.sytenia.bonedict.ui.user.bean.BoneAcademyOrderResult;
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

public class BoneAcademyOrderFragment extends Fragment {


    View view;
    private Context mContext;
    private BoneAcademyOrderListAdapter adapter;
    /**
     * Backing rows for the adapter: cleared on every refresh, appended to on a successful fetch,
     * and indexed by the positions the row callbacks receive.
     */
    private List<BoneAcademyOrderResult.ResultDataBean> list = new ArrayList<>();
    RelativeLayout rlNoData;
    TextView tvNoData;
    ListView listView;
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bone_academy_order, container, false);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        listView = view.findViewById(R.id.listView);
        rlNoData = view.findViewById(R.id.rl_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        // The host activity; the fetch callbacks check it together with getActivity() before
        // touching any view.
        mContext = getActivity();
        initView();
        return view;
    }

    private void initView() {
        tvNoData.setText("暂无订单");
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the request so the response's rows replace the old ones instead
                // of being added after them.
                list.clear();
                fetchData();
            }
        });
        adapter = new BoneAcademyOrderListAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setOnWaitPayClickListener(new BoneAcademyOrderListAdapter.OnWaitPayClickListener() {
            @Override
            public void onWaitPayClick(int position, int status) {
                Intent intent = new Intent(mContext, OfflineCoursePayOrderActivity.class);
                // The gid comes from the list row at the tapped position; status is whatever value
                // the adapter reported for that row.
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("isFromOrder", true);
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        adapter.setOnCancleOrderClickListener(new BoneAcademyOrderListAdapter.OnCancleOrderClickListener() {
            @Override
            public void onCancleOrderClick(final int position) {
                // Only the button with id yes triggers the cancel; the other button has no action
                // in this listener.
                DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.yes) {
                            // The gid is read from the list when the user confirms, not when the
                            // dialog opened.
                            cancleOrder(position, list.get(position).getGid());
                        }
                    }
                }, "确定取消当前订单？", "确定", "取消");
            }
        });
        // autoRefresh fires the OnRefreshListener set above, so the first load takes the same
        // clear-then-fetch path; it must come after the listener and adapter are in place.
        smartRefreshLayout.autoRefresh();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * position is the index captured when the dialog opened. On code "1" the entry with the same
     * gid is removed locally and nothing is refetched.
     */
    private void cancleOrder(final int position, final String gid) {
        AcademyServiceIml.getInstance().orderinfo(gid, new Callback<QueryCaseInfoResult>() {
            @Override
            public void success(QueryCaseInfoResult result, Response response) {
                // Only code "1" changes the list; any other code is ignored without a message, and
                // only a transport failure shows a toast. Searching by gid instead of trusting
                // position handles a list that changed meanwhile: with rows [A,B,C], cancelling B
                // at position 1 and a refresh that reloads [B,C], the loop still finds B at index
                // 0 and removes it; if no row matches, nothing is removed.
                if ("1".equals(result.code)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(gid, list.get(i).getGid())) {
                            list.remove(i);
                            break;
                        }
                    }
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
        AcademyServiceIml.getInstance().queryOrderInfo(OrderListActivity.orderType1, new Callback<BoneAcademyOrderResult>() {
            @Override
            public void success(BoneAcademyOrderResult result, Response response) {
                // The response can arrive after the screen is gone, so views are only touched
                // while the activity is still present and not finishing.
                if (null != mContext && getActivity() != null && !getActivity().isFinishing()) {
                    // Ends the header animation on both success and error codes.
                    smartRefreshLayout.finishRefresh();
                    if (result.getCode().equals("1")) {
                        list.addAll(result.getResult_data());
                        adapter.updateData(list);
                    } else {
                        ToastUtil.showShortToast(mContext, result.getMessage());
                    }
                    // With the empty view set, the ListView shows rlNoData whenever the adapter
                    // reports no rows; it is set on success and failure alike.
                    listView.setEmptyView(rlNoData);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (null != mContext && getActivity() != null && !getActivity().isFinishing()) {
                    // Passing false ends the refresh as failed rather than successful.
                    smartRefreshLayout.finishRefresh(false);
                    listView.setEmptyView(rlNoData);
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
