/*
 * Shows the user's collection screen: a back-and-title bar, a row of radio buttons and a ViewPager
 * with four fragment pages (video, article and poster collections, then a goods history page
 * created with argument 1). The radio group and the pager are kept in step both ways: checking a
 * button moves the pager to the matching index, and selecting a page checks the matching button.
 * The activity registers itself with ActivityStackManager in onCreate and removes itself in
 * onDestroy.
 */
package com.sytenia.bonedict.ui.user.collection;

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
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.GoodsHistoryFragment;
import com.sytenia.bonedict.util.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

public class UserColletionActivity extends NewBaseActivity implements View.OnClickListener{

    private TextView tvBack;
    private TextView tvTitle;
    private UserColletionVideoFragment userColletionAndColletionFragment;
    private UserCollectionArticleFragment userArticleFragment;
    private UserCollectionPosterFragment userPosterFragment;
    /**
     * The order of this list sets pager indexes 0 to 3, and both switch statements in initViews
     * rely on it, so adding or moving a page means updating both mappings.
     */
    private List<Fragment> mListFragments = new ArrayList<>();
    private ViewPager mViewPager;


    private RadioGroup mRadioGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_colletion);
        // Paired with removeActivity in onDestroy, so the stack manager holds this activity only
        // while it is alive.
        ActivityStackManager.getAppManager().addActivity(this);
        initViews();
    }

    private void initViews() {
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener((v)->finish());
        tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("我的收藏");
        // The three collection fragments are kept in fields as well as in mListFragments, while
        // the goods history page is reached only through the list.
        userColletionAndColletionFragment = new UserColletionVideoFragment();
        userArticleFragment = new UserCollectionArticleFragment();
        userPosterFragment = new UserCollectionPosterFragment();
        mListFragments.add(userColletionAndColletionFragment);
        mListFragments.add(userArticleFragment);
        mListFragments.add(userPosterFragment);
        mListFragments.add(GoodsHistoryFragment.newInstance(1));
        mRadioGroup=findViewById(R.id.titleBar_rg);
        // Maps each radio id to a pager index; for example, rg_article moves to page 1, and
        // unlisted ids leave the pager where it is. The handler reads mViewPager, which is
        // assigned further down, so it relies on no check change happening before that assignment.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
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
                    default:
                        break;
                }
            }
        });
        mViewPager = findViewById(R.id.collection_fragment);
        // With four pages, a limit of 4 keeps every other page attached, so switching tabs does
        // not rebuild their views.
        mViewPager.setOffscreenPageLimit(4);
        CollectionPageAdapter adapter = new CollectionPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int i) {
                // Reverse of the radio mapping: swiping to page 2 checks rg_channel, which in turn
                // asks the pager for page 2, the page already shown.
                switch (i){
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
                mViewPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        // Opens on index 0, the video collection page.
        mViewPager.setCurrentItem(0);
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.left_return:
                finish();
                break;
            default:
                break;
        }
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
     * Serves pages straight from mListFragments, so getItem returns the same instance each time
     * and getCount follows the list size, 4 here. destroyItem has an empty body, so the default
     * handling of a page's fragment is not performed.
     */
    class CollectionPageAdapter extends FragmentPagerAdapter {
        public CollectionPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mListFragments.get(i);
        }

        @Override
        public int getCount() {
            return mListFragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
