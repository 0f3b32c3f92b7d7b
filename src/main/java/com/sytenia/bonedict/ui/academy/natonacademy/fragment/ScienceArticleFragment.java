/*
 * Shows a paged, pull-to-refresh list of article items for one college, requested through
 * AcademyServiceIml.queryCollegePartList4. onCreate reads the arguments and creates the row list,
 * which outlives the view. onCreateView inflates the layout once, keeps it in v, and binds a new
 * adapter and new listeners on every call. requestData shows the loading overlay and queries the
 * current pageIndex. Refresh and load-more set pageIndex and call the same query, whose callbacks
 * replace rows, append them or hand the index to finishFailedLoad.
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
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.ScienceArticleAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ScienceArticleBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScienceArticleFragment extends BaseNewFragment {

    private ScienceArticleAdapter adapter;

    /**
     * Bundle keys: onCreate reads param1 as the title and param2 as the college gid.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    LinearLayout loading_ly;
    LinearLayout empty;
    private String title;
    private String collegeGid;
    /**
     * Created once in onCreate and passed to each new adapter, so it lasts when the view is
     * recreated.
     */
    private List<ScienceArticleBean.ResultDataBean.AriticleBean> list;
    /**
     * Root view kept after the first inflate and returned again by later onCreateView calls.
     */
    private View v;
    /**
     * Page the next query asks for: 1 after a refresh, raised by load-more, and set from
     * finishFailedLoad after a failure.
     */
    private int pageIndex = 1;
    SmartRefreshLayout refreshLayout;

    public static ScienceArticleFragment newInstance(String param1, String param2) {
        ScienceArticleFragment fragment = new ScienceArticleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them title and collegeGid stay null, and the query
        // sends a null gid.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            collegeGid = getArguments().getString(ARG_PARAM2);
        }
        list = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and looks up views only on the first call; later calls reuse the cached view
        // tree.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_science_article, container, false);
            recyclerView = v.findViewById(R.id.recyclerView);
            loading_ly = v.findViewById(R.id.loading_ly);
            empty = v.findViewById(R.id.empty);
            refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        }

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));

        // A new adapter over the same list is bound on every call.
        adapter = new ScienceArticleAdapter(mContext, list);
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Moves to the next page before querying; if that fails, the index is taken from
                // finishFailedLoad.
                pageIndex++;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Back to the first page; the success branch clears the old rows before adding new
                // ones.
                pageIndex = 1;
                queryCollegePartList();
            }
        });

        // The cached view may still sit in the container of an earlier view. Android does not
        // allow a view to have two parents, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }


    @Override
    protected void requestData() {
        // The loading overlay stays up until one of the callbacks hides it.
        loading_ly.setVisibility(View.VISIBLE);
        queryCollegePartList();
    }


    private void queryCollegePartList() {
        JsonObject jsonObject = new JsonObject();
        // Fixed filters type 4, collegeType 6 and status 1, with 10 items per page, plus the
        // current page and gid.
        jsonObject.addProperty("type", 4);
        jsonObject.addProperty("collegeType", 6);
        jsonObject.addProperty("pageNum", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("status", 1);
        jsonObject.addProperty("collegeGid", collegeGid);
        AcademyServiceIml.getInstance().queryCollegePartList4(jsonObject, new Callback<ScienceArticleBean>() {
            @Override
            public void success(ScienceArticleBean bean, Response response) {
                loading_ly.setVisibility(View.GONE);
                // Numeric code 1 means success; other codes show the server message and go through
                // finishFailedLoad.
                if (bean.code == 1) {
                    if (pageIndex == 1) {
                        // Page 1 replaces the shown rows: it clears them, then adds the reply or
                        // shows the empty view.
                        adapter.getDataList().clear();
                        if (bean.result_data.contentList!=null&& bean.result_data.contentList.size() > 0) {
                            adapter.addDataList(bean.result_data.contentList);
                            empty.setVisibility(View.GONE);
                        } else {
                            // Nothing is added in this branch, so the adapter is told directly
                            // that the cleared rows are gone.
                            adapter.notifyDataSetChanged();
                            empty.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        if (bean.result_data.contentList!=null&& bean.result_data.contentList.size() > 0) {
                            adapter.addDataList(bean.result_data.contentList);
                            refreshLayout.finishLoadMore();
                        } else {
                            // An empty or missing later page marks the end, and the layout stops
                            // offering load-more.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // The page index becomes whatever finishFailedLoad returns for this layout and
                    // page.
                    pageIndex = finishFailedLoad(refreshLayout, pageIndex);
                    Toast.makeText(mContext, bean.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loading_ly.setVisibility(View.GONE);
                pageIndex = finishFailedLoad(refreshLayout, pageIndex);
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
