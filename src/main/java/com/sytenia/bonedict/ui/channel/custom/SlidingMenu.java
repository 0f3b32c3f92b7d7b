/*
 * Horizontal scroller whose single LinearLayout child holds the content view first and the menu
 * view second. The first measure with a non-zero width stretches the content to that width and
 * records the menu's width. The menu is revealed by scrolling to that width. Finger release snaps
 * open or closed, and openMenu, closeMenu and toggle drive the same smooth scroll while keeping
 * mIsOpen in step.
 */
package com.sytenia.bonedict.ui.channel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 右侧滑出菜单：内容占满屏宽，菜单在右边；打开时整体左移菜单的宽度
 */
public class SlidingMenu extends HorizontalScrollView {
    private boolean mIsOpen;
    private int menuWidth;
    /**
     * Set once a real width is known, so layout params are rewritten only on the first usable
     * measure; it stays false while the width spec is 0.
     */
    private boolean measured;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measured && getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (wrapper.getChildCount() > 0) {
                ViewGroup.LayoutParams content = wrapper.getChildAt(0).getLayoutParams();
                content.width = screenWidth;
            }
            if (wrapper.getChildCount() > 1) {
                // Reads the layout-param width, so the menu needs a fixed pixel width;
                // match_parent or wrap_content would give a negative constant here.
                menuWidth = wrapper.getChildAt(1).getLayoutParams().width;
            }
            measured = screenWidth > 0;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: with menuWidth 300, releasing at scrollX 151 opens and at 150 closes; the
            // release is consumed here without reaching HorizontalScrollView, so its own fling
            // does not run.
            if (getScrollX() > menuWidth / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(menuWidth, 0);
        mIsOpen = true;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        mIsOpen = false;
    }

    public void toggle() {
        if (mIsOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public boolean getmIsOpen() {
        return mIsOpen;
    }
}
