package com.sytenia.bonedict.ui.discover.view;

public class AutoScrollViewPager extends androidx.viewpager.widget.ViewPager {
}
