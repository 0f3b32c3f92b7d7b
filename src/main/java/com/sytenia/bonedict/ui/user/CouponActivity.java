/*
 * Shows the user's coupons on two tabs, unused and used/expired, loaded with one queryCouponClass
 * call through MyManager. When opened with a positive "sumMoney" extra, it filters the unused
 * coupons: each coupon's threshold must fit the order total, and its type must suit the order
 * "type" extra. A coupon choice comes back as a CouponEvent on EventBus, is copied into the result
 * intent, and closes the screen. initData registers the activity on the bus and onDestroy
 * unregisters it.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.MyManager;
import com.sytenia.bonedict.http.result.QueryCouponClassResult;
import com.sytenia.bonedict.ui.user.event.CouponEvent;
import com.sytenia.bonedict.ui.user.fragment.UsableCouponFragment;
import com.sytenia.bonedict.ui.user.fragment.UsedCouponFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponActivity extends NewBaseActivity {

    TextView tvBack;
    TextView tvTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;

    private CouponViewPagerAdapter adapter;
    private UsableCouponFragment usableCouponFragment;
    private UsedCouponFragment usedCouponFragment;
    /**
     * These are the base tab titles. After loading, setPageTitle overwrites them with counts, and
     * getCount reads the array's length, so there are two pages.
     */
    private String[] tabTitle = new String[]{"未使用", "已使用/过期"};
    /**
     * The adapter constructor fills this list with the two fragment fields, so both fragments must
     * exist before the adapter is built.
     */
    private List<Fragment> fragments          = new ArrayList<>();
    private List<QueryCouponClassResult.ResultDataBean.NotUsedBean> usableCouponList = new ArrayList<>();
    private List<QueryCouponClassResult.ResultDataBean.UsedBean>    usedCouponList   = new ArrayList<>();

    /**
     * True only when sumMoney is above zero; it switches on the order-based filtering.
     */
    private boolean isFromOrder;
    /**
     * The order type picks which coupon types are allowed; -1 when the extra is missing, which
     * leads to the threshold-only default branch.
     */
    private int type = -1;
    private float sumMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        tvBack      = findViewById(R.id.tv_back);
        tvTitle     = findViewById(R.id.tv_title);
        tabLayout   = findViewById(R.id.tab_layout);
        viewPager   = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progress_bar);

        initData();
    }

    private void initData() {
       //注册eventbus
        EventBus.getDefault().register(this);

        //获取传递过来的值=type 订单金额
        sumMoney = getIntent().getFloatExtra("sumMoney", 0);
        // For example, sumMoney 100 and type 4 keep unused coupons whose threshold is at most 100
        // and whose type is "2" or "4".
        type = getIntent().getIntExtra("type",-1);
        // A zero or negative total, including a missing extra, shows every unused coupon
        // unfiltered.
        if (sumMoney > 0){
            isFromOrder = true;
        }
        else {
            isFromOrder = false;
        }

        if (usableCouponList != null && usableCouponList.size() > 0){
            usableCouponList.clear();
        }

        if (usedCouponList != null && usedCouponList.size() > 0){
            usedCouponList.clear();
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponActivity.this.finish();
            }
        });
        tvTitle.setText("我的优惠券");
        // These must be created before the adapter on the next line, because its constructor adds
        // exactly these instances to fragments.
        usableCouponFragment = new UsableCouponFragment();
        usedCouponFragment = new UsedCouponFragment();
        adapter = new CouponViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        queryCoupon();
    }

    /**
     * The progress bar is hidden on failure, on a non-"1" code, and when result_data is present.
     * Each list only receives appended items, then goes to its fragment along with an updated tab
     * title.
     */
    private void queryCoupon() {
        MyManager.getInstance().queryCouponClass(new Callback<QueryCouponClassResult>() {
            @Override
            public void success(QueryCouponClassResult queryCouponClassResult, Response response) {
                if ("1".equals(queryCouponClassResult.getCode())){
                    if (queryCouponClassResult.getResult_data() != null){
                        progressBar.setVisibility(View.GONE);
                        if (queryCouponClassResult.getResult_data().getNotUsed() != null){
                            List<QueryCouponClassResult.ResultDataBean.NotUsedBean> notUsed= queryCouponClassResult.getResult_data().getNotUsed();
                            // Every branch requires getAccomplish, parsed as a float, to be at
                            // most sumMoney; a null or non-numeric value throws out of this
                            // callback.
                            if (isFromOrder) {
                                switch (type) {
                                    // Order type 1 accepts any coupon type except "3".
                                    case 1:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && !"3".equals(notUsed.get(i).getType())) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                    // Order type 2 accepts only coupon types "2" and "-1".
                                    case 2:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && ("2".equals(notUsed.get(i).getType()) || "-1".equals(notUsed.get(i).getType()))) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;

                                    // Order type 3 accepts any coupon type except "1".
                                    case 3:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && !"1".equals(notUsed.get(i).getType())) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;

                                    // Order types 4 to 9 each accept coupon type "2" or the coupon
                                    // type with the same number as the order type.
                                    case 4:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && ("2".equals(notUsed.get(i).getType()) || "4".equals(notUsed.get(i).getType()))) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                    case 5:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && ("2".equals(notUsed.get(i).getType()) || "5".equals(notUsed.get(i).getType()))) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                    case 6:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && ("2".equals(notUsed.get(i).getType()) || "6".equals(notUsed.get(i).getType()))) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                    case 7:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && ("2".equals(notUsed.get(i).getType()) || "7".equals(notUsed.get(i).getType()))) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                    case 8:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && ("2".equals(notUsed.get(i).getType()) || "8".equals(notUsed.get(i).getType()))) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                    case 9:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney && ("2".equals(notUsed.get(i).getType()) || "9".equals(notUsed.get(i).getType()))) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                    // Any other order type, including -1, checks only the
                                    // threshold.
                                    default:
                                        for (int i = 0; i < notUsed.size(); i++) {
                                            if (Float.parseFloat(notUsed.get(i).getAccomplish()) <= sumMoney) {
                                                usableCouponList.add(notUsed.get(i));
                                            }
                                        }
                                        break;
                                }
                            }


                            else {
                            // When not opened from an order, every unused coupon is shown.
                            usableCouponList.addAll(notUsed);
                            }
                            if (usableCouponList != null){
                                // The title carries the count, such as "未使用(3)"; the fragment also
                                // receives isFromOrder.
                                adapter.setPageTitle(0,"未使用(" + usableCouponList.size() + ")");
                                usableCouponFragment.updateData(usableCouponList,isFromOrder);
                            }
                        }
                        if (queryCouponClassResult.getResult_data().getUsed() != null){
                            List<QueryCouponClassResult.ResultDataBean.UsedBean> used = queryCouponClassResult.getResult_data().getUsed();
                            // Used and expired coupons are shown as received, without filtering.
                            usedCouponList.addAll(used);
                            if (usedCouponList != null){
                                adapter.setPageTitle(1,"已使用/过期(" + usedCouponList.size() + ")");
                                usedCouponFragment.updateData(usedCouponList);
                            }
                        }
                    }

                }
                else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Serves the two coupon fragments; its titles can be changed after loading.
     */
    private class CouponViewPagerAdapter extends FragmentStatePagerAdapter{

        public CouponViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(usableCouponFragment);
            fragments.add(usedCouponFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment that the FragmentManager restored instead of
            // one from getItem. Pointing the fields and the list at the returned instance makes
            // later updateData calls reach the fragment on screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                usableCouponFragment = (UsableCouponFragment) item;
            } else {
                usedCouponFragment = (UsedCouponFragment) item;
            }
            fragments.set(position, (Fragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        /**
         * Writes the new title into tabTitle; notifyDataSetChanged makes the TabLayout, bound
         * through setupWithViewPager, read it again from getPageTitle.
         */
        public void setPageTitle(int index , String orderState){
            tabTitle[index] = orderState;
            notifyDataSetChanged();
        }
    }

    //event 返回消息
    public void onEventMainThread(CouponEvent couponEvent){
        // Runs on the main thread when a CouponEvent is posted. It copies the coupon's discount,
        // gid and code onto the launching intent and returns that intent as the result.
        Intent intent = getIntent();
        intent.putExtra("couponDiscount",couponEvent.getDiscount());
        intent.putExtra("couponGid",couponEvent.getGid());
        intent.putExtra("couponCode",couponEvent.getCouponCode());

        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the bus so that events are no longer delivered to a destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
