/*
 * Shows a paged list of brand contacts and lets the user open the phone dialer for one of them.
 * The refresh/load-more listener, the request callback and the item click handler all share
 * pageIndex and list. A refresh resets to page 1 and empties the list at once, load-more moves to
 * the next page, and each successful response appends its items. When a request fails, pageIndex
 * steps back so that page is requested again.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.BrandPersonnelAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BrandContactBean;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BrandPersonnelActivity extends NewBaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private BrandPersonnelAdapter adapter;
    private ArrayList<BrandContactBean> list;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout loading_ly;
    /**
     * Page number of the last page requested, counted from 1; each page holds up to 10 contacts.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_personnel);
        // Created first because the adapter and the click handler both use this same list, and the
        // handler indexes into it by position.
        list = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        loading_ly = findViewById(R.id.loading_ly);

        adapter = new BrandPersonnelAdapter(BrandPersonnelActivity.this, list);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext)
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        adapter.setCallClickBack(new BrandPersonnelAdapter.CallClickBack() {
            @Override
            public void clickItem(int index) {
                // An index of -1 is ignored; any other index must fall within the list.
                if (index == -1) {
                    return;
                }
                callPhone(list.get(index).phone);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                queryCollegeContactList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // The list is emptied before the request is sent, so the view stays blank until
                // page 1 arrives, and a failed refresh leaves it empty.
                list.clear();
                adapter.notifyDataSetChanged();
                queryCollegeContactList();
            }
        });
        loading_ly.setVisibility(View.VISIBLE);
        queryCollegeContactList();
    }

    private void queryCollegeContactList() {
        AcademyServiceIml.getInstance().queryCollegeContactList(pageIndex, 10, new Callback<BaseT<List<BrandContactBean>>>() {
            @Override
            public void success(BaseT<List<BrandContactBean>> listBaseT, Response response) {
                loading_ly.setVisibility(View.GONE);
                // Both indicators are stopped first because either gesture may have started this
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (listBaseT.code == 1) {
                    if (listBaseT.result_data != null) {
                        list.addAll(listBaseT.result_data);
                        adapter.notifyDataSetChanged();
                        // An empty page after the first ends load-more, while an empty first page
                        // just shows an empty list. For example, 15 contacts arrive as pages of 10
                        // and 5, then page 3 is empty and load-more is closed.
                        if (pageIndex != 1 && listBaseT.result_data.size() <= 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Rolls back the load-more increment so the next pull retries the failed page.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    Toast.makeText(mContext, listBaseT.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still places the call.
     * A null number becomes the text "tel:null".
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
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
