/*
 * Holds a single on/off flag and draws it as a pill-shaped track with a round knob at one end. A
 * click calls toggle, which flips the flag, redraws and notifies the listener. setChecked changes
 * the flag and redraws without notifying, so code can set the state without firing its own
 * callback.
 */
package com.sytenia.bonedict.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a pill with a knob; a tap toggles it and tells the listener.
 */
public class MyToggleButton extends View {

    public interface OnToggleChangeListener {
        void onToggle(boolean on);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnToggleChangeListener mListener;

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Clicks reach toggle only through this listener. Calling setOnClickListener on the view
        // from outside replaces it and stops the toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        mOn = !mOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(mOn);
        }
    }

    public void setChecked(boolean on) {
        mOn = on;
        invalidate();
    }

    public boolean isChecked() {
        return mOn;
    }

    public void setOnToggleChanged(OnToggleChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The default size is 50 by 28 dp unless the parent's measure spec sets another.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
                resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The knob radius is 2 px less than half the height, which leaves a 2 px rim. At height 56
        // the knob has radius 26 and sits at x = 28 when off, or at w - 28 when on.
        float r = h / 2 - 2;
        float cx = mOn ? w - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, r, mPaint);
    }
}
