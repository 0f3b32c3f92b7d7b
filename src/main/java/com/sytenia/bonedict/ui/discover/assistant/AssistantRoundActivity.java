/*
 * Shows a three-page ward-round screen with one page per day, starting today, and passes each page
 * fragment its date as a yyyy-MM-dd string. onCreate computes the three date titles first, then
 * builds the custom action bar and inflates the layout. It then registers a local broadcast
 * receiver and wires the pager to three tab headers. Tab clicks move the pager, and page selection
 * updates mCurrentIndex and re-marks the selected tab. The adapter records every page fragment in
 * mListFragments, so an add-patient broadcast can ask each known page to refresh; the receiver is
 * removed in onDestroy.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.ActivityStackManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description : 骨科助手查房
 */
public class AssistantRoundActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager mPager;

    /**
     * Selected page, 0 to 2; onPageSelected is the only place it changes after start, and it
     * starts at TODAY so the first visible page is today.
     */
    private int mCurrentIndex = 0;

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int before widening to long.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Indexed by TODAY, TOMORROW and DAYAFTERTOMORROW; its length of 3 is also the pager's page
     * count, and it must be filled before the adapter reads it.
     */
    private String[] FRAGMENT_TITLES = new String[3];

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AssistantRoundActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, and it gives initActionBar an
        // action bar to configure.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setTheme(R.style.AppTheme);
        ActivityStackManager.getAppManager().addActivity(this);
        // Titles are computed before initViews creates the adapter, because getItem and
        // getPageTitle read FRAGMENT_TITLES.
        initIndicatorValues();
        initActionBar();
        setContentView(R.layout.activity_assistant_rounds_layout);
        registerReceiver();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getAppManager().removeActivity(this);
        unregisterReceiver();
    }

    /**
     * 注册添加病人的广播，收到后刷新各页面数据
     */
    private void registerReceiver() {
        // The intent's contents are ignored; any broadcast carrying the add-patient action
        // refreshes every recorded page.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshData();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.ADD_PATIENT_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void refreshData() {
        if (mListFragments != null) {
            // get(i) looks up by key, not by slot. It finds each entry because the pager
            // instantiates all three pages together, which fills keys 0, 1 and 2.
            for (int i = 0, length = mListFragments.size(); i < length; i++) {
                mListFragments.get(i).refreshData();
            }
        }
    }

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    private void unregisterReceiver() {
        // This null check covers an onDestroy call that happens before registerReceiver ran.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    /**
     * 初始化页面名称
     * 今日 明日 后日
     */
    private void initIndicatorValues() {
        long currentTime = System.currentTimeMillis();
        long tomorrowTime = currentTime + ONE_DAY_TIME;
        long dayAfterTomorrowTime = tomorrowTime + ONE_DAY_TIME;
        // Locale.US keeps the digits ASCII. SimpleDateFormat formats in the device's default time
        // zone, so the titles are three consecutive local dates, 0, 86,400,000 and 172,800,000 ms
        // after now.
        DateFormat format = new SimpleDateFormat(DEFAULT_FORMAT, Locale.US);
        String today = format.format(new Date(currentTime));
        FRAGMENT_TITLES[TODAY] = today;
        String tomorrow = format.format(new Date(tomorrowTime));
        FRAGMENT_TITLES[TOMORROW] = tomorrow;
        String dayAfterTomorrow = format.format(new Date(dayAfterTomorrowTime));
        FRAGMENT_TITLES[DAYAFTERTOMORROW] = dayAfterTomorrow;
    }

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        // The view is inflated with no parent, so setCustomView applies the action bar's default
        // custom-view layout params to it.
        View titleView = LayoutInflater.from(this).inflate(R.layout.assistant_rounds_title_layout, null);
        getActionBar().setCustomView(titleView);
    }

    /**
     * 初始化整个界面
     */
    private void initViews() {
        initTitle();
        mPager = (ViewPager) findViewById(R.id.view_pager);
        // dip2px(1) on a density-2.0 screen gives (int)(2 + 0.5) = 2 px between pages.
        mPager.setPageMargin(dip2px(1));
        mPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.default_divider));
        mPager.setOnPageChangeListener(new ViewPagerListener());
        // A limit of 4 is more than the two neighbouring pages, so no page is ever destroyed while
        // swiping and refreshData can reach all three.
        mPager.setOffscreenPageLimit(4);
        if (mPageAdapter == null) {
            mPageAdapter = new AssistantRoundPagerAdapter(getSupportFragmentManager());
        }
        mPager.setAdapter(mPageAdapter);
        mPager.setCurrentItem(mCurrentIndex);
        findViewById(R.id.add).setOnClickListener(this);
        // Layouts and texts must be collected before changeTabLayoutState, which pairs them by
        // index.
        initTabLayouts();
        initTabTexts();
        changeTabLayoutState();
        setTabLayoutListener();
    }

    private void initTitle() {
        findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.menu_patient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.menu_modul).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTemplateClick();
            }
        });
    }

    private void onTemplateClick() {
        TemplateListActivity.launch(this);
    }

    /**
     * 频道切换layout
     */
    private List<RelativeLayout> mTabLayouts = new ArrayList<RelativeLayout>();

    /**
     * Each tag holds the page index as an Integer, which setTabLayoutListener reads back to choose
     * the pager page.
     */
    private void initTabLayouts() {
        RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.indicator_layout_one);
        layout1.setTag(TODAY);
        RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.indicator_layout_two);
        layout2.setTag(TOMORROW);
        RelativeLayout layout3 = (RelativeLayout) findViewById(R.id.indicator_layout_three);
        layout3.setTag(DAYAFTERTOMORROW);
        mTabLayouts.add(layout1);
        mTabLayouts.add(layout2);
        mTabLayouts.add(layout3);
    }

    /**
     * 频道切换层头部显示文字
     */
    private List<TextView> mTabTexts = new ArrayList<TextView>();

    private void initTabTexts() {
        TextView text1 = (TextView) findViewById(R.id.text_indicator_one);
        TextView text2 = (TextView) findViewById(R.id.text_indicator_two);
        TextView text3 = (TextView) findViewById(R.id.text_indicator_three);
        // The insertion order matches mTabLayouts, so index i in both lists refers to the same
        // tab.
        mTabTexts.add(text1);
        mTabTexts.add(text2);
        mTabTexts.add(text3);
    }

    /**
     * 改变频道状态
     */
    private void changeTabLayoutState() {
        // The selected flag is set on the text, on the layout's bottom_indicator child and on the
        // layout itself, and cleared on every other tab, so state-list drawables can show the
        // current tab. Each tab layout must contain a view with id bottom_indicator.
        for (int i = 0; i < mTabLayouts.size(); i++) {
            RelativeLayout layout = mTabLayouts.get(i);
            TextView text = mTabTexts.get(i);
            if (mCurrentIndex == i) {
                text.setSelected(true);
                View indicator = layout.findViewById(R.id.bottom_indicator);
                indicator.setSelected(true);
                layout.setSelected(true);
            } else {
                text.setSelected(false);
                View indicator = layout.findViewById(R.id.bottom_indicator);
                indicator.setSelected(false);
                layout.setSelected(false);
            }
        }
    }

    /**
     * 频道切换layout的监听
     */
    private void setTabLayoutListener() {
        for (final RelativeLayout relativeLayout : mTabLayouts) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) relativeLayout.getTag();
                    // ViewPager calls onPageSelected only when the page actually changes, so
                    // clicking the current tab does nothing further.
                    mPager.setCurrentItem(index);
                }
            });
        }
    }

    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The tab highlight follows the pager whether the page changed by a swipe or by a tab
            // click.
            mCurrentIndex = position;
            changeTabLayoutState();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * dp 转换为 px
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel rather than truncating: at
        // density 1.5, 1 dp becomes (int)(1.5 + 0.5) = 2.
        return (int) (dpValue * scale + 0.5f);
    }

    class AssistantRoundPagerAdapter extends FragmentPagerAdapter {

        public AssistantRoundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The map is created lazily, with capacity for the three pages, by whichever of
            // getItem or instantiateItem runs first.
            if (mListFragments == null) {
                mListFragments = new SparseArray<AssistantRountBaseFragment>(FRAGMENT_TITLES.length);
            }
            switch (position) {
                case TODAY:
                    mCurrentFragment = TodayAssistantRoundFragment.newInstance(FRAGMENT_TITLES[TODAY]);
                    break;
                case TOMORROW:
                    mCurrentFragment = TomorrowAssistantRoundFragment.newInstance(FRAGMENT_TITLES[TOMORROW]);
                    break;
                case DAYAFTERTOMORROW:
                    mCurrentFragment = DayAfterTomorrowAssistantRoundFragment.newInstance(FRAGMENT_TITLES[DAYAFTERTOMORROW]);
                    break;
            }
            // getItem runs only when the FragmentManager has no fragment for this position.
            // Restored fragments are registered in instantiateItem instead. A repeated position
            // replaces the earlier entry.
            mListFragments.append(position, mCurrentFragment);
            // mCurrentFragment keeps only the most recently created page, which is not necessarily
            // the one on screen.
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            return FRAGMENT_TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, super returns the fragment the FragmentManager
            // restored, not a new one from getItem. Recording it here keeps the map pointing at
            // the live fragment, and put replaces any stale entry.
            Object fragment = super.instantiateItem(container, position);
            if (mListFragments == null) {
                mListFragments = new SparseArray<AssistantRountBaseFragment>(FRAGMENT_TITLES.length);
            }
            // The cast requires every page fragment to extend AssistantRountBaseFragment.
            mListFragments.put(position, (AssistantRountBaseFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are the same date strings that are passed to each fragment.
            return FRAGMENT_TITLES[position];
        }
    }

    private SparseArray<AssistantRountBaseFragment> mListFragments;
    private AssistantRountBaseFragment mCurrentFragment;
    private AssistantRoundPagerAdapter mPageAdapter;
    /**
     * These constants serve three roles at once: pager positions, FRAGMENT_TITLES indexes and
     * tab-layout tags.
     */
    private static final int TODAY = 0;
    private static final int TOMORROW = 1;
    private static final int DAYAFTERTOMORROW = 2;

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this activity as its click listener.
        if (v.getId() == R.id.add) {
            addPatient();
        }
    }

    private void addPatient() {
        AssistantPatientAddOrEditActivity.launch(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
