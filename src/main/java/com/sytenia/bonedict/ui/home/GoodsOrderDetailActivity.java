/*
 * Displays one order's detail screen. setViewID reads the order type and gid from the intent, and
 * loadData passes both to the order-detail request, which returns its result through a Retrofit
 * callback.
 */
package com.sytenia.bonedict.ui.home;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.muker.data.VideoOrderDetailResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GoodsOrderDetailActivity extends BaseBindingActivity {
    private String orderType, orderGid;

    @Override
    public int setViewID() {
        // Both extras are kept as strings and passed unchanged to orderVideoDetail, gid first and
        // type second.
        orderType = getIntent().getStringExtra("orderType");
        orderGid = getIntent().getStringExtra("orderGid");
        return R.layout.activity_goods_order_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {

        AcademyServiceIml.getInstance().orderVideoDetail(orderGid, orderType, new Callback<VideoOrderDetailResult>() {
            @Override
            public void success(VideoOrderDetailResult videoOrderDetailResult, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
