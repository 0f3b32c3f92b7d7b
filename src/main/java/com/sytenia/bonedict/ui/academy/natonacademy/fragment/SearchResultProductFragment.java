/*
 * Shows a paged list of product search results for one keyword and college id, loaded from the
 * academy service into a ProductAdapter inside a pull-to-refresh layout. The keyword and college
 * id arrive as fragment arguments and are read in onCreate. Product loading is started by
 * requestData or by the refresh layout's gestures, and each path calls queryCollegePartList.
 * Refresh resets the shared pageIndex to 1 and load-more increments it, and the reply callback
 * uses that counter to decide whether to replace or append rows. setKeyword lets a host change the
 * query later and re-run it, so onCreateView must have run first.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyProductContentBean;
import com.sytenia.bonedict.ui.manufacturer.ProductAdapter;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchResultProductFragment extends BaseNewFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout loading_ly;
    /**
     * Root view kept across onCreateView calls, so the inflated layout and the views found in it
     * are reused when the fragment's view is rebuilt.
     */
    private View v;
    /**
     * 页数
     */
    private int pageIndex = 1;
    /**
     * Search text sent as the request's name field; setKeyword may replace it later.
     */
    private String keyword;
    /**
     * College id sent unchanged with every page request.
     */
    private String collegeGid;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ProductAdapter productAdapter;

    public SearchResultProductFragment() {
        // Required empty public constructor
    }

    /**
     * The first argument becomes keyword and the second becomes collegeGid, as read back in
     * onCreate. Arguments survive fragment recreation, unlike constructor parameters.
     */
    public static SearchResultProductFragment newInstance(String param1, String param2) {
        SearchResultProductFragment fragment = new SearchResultProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_PARAM1);
            collegeGid = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_search_result_product, container, false);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            loading_ly = (LinearLayout) v.findViewById(R.id.loading_ly);
            refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.smartRefreshLayout);
        }
        // A new adapter is created on every call, so rows shown before the view was rebuilt are
        // gone until the next load.
        productAdapter = new ProductAdapter(mContext);
        recyclerView.setAdapter(productAdapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page; after two load-mores, pageIndex is 3.
                pageIndex += 1;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A pull-to-refresh always restarts from the first page, which the success path
                // treats as a replace rather than an append.
                pageIndex = 1;
                queryCollegePartList();
            }
        });
        productAdapter.setOnClickListener(result -> {
            Intent intent = new Intent(mContext, WebActivity.class);
            // The detail URL is the H5 base plus the product gid; for example, gid "p1" gives base
            // + "/firm/productDetail/p1".
            intent.putExtra("url", NTAPP.getH5_base() + "/firm/productDetail/" + result.gid);
            intent.putExtra("pic", result.pic);
            intent.putExtra("content", "骨今中外");
            intent.putExtra("title", result.name);
            mContext.startActivity(intent);
        });
        // The cached view may still be attached to an earlier container, and Android throws if one
        // view is added to two parents, so it is detached first.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Override
    protected void requestData() {
        showPleaseDialog();
        queryCollegePartList();
    }

    /**
     * Builds a request for the current pageIndex with a fixed page size of 10 and type 1. The
     * reply both stops the refresh layout's pending animation and updates the adapter.
     */
    private void queryCollegePartList() {
        JsonObject json = new JsonObject();
        json.addProperty("type", 1);
        json.addProperty("pageNum", pageIndex);
        json.addProperty("pageSize", 10);
        json.addProperty("name", keyword);
        json.addProperty("collegeGid", collegeGid);

        AcademyServiceIml.getInstance().queryCollegePartList(json, new Callback<ClassifyProductContentBean>() {
            @Override
            public void success(ClassifyProductContentBean classifyProductContentBean, Response response) {
                dismissDialog();
                if (classifyProductContentBean.code == 1) {
                    // Page 1 replaces the list, and an empty first page clears any rows left from
                    // an earlier keyword.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh();
                        if(classifyProductContentBean.result_data.contentList != null && classifyProductContentBean.result_data.contentList.size() > 0) {
                            productAdapter.setDataList(classifyProductContentBean.result_data.contentList);
                        }else {
                            productAdapter.getDataList().clear();
                            productAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On later pages, an empty reply marks the list as exhausted, so load-more
                        // stops being offered.
                        if (classifyProductContentBean.result_data.contentList != null && classifyProductContentBean.result_data.contentList.size() > 0) {
                            productAdapter.addDateList(classifyProductContentBean.result_data.contentList);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    Toast.makeText(mContext, classifyProductContentBean.message, Toast.LENGTH_LONG).show();
                    // The helper closes whichever refresh or load-more is pending, and its return
                    // value becomes the new pageIndex.
                    pageIndex = finishBothAfterFailedLoad(refreshLayout, pageIndex);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
                pageIndex = finishBothAfterFailedLoad(refreshLayout, pageIndex);
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // An empty keyword is still stored but does not trigger a reload. Otherwise autoRefresh
        // fires onRefresh, which resets to page 1 and queries again.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        refreshLayout.autoRefresh();
    }
}
