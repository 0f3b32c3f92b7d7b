/*
 * Shows a keyword search for courses within one college as a paged list with pull-to-refresh and
 * load-more. Refresh, load-more and requestData all call queryCollegePartList, which sends type 2,
 * pageIndex, keyword and collegeGid. A page-1 response clears the adapter's list and later pages
 * append to it. Unlike the case search, it has no item actions and does not use EventBus.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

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
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaNewCourseAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCourseContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchResultCourseFragment extends BaseNewFragment {

    /**
     * Bundle keys for the keyword and the college gid, written by newInstance and read in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String keyword;
    /**
     * Page being requested: incremented before load-more, reset to 1 on refresh, and replaced by
     * finishFailedLoad's result after a failure.
     */
    private int pageIndex = 1;
    private View v;
    LinearLayout loading_ly;
    LinearLayout empty;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private SyteniaNewCourseAdapter courseAdapter;
    /**
     * Handed to SyteniaNewCourseAdapter as its initial data; responses then go through the
     * adapter's getDataList and addDataList rather than this field.
     */
    private List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList;
    private String collegeGid;


    public static SearchResultCourseFragment newInstance(String param1, String param2) {
        SearchResultCourseFragment fragment = new SearchResultCourseFragment();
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
        collegeContentList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and looks up views only once; the adapter and the refresh listener are rebuilt
        // on each call.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_search_result_course, container, false);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            loading_ly = (LinearLayout) v.findViewById(R.id.loading_ly);
            empty = (LinearLayout) v.findViewById(R.id.empty);
            refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.smartRefreshLayout);
        }
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        MaterialHeader materialHeader = new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        refreshLayout.setRefreshHeader(materialHeader);
        courseAdapter = new SyteniaNewCourseAdapter(mContext, collegeContentList);
        recyclerView.setAdapter(courseAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                queryCollegePartList();
            }
        });

        // Detaches the cached view from any previous parent so it can be returned and added again.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void requestData() {
        // Shows the progress dialog that both response callbacks dismiss.
        showPleaseDialog();
        queryCollegePartList();

    }

    private void queryCollegePartList() {
        JsonObject jsonObject = new JsonObject();
        // Type 2 and a page size of 10; the case search sends type 3 with the same other fields.
        jsonObject.addProperty("type", 2);
        jsonObject.addProperty("pageNum", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("name", keyword);
        jsonObject.addProperty("collegeGid", collegeGid);
        AcademyServiceIml.getInstance().queryCollegePartList2(jsonObject, new Callback<ClassifyCourseContentBean>() {
            @Override
            public void success(ClassifyCourseContentBean bean, Response response) {
                dismissDialog();
                if (bean.code == 1) {
                    // Page 1 clears the adapter list directly. When that page is empty,
                    // notifyDataSetChanged is called explicitly so the cleared rows disappear
                    // before the empty view is shown.
                    if (pageIndex == 1) {
                        courseAdapter.getDataList().clear();
                        if (bean.result_data.contentList == null || bean.result_data.contentList.size() <= 0) {
                            courseAdapter.notifyDataSetChanged();
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            courseAdapter.addDataList(bean.result_data.contentList);
                            empty.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        // An empty later page stops further load-more; pageIndex keeps the
                        // incremented value until a refresh resets it to 1.
                        if (bean.result_data.contentList == null || bean.result_data.contentList.size() <= 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            courseAdapter.addDataList(bean.result_data.contentList);
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    // Non-1 codes and network failures both hand pageIndex to finishFailedLoad and
                    // take its result, then show the message as a long toast.
                    pageIndex = finishFailedLoad(refreshLayout, pageIndex);
                    Toast.makeText(mContext, bean.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                pageIndex = finishFailedLoad(refreshLayout, pageIndex);
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Stores the keyword and, when it is non-empty, calls autoRefresh, which runs onRefresh and a
     * page-1 query; refreshLayout must already be assigned by onCreateView.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        refreshLayout.autoRefresh();
    }
}
