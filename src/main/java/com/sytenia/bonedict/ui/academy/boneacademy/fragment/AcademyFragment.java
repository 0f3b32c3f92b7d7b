/*
 * Shows the bone academy main list in a RecyclerView inside a pull-to-refresh layout. initView
 * turns pull-to-refresh on and load-more off, and starts the first request. It then attaches the
 * layout manager and the adapter. Each pull calls loadData again. loadData asks the college
 * service through a Retrofit callback: a result code of "1" replaces the adapter's data, and any
 * other code or a network failure shows a short toast. View fields are filled by the view injector
 * and cleared in onDestroyView, so both callbacks first check that the activity and the layout are
 * still there.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.fragment;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.AcademyMainRecyclerViewAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyMainResult;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcademyFragment extends BaseFragment {

    RelativeLayout normalTitleView;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Created in initView and refilled by each successful loadData response.
     */
    private AcademyMainRecyclerViewAdapter academyRecyclerViewAdapte;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_academy_main;
    }


    @Override
    protected void initView() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color,
                        R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // This runs before the adapter exists, but the Retrofit callback only fires later on the
        // main thread, after initView has finished creating and attaching the adapter.
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        academyRecyclerViewAdapte = new AcademyMainRecyclerViewAdapter(getActivity());
        recyclerView.setAdapter(academyRecyclerViewAdapte);
    }

    @Override
    protected void loadData() {
        AcademyServiceIml.getInstance().newQuerynewQueryCollege(new Callback<BoneAcademyMainResult>() {
            @Override
            public void success(BoneAcademyMainResult bannerResult, Response response) {
                // The response can arrive after the activity is finishing or after onDestroyView
                // has nulled the views. Touching them then would crash, so the result is dropped.
                if (getActivity() == null || getActivity().isFinishing() || smartRefreshLayout == null) {
                    return;
                }
                // Stops the header spinner whether the request came from a pull or from the first
                // load.
                smartRefreshLayout.finishRefresh();
                if (bannerResult.getCode().equals("1")) {
                    // The whole list is replaced, so a full data-set refresh follows rather than a
                    // ranged one.
                    academyRecyclerViewAdapte.updateData(bannerResult.getResult_data());
                    academyRecyclerViewAdapte.notifyDataSetChanged();
                } else {
                    ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null || getActivity().isFinishing() || smartRefreshLayout == null) {
                    return;
                }
                smartRefreshLayout.finishRefresh();

                ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields so pending callbacks see smartRefreshLayout as null and return
        // early.
        ButterKnife.reset(this);
    }
}
