// Stand-in for MPAndroidChart 2.0.x: a horizontal line at a y value with a label.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * The line width stays at 2, because there is no setLineWidth as MPAndroidChart's LimitLine has.
 */
public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition {
        POS_LEFT, POS_RIGHT
    }

    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.POS_RIGHT;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        mLabelPosition = pos;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }
}
