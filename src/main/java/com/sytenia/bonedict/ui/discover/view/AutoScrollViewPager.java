/*
 * Turns banner pages on a timer by posting a Runnable to a main-looper Handler; while autoScroll
 * is set, the Runnable advances one page and reposts itself interval ms later. startAutoScroll and
 * stopAutoScroll set the flag and clear pending posts. Touch handling pauses and resumes through
 * the same pair, and detaching from the window drops any pending post.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner ViewPager that turns to the next page every interval milliseconds between
 * startAutoScroll and stopAutoScroll. At the last page, slide border mode 1 (cycle) goes back to
 * the first page; mode 0 stops there. A finger on the pager pauses the turning until it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int DEFAULT_INTERVAL = 1500;

    /**
     * Delay in milliseconds; a new value applies from the next posting, while the one already
     * queued keeps its old delay.
     */
    private long interval = DEFAULT_INTERVAL;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScroll;
    private boolean stoppedByTouch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Clearing first keeps repeated starts from stacking several posts, which would turn pages
        // faster than the interval.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(turn);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to turn, though the runnable keeps reposting.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // With 3 pages on page 2, next is 3: cycle mode jumps to page 0 without animation, while
        // the default mode stays on the last page at every later tick.
        if (next >= count) {
            if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a touch that interrupted a running auto scroll is remembered, so lifting a finger
        // never starts a pager that was stopped.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
