/*
 * Renders one list row that holds a titled line chart with left and right data sets. The
 * constructor keeps the title, the action type and the chart data, and loads the typeface and the
 * theme color. getView reuses or inflates the row, then shows a custom legend entry for each side
 * whose data set exists. It then styles the axes, picks the y-axis ceiling and two limit lines
 * from the action type, and attaches and animates the data. The built-in legend and the right axis
 * are turned off, so the row's own views carry the legend.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

import java.text.DecimalFormat;
import java.util.List;

public class LineChartItem extends ChartItem {

    /**
     * Loaded from assets on each construction and used for the axis labels.
     */
    private Typeface mTf;

    private String mActionTitle;
    private int mActionType;

    /**
     * Theme color applied to the axis text, the axis line and both limit lines.
     */
    private int mColor;

    public LineChartItem(String actionTitle, int actionType, ChartData<?> cd, Context c) {
        super(cd);

        mActionTitle = actionTitle;
        mActionType = actionType;
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
        mColor = NTAPP.getAppContext().getResources().getColor(R.color.TabBarSelectedColor);
    }

    @Override
    public int getItemType() {
        // Constant type code; LineChartItem_Month returns the same value.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // A new row inflates its layout and caches its views in the tag; a recycled row takes them
        // back from the tag. Either way every property below is set again on each bind.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(
                    R.layout.item_list_linechart, null);
            holder.title = (TextView) convertView.findViewById(R.id.chart_title);
            holder.leftColorBlock = convertView.findViewById(R.id.v_left_block);
            holder.rightColorBlock = convertView.findViewById(R.id.v_right_block);
            holder.leftLegendText = (TextView) convertView.findViewById(R.id.tv_left_text);
            holder.rightLegendText = (TextView) convertView.findViewById(R.id.tv_right_text);
            holder.chart = (LineChart) convertView.findViewById(R.id.chart);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.title.setText(mActionTitle);

        // Data sets are found by their localized label, with a case-sensitive match. A data set
        // labeled any other way is not found, and its legend entry is hidden.
        LineDataSet leftDataSet = (LineDataSet) mChartData.getDataSetByLabel(NTAPP.getAppContext()
                .getString(R.string.calendar_week_left), false);
        LineDataSet rightDataSet = (LineDataSet) mChartData.getDataSetByLabel(NTAPP.getAppContext()
                .getString(R.string.calendar_week_right), false);

        // Each side is shown or hidden explicitly, because a recycled row may still show the
        // legend of the row it held before.
        if (leftDataSet != null) {
            holder.leftColorBlock.setBackgroundColor(leftDataSet.getColor());
            holder.leftLegendText.setTextColor(leftDataSet.getColor());
            holder.leftLegendText.setText(leftDataSet.getLabel());
            holder.leftColorBlock.setVisibility(View.VISIBLE);
            holder.leftLegendText.setVisibility(View.VISIBLE);
        } else {
            holder.leftColorBlock.setVisibility(View.GONE);
            holder.leftLegendText.setVisibility(View.GONE);
        }

        if (rightDataSet != null) {
            holder.rightColorBlock.setBackgroundColor(rightDataSet.getColor());
            holder.rightLegendText.setTextColor(rightDataSet.getColor());
            holder.rightLegendText.setText(rightDataSet.getLabel());
            holder.rightColorBlock.setVisibility(View.VISIBLE);
            holder.rightLegendText.setVisibility(View.VISIBLE);
        } else {
            holder.rightColorBlock.setVisibility(View.GONE);
            holder.rightLegendText.setVisibility(View.GONE);

        }

        LineChart chart = holder.chart;
        chart.setDescription("");
        chart.setDrawGridBackground(false);
        // Touch is off, so the chart stays static inside the list.
        chart.setTouchEnabled(false);
        chart.setExtraLeftOffset(28);
        chart.setExtraRightOffset(15);
        chart.setExtraBottomOffset(8);
        chart.setExtraTopOffset(-15);
        //Legend
        Legend legend = chart.getLegend();
        legend.setEnabled(false);


        XAxis xaxis = chart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setTypeface(mTf);
        xaxis.setDrawGridLines(false);
        xaxis.setDrawAxisLine(true);
        // Dense axes get smaller text: with 30 x values the label gap is 1 and the size 9; with 7
        // or fewer the gap is 0 and the size 10.
        if(mChartData.getXVals().size() > 7) {
            xaxis.setSpaceBetweenLabels(1);
            xaxis.setTextSize(9f);
        } else {
            xaxis.setSpaceBetweenLabels(0);
            xaxis.setTextSize(10f);
        }
        xaxis.setTextColor(mColor);
        xaxis.setAxisLineColor(mColor);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLimitLinesBehindData(true);
        List<LimitLine> limitLines = leftAxis.getLimitLines();
        // Limit lines are added again on every bind, so clearing them first stops a recycled chart
        // from gaining two more lines each time.
        if(limitLines!= null) {
            limitLines.clear();
        }
        leftAxis.setTextColor(mColor);
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Rounds to a whole number with grouping, so 1234.6 becomes "1,235". The labels themselves
        // are not drawn, because setDrawLabels is false.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat format = new DecimalFormat("###,###,###,##0");
                return format.format(value);
            }
        });

        //控制leftaxis高度
        int highline = 0;
        int lowline = 0;
        String unit = "";
        // Action types 1 and 3 get limit lines at 150 and 90, with the axis running up to 185.
        // Every other type gets lines at 100 and 60, up to 120. Either maximum leaves room above
        // the higher line.
        if(mActionType == 1||mActionType == 3){
            highline = 150;
            lowline = 90;
            unit = "度";
            leftAxis.setAxisMaxValue(185f);

        } else {
            highline = 100;
            lowline = 60;
            unit = "分";
            leftAxis.setAxisMaxValue(120f);

        }
        // The label joins the number and the unit, so 150 and "度" give "150度"; it is drawn on the
        // left of the line.
        LimitLine ll1 = new LimitLine(highline, highline + unit);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
        ll1.setTextSize(9f);
        ll1.setLineColor(mColor);
        ll1.setTextColor(mColor);


        LimitLine ll2 = new LimitLine(lowline, lowline + unit);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
        ll2.setTextSize(9f);
        ll2.setLineColor(mColor);
        ll2.setTextColor(mColor);

        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // mChartData, inherited from ChartItem, must be LineData for this cast to succeed.
        chart.setData((LineData) mChartData);

        // Both axes animate over 1500 ms on every bind, including binds of recycled rows.
        chart.animateXY(1500, 1500);

        holder.chart.invalidate();

        return convertView;
    }

    /**
     * Caches the row's views in the convert view's tag, so findViewById runs only once per
     * inflated row.
     */
    private static class ViewHolder {

        TextView title;
        View leftColorBlock;
        View rightColorBlock;
        TextView leftLegendText;
        TextView rightLegendText;
        LineChart chart;
    }

}
