/*
 * Draws a rounded grey track, and over it a rounded blue fill whose width is the progress fraction
 * of the view's width. setProgress clamps the value and asks for a redraw. When the layout does
 * not fix a size, the view asks for 200 × 8 dp.
 */
package com.sytenia.bonedict.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar for a teammate's watch time; progress is a fraction 0..1.
 */
public class ItemTrainProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Always between 0 and 1 after setProgress.
     */
    private float mProgress;

    public ItemTrainProgressView(Context context) {
        super(context);
    }

    public ItemTrainProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTrainProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped: 1.3 becomes 1 and -0.2 becomes 0.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize takes the spec's size under EXACTLY, the smaller of the two under AT_MOST,
        // and the wanted size under UNSPECIFIED.
        setMeasuredDimension(resolveSize((int) (200 * d), widthMeasureSpec),
                resolveSize((int) (8 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mRect.set(0, 0, w, h);
        mPaint.setColor(0xFFE7EDFA);
        // A corner radius of half the height gives round ends.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        if (mProgress > 0) {
            // The fill is at least h wide, so small progress still shows a whole round end: with w
            // 600, h 24 and progress 0.01, the fill is 24 wide, not 6.
            mRect.set(0, 0, Math.max(h, w * mProgress), h);
            mPaint.setColor(0xFF3577F6);
            canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        }
    }
}
