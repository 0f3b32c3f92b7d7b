/*
 * Inflates a layout with a MagicIndicator above a ViewPager, fills the pager with four list
 * fragments, and binds the indicator so tab taps and swipes stay in step. Tab titles are matched
 * to pages purely by index.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.adapter.TabCommonNavigatorAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 专栏列表: the column lists as swipeable tabs (all, experts, literature, subscribed), the same pages
 * NewSubscribeActivity shows, for a host screen that brings its own title bar (CommonFragmentActivity
 * type 4).
 */
public class SubscribeColumnFragment extends Fragment {

    /** Same length and order as the pages built in onCreateView. */
    private final List<String> tabTitles = Arrays.asList("全部", "专家", "文献", "已订阅");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_subscribe_column, container, false);
        MagicIndicator magicIndicator = root.findViewById(R.id.magic_indicator);
        ViewPager viewPager = root.findViewById(R.id.viewPager);

        // Pages follow tabTitles' order: all, experts, literature, subscribed.
        final List<Fragment> pages = new ArrayList<>();
        pages.add(new AllColumnListFragment());
        pages.add(new ExpertColumnListFragment());
        pages.add(new ArticalColumnListFragment());
        pages.add(new OrderColumnListFragment());

        // Keeps one page on each side of the current one alive, so the neighbouring list is ready
        // when swiped to.
        viewPager.setOffscreenPageLimit(1);
        // The child fragment manager ties the pages to this fragment rather than to the host
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }
        });
        CommonNavigator navigator = new CommonNavigator(getActivity());
        // TabCommonNavigatorAdapter also gets the pager. Adjust mode spreads the four tabs across
        // the full width.
        navigator.setAdapter(new TabCommonNavigatorAdapter(getActivity(), tabTitles, viewPager));
        navigator.setAdjustMode(true);
        magicIndicator.setNavigator(navigator);
        // Forwards pager scrolling and selection to the indicator, so its highlight follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        return root;
    }
}
