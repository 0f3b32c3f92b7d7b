/*
 * Shows five pages (spine, sports medicine, joint, trauma, foundation) in a swipeable pager with a
 * row of tab layouts above it, opening on the joint page. onCreateView inflates the layout, and
 * initViews sets up the pager, its adapter and the tabs, in that order. Tabs and pager stay in
 * step through mCurrentIndex. A tab click moves the pager to the index stored in that tab's tag.
 * The pager's page-selected callback then stores the new index and repaints the selected state of
 * every tab. The adapter creates a new child fragment for each requested position and records it
 * in a sparse array keyed by position.
 */
package com.sytenia.bonedict.ui.discover;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.fragment.FoundationFragment;
import com.sytenia.bonedict.ui.discover.fragment.JointFragment;
import com.sytenia.bonedict.ui.discover.fragment.SpineFragment;
import com.sytenia.bonedict.ui.discover.fragment.SportMedicineFragment;
import com.sytenia.bonedict.ui.discover.fragment.TraumaFragment;
import com.sytenia.bonedict.ui.discover.view.ContriolScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment类 - 文章论文
 */
public class ArticleFragment extends Fragment {

    /**
     * Page positions 0 to 4. The tab tags, the adapter's switch and the order of FRAGMENT_TITLES
     * all rely on these exact values.
     */
    private static final int SPINE = 0;
    private static final int SPORTS_MEDICINE = 1;
    private static final int JOINT = 2;
    private static final int TRAUMA = 3;
    private static final int FOUNDATION = 4;

    /**
     * JOINT is 2, so the pager first opens on the third page. onPageSelected overwrites this
     * whenever the page changes.
     */
    private int mCurrentIndex = JOINT; //默认进入关节外科

    /**
     * initTabLayouts fills this in position order, so list index i is the tab for page i when
     * changeTabLayoutState compares i with mCurrentIndex.
     */
    private List<RelativeLayout> mTabLayouts = new ArrayList<>(); //tab layout
    private ContriolScrollViewPager mPager; // 滑动的界面
    private Fragment mCurrentFragment;
    /**
     * Created lazily in getItem with each built page fragment stored under its position.
     */
    private SparseArray<Fragment> mListFragments;
    private PagerAdapter mPageAdapter;

    /**
     * getPageTitle indexes this by page position, so its order must match the position constants.
     */
    private final int FRAGMENT_TITLES[] = {
        R.string.guide_spine, R.string.guide_sports_medicine, R.string.guide_joint, R.string.guide_trauma, R.string.guide_foundation
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_article, null);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView){
        mPager = (ContriolScrollViewPager) contentView.findViewById(R.id.view_pager);
        mPager.setEnabled(true);
        // Leaves a one-dip gap between pages, drawn with the divider drawable set on the next
        // line.
        mPager.setPageMargin(dip2px(1));
        mPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.default_divider));
        mPager.setOnPageChangeListener(new ViewPagerListener());
        // With five pages, a limit of 4 keeps every other page within range of any position. Pages
        // are not destroyed once they have been created.
        mPager.setOffscreenPageLimit(4);

        // The adapter is only built the first time. A later view creation on the same fragment
        // instance reuses it with the new pager.
        if (mPageAdapter == null) {
            mPageAdapter = new PagerAdapter(getChildFragmentManager());
        }
        mPager.setAdapter(mPageAdapter);
        // The tab state is painted explicitly below, so the tabs show mCurrentIndex even if no
        // page-selected callback fires here.
        mPager.setCurrentItem(mCurrentIndex);

        initTabLayouts(contentView);
        changeTabLayoutState();
        setTabLayoutListener();
    }

    /**
     * dip转为PX
     */
    private int dip2px(float dipValue) {
        // Scales by display density and adds 0.5 before truncating to int, which rounds to the
        // nearest pixel. For example, 1 dip at density 2.75 gives 3.25, which becomes 3 px.
        float fontScale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * fontScale + 0.5f);
    }


    /**
     * 初始化tab layouts
     *
     * @param contentView
     */
    private void initTabLayouts(View contentView){
        // Each tab's tag holds its page index, which the click listener reads back. The lookup
        // order here does not matter; the add order below sets each tab's list position.
        RelativeLayout spineLayout = (RelativeLayout) contentView.findViewById(R.id.spine_layout);
        spineLayout.setTag(SPINE);
        RelativeLayout foundationLayout = (RelativeLayout) contentView.findViewById(R.id.foundation_layout);
        foundationLayout.setTag(FOUNDATION);
        RelativeLayout sportsMedicineLayout = (RelativeLayout) contentView.findViewById(R.id.sports_medicine_layout);
        sportsMedicineLayout.setTag(SPORTS_MEDICINE);
        RelativeLayout jointLayout = (RelativeLayout) contentView.findViewById(R.id.joint_layout);
        jointLayout.setTag(JOINT);
        RelativeLayout traumaLayout = (RelativeLayout) contentView.findViewById(R.id.trauma_layout);
        traumaLayout.setTag(TRAUMA);

        // Added strictly in position order 0 to 4 so that list index matches the tag value.
        mTabLayouts.add(spineLayout);
        mTabLayouts.add(sportsMedicineLayout);
        mTabLayouts.add(jointLayout);
        mTabLayouts.add(traumaLayout);
        mTabLayouts.add(foundationLayout);

    }

    /**
     * 改变tab layout状态
     */
    private void changeTabLayoutState(){
        // Only the tab whose list index equals mCurrentIndex is selected. Its text, its bottom
        // indicator and the layout itself all change selected state together.
        for (int i = 0; i < mTabLayouts.size(); i++) {
            RelativeLayout layout = mTabLayouts.get(i);
            TextView textView = (TextView) layout.findViewById(R.id.tv_text);

            if (mCurrentIndex == i) {
                textView.setSelected(true);
                layout.findViewById(R.id.bottom_indicator).setSelected(true);
                layout.setSelected(true);
            } else {
                textView.setSelected(false);
                layout.findViewById(R.id.bottom_indicator).setSelected(false);
                layout.setSelected(false);
            }
        }
    }

    /**
     * 设置tab layout点击事件
     */
    private void setTabLayoutListener(){
        for (final RelativeLayout relativeLayout: mTabLayouts){
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the boxed Integer set in initTabLayouts. Moving the pager fires
                    // onPageSelected, which updates the tabs, so this handler changes no tab state
                    // itself.
                    int type = (Integer)relativeLayout.getTag();
                    mPager.setCurrentItem(type);
                }
            });
        }
    }

    /**
     * PagerAdapter
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The initial capacity of 3 is only a hint; the array grows to hold all five
            // positions.
            if(mListFragments == null){
                mListFragments = new SparseArray<Fragment>(3);
            }
            // getCount limits positions to 0 through 4, and each of them has a case here.
            switch (position) {
                case SPINE:
                    mCurrentFragment = SpineFragment.newInstance();
                    break;
                case FOUNDATION:
                    mCurrentFragment = FoundationFragment.newInstance();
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
            }
            // If a position is built again, append falls back to put because its key is not above
            // the largest key. The new fragment then replaces the old entry.
            mListFragments.append(position,mCurrentFragment);
            return mCurrentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(FRAGMENT_TITLES[position]);
        }

        @Override
        public int getCount() {
            // Must equal the number of position constants and titles.
            return 5;
        }
    }

    /**
     * ViewPager滑动事件监听
     */
    class ViewPagerListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This is the single place where a page change updates mCurrentIndex. It then repaints
            // the tabs to match.
            mCurrentIndex = position;
            changeTabLayoutState();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
