/*
 * Shows a ListAdapter's item views side by side in one horizontal row inside a
 * HorizontalScrollView, and rebuilds the whole row whenever an adapter is set or reports a change.
 * The constructor creates the single LinearLayout row that the scroll view holds. setAdapter moves
 * the DataSetObserver from the old adapter to the new one and calls fillRow. fillRow asks the
 * adapter for every item view again and wires each view's click to performItemClick from the base
 * class.
 */
package com.sytenia.bonedict.ui.discover.view.hlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: the adapter's item views side by side in one scrollable row, rebuilt when the
 * adapter's data changes. Tapping an item reports it to the OnItemClickListener.
 */
public class HListView extends AdapterView<ListAdapter> {

    /**
     * The scroll view's only direct child, since a HorizontalScrollView holds one child; every
     * item view goes into this row.
     */
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    /**
     * Both callbacks rebuild the row, so notifyDataSetChanged and notifyDataSetInvalidated each
     * redraw every item.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the screen, which gives the scroll
        // view something to scroll.
        addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter's later changes from rebuilding this list.
        // Passing null leaves an empty row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    private void fillRow() {
        int old = mRow.getChildCount();
        // Old children are offered back to getView by index: with 3 old children and 5 items,
        // items 0 to 2 get an old view and items 3 and 4 get null.
        View[] reuse = new View[old];
        for (int i = 0; i < old; i++) {
            reuse[i] = mRow.getChildAt(i);
        }
        // Clearing before getView means a reused view has no parent when it is added back.
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(i, i < old ? reuse[i] : null, mRow);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is filled, but the item id is read from the
                    // adapter at tap time.
                    performItemClick(v, position, mAdapter.getItemId(position));
                }
            });
            // The child's own width and height are kept; a child with no layout params gets
            // WRAP_CONTENT by MATCH_PARENT.
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT);
            mRow.addView(child, rowLp);
        }
    }
}
