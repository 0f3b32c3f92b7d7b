/*
 * Hosts five orthopedics guide sections in a ViewPager, paired with five tab layouts, and opens on
 * the joint section. Tabs and pager stay in step both ways: a tab click moves the pager to the
 * index stored in that tab's tag, and the page listener records the new index and re-highlights
 * the tabs. The pager adapter creates each section fragment when the pager first needs it and
 * records it in mListFragments. The search image in the title bar opens the search screen.
 */
package com.sytenia.bonedict.ui.discover;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.fragment.FoundationFragment;
import com.sytenia.bonedict.ui.discover.fragment.JointFragment;
import com.sytenia.bonedict.ui.discover.fragment.SpineFragment;
import com.sytenia.bonedict.ui.discover.fragment.SportMedicineFragment;
import com.sytenia.bonedict.ui.discover.fragment.TraumaFragment;
import com.sytenia.bonedict.ui.discover.view.ContriolScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class OrthopedicsGuideActivity extends BaseActivity {
    /**
     * 创建5个Fragment： 脊椎，运动医学，关节，创伤，基础
     * <p/>
     * 需要ViewPager，所以要加入ViewPager adapter
     */
    private ContriolScrollViewPager mPager;
    /**
     * Page indices; initTabLayouts adds the tabs in this same order, so a tab's position in
     * mTabLayouts equals its page index, which changeTabLayoutState relies on.
     */
    private static final int SPINE = 0;
    private static final int SPORTS_MEDICINE = 1;
    private static final int JOINT = 2;
    private static final int TRAUMA = 3;
    private static final int FOUNDATION = 4;
    /**
     * Passed to setCurrentItem in initViews and updated by onPageSelected, so it always names the
     * page to highlight.
     */
    private int mCurrentIndex = JOINT;

    private PagerAdapter mPageAdapter;
    /**
     * Fragments keyed by page index, filled in as getItem creates them.
     */
    private SparseArray<Fragment> mListFragments;
    /**
     * The fragment most recently created by getItem, which need not be the page on screen.
     */
    private Fragment mCurrentFragment;

    private List<RelativeLayout> mTabLayouts = new ArrayList<RelativeLayout>();

    private final int[] FRAGMENT_TITLES = new int[]{
            R.string.recent_conference, R.string.attention_conference, R.string.held_conference
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orthopedic_guide_layout);
        initTitleLayout();
        initViews();
    }

    private void initTitleLayout() {
        setRightImage(R.drawable.search_icon);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
        setTitleText(getResources().getString(R.string.orhopedices_guide));
    }

    private void initViews() {
        mPager = (ContriolScrollViewPager) findViewById(R.id.view_pager);
        mPager.setEnabled(false);
        // A gap of one dp between pages, drawn with the divider drawable.
        mPager.setPageMargin(dip2px(1));
        mPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.default_divider));
        mPager.setOnPageChangeListener(new ViewPagerListener());
        // With five pages, a limit of four keeps every other page alive from any position, so no
        // section fragment is torn down while switching.
        mPager.setOffscreenPageLimit(4);
        if (mPageAdapter == null) {
            mPageAdapter = new PagerAdapter(getSupportFragmentManager());
        }
        mPager.setAdapter(mPageAdapter);
        // If this fires onPageSelected now, the tab list is still empty and nothing is
        // highlighted; the explicit changeTabLayoutState call below highlights the starting tab.
        mPager.setCurrentItem(mCurrentIndex);

        initTabLayouts();
        changeTabLayoutState();
        setTabLayoutListener();
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position yet, so each section is usually created once.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(FRAGMENT_TITLES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // The sparse array is created lazily on the first getItem call.
            if (mListFragments == null) {
                mListFragments = new SparseArray<Fragment>(3);
            }
            switch (position) {
                case SPINE:
                    mCurrentFragment = SpineFragment.newInstance();
                    break;
                case SPORTS_MEDICINE:
                    mCurrentFragment = SportMedicineFragment.newInstance();
                    break;
                case JOINT:
                    mCurrentFragment = JointFragment.newInstance();
                    break;
                case TRAUMA:
                    mCurrentFragment = TraumaFragment.newInstance();
                    break;
                case FOUNDATION:
                    mCurrentFragment = FoundationFragment.newInstance();
                    break;
            }
            mListFragments.append(position, mCurrentFragment);
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            // One page for each of the five index constants.
            return 5;
        }
    }

    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // Runs for page changes made by setCurrentItem as well as by paging, so tab clicks and
            // page changes share this one highlighting path.
            mCurrentIndex = i;
            changeTabLayoutState();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Converts dp to pixels and rounds to nearest: at density 2.0, 1 dp gives (int)(2.0 + 0.5) =
     * 2; at density 1.5 it gives (int)(1.5 + 0.5) = 2.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initTabLayouts() {
        // Each tab's tag holds its page index, which the click listener reads back.
        RelativeLayout spineLayout = (RelativeLayout) findViewById(R.id.spine_layout);
        spineLayout.setTag(SPINE);
        RelativeLayout sportsMedicineLayout = (RelativeLayout) findViewById(R.id.sports_medicine_layout);
        sportsMedicineLayout.setTag(SPORTS_MEDICINE);
        RelativeLayout jointLayout = (RelativeLayout) findViewById(R.id.joint_layout);
        jointLayout.setTag(JOINT);
        RelativeLayout traumaLayout = (RelativeLayout) findViewById(R.id.trauma_layout);
        traumaLayout.setTag(TRAUMA);
        RelativeLayout foundationLayout = (RelativeLayout) findViewById(R.id.foundation_layout);
        foundationLayout.setTag(FOUNDATION);

        mTabLayouts.add(spineLayout);
        mTabLayouts.add(sportsMedicineLayout);
        mTabLayouts.add(jointLayout);
        mTabLayouts.add(traumaLayout);
        mTabLayouts.add(foundationLayout);
    }

    /**
     * change  tabLayout state,include select and unselect
     */
    private void changeTabLayoutState() {
        // Only the tab at mCurrentIndex gets the selected state on its text, bottom indicator and
        // layout; every other tab is cleared.
        for (int index = 0; index < mTabLayouts.size(); index++) {
            RelativeLayout tabLayout = mTabLayouts.get(index);
            TextView textView = (TextView) (tabLayout.findViewById(R.id.tv_text));
            if (mCurrentIndex == index) {
                textView.setSelected(true);
                tabLayout.findViewById(R.id.bottom_indicator).setSelected(true);
                tabLayout.setSelected(true);
            } else {
                textView.setSelected(false);
                tabLayout.findViewById(R.id.bottom_indicator).setSelected(false);
                tabLayout.setSelected(false);
            }
        }
    }

    private void setTabLayoutListener() {
        for (final RelativeLayout tabLayout : mTabLayouts) {
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is unboxed from the Integer set in initTabLayouts.
                    int index = (int) tabLayout.getTag();
                    mPager.setCurrentItem(index);
                }
            });
        }
    }

    private void onSearchClick() {
        OrthopedicsGuideSearchActivity.launch(this);
    }
}
