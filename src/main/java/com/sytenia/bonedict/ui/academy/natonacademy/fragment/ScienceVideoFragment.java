/*
 * Shows a paged, pull-to-refresh list of course items for one college, built from
 * ClassifyCourseContentBean replies to queryCollegePartList2. onCreate reads the title and gid and
 * creates the row list, which outlives the view. onCreateView inflates once, keeps the tree in v,
 * and binds a new adapter and new refresh listeners on each call. requestData shows the loading
 * overlay and queries the current page; refresh and load-more reuse that query after setting
 * pageIndex. A reply either replaces the rows (page 1), appends them, marks the end of the list,
 * or hands the page index to finishFailedLoad.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.os.Bundle;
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

/**
 * Paged video course list for one college. Each request asks for 10 items with type 5 and
 * collegeType 6, and replies are shown through SyteniaNewCourseAdapter.
 */
public class ScienceVideoFragment extends BaseNewFragment {


    RecyclerView recyclerView;
    LinearLayout loading_ly;
    SmartRefreshLayout refreshLayout;
    LinearLayout empty;
    private SyteniaNewCourseAdapter courseAdapter;
    /**
     * Bundle keys: param1 is read back as the title and param2 as the college gid.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String title;
    private String collegeGid;
    /**
     * Row list made in onCreate and passed to each new adapter, so it lasts when the view is
     * recreated.
     */
    private List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList;

    /**
     * Root view inflated once and reused by later onCreateView calls.
     */
    private View v;
    /**
     * Page the next query asks for; starts at 1, returns to 1 on refresh, and rises with each
     * load-more.
     */
    private int pageIndex = 1;


    public ScienceVideoFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both values in the arguments bundle, which onCreate reads back.
     */
    public static ScienceVideoFragment newInstance(String param1, String param2) {
        ScienceVideoFragment fragment = new ScienceVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title and collegeGid stay null and every query sends a null gid.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            collegeGid = getArguments().getString(ARG_PARAM2);
        }
        collegeContentList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and looks up views; later calls reuse them.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_science_video, container, false);
            recyclerView = v.findViewById(R.id.recyclerView);
            loading_ly = v.findViewById(R.id.loading_ly);
            empty = v.findViewById(R.id.empty);
            refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        }


        // Bound again on every onCreateView, over the list created in onCreate.
        courseAdapter = new SyteniaNewCourseAdapter(mContext, collegeContentList);
        recyclerView.setAdapter(courseAdapter);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Moves to the next page before querying; after a failure, the page value comes
                // from finishFailedLoad.
                pageIndex++;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Back to page 1; the success branch clears the old rows before adding new ones.
                pageIndex = 1;
                queryCollegePartList();
            }
        });

        // Detaches the cached view from any earlier container, because Android rejects adding a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }


    @Override
    protected void requestData() {
        // The overlay stays visible until either callback hides it.
        loading_ly.setVisibility(View.VISIBLE);
        queryCollegePartList();
    }


    private void queryCollegePartList() {
        // The body carries fixed filters plus the current page index and the college gid, so one
        // method serves the first load, refresh and load-more.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", 5);
        jsonObject.addProperty("collegeType", 6);
        jsonObject.addProperty("pageNum", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("status", 1);
        jsonObject.addProperty("collegeGid", collegeGid);
        AcademyServiceIml.getInstance().queryCollegePartList2(jsonObject, new Callback<ClassifyCourseContentBean>() {
            @Override
            public void success(ClassifyCourseContentBean bean, Response response) {
                loading_ly.setVisibility(View.GONE);
                if (bean.code == 1) {
                    if (pageIndex == 1) {
                        // Page 1 replaces the rows: it clears them, then adds the reply or shows
                        // the empty view if the reply has none.
                        courseAdapter.getDataList().clear();
                        if (bean.result_data.contentList != null && bean.result_data.contentList.size() > 0) {
                            courseAdapter.addDataList(bean.result_data.contentList);
                            empty.setVisibility(View.GONE);
                        } else {
                            // Nothing is added here, so the adapter is told directly that the
                            // cleared rows are gone.
                            courseAdapter.notifyDataSetChanged();
                            empty.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        // Later pages append. An empty or missing list means the end, so the
                        // layout enters its no-more-data state and stops load-more.
                        if (bean.result_data.contentList != null && bean.result_data.contentList.size() > 0) {
                            courseAdapter.addDataList(bean.result_data.contentList);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Any code other than 1 shows the server message and lets finishFailedLoad set
                    // the page index.
                    Toast.makeText(mContext, bean.message, Toast.LENGTH_LONG).show();
                    pageIndex = finishFailedLoad(refreshLayout, pageIndex);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loading_ly.setVisibility(View.GONE);
                // A network or conversion failure shows the error text and lets finishFailedLoad
                // set the page index.
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
                pageIndex = finishFailedLoad(refreshLayout, pageIndex);
            }
        });
    }
}
