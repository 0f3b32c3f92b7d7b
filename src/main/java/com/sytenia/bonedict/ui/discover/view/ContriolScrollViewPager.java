package com.sytenia.bonedict.ui.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping follows setEnabled: disabled, it ignores drags and pages change only
 * through setCurrentItem (the tabs above it).
 */
public class ContriolScrollViewPager extends ViewPager {

    public ContriolScrollViewPager(Context context) {
        super(context);
    }

    public ContriolScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }
}
