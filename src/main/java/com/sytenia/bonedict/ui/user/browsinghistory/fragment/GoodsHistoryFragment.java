/*
 * Shows products in a pull-to-refresh RecyclerView, taken either from browsing history or from
 * collected goods depending on the tag argument, and opens a product detail web page when a row is
 * tapped. newInstance stores tag in the arguments and onCreate reads it back. onCreateView builds
 * the list, sets the adapter's click handler and the refresh listener, then calls autoRefresh to
 * trigger the first load. loadData picks the request by tag, and both success paths pass the
 * product list to showList, which replaces or appends the adapter's data according to pageIndex.
 */
package com.sytenia.bonedict.ui.user.browsinghistory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.user.browsinghistory.adapter.GoodsHistoryAdapter;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GoodsHistoryFragment extends Fragment {

    private static final String PARAMS = "PARAMS";
    /**
     * 0 selects paged browsing history and 1 selects collected goods. It stays 0 when no arguments
     * are set, and any other value makes loadData send no request.
     */
    private int tag;

    public static GoodsHistoryFragment newInstance(int tag) {
        GoodsHistoryFragment fragment = new GoodsHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getInt(PARAMS);
        }
    }

    View view;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    private GoodsHistoryAdapter adapter;
    /**
     * Starts at 1 to match showList's first-page check. Refresh resets it to 1 and load-more
     * increments it.
     */
    int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_history, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        //创建一个线性的布局模式
        LinearLayoutManager manager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GoodsHistoryAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        // For a product with gid 42, the page opened is NTAPP.getH5_base() +
        // "/firm/productDetail/42". The product's pic and name travel as extras alongside a fixed
        // content string.
        adapter.setOnclickListener(data -> {
            Intent intent = new Intent(requireContext(), WebActivity.class);
            intent.putExtra("url", NTAPP.getH5_base() + "/firm/productDetail/" + data.gid);
            intent.putExtra("pic", data.pic);
            intent.putExtra("content", "骨今中外");
            intent.putExtra("title", data.name);
            requireContext().startActivity(intent);
        });
        // Load-more is switched off, so onLoadMore does not fire from scrolling and pageIndex
        // stays 1; pull-to-refresh is the active way to load.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(requireActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadData();
            }
        });
        // Starts the refresh animation and fires onRefresh, which performs the first load with
        // pageIndex 1.
        smartRefreshLayout.autoRefresh();
        return view;
    }

    private void loadData() {
        // Tag 0 requests browsing history with source type "6" and the current page. Tag 1
        // requests collected goods without a page, so its result always goes through showList's
        // page-1 branch while pageIndex is 1.
        if (tag == 0) {
            //获取商品浏览记录
            UserManager.getInstance().getUserSourceList("6", pageIndex, new Callback<BrowsingHistoryResult>() {
                @Override
                public void success(BrowsingHistoryResult browsingHistoryResult, Response response) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        List<BrowsingHistoryResult.ResultDataBean.ProductsListBean> list = browsingHistoryResult.getResult_data().productList;
                        showList(list);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Failure only ends the refresh state and shows a toast; the adapter keeps
                        // its previous data.
                        smartRefreshLayout.finishRefresh();
                        ToastUtil.showToastLong(getContext(), "加载失败");
                    }
                }
            });
        } else if (tag == 1) {

            // Collected goods come wrapped in BaseT, and the product list is read from its
            // result_data.
            UserManager.getInstance().getCollectionGoods(new Callback<BaseT<List<BrowsingHistoryResult.ResultDataBean.ProductsListBean>>>() {
                @Override
                public void success(BaseT<List<BrowsingHistoryResult.ResultDataBean.ProductsListBean>> listBaseT, Response response) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        List<BrowsingHistoryResult.ResultDataBean.ProductsListBean> list = listBaseT.result_data;
                        showList(list);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        smartRefreshLayout.finishRefresh();
                        ToastUtil.showToastLong(getContext(), "加载失败");
                    }
                }
            });

        }
    }

    private void showList(List<BrowsingHistoryResult.ResultDataBean.ProductsListBean> list) {
        // On page 1 the refresh ends and the adapter's data is replaced, or set to null when the
        // list is null or empty. On later pages a non-empty list is appended and load-more ends,
        // while a null or empty list marks that no more data exists. For example, pageIndex 2 with
        // three items appends them after the first page's rows.
        if (pageIndex == 1) {
            smartRefreshLayout.finishRefresh();
            if (list != null && list.size() > 0) {
                adapter.setData(list);
            } else {
                adapter.setData(null);
            }
        } else {
            if (list != null && list.size() > 0) {

                adapter.addData(list);
                smartRefreshLayout.finishLoadMore();
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();

            }
        }
    }
}
