// Stand-in for MPAndroidChart 2.0.x: the x axis (labels from the data's x values).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** How many label widths are left free between two x labels. */
    public void setSpaceBetweenLabels(int spaceCharacters) {
        mSpaceBetweenLabels = Math.max(0, spaceCharacters);
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }
}
