/*
 * Custom view that draws 27 index characters evenly down its height and maps touches to them.
 * currentIndex is the state shared by touch handling and drawing: touches set it and invalidate,
 * and onDraw paints the matching letter red. Listeners are called only when the finger enters a
 * different letter. On release the index resets to -1 and only onCharIndexSelected(null) is sent.
 */
package com.sytenia.bonedict.ui.user.CustomContactsList.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index A-Z and '#'. Touching or dragging over it reports the letter under the
 * finger (onCharIndexChanged) and the letter to show as an overlay (onCharIndexSelected); lifting
 * the finger reports null.
 */
public class CharIndexView extends View {

    /**
     * Letters first and '#' last, the same order CNPinyin sorts its blocks in.
     */
    private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCharIndexChangedListener listener;
    /**
     * -1 means nothing is touched; otherwise it is 0 to 26, an index into CHARS.
     */
    private int currentIndex = -1;

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels with scaledDensity, so the letters follow the system font size.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    /** One letter wide and 27 letters high, unless the layout gives it a size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is twice the width of "W" plus padding, and height is one text line per character
        // plus padding. resolveSize lets an exact or at-most size from the layout take precedence.
        int width = (int) Math.ceil(paint.measureText("W")) * 2 + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(paint.descent() - paint.ascent()) * CHARS.length + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each character gets an equal slice of the real height, the same division the touch
        // mapping uses.
        float itemHeight = (float) getHeight() / CHARS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < CHARS.length; i++) {
            paint.setColor(i == currentIndex ? Color.parseColor("#F0463F") : Color.parseColor("#666666"));
            // Centres each glyph in its slice. Ascent is negative, so subtracting (descent +
            // ascent) / 2 moves the baseline down by half the glyph height.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(CHARS[i]), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 540 and y 100 give 100 / 540 × 27 = 5, which is 'F'. Clamping
                // keeps drags above or below the view on '#' or 'A'.
                int index = (int) (event.getY() / getHeight() * CHARS.length);
                index = Math.max(0, Math.min(CHARS.length - 1, index));
                // A move within the same slice sends nothing and skips the redraw.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onCharIndexChanged(CHARS[index]);
                        listener.onCharIndexSelected(String.valueOf(CHARS[index]));
                    }
                    invalidate();
                }
                // Returning true on DOWN is what keeps MOVE and UP events coming to this view.
                return true;
            // Release or cancel clears the highlight and reports null, so the overlay can be
            // hidden. onCharIndexChanged is not called here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                if (listener != null) {
                    listener.onCharIndexSelected(null);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnCharIndexChangedListener {
        void onCharIndexChanged(char currentIndex);

        void onCharIndexSelected(String currentIndex);
    }
}
