/*
 * Backs a ViewPager with a fixed list of fragments and a parallel title array, both held by
 * reference. The page count comes from the fragment list alone.
 */
package com.sytenia.bonedict.ui.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SlidingTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private String[] mTitlesArrays;

    public SlidingTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitlesArrays = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position, so the array needs at least as many entries as
        // there are fragments.
        return mTitlesArrays[position];
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
