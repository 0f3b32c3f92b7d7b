/*
 * Lists gift-pack coupons: initComponent binds the views and the back button, initData sets up the
 * list with its adapter and reads the couponCount extra, and queryActivityCoupon sends that count
 * to UserManager. A reply with code "1" passes its result list to updateData, which refills the
 * adapter and toggles the empty view; a failed request only shows the empty view.
 */
package com.sytenia.bonedict.ui.main;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 礼包明细
 */

public class RedCouponActivity extends NewTwoBaseActivity{

    TextView leftReturn;
    TextView titleTv;
    RecyclerView recyclerView;
    RelativeLayout rlNoData;
    private RedCouponRecyclerViewAdapter adapter;
    private List<RedCouponResult.ResultDataBean> Redrain = new ArrayList<>();
    /**
     * Taken from the launching intent, 0 when the extra is absent, and sent to the server as its
     * decimal string, e.g. 3 becomes "3".
     */
    private int couponCount;

    @Override
    protected void initComponent() {
        leftReturn = (TextView) findViewById(R.id.left_return);
        titleTv = (TextView) findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        leftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Needs the views found in initComponent, so that method must run before this one.
        adapter = new RedCouponRecyclerViewAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        titleTv.setText("礼包明细");
        couponCount = getIntent().getIntExtra("couponCount",0);
        Log.d("lala","couponCount"+couponCount);
        queryActivityCoupon();
    }



    /**
     * 优惠券列表请求
     */
    private void queryActivityCoupon() {
        UserManager.getInstance().queryActivityCoupon(String.valueOf(couponCount), new Callback<RedCouponResult>() {
            @Override
            public void success(RedCouponResult redCouponResult, Response response) {
                // Any other code leaves the list and the empty view as they were.
                if ("1".equals(redCouponResult.getCode())) {

                    Redrain = redCouponResult.getResult_data();
                    Log.d("lala", "Redrain" + String.valueOf(Redrain));
                    updateData(Redrain);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("lala", "queryActivityCoupon failed", error);
                // Only the empty view changes here; any rows already shown stay in place.
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 更新列表数据
     *
     * @param usableCouponList
     */
    public void updateData(List<RedCouponResult.ResultDataBean> usableCouponList) {
        adapter.upDateData(usableCouponList);
        // Null or an empty list shows the empty view; the adapter has already been handed the same
        // list and treats null as empty.
        if (usableCouponList != null && usableCouponList.size() > 0) {
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_red_coupon;
    }


}
