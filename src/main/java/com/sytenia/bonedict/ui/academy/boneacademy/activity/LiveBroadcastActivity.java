/*
 * Shows a paged list of live courses fetched through AcademyServiceIml, with pull-to-refresh
 * reloading the first page and load-more appending the next one. onCreate binds the views and
 * calls initData, which sets up the adapter, refresh header and listeners and starts the first
 * fetch. The shared pageIndex decides whether a response replaces or extends result_data and which
 * refresh indicator is closed, and it is stepped back when a later page fails. Glide image
 * requests are paused while the list flings.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.LiveCourseBean;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.LiveBroadcastListAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveBroadcastActivity extends FragmentActivity {
    TextView leftImbt;
    TextView tvTitle;
    ImageView rightImbt;
    TextView titleTvNewPatientCount;
    TextView middleText;
    TextView rightText;
    RelativeLayout actionBarRl;
    SmartRefreshLayout smartRefreshLayout;
    ListView lbVideoList;
    LinearLayout activityLiveBroadcast;

    private LiveBroadcastListAdapter adapter;

    /**
     * Holds every page loaded so far, in order; the adapter is given this whole list after each
     * successful page.
     */
    private List<LiveCourseBean.ResultDataBean> result_data;

    /**
     * One-based page of the most recent request; refresh sets it to 1 and load-more increments it
     * before fetchData reads it.
     */
    private int pageIndex=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast);
        leftImbt = (TextView) findViewById(R.id.left_imbt);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rightImbt = (ImageView) findViewById(R.id.right_imbt);
        titleTvNewPatientCount = (TextView) findViewById(R.id.title_tv_newPatientCount);
        middleText = (TextView) findViewById(R.id.middle_text);
        rightText = (TextView) findViewById(R.id.right_text);
        actionBarRl = (RelativeLayout) findViewById(R.id.action_bar_rl);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        lbVideoList = (ListView) findViewById(R.id.lb_video_list);
        activityLiveBroadcast = (LinearLayout) findViewById(R.id.activity_live_broadcast);
        // initData starts the first request and touches the views, so every findViewById above
        // must run before it.
        this.initData();
        this.leftImbt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                LiveBroadcastActivity.this.finish();
            }
        });
    }

    private void initData(){
        this.tvTitle.setText("直播专区");
        this.leftImbt.setVisibility(View.VISIBLE);
        adapter=new LiveBroadcastListAdapter(this);
        lbVideoList.setAdapter(adapter);
        result_data=new ArrayList<>();
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        MaterialHeader header = new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the success callback clear result_data instead of
                // appending to it.
                pageIndex =1;
                fetchData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // If the request fails or the server returns a code other than "1", the callback
                // decrements this again, so the next load-more asks for the same page.
                pageIndex++;
                fetchData();
            }
        });
        fetchData();
        lbVideoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Images stop loading during a fling and resume on idle or touch scroll; any
                // exception from Glide is only printed, so scrolling is never interrupted.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        try {
                            Glide.with(LiveBroadcastActivity.this).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        try {
                            Glide.with(LiveBroadcastActivity.this).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        try {
                            Glide.with(LiveBroadcastActivity.this).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

    }

    private void fetchData() {
        // The app version name is sent along with the page number; the callbacks read pageIndex as
        // it stands when the response arrives.
        AcademyServiceIml.getInstance().queryLiveCourseList(AndTools.getVerName(this), pageIndex, new Callback<LiveCourseBean>() {
            @Override
            public void success(LiveCourseBean liveCourseBean, Response response) {
                // Page 1 comes from the initial load or a pull-to-refresh, so it closes the
                // refresh header; later pages close the load-more footer.
                if(pageIndex==1){
                    smartRefreshLayout.finishRefresh();
                }else if(pageIndex>1){
                    smartRefreshLayout.finishLoadMore();
                }
                // Code "1" marks a successful response; an empty page then means the end of the
                // list, and the footer is switched to its no-more-data state.
                if(liveCourseBean.getCode().equals("1")){
                    if(liveCourseBean.getResult_data().size()>0){
                        if(pageIndex==1){
                            result_data.clear();
                        }
                        // For example, after pages 1 and 2 of 10 items each, result_data holds 20;
                        // a refresh clears it and leaves the 10 items of page 1.
                        result_data.addAll(liveCourseBean.getResult_data());
                        adapter.updateData(result_data);
                    }else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else{
                    ToastUtil.showToastShort(LiveBroadcastActivity.this,liveCourseBean.getMessage());
                    // Page 1 is never decremented, so pageIndex stays at least 1.
                    if(pageIndex>1){
                        pageIndex--;
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Passing false marks the refresh or load as unsuccessful; the toast uses a fixed
                // string resource rather than the error's message.
                if(pageIndex==1){
                    smartRefreshLayout.finishRefresh(false);
                }else if(pageIndex>1){
                    smartRefreshLayout.finishLoadMore(false);
                    pageIndex--;
                }
                ToastUtil.showToastShort(LiveBroadcastActivity.this,R.string.data_request_fail);
            }
        });
    }

    /**
     * onPause and onDestroy only delegate to FragmentActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
