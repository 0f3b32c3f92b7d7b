// Stand-in for MPAndroidChart 2.0.x: the legend (a colour square and label per data set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
