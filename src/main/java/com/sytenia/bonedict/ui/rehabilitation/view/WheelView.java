/*
 * The whole scroll state is mSelected and mOffset. A drag changes the offset, each half row
 * crossed moves the index one step, and onDraw places every row from both, so a redraw after
 * changing either is enough. setData keeps the current index when it is still in range, and all
 * sizes scale with screen density.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel of texts: the middle row is the selection. Dragging turns it and reports
 * selecting(index, text) on each change; letting go settles on a row and reports endSelect.
 * setDefault selects a row and reports it as an end of selection.
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    /**
     * Number of rows of height the view asks for in onMeasure; rows beyond them are skipped or
     * clipped when drawn.
     */
    private static final int VISIBLE_ROWS = 5;

    private final List<String> mData = new ArrayList<String>();
    /**
     * Index of the middle row; it is 0 when the data is empty.
     */
    private int mSelected;
    /**
     * Pixel shift of all rows from their resting places during a drag. The stepping loops keep it
     * within half a row either way, except when dragging past the first or last item.
     */
    private float mOffset;
    private float mLastY;
    private OnSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mRowHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRowHeight = 36 * density;
        mPaint.setTextSize(15 * density);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setTextSize(18 * density);
        mSelectedPaint.setColor(Color.parseColor("#333333"));
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#2BA6E1"));
        mLinePaint.setStrokeWidth(density);
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Keeps the old selection if it is still valid and clamps it otherwise. With 3 items an
        // index of 7 becomes 2; with no items, size - 1 is -1 and max gives 0.
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // An out-of-range index is ignored with no callback, and on empty data every index is out
        // of range.
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mSelected = index;
        mOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.endSelect(mSelected, mData.get(mSelected));
        }
    }

    public int getSelected() {
        return mSelected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height; resolveSize lets an exact or smaller parent limit win.
        int height = (int) (mRowHeight * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on empty data declines the whole gesture, so mData.get is never reached
        // with no items.
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down moves the rows down, so the selection moves to earlier
                // items.
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Steps once for each half row crossed. With 36 px rows an offset of 80 goes to 44
                // and then to 8, moving back two rows and calling selecting twice. The loop stops
                // at the first item, leaving the extra offset so the rows keep following the
                // finger.
                while (mOffset > mRowHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mRowHeight;
                    notifySelecting();
                }
                // Mirror case for upward drags, stopping at the last item.
                while (mOffset < -mRowHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mRowHeight;
                    notifySelecting();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the row the loops already chose; no fling or animation follows.
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.endSelect(mSelected, mData.get(mSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifySelecting() {
        if (mListener != null) {
            mListener.selecting(mSelected, mData.get(mSelected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Two lines one row apart frame the middle slot.
        canvas.drawLine(0, centerY - mRowHeight / 2, getWidth(), centerY - mRowHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mRowHeight / 2, getWidth(), centerY + mRowHeight / 2, mLinePaint);
        for (int i = 0; i < mData.size(); i++) {
            // Row i sits (i - mSelected) rows from the centre, shifted by the drag offset.
            float rowCenter = centerY + (i - mSelected) * mRowHeight + mOffset;
            // Skips rows lying more than a row beyond the top or bottom edge, so a long list draws
            // only the visible neighbours.
            if (rowCenter < -mRowHeight || rowCenter > getHeight() + mRowHeight) {
                continue;
            }
            Paint paint = i == mSelected ? mSelectedPaint : mPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(mData.get(i), x, baseline, paint);
        }
    }
}
