// Stand-in for the in-house copy of Android-ObservableScrollView: a ListView that is Scrollable —
// reports its vertical scroll position, touch down and the direction a scroll ended in to its
// ObservableScrollViewCallbacks (layouts use it where a screen casts a list to Scrollable).
package com.example.hanhanliu.observascrolllibary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class ObservableListView extends ListView implements Scrollable {
    private ObservableScrollViewCallbacks mCallbacks;
    private ViewGroup mTouchInterceptionViewGroup;
    private final SparseIntArray mChildrenHeights = new SparseIntArray();
    private int mScrollY;
    private int mPrevScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState = ScrollState.STOP;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set through super, and setOnScrollListener is not overridden, so a later call by the app
        // replaces this listener and scroll reporting stops; the library keeps its own listener
        // and forwards events to the app's.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onScrollChanged();
            }
        });
    }

    private void onScrollChanged() {
        if (mCallbacks == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            mChildrenHeights.put(first + i, getChildAt(i).getHeight());
        }
        int above = 0;
        for (int i = 0; i < first; i++) {
            above += mChildrenHeights.get(i, getChildAt(0).getHeight()) + getDividerHeight();
        }
        mScrollY = above - getChildAt(0).getTop();
        if (mScrollY != mPrevScrollY) {
            mScrollState = mScrollY > mPrevScrollY ? ScrollState.UP : ScrollState.DOWN;
            mPrevScrollY = mScrollY;
            mCallbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
            mFirstScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCallbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstScroll = true;
            mDragging = true;
            mCallbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mDragging = false;
                mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                mScrollState = ScrollState.STOP;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        // Only stored here; the library uses this group in onTouchEvent to pass moves on to the
        // parent once the list is at its top.
        mTouchInterceptionViewGroup = viewGroup;
    }

    @Override
    public void scrollVerticallyTo(int y) {
        View first = getChildAt(0);
        int h = first == null ? 0 : first.getHeight() + getDividerHeight();
        if (h <= 0) {
            return;
        }
        setSelectionFromTop(y / h, -(y % h));
    }

    @Override
    public int getCurrentScrollY() {
        return mScrollY;
    }
}
