/*
 * Wraps a plain ListView in a FrameLayout and gives it a WrapperAdapter that puts a header row
 * before each run of items sharing a header id, so list rows and the adapter's item positions
 * differ. Clicks and setSelection translate between the two through itemOf and rowOf. On each
 * scroll, updateStickyHeader asks the adapter for the header of the item at the top, adds that
 * view over the list as a sibling, and shifts it up when the next header row reaches it.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are grouped under headers: the adapter's getHeaderId groups neighbouring rows
 * and getHeaderView draws each group's header above it. With sticky headers on, the header of the
 * group at the top stays pinned over the list. Item clicks report the adapter's own positions;
 * header taps go to OnHeaderClickListener.
 */
public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public interface OnStickyHeaderOffsetChangedListener {
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    /**
     * Created here with a generated id and added first, so the sticky header added later draws
     * above it.
     */
    private final ListView mList;
    private WrapperAdapter mWrapper;
    private StickyListHeadersAdapter mAdapter;
    private boolean mAreHeadersSticky = true;
    private boolean mDrawingListUnderStickyHeader = true;
    private View mStickyHeader;
    /**
     * Item position whose header is currently shown as sticky, or -1 for none.
     */
    private int mStickyItem = -1;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnStickyHeaderOffsetChangedListener mOnStickyHeaderOffsetChangedListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        mList.setId(View.generateViewId());
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader(firstVisibleItem);
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or past the wrapper's count are footers added through addFooterView;
                // they have no item and are ignored.
                if (mWrapper == null || position >= mWrapper.getCount()) {
                    return;
                }
                // For a header row this is the first item of its group, so a header click reports
                // that item and its header id with currentlySticky false.
                int item = mWrapper.itemOf(position);
                if (mWrapper.isHeader(position)) {
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, view, item,
                                mAdapter.getHeaderId(item), false);
                    }
                } else if (mOnItemClickListener != null) {
                    // Callers receive the delegate's item position and id, never list row numbers.
                    mOnItemClickListener.onItemClick(parent, view, item, mAdapter.getItemId(item));
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // Each adapter gets a new wrapper, and the old sticky header is dropped because it
        // belonged to the previous data.
        mWrapper = adapter == null ? null : new WrapperAdapter(adapter);
        mList.setAdapter(mWrapper);
        removeStickyHeader();
    }

    public StickyListHeadersAdapter getAdapter() {
        return mAdapter;
    }

    public void addFooterView(View v) {
        mList.addFooterView(v);
    }

    public void setEmptyView(View v) {
        mList.setEmptyView(v);
    }

    public void setAreHeadersSticky(boolean sticky) {
        mAreHeadersSticky = sticky;
        if (!sticky) {
            removeStickyHeader();
        }
    }

    public void setDrawingListUnderStickyHeader(boolean drawUnder) {
        mDrawingListUnderStickyHeader = drawUnder;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        mOnStickyHeaderOffsetChangedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelection(int position) {
        if (mWrapper != null) {
            // Maps an item position to its list row; with rows -1, 0, 1, -3, 2, item 2 is row 4,
            // and an unknown position lands on row 0.
            mList.setSelection(mWrapper.rowOf(position));
        }
    }

    private void removeStickyHeader() {
        if (mStickyHeader != null) {
            removeView(mStickyHeader);
            mStickyHeader = null;
        }
        mStickyItem = -1;
        // Clears all padding, including the top padding set when the list is not drawn under the
        // sticky header.
        mList.setPadding(0, 0, 0, 0);
    }

    private void updateStickyHeader(int firstVisibleRow) {
        if (!mAreHeadersSticky || mWrapper == null || mWrapper.getCount() == 0
                || firstVisibleRow >= mWrapper.getCount()) {
            removeStickyHeader();
            return;
        }
        // itemOf gives the same item for a group's header row and for its first item, so the
        // header shown belongs to the group at the top.
        final int item = mWrapper.itemOf(firstVisibleRow);
        if (item != mStickyItem || mStickyHeader == null) {
            View old = mStickyHeader;
            // A new header view, with a null convertView, is requested whenever the top item
            // changes (not only when the group changes), and it replaces the old one.
            mStickyHeader = mAdapter.getHeaderView(item, null, this);
            if (old != null) {
                removeView(old);
            }
            addView(mStickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The listener captures this item, so taps on the sticky header report the item it was
            // made for, with currentlySticky true.
            mStickyHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v, item,
                                mAdapter.getHeaderId(item), true);
                    }
                }
            });
            mStickyItem = item;
        }
        // The next group's header pushes the pinned one up as it arrives.
        int offset = 0;
        int headerHeight = mStickyHeader.getHeight();
        // Starting at child 1 skips the top row itself, and the first header row below ends the
        // search; a header height of 48 with the next header's top at 30 gives an offset of -18.
        for (int i = 1; i < mList.getChildCount(); i++) {
            int row = firstVisibleRow + i;
            if (row < mWrapper.getCount() && mWrapper.isHeader(row)) {
                int top = mList.getChildAt(i).getTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        mStickyHeader.setTranslationY(offset);
        if (!mDrawingListUnderStickyHeader) {
            // With drawing under turned off, the list is padded by the header height so its first
            // row starts below the sticky header.
            mList.setPadding(0, headerHeight, 0, 0);
        }
        if (mOnStickyHeaderOffsetChangedListener != null) {
            // The listener receives the distance pushed up as a positive number, 18 in the example
            // above, and 0 while the header is not pushed.
            mOnStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(this, mStickyHeader, -offset);
        }
    }

    /** The adapter's rows with a header row before each group. */
    private static class WrapperAdapter extends BaseAdapter {
        /**
         * Supplies items, header ids and header views; the wrapper only reorders them into rows.
         */
        private final StickyListHeadersAdapter mDelegate;
        /** For each list row: the item position, or -(item + 1) for the header before that item. */
        private final List<Integer> mRows = new ArrayList<>();

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            // onChanged goes through the overridden notifyDataSetChanged, which rebuilds mRows
            // before the ListView is told.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        /**
         * Header ids A, A, B for items 0 to 2 give rows -1, 0, 1, -3, 2, where -1 and -3 are the
         * headers before items 0 and 2; the +1 keeps item 0's header distinct from item 0. Only
         * neighbouring rows group, so ids A, B, A give three headers, and an empty delegate gives
         * no rows.
         */
        private void build() {
            mRows.clear();
            Long last = null;
            for (int i = 0; i < mDelegate.getCount(); i++) {
                long id = mDelegate.getHeaderId(i);
                // last != id unboxes the Long, so values are compared rather than references.
                if (last == null || last != id) {
                    mRows.add(-(i + 1));
                    last = id;
                }
                mRows.add(i);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // The rebuild runs before the notification so the ListView reads counts that match the
            // new data.
            build();
            super.notifyDataSetChanged();
        }

        boolean isHeader(int row) {
            return mRows.get(row) < 0;
        }

        int itemOf(int row) {
            int v = mRows.get(row);
            return v < 0 ? -v - 1 : v;
        }

        int rowOf(int item) {
            int idx = mRows.indexOf(item);
            // indexOf searches for the non-negative item value, so header entries never match.
            return idx < 0 ? 0 : idx;
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int row) {
            // Header rows have no item: null here and id -1 below.
            return isHeader(row) ? null : mDelegate.getItem(itemOf(row));
        }

        @Override
        public long getItemId(int row) {
            return isHeader(row) ? -1 : mDelegate.getItemId(itemOf(row));
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type for headers, numbered just past the delegate's types, so
            // ListView recycles header views only among headers.
            return mDelegate.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int row) {
            return isHeader(row) ? mDelegate.getViewTypeCount() : mDelegate.getItemViewType(itemOf(row));
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            if (isHeader(row)) {
                return mDelegate.getHeaderView(itemOf(row), convertView, parent);
            }
            return mDelegate.getView(itemOf(row), convertView, parent);
        }
    }
}
