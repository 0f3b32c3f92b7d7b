/*
 * Shows a four-tab pager of subscription column lists with a tab indicator above it and a back
 * button that closes the screen. initComponent looks up the views, and initData fills the fragment
 * list, builds the pager adapter and navigator, binds the indicator to the pager and wires the
 * back button. initData uses the views found by initComponent, so it must run after it. Tab titles
 * and fragments are matched by position.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.adapter.TabCommonNavigatorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class NewSubscribeActivity extends NewTwoBaseActivity {

    ViewPager viewPager;
    ImageView backLayout;
    MagicIndicator magicIndicator;
    private FragmentPagerAdapter mAdapter;

    /**
     * Titles are index-aligned with fragmentList as filled in initData: title i labels fragment i,
     * four of each, so reordering one list requires reordering the other.
     */
    private List<String> tabTitles = Arrays.asList("全部", "专家", "文献","已订阅");

    private List<Fragment> fragmentList = new ArrayList<>();


    public NewSubscribeActivity() {
        // Required empty public constructor
    }

    public static NewSubscribeActivity newInstance(String param1, String param2) {
        return new NewSubscribeActivity();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected void initComponent() {
        backLayout = findViewById(R.id.back_layout);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewPager);
    }


    protected void initData() {
        fragmentList.add(new AllColumnListFragment());
        fragmentList.add(new ExpertColumnListFragment());
        fragmentList.add(new ArticalColumnListFragment());
        fragmentList.add(new OrderColumnListFragment());


        // The adapter serves the prebuilt fragment list. The empty destroyItem skips the
        // superclass detach, so a page that leaves the offscreen range keeps its fragment instead
        // of having it detached.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        // Keeps one page on each side of the current one loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TabCommonNavigatorAdapter(this, tabTitles, viewPager));
        //是否把标签铺满指示器，设置true有时候会遮住边界的标签。
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(mAdapter);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_new_subscribe;
    }
}
