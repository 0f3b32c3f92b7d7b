/*
 * Supplies five fixed tab fragments to a ViewPager through FragmentStatePagerAdapter. All five
 * instances are created once in the constructor. getItem returns the same instance each time for
 * positions 0 to 4 and null for any other position. getCount is fixed at 5 and must stay in step
 * with getItem's cases.
 */
package com.sytenia.bonedict.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sytenia.bonedict.ui.home.fragment.HomeArticleFragment;
import com.sytenia.bonedict.ui.home.fragment.HomeFragment;
import com.sytenia.bonedict.ui.home.fragment.HomeVideoGroupFragment;
import com.sytenia.bonedict.ui.subject.SubjectFragment;
import com.sytenia.bonedict.ui.user.NewUserFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private HomeFragment newHomeFragment;

    private HomeVideoGroupFragment academyFragment;
    private SubjectFragment subjectFragment;
    private HomeArticleFragment subscribeFragment;
    private NewUserFragment userFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        construct();
    }

    /**
     * Fragments are built eagerly, before the pager asks for any page.
     */
    private void construct() {
        newHomeFragment = new HomeFragment();

        academyFragment = new HomeVideoGroupFragment();
        subjectFragment = new SubjectFragment();
        subscribeFragment = new HomeArticleFragment();
        userFragment = NewUserFragment.newInstance();
    }

    @Override
    public Fragment getItem(int i) {
        // The order is home, video group, subject, article, user.
        switch (i) {
            case 0:
                return newHomeFragment;
            case 1:
                return academyFragment;
            case 2:
                return subjectFragment;
            case 3:
                return subscribeFragment;
            case 4:
                return userFragment;
        }
        return null;
    }


    @Override
    public int getCount() {
        return 5;
    }
}
