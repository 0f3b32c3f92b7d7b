/*
 * Hosts two fragment pages, sign-up and video, in a ViewPager that is kept in step with a
 * CommonTabLayout. Tapping a tab moves the pager, and each page selection moves the tab and sends
 * a tracking record through DataBuriedManager. The starting page comes from the "eliteType" intent
 * extra. fragmentList and tabEntities are filled in matching order, so index i in one belongs to
 * index i in the other.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.PublicClassViewPagerAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.fragment.ActualCombatSignUpFragment;
import com.sytenia.bonedict.ui.academy.boneacademy.fragment.ActualCombatVideoFragment;
import com.sytenia.bonedict.ui.muker.module.PublicClassTabEntity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActualCombatActivity extends FragmentActivity {

    private TextView tvBack;
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;
    /**
     * Both the pager adapter and the tab bar look these lists up by position, so a page added to
     * one list needs its partner added at the same index in the other.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_actual_combat);

        initView();

    }

    private void initView() {
        tvBack = findViewById(R.id.tv_back);
        commonTabLayout = findViewById(R.id.commonTabLayout);
        viewPager = findViewById(R.id.viewPager);

        Intent intent = getIntent();
        // A missing extra gives 0, which selects the sign-up page.
        int eliteType = intent.getIntExtra("eliteType", 0);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragmentList.add(new ActualCombatSignUpFragment());
        fragmentList.add(new ActualCombatVideoFragment());
        tabEntities.add(new PublicClassTabEntity("菁英班报名", 0, 0));
        tabEntities.add(new PublicClassTabEntity("菁英班视频", 0, 0));
        PublicClassViewPagerAdapter adapter = new PublicClassViewPagerAdapter(fragmentList, tabEntities, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        commonTabLayout.setTabData(tabEntities);
        // The tab listener and the page listener together keep the two widgets in step. A tab tap
        // moves the pager, and the resulting page change sets the tab again; this is harmless
        // because the tab is already current.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
                // The position passed here is zero-based; addDataBuried adds 1 before building the
                // record.
                addDataBuried("2", "6", position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Out-of-range types fall back to the last tab
        int currentItem = 0;
        // Example: with two tabs, eliteType 5 falls back to the last tab, index 1. A negative
        // eliteType passes this test unchanged, and ViewPager then clamps it to page 0.
        if (eliteType < tabEntities.size()) {
            currentItem = eliteType;
        } else if (tabEntities.size() - 1 >= 0) {
            currentItem = tabEntities.size() - 1;
        }
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * AppUtils returns a comma-separated string, with a 1-based location, that is split into the
     * eight arguments for the tracking call. The third field must parse as an int. A string with
     * fewer than eight fields, or a non-numeric third field, throws before any request is sent.
     * Example: page 0 is sent as location 1.
     */
    private void addDataBuried(final String moduleType, final String subModuleType, final int position) {
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType, subModuleType, position + 1);
        String[] info = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(info[0], info[1], Integer.parseInt(info[2]),
                info[3], info[4], info[5], info[6], info[7], new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        // Success only writes a log line, and failures are ignored, so tracking
                        // never affects what the user sees.
                        Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType
                                + ", locationType = " + (position + 1));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }
}
