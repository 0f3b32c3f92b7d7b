package com.sytenia.bonedict.testing;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on the laid-out screen: it presses the middle of the part of a view that is drawn inside its window,
 * through that window, so the touch reaches whatever view the layout put there (nothing when the view is 0 px,
 * hidden, or lies outside the window). {@link #reach} swipes the screen as a thumb does until the view is in sight.
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(View v) {
        Rect seen = new Rect();
        assertTrue("not drawn on screen: " + v, v.isShown() && v.getGlobalVisibleRect(seen) && !seen.isEmpty());
        View window = v.getRootView();
        assertTrue("outside the window: " + v + " at " + seen,
                seen.intersect(0, 0, window.getWidth(), window.getHeight()) && !seen.isEmpty());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the nearest scrolling parent until the middle of v is inside the window, then lets the screen settle. */
    public static void reach(View v) {
        View window = v.getRootView();
        for (int i = 0; i < 40 && !inSight(v, window); i++) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int dir = at[1] + v.getHeight() / 2 > window.getHeight() / 2 ? 1 : -1;
            View scroller = null;
            for (ViewParent p = v.getParent(); p instanceof View && scroller == null; p = p.getParent()) {
                if (((View) p).canScrollVertically(dir)) scroller = (View) p;
            }
            assertNotNull("nothing scrolls to " + v, scroller);
            swipe(scroller, dir);
        }
        assertTrue("can't be brought into sight: " + v, inSight(v, window));
    }

    /** Drags over the middle of what is drawn of v, half its height: direction 1 moves the content up (to what lies below). */
    public static void swipe(View v, int direction) {
        View window = v.getRootView();
        Rect box = new Rect();
        v.getGlobalVisibleRect(box);
        box.intersect(0, 0, window.getWidth(), window.getHeight());
        swipe(window, box.exactCenterX(), box.exactCenterY() + direction * box.height() / 4f,
                box.exactCenterY() - direction * box.height() / 4f);
    }

    private static boolean inSight(View v, View window) {
        Rect seen = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(seen)) return false;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2;
        int y = at[1] + v.getHeight() / 2;
        return seen.contains(x, y) && y < window.getHeight() && x < window.getWidth();
    }

    private static void swipe(View window, float x, float fromY, float toY) {
        long start = SystemClock.uptimeMillis();
        long t = start;
        window.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            t += 30;
            window.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        t += 300;   // the thumb rests before it lifts, so the screen stops where it was dragged to
        window.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_MOVE, x, toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
