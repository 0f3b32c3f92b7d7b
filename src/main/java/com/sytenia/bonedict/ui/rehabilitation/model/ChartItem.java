package com.sytenia.bonedict.ui.rehabilitation.model;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

/**
 * A chart row of the training lists: it holds the chart's data; subclasses draw it into a row
 * (getView) and name their row type for recycling (getItemType).
 */
public abstract class ChartItem {

    protected ChartData<?> mChartData;

    public ChartItem(ChartData<?> cd) {
        this.mChartData = cd;
    }

    public abstract int getItemType();

    public abstract View getView(int position, View convertView, Context c);
}
