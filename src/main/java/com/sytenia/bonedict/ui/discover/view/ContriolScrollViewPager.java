package com.sytenia.bonedict.ui.discover.view;

public class ContriolScrollViewPager extends androidx.viewpager.widget.ViewPager {
}
