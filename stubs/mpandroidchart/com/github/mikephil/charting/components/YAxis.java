// Stand-in for MPAndroidChart 2.0.x: a y axis (range, label count and format, limit lines).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each YAxis keeps its own setAxisMaxValue, but LineChart reads only the left axis's value and
 * gives both axes one shared range, unlike MPAndroidChart, where the right axis scales on its own.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private final List<LimitLine> mLimitLines = new ArrayList<LimitLine>();
    private boolean mDrawLimitLinesBehindData = false;
    private int mLabelCount = 6;
    private ValueFormatter mValueFormatter;
    private float mCustomAxisMax = Float.NaN;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }

    /** between 2 and 25. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value);
        }
        return new DecimalFormat("###,###,##0.#").format(value);
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    /** NaN when the top of the axis follows the data. */
    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }
}
