/*
 * Keeps a copy of the current section's row drawn over the top of the list. The constructors
 * install an internal scroll listener, and setOnScrollListener only stores the caller's listener
 * so it is forwarded rather than replacing the internal one. Each scroll calls updatePinned, which
 * finds the section row at or above the first visible item and lays out its view. dispatchDraw
 * then draws that detached view after the children, shifted up as the next section row reaches it.
 * Only a PinnedSectionListAdapter yields section rows.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows (the item view types the adapter calls pinned) stay drawn at the
 * top while the rows of their section scroll under them.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter that tells which of its item view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Called with item view types, not positions, so every row of a pinned type counts as a
         * section row.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;
    private OnScrollListener mUserScrollListener;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updatePinned(firstVisibleItem);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Overridden so callers cannot displace the listener set in init; theirs runs before
        // updatePinned on every scroll event.
        mUserScrollListener = l;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0 || firstVisibleItem < 0) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        int section = -1;
        // Walks back from the first visible item, clamped to the last index, to the nearest
        // section row: with rows 0 and 5 pinned and 7 first visible, the section is 5.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // Nothing is pinned above the first section, or while the section's own row is the first
        // child and not yet scrolled past the top padding, since the real row shows there.
        if (section < 0 || (section == firstVisibleItem && getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop())) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        if (section != mPinnedPosition) {
            // Reuses the previous pinned view as convertView. It is measured at the list's inner
            // width with free height because it is never added to the list, so no layout pass
            // would size it.
            mPinnedView = adapter.getView(section, mPinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            int offset = 0;
            // The next section row pushes the pinned one up as it arrives.
            int next = mPinnedPosition + 1;
            ListAdapter adapter = getAdapter();
            for (int i = 0; i < getChildCount() && adapter != null; i++) {
                int pos = getFirstVisiblePosition() + i;
                if (pos >= next && pos < adapter.getCount() && isPinned(adapter, pos)) {
                    int top = getChildAt(i).getTop();
                    if (top < mPinnedView.getHeight()) {
                        // With a pinned height of 40 and the next section row's top at 25, offset
                        // is -15, so the pinned view is drawn 15 pixels above the top padding.
                        offset = top - mPinnedView.getHeight();
                    }
                    break;
                }
            }
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
