/*
 * Shows the "百问百答" question-and-answer list as a two-column grid that can be refreshed and paged.
 * Pull-to-refresh resets pageIndex to 1, and load-more increments it. Both then call loadData,
 * which asks AcademyServiceIml for 20 items of the current type and page. The two callbacks share
 * pageIndex, which decides whether the list is replaced or appended to. It also decides whether
 * the refresh or the load-more animation is finished. Tapping an item opens MukerVideoActivity for
 * that course.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityAsktheAnswerMainBinding;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.home.adapter.AskAnswerAdapter;
import com.sytenia.bonedict.ui.home.adapter.SpacesItemDecoration;
import com.sytenia.bonedict.ui.home.data.AskTheAnswerResult;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// 《百问百答专区 页面》
public class AsktheAnswerMainActivity extends BaseBindingActivity {

    ActivityAsktheAnswerMainBinding asktheAnswerMainBinding;
    /**
     * The "7" is only the initial value; setViewID replaces it with the intent's "type" extra.
     */
    private String type = "7";
    /**
     * This is the 1-based page number of the next request. It is 1 after a refresh, it grows by
     * one per load-more, and it steps back when a load-more fails.
     */
    private int pageIndex = 1;
    private AskAnswerAdapter askAnswerAdapter;

    @Override
    public int setViewID() {
        // The type is read here so that it is set before any loadData call sends it as the query
        // type.
        type = getIntent().getStringExtra("type");
        return R.layout.activity_askthe_answer_main;
    }

    @Override
    public void initView() {
        asktheAnswerMainBinding = (ActivityAsktheAnswerMainBinding) viewDataBinding;

        TextView title_tv = asktheAnswerMainBinding.allTitle.findViewById(R.id.title_tv);
        title_tv.setText("百问百答");

        askAnswerAdapter = new AskAnswerAdapter(this);
        // Two columns per row, so items fill the grid left to right.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        asktheAnswerMainBinding.recyclerView.setLayoutManager(gridLayoutManager1);
        asktheAnswerMainBinding.recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        asktheAnswerMainBinding.recyclerView.setAdapter(askAnswerAdapter);

    }

    @Override
    public void setListener() {

       asktheAnswerMainBinding.allTitle.findViewById(R.id.left_return).setOnClickListener(view -> finish());
        asktheAnswerMainBinding.smartLayout.setEnableRefresh(true);
        asktheAnswerMainBinding.smartLayout.setEnableLoadMore(true);
        RefreshHeader refreshHeader = new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        asktheAnswerMainBinding.smartLayout.setRefreshHeader(refreshHeader);
        asktheAnswerMainBinding.smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success callback clear the adapter before the
                // fresh page is added.
                pageIndex = 1;
                loadData();
            }
        });
        asktheAnswerMainBinding.smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is advanced before the request. If the request fails, the failure
                // callback rolls it back so the same page is asked for again.
                pageIndex++;
                loadData();
            }
        });

        askAnswerAdapter.setItemClickListener(bean->{

            Intent intent=new Intent(this, MukerVideoActivity.class);
            intent.putExtra("gid",bean.gid);
            intent.putExtra("title",bean.title);
            // The course type arrives as a string and is passed on as an int. Integer.parseInt
            // throws if it is not a decimal integer, and then the activity is not started.
            intent.putExtra("type",Integer.parseInt(bean.getCourseType()));
            startActivity(intent);
        });
    }

    @Override
    public void loadData() {

        AcademyServiceIml.getInstance().queryAskAnswers(type,pageIndex, 20, new Callback<AskTheAnswerResult>() {
            @Override
            public void success(AskTheAnswerResult data, Response response) {
                try{

                    // Responses that arrive after the activity has started finishing are ignored,
                    // so no views of a closing screen are touched.
                    if (!AsktheAnswerMainActivity.this.isFinishing()) {
                        // The page decides which animation to end. Page 1 replaces the list and
                        // ends the refresh. For example, page 3 keeps the existing items and ends
                        // the load-more.
                        if (pageIndex == 1) {
                            askAnswerAdapter.getDataList().clear();
                            asktheAnswerMainBinding.smartLayout.finishRefresh();
                        } else if (pageIndex > 1) {
                            asktheAnswerMainBinding.smartLayout.finishLoadMore();
                        }

                        if (data.code == 1) {
                            // An empty page marks the end of the data. The footer then shows "no
                            // more data" instead of appending anything.
                            if (data.getResult_data().list.size() > 0) {
                                askAnswerAdapter.addData(data.getResult_data().list);

                            } else {
                                asktheAnswerMainBinding.smartLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                try{
                    if (!AsktheAnswerMainActivity.this.isFinishing()) {
                        if (pageIndex == 1) {
                            asktheAnswerMainBinding.smartLayout.finishRefresh(false);
                        } else if (pageIndex > 1) {
                            // Rolling back keeps pageIndex on the last page that loaded. For
                            // example, a failed request for page 3 leaves it at 2, so the next
                            // load-more asks for page 3 again.
                            pageIndex--;
                            asktheAnswerMainBinding.smartLayout.finishLoadMore(false);
                        }
                        ToastUtil.showShortToast(AsktheAnswerMainActivity.this, error.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


}
