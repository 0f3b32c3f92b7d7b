// Stand-in for MPAndroidChart 2.0.x: turns an axis/data value into its label.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
