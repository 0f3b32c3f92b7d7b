/*
 * Renders one list row with a title and a line chart, following the same steps as LineChartItem.
 * It uses its own layout, the TabBarBackgroundColor theme color and no custom legend views.
 * getView reuses or inflates the row and styles the axes. It then derives the y-axis ceiling and
 * two labeled limit lines from the action type, and attaches and animates the data.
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
import com.github.mikephil.charting.utils.ValueFormatter;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

import java.text.DecimalFormat;
import java.util.List;

public class LineChartItem_Month extends ChartItem {

    private Typeface mTf;

    private String mActionTitle;

    private int mColor;
    private int mActionType;

    public LineChartItem_Month(String actionTitle, int actiontype, ChartData<?> cd, Context c) {
        super(cd);

        mActionTitle = actionTitle;
        mActionType = actiontype;
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");

        // Used for the axis text, the axis line and both limit lines.
        mColor = NTAPP.getAppContext().getResources().getColor(R.color.TabBarBackgroundColor);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // New rows inflate the layout and store their holder in the tag; recycled rows reuse it,
        // so each setting below is applied again on every bind.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(
                    R.layout.item_list_linechart_month, null);
            holder.title = (TextView) convertView.findViewById(R.id.chart_title);
            holder.chart = (LineChart) convertView.findViewById(R.id.chart);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.title.setText(mActionTitle);

        LineChart chart = holder.chart;
        chart.setDescription("");
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setExtraLeftOffset(28);
        chart.setExtraRightOffset(15);
        //Legend
        Legend legend = chart.getLegend();
        legend.setEnabled(false);


        XAxis xaxis = chart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setTypeface(mTf);
        xaxis.setDrawGridLines(false);
        xaxis.setDrawAxisLine(true);
        // More than 7 x values widen the label gap to 1 and shrink the text to 9. Otherwise only
        // the gap is set, to 0, and the text size is not touched.
        if (mChartData.getXVals().size() > 7) {
            xaxis.setSpaceBetweenLabels(1);
            xaxis.setTextSize(9f);
        } else {
            xaxis.setSpaceBetweenLabels(0);
        }
        xaxis.setTextColor(mColor);
        xaxis.setAxisLineColor(mColor);

        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.setDrawLimitLinesBehindData(true);
        List<LimitLine> limitLines = leftAxis.getLimitLines();
        // Cleared before the two lines are added again, so a recycled chart does not collect extra
        // lines with each bind.
        if (limitLines != null) {
            limitLines.clear();
        }
        leftAxis.setTextColor(mColor);
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Formats to a whole number with grouping, so 98.7 becomes "99". The y labels are not
        // drawn, since setDrawLabels is false.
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
        // Types 1 and 3 use lines at 150 and 90 with a maximum of 185; any other type uses lines
        // at 100 and 60 with a maximum of 120.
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
        // The label text is the number plus the unit, such as "60分" for the lower line of the
        // other types; it is shown on the left of the line.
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

        // set data
        chart.setData((LineData) mChartData);

        // The animation restarts on each bind, taking 1500 ms per axis.
        chart.animateXY(1500, 1500);

        holder.chart.invalidate();

        return convertView;
    }

    /**
     * Holds the title and the chart, found once per inflated row.
     */
    private static class ViewHolder {

        TextView title;
        LineChart chart;
    }

}
