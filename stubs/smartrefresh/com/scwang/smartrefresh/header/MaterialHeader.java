// Stand-in for SmartRefreshLayout 1.x: the Material header, a round spinner that slides down over the
// content and turns through the colour scheme while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MaterialHeader extends View implements RefreshHeader {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int[] mColors = {Color.parseColor("#0099cc")};
    private int mColorIndex;
    private float mRotation;
    private float mPercent;
    private boolean mRunning;
    private final float mDensity;

    private final Runnable mSpin = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Each frame turns a fixed 270-degree arc by 12 degrees and moves to the next colour
            // once per full turn (every 30 frames, when the angle wraps back below 12); the
            // library's Material spinner also grows and shrinks its arc as it turns.
            mRotation = (mRotation + 12) % 360;
            if (mRotation < 12) {
                mColorIndex = (mColorIndex + 1) % mColors.length;
            }
            invalidate();
            postOnAnimationDelayed(this, 16);
        }
    };

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mCirclePaint.setColor(Color.WHITE);
        mShadowPaint.setColor(0x22000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(3 * mDensity);
    }

    public MaterialHeader setColorSchemeResources(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        return setColorSchemeColors(colors);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            mColors = colors;
            mColorIndex = 0;
            invalidate();
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (64 * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning && mPercent <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float r = 20 * mDensity;
        float cy = getHeight() - r - 8 * mDensity;
        canvas.drawCircle(cx, cy + mDensity, r + mDensity, mShadowPaint);
        canvas.drawCircle(cx, cy, r, mCirclePaint);
        float ar = r * 0.55f;
        mArcRect.set(cx - ar, cy - ar, cx + ar, cy + ar);
        mArcPaint.setColor(mColors[mColorIndex % mColors.length]);
        float sweep = mRunning ? 270 : Math.min(1f, mPercent) * 270;
        canvas.drawArc(mArcRect, mRunning ? mRotation : mPercent * 180, sweep, false, mArcPaint);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height) {
        mPercent = percent;
        invalidate();
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        boolean run = newState == RefreshState.Refreshing;
        if (run != mRunning) {
            mRunning = run;
            removeCallbacks(mSpin);
            if (run) {
                postOnAnimation(mSpin);
            }
            invalidate();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mRunning = false;
        removeCallbacks(mSpin);
        invalidate();
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        mRunning = false;
        removeCallbacks(mSpin);
        super.onDetachedFromWindow();
    }
}
