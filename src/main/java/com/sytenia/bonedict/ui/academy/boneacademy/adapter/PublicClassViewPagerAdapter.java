/*
 * Feeds a ViewPager from two parallel lists, taking each page's fragment from one list and its
 * title from the other; only the fragment list sets the page count.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.List;

/**
 * Pages of a tab screen: fragment i goes with tab i, whose title is the page title.
 */
public class PublicClassViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<CustomTabEntity> tabs;

    public PublicClassViewPagerAdapter(List<Fragment> fragments, List<CustomTabEntity> tabs, FragmentManager fm) {
        // With this behavior only the page on screen has its fragment resumed; the other pages
        // stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabs needs at least as many entries as fragments, otherwise this throws
        // IndexOutOfBoundsException.
        return tabs.get(position).getTabTitle();
    }
}
