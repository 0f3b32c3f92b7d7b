/*
 * Shows one unpaged list of activities, fetched once from the academy service when the screen
 * opens. onCreate sets up the toolbar and a RecyclerView whose adapter is built on activityList.
 * queryActivityList then fills that list and notifies the adapter. A loading layer covers the view
 * until the request ends, and the gid from the launching intent is only handed on to the adapter.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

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
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.BrandActivityAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.home.data.BaseT;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllBrandActivity extends NewBaseActivity {

    private Toolbar toolbar;
    private RecyclerView brandRecyclerView;
    private BrandActivityAdapter brandActivityAdapter;
    private List<SyteniaAcadeHomeBean.ActivityListBean> activityList;
    private LinearLayout loading_ly;
    /**
     * Read from the "getGid" intent extra and passed as is to the adapter; it is null if the
     * caller leaves the extra out.
     */
    private String getGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_brand);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getGid = getIntent().getStringExtra("getGid");

        brandRecyclerView = findViewById(R.id.recyclerView);
        loading_ly = findViewById(R.id.loading_ly);
        // Created before the adapter, so the adapter and the network callback both use this same
        // list instance.
        activityList = new ArrayList<>();
        brandActivityAdapter = new BrandActivityAdapter(AllBrandActivity.this, activityList, getGid);
        brandRecyclerView.setAdapter(brandActivityAdapter);
        queryActivityList();
    }

    /**
     * Fetches every activity in one request. A response with code 1 appends result_data to the
     * list, and a null result_data leaves the list as it was with no message. Any other code shows
     * the server message, a network failure shows the error text, and the loading layer is hidden
     * in every case.
     */
    private void queryActivityList() {
        loading_ly.setVisibility(View.VISIBLE);
        AcademyServiceIml.getInstance().queryActivityList(new Callback<BaseT<List<SyteniaAcadeHomeBean.ActivityListBean>>>() {
            @Override
            public void success(BaseT<List<SyteniaAcadeHomeBean.ActivityListBean>> listBaseT, Response response) {
                loading_ly.setVisibility(View.GONE);
                if (listBaseT.code == 1) {
                    if (listBaseT.result_data != null) {
                        // Appends rather than replaces, so a second call would add to what is
                        // already shown; onCreate calls it once.
                        activityList.addAll(listBaseT.result_data);
                        brandActivityAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, listBaseT.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loading_ly.setVisibility(View.GONE);
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
