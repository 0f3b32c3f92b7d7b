// Stand-in for SlideAndDragListView: a ListView whose rows can be dragged to a new place after a
// long press; the data list given to setOnDragListener is reordered and the listener told.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;

import java.util.Collections;
import java.util.List;

public class DragListView<T> extends ListView {

    public interface OnDragListener {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }

    private OnDragListener mOnDragListener;
    private List<T> mDataList;
    private int mDragPosition = INVALID_POSITION;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - getHeaderViewsCount();
                if (mOnDragListener == null || mDataList == null || dataPosition < 0 || dataPosition >= mDataList.size()) {
                    return false;
                }
                mDragPosition = position;
                mOnDragListener.onDragViewStart(position);
                return true;
            }
        });
    }

    public void setOnDragListener(OnDragListener listener, List<T> dataList) {
        mOnDragListener = listener;
        mDataList = dataList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int from = mDragPosition - getHeaderViewsCount();
                int to = position - getHeaderViewsCount();
                if (position != INVALID_POSITION && position != mDragPosition
                        && to >= 0 && to < mDataList.size() && from >= 0 && from < mDataList.size()) {
                    Collections.swap(mDataList, from, to);
                    mDragPosition = position;
                    notifyAdapter();
                    mOnDragListener.onDragViewMoving(position);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dropped = mDragPosition;
                mDragPosition = INVALID_POSITION;
                mOnDragListener.onDragViewDown(dropped);
                return true;
            default:
                return true;
        }
    }

    private void notifyAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
