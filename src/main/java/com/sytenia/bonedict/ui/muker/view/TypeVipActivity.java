/*
 * Shows a pull-to-refresh, paged grid of courses for one VIP category chosen by the
 * "ACADEMY_VIP_TYPE" extra. initData sets the title, the adapter and the refresh listeners, then
 * loads page 1. A refresh resets pageIndex to 1 and a load-more advances it, and both call
 * fetchData. The callback replaces the accumulated list on page 1, appends on later pages and
 * pushes the whole list to the adapter; failures end the pending gesture through finishFailedLoad.
 * The buy button leads to login or to the VIP centre depending on sign-in state.
 */
package com.sytenia.bonedict.ui.muker.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.result.TypeVipCourseBean;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.muker.acdemydata.JointVipGridAdapter;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TypeVipActivity extends FragmentActivity implements View.OnClickListener {
    TextView leftImbt;
    TextView tvTitle;
    ImageButton rightImbt;
    TextView titleTvNewPatientCount;
    TextView middleText;
    TextView rightText;
    RelativeLayout actionBarRl;
    TextView jointTvBuyVip;
    NoScrollGridView typeVideoGrid;
    LinearLayout activityJointVip;
    SmartRefreshLayout smartRefreshLayout;
    private Context mContext;
    private JointVipGridAdapter adapter;
    /**
     * Holds every page received so far, in arrival order; the adapter is given this same list
     * after each successful non-empty page.
     */
    private List<TypeVipCourseBean.ResultDataBean> result_data;
    /**
     * One-based number of the page in flight or last loaded; the success and failure paths read it
     * to tell whether a refresh or a load-more is ending.
     */
    private int pageIndex = 1;
    /**
     * The category sent to the course query, read from the intent with a default of 1.
     */
    private int type = 1;
    /**
     * Third argument of the course query; nothing shown here changes it from 0.
     */
    private int newAndHeat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_vip);
        leftImbt = (TextView) findViewById(R.id.left_imbt);
        leftImbt.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        rightImbt = findViewById(R.id.right_imbt);
        titleTvNewPatientCount = findViewById(R.id.title_tv_newPatientCount);
        middleText = findViewById(R.id.middle_text);
        rightText = findViewById(R.id.right_text);
        actionBarRl = findViewById(R.id.action_bar_rl);
        jointTvBuyVip = findViewById(R.id.joint_tv_buy_vip);
        jointTvBuyVip.setOnClickListener(this);
        typeVideoGrid = findViewById(R.id.type_video_grid);
        activityJointVip = findViewById(R.id.activity_joint_vip);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mContext = this;
        initData();
    }

    public void initData() {
        // Values 1 to 4 pick the joint, trauma, spine or sport title; any other value leaves the
        // title untouched but is still sent to the query.
        type = getIntent().getIntExtra("ACADEMY_VIP_TYPE", 1);
        leftImbt.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                tvTitle.setText(getResources().getString(R.string.joint_year_member_area));
                break;
            case 2:
                tvTitle.setText(getResources().getString(R.string.trauma_year_member_area));
                break;
            case 3:
                tvTitle.setText(getResources().getString(R.string.spine_year_member_area));
                break;
            case 4:
                tvTitle.setText(getResources().getString(R.string.sport_year_member_area));
        }
        adapter = new JointVipGridAdapter(this);
        this.typeVideoGrid.setAdapter(adapter);
        result_data = new ArrayList<>();

        // Both gestures start enabled; load-more is shut off only when a page comes back empty.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                fetchData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; finishFailedLoad steps it back if that page
                // fails.
                pageIndex++;
                fetchData();
            }
        });
        fetchData();


    }

    private void fetchData() {
        AcademyServiceIml.getInstance().queryTypeCourseList(type, pageIndex, newAndHeat, new Callback<TypeVipCourseBean>() {
            @Override
            public void success(TypeVipCourseBean bean, Response response) {
                // Code "1" is success; any other code shows the server message and ends the
                // gesture as a failure.
                if (bean.getCode().equals("1")) {

                    // The pending gesture is ended before the data is examined, so it ends even
                    // when the page is empty.
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // An empty page, whether the first or a later one, marks the list as having no
                    // more data and keeps the items already shown.
                    if (bean.getResult_data().size() > 0) {
                        // A refresh replaces the list: after pages 1 to 3 were loaded, pulling
                        // down discards all three and shows only the new page 1.
                        if (pageIndex == 1) {
                            result_data.clear();
                        }
                        result_data.addAll(bean.getResult_data());
                        adapter.updateData(result_data);

                    } else {
                        // pageIndex keeps the empty page's number here; a later pull-down resets
                        // it to 1.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        ToastUtil.showToastShort(TypeVipActivity.this, R.string.listView_footer_noMore);
                    }
                } else {
                    ToastUtil.showToastShort(TypeVipActivity.this, bean.getMessage());
                    // Any failed load, whether rejected by the server or a transport error, sets
                    // the buy button text to the "open" string.
                    jointTvBuyVip.setText(mContext.getString(R.string.open));
                    finishFailedLoad();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                jointTvBuyVip.setText(mContext.getString(R.string.open));
                ToastUtil.showToastShort(TypeVipActivity.this, R.string.data_request_fail);
                finishFailedLoad();
            }
        });
    }

    /**
     * Ends the refresh (page 1) or the load-more (a later page) whose request failed; a failed
     * later page steps back, so the next load-more asks for it again.
     */
    private void finishFailedLoad() {
        if (pageIndex == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
            pageIndex--;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a signed-in user the button opens the verification-code login; otherwise it
            // opens the VIP centre.
            case R.id.joint_tv_buy_vip:
                if (!AuthManager.getInstance().isAuthenticated()) { //登录
                    startActivity(new Intent(this, VerifyCodeLoginActivity.class));
                } else {
                    startActivity(new Intent(this, VipCentreActivity.class));
                }
                break;
            case R.id.left_imbt:
                finish();
                break;
        }
    }
}
