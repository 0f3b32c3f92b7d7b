/*
 * Shows four history pages (video, article, post and goods) in a ViewPager, with a RadioGroup
 * acting as tabs. Tapping a radio button moves the pager to the matching index. Swiping the pager
 * checks the matching button. The link between the two is the index order of mListFragments, which
 * the adapter serves by position. The activity registers with ActivityStackManager when created
 * and unregisters when destroyed.
 */
package com.sytenia.bonedict.ui.user.browsinghistory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.BrowsingArticalFragment;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.BrowsingPostFragment;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.BrowsingVideoFragment;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.GoodsHistoryFragment;
import com.sytenia.bonedict.util.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

public class BrowsingHistoryActivity extends NewBaseActivity {

    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    /**
     * Order matters: the index of each fragment here is the page number used by both listeners
     * below.
     */
    private final List<Fragment> mListFragments = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_history);
        // Paired with removeActivity in onDestroy, so the manager only holds this activity while
        // it is alive.
        ActivityStackManager.getAppManager().addActivity(this);
        initViews();
    }

    private void initViews() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("浏览历史");
        BrowsingVideoFragment mVideoFragment = new BrowsingVideoFragment();
        BrowsingArticalFragment mArticalFragment = new BrowsingArticalFragment();
        BrowsingPostFragment mPostFragment = new BrowsingPostFragment();
        mListFragments.add(mVideoFragment);
        mListFragments.add(mArticalFragment);
        mListFragments.add(mPostFragment);
       mListFragments.add(GoodsHistoryFragment.newInstance(0));
        //分类标签切换页面
        mRadioGroup = (RadioGroup) findViewById(R.id.titleBar_rg);
        // Maps each radio id to a page index. mViewPager is assigned further down, so this relies
        // on no check change happening before that assignment. Ids not listed are ignored.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rg_collect:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rg_article:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.rg_channel:
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.rg_product:
                        mViewPager.setCurrentItem(3);
                        break;
                }
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.collection_fragment);
        mViewPager.setAdapter(new CollectionPageAdapter(getSupportFragmentManager()));
        // Keeps the tabs in step with swipes. Checking a button here fires onCheckedChanged above,
        // which calls setCurrentItem with the page already shown.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions 0 to 3 mirror the radio switch above; a fifth fragment would need a
                // case in both switches.
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rg_collect);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rg_article);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.rg_channel);
                        break;
                    case 3:
                        mRadioGroup.check(R.id.rg_product);
                        break;
                }
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens on the first page, the video history.
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getAppManager().removeActivity(this);
    }


    /**
     * Serves pages straight from mListFragments by position, so the page count equals the list
     * size, which is four here.
     */
    class CollectionPageAdapter extends FragmentPagerAdapter {
        public CollectionPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mListFragments.get(position);
        }

        @Override
        public int getCount() {
            return mListFragments.size();
        }

        /**
         * The empty body skips FragmentPagerAdapter's default detaching, so a fragment that has
         * been created stays attached when its page scrolls away.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}
    }
}
