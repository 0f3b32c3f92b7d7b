/*
 * Lists the courses of one college page by page, with pull-to-refresh and load-more handled by a
 * SmartRefreshLayout. The college gid and title come from the intent. pageIndex is shared state:
 * the refresh and load-more listeners set it before each call to queryContentList, and the
 * callback reads it to decide whether to replace or append. When a request fails, pageIndex steps
 * back so the same page is requested again. The search icon opens CollegeSearchActivity with this
 * screen's gids.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaNewCourseAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BrandCourseActivity extends NewBaseActivity {

    private Toolbar toolbar;
    private TextView title_tv;
    private ImageView black_search_iv;
    private RecyclerView courseRecyclerView;
    private LinearLayout loading_ly;
    private SmartRefreshLayout smartRefreshLayout;
    private SyteniaNewCourseAdapter courseAdapter;
    private String getGid, collegeGid, collegTitle;
    /**
     * Page number of the last page requested, counted from 1; each request asks for 10 items.
     */
    private int pageIndex = 1;
    private List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_course);
        toolbar = findViewById(R.id.toolbar);
        title_tv = findViewById(R.id.title_tv);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Not used for loading on this screen; it is only forwarded to the search screen.
        getGid = getIntent().getStringExtra("getGid");
        black_search_iv = findViewById(R.id.black_search_iv);
        collegeGid = getIntent().getStringExtra("collegeGid");
        collegTitle = getIntent().getStringExtra("collegeTitle");
        title_tv.setText(collegTitle);

        courseRecyclerView = findViewById(R.id.courseRecyclerView);
        loading_ly = findViewById(R.id.loading_ly);
        collegeContentList = new ArrayList<>();
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this)
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        courseAdapter = new SyteniaNewCourseAdapter(BrandCourseActivity.this, collegeContentList);
        courseRecyclerView.setAdapter(courseAdapter);
        // Passes both gids and the type "brand" on to CollegeSearchActivity.
        black_search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("getGid", getGid);
                intent.putExtra("collegeGid", collegeGid);
                intent.putExtra("type", "brand");
                intent.setClass(BrandCourseActivity.this, CollegeSearchActivity.class);
                startActivity(intent);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from the first page. The old items are cleared only when the
                // response arrives, so the current list stays visible while it reloads.
                pageIndex = 1;
                queryContentList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, and the callback rolls it back if that page
            // fails.
            pageIndex++;
            queryContentList();
        });
        // The loading layer is shown only for the first load; later loads rely on the refresh
        // header. Every callback path that runs after a request hides the layer.
        loading_ly.setVisibility(View.VISIBLE);
        queryContentList();
    }

    /**
     * Requests page pageIndex, 10 items, for collegeGid with an empty keyword.
     */
    private void queryContentList() {
        AcademyServiceIml.getInstance().queryContentList(pageIndex, 10, collegeGid, "", new Callback<BaseT<SyteniaAcadeHomeBean>>() {
            @Override
            public void success(BaseT<SyteniaAcadeHomeBean> baseT, Response response) {
                loading_ly.setVisibility(View.GONE);
                if (baseT.code == 1) {
                    if (baseT.result_data.contentList != null) {
                        // Page 1 means the first load or a refresh, so the adapter's data is
                        // cleared before the new page is added. Later pages are appended.
                        if (pageIndex == 1) {
                            courseAdapter.getDataList().clear();
                            courseAdapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (baseT.result_data.contentList.size() > 0) {
                            courseAdapter.addDataList(baseT.result_data.contentList);
                        } else {
                            // An empty page marks the end, and load-more stops offering more. For
                            // example, 23 items arrive as pages of 10, 10 and 3, and page 4 comes
                            // back empty.
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Undoes the load-more increment so the next pull retries the same page; page
                    // 1 is never decremented. For example, with pages 1 and 2 loaded, load-more
                    // sets 3, the server refuses, pageIndex returns to 2, and the next pull asks
                    // for page 3 again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    // Both indicators are finished because this path does not check which gesture
                    // started the request.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    Toast.makeText(mContext, baseT.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loading_ly.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
