/*
 * A ConstraintLayout that paints its own background from XML attributes. init reads fill, stroke,
 * corner, gradient and elevation settings into fields, and each onMeasure pass applies them to one
 * reused GradientDrawable and sets it as the background. Corner rounding is either one uniform
 * radius or per-corner radii picked by a bit mask of four flags.
 */
package com.sytenia.bonedict.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytenia.bonedict.R;

public class ShapeConstraintLayout extends ConstraintLayout {

    /**
     * Bit flags for the corner-position attribute. Values combine by OR; for example, TOP_LEFT |
     * BOTTOM_RIGHT is 5.
     */
    private static final int TOP_LEFT = 1;
    private static final int TOP_RIGHT = 1 << 1;
    private static final int BOTTOM_RIGHT = 1 << 2;
    private static final int BOTTOM_LEFT = 1 << 3;

    private int mShapeMode = 0;
    private int mFillColor = 0;
    private int mStrokeColor = 0;
    private int mStrokeWidth = 0;
    private int mCornerRadius = 0;
    private int mCornerPosition = -1;
    private int mStartColor = 0;
    private int mEndColor = 0;
    private int mOrientation = 0;
    private boolean mWithElevation = false;

    private float DEFAULT_ELEVATION = 4f;

    private GradientDrawable mGradientDrawable = new GradientDrawable();

    /**
     * Skips init, so the declared defaults stay. The start and end colors are both 0, not -1, so
     * onMeasure draws a gradient between two fully transparent colors, with a uniform corner
     * radius of 0 and a zero-width stroke.
     */
    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by raw index into the CommonShapeViewGroup styleable array, so each
        // index must match that array's order. The defaults matter downstream: -1 (opaque white as
        // a color) marks the start and end colors as unset, and a corner position of -1 means one
        // uniform radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonShapeViewGroup);

        mShapeMode = typedArray.getInt(5, 0);
        mFillColor = typedArray.getColor(3, -1);
        mStrokeColor = typedArray.getColor(7, 0);
        mStrokeWidth = typedArray.getDimensionPixelSize(8, 0);
        mCornerRadius = typedArray.getDimensionPixelSize(1, 0);
        mCornerPosition = typedArray.getInt(0, -1);
        mStartColor = typedArray.getColor(6, -1);
        mEndColor = typedArray.getColor(2, -1);
        mOrientation = typedArray.getColor(4, 0);
        mWithElevation = typedArray.getBoolean(9, false);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The gradient is used only when both start and end colors differ from -1. Because -1 is
        // also opaque white, a white start or end color falls through to the solid fill color.
        // Orientation 0 is top to bottom and 1 is left to right; any other value keeps the
        // drawable's current orientation.
        if(mStartColor != -1 && mEndColor != -1) {
            mGradientDrawable.setColors(new int[]{mStartColor, mEndColor});
            if(mOrientation == 0) {
                mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            } else if(mOrientation == 1) {
                mGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            }
        } else {
            mGradientDrawable.setColor(mFillColor);
        }

        // Shape codes 0 to 3 map to rectangle, oval, line and ring; any other value leaves the
        // shape unchanged.
        if(mShapeMode == 0) {
            mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        } else if(mShapeMode == 1) {
            mGradientDrawable.setShape(GradientDrawable.OVAL);
        } else if(mShapeMode == 2) {
            mGradientDrawable.setShape(GradientDrawable.LINE);
        } else if(mShapeMode == 3) {
            mGradientDrawable.setShape(GradientDrawable.RING);
        }

        // With no corner position, one radius covers all corners. applyDimension with the pixel
        // unit returns the pixel size unchanged.
        if(mCornerPosition == -1) {
            mGradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    mCornerRadius, getResources().getDisplayMetrics()));
        } else {
            mGradientDrawable.setCornerRadii(getCornerRadiusByPosition());
        }

        // With the defaults of width 0 and color 0, which is fully transparent, no outline shows.
        mGradientDrawable.setStroke(mStrokeWidth, mStrokeColor);

        // The same GradientDrawable instance is reconfigured and set again on every measure pass,
        // so the background always reflects the current field values.
        setBackground(mGradientDrawable);

        // The elevation is 4 pixels, since setElevation takes pixels, and it is applied only on
        // API 21 and above.
        if(mWithElevation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DEFAULT_ELEVATION);
        }
    }

    private float[] getCornerRadiusByPosition() {
        // Holds eight values, an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left that setCornerRadii expects. Corners whose flag is absent stay
        // 0. Example: position 9 (TOP_LEFT | BOTTOM_LEFT) with radius 12 gives
        // {12,12,0,0,0,0,12,12}.
        float[] radiusArray = new float[8];

        for(int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = 0;
        }

        if(containsFlag(mCornerPosition, TOP_LEFT)) {
            radiusArray[0] = mCornerRadius;
            radiusArray[1] = mCornerRadius;
        }

        if(containsFlag(mCornerPosition, TOP_RIGHT)) {
            radiusArray[2] = mCornerRadius;
            radiusArray[3] = mCornerRadius;
        }

        if(containsFlag(mCornerPosition, BOTTOM_RIGHT)) {
            radiusArray[4] = mCornerRadius;
            radiusArray[5] = mCornerRadius;
        }

        if(containsFlag(mCornerPosition, BOTTOM_LEFT)) {
            radiusArray[6] = mCornerRadius;
            radiusArray[7] = mCornerRadius;
        }

        return radiusArray;
    }

    private boolean containsFlag(int position, int flag) {
        // True only when every bit of flag is already set in position. For position 5, flag 1
        // gives 5 | 1 = 5, which is true, while flag 2 gives 7, which is false. A position of -1
        // has all bits set, so it contains every flag.
        return (position | flag) == position;
    }
}
