/*
 * Draws a grey full ring and, over it, a blue arc whose sweep in degrees is the stored progress,
 * plus a centred text. setProgress and setText only store a value and call invalidate, so onDraw
 * repaints everything from the fields each time. Stroke widths and text size scale with screen
 * density.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by progress degrees (0 to 360) with a text in its
 * middle (the patient's score in the training list).
 */
public class ProgressWheel extends View {

    /**
     * Sweep angle in degrees, kept within 0..360 by setProgress.
     */
    private int mProgress;
    private String mText = "";
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(4 * density);
        mRimPaint.setColor(Color.parseColor("#DDDDDD"));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(4 * density);
        mBarPaint.setColor(Color.parseColor("#2BA6E1"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps the angle: -5 becomes 0 and 400 becomes 360, so the bar never sweeps past a full
        // ring.
        mProgress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRimPaint.getStrokeWidth();
        // Side of the ring's square is the smaller padded dimension less one stroke width, so the
        // half of the stroke outside the arc stays in view. For example, 200x120 px with no
        // padding and a 4 px stroke gives 116.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        // Centres the square in the padded area: with width 200 and size 116, left is (200 - 116)
        // / 2 = 42.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBounds.set(left, top, left + size, top + size);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        // Starts at -90 degrees, which is the top, and sweeps clockwise by mProgress over the rim
        // drawn just before.
        canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's height is centred on the ring's middle.
        float textY = mBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, mBounds.centerX(), textY, mTextPaint);
    }
}
