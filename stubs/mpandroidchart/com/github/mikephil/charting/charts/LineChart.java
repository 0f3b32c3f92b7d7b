// Stand-in for MPAndroidChart 2.0.x: a line chart drawn with Canvas — x labels from the data, left/right
// y axes (range from 0, or below 0 when the data is, to the data max or setAxisMaxValue), grid and axis
// lines, limit lines, filled areas, lines and circles per data set, a legend, a description, an
// animateXY reveal and, when touch is on, tap-to-highlight with the marker view.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * Draws a line chart straight onto its own Canvas as a plain View, unlike MPAndroidChart, where
 * LineChart is a ViewGroup built on BarLineChartBase with separate renderers; setDragEnabled and
 * setScaleEnabled here only store flags that nothing reads, so the chart never pans or zooms.
 */
public class LineChart extends View {

    private LineData mData;
    private String mDescription = "Description";
    private boolean mDrawGridBackground = true;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawMarkerViews = true;
    private boolean mHighlightEnabled = true;
    private float mExtraLeft, mExtraRight, mExtraTop, mExtraBottom;

    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;

    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private float mYMin;
    private float mYMax;
    private final float mDensity;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    // ------------------------------------------------------------ settings

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
        if (!enabled) {
            mHighlight = null;
        }
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** dp */
    public void setExtraLeftOffset(float offset) {
        mExtraLeft = offset * mDensity;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRight = offset * mDensity;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTop = offset * mDensity;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset * mDensity;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Reveals the chart from left to right (x) and from the bottom up (y). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(true, durationMillisX);
        animatePhase(false, durationMillisY);
    }

    private void animatePhase(final boolean x, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                if (x) {
                    mPhaseX = v;
                } else {
                    mPhaseY = v;
                }
                invalidate();
            }
        });
        animator.start();
    }

    // ------------------------------------------------------------ geometry

    private float px(float dp) {
        return dp * mDensity;
    }

    private void prepareText(float sizeDp, int color, android.graphics.Typeface tf) {
        mTextPaint.setTextSize(px(sizeDp));
        mTextPaint.setColor(color);
        mTextPaint.setTypeface(tf);
        mTextPaint.setStyle(Paint.Style.FILL);
    }

    private boolean drawsAxisLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float axisLabelWidth(YAxis axis) {
        if (!drawsAxisLabels(axis)) {
            return 0;
        }
        prepareText(axis.getTextSize(), axis.getTextColor(), axis.getTypeface());
        float w = Math.max(mTextPaint.measureText(axis.getFormattedLabel(mYMax)), mTextPaint.measureText(axis.getFormattedLabel(mYMin)));
        return w + px(5);
    }

    /**
     * Both axes share this one range, and only the left axis's custom maximum is read, so a
     * maximum set on the right axis is ignored; in MPAndroidChart each axis computes its own
     * range.
     */
    private void computeRange() {
        mYMin = mData == null ? 0 : Math.min(0, mData.getYMin());
        float dataMax = mData == null ? 0 : mData.getYMax();
        float custom = mAxisLeft.getAxisMaxValue();
        if (!Float.isNaN(custom)) {
            mYMax = custom;
        } else {
            float range = Math.abs(dataMax - mYMin);
            mYMax = dataMax + (range == 0 ? 1 : range * 0.1f);
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
    }

    private void computeContentRect() {
        float legendH = 0;
        if (mLegend.isEnabled() && hasLegendEntries()) {
            prepareText(mLegend.getTextSize(), mLegend.getTextColor(), mLegend.getTypeface());
            legendH = mTextPaint.getFontSpacing() + px(4);
        }
        float xLabelH = 0;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            prepareText(mXAxis.getTextSize(), mXAxis.getTextColor(), mXAxis.getTypeface());
            xLabelH = mTextPaint.getFontSpacing() + px(4);
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED;
        float min = px(10);
        mContent.set(
                getPaddingLeft() + Math.max(min, axisLabelWidth(mAxisLeft)) + mExtraLeft,
                getPaddingTop() + Math.max(min, top ? xLabelH : 0) + mExtraTop + min,
                getWidth() - getPaddingRight() - Math.max(min, axisLabelWidth(mAxisRight)) - mExtraRight,
                getHeight() - getPaddingBottom() - Math.max(min, bottom ? xLabelH : 0) - legendH - mExtraBottom);
    }

    private boolean hasLegendEntries() {
        if (mData == null) {
            return false;
        }
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    private float xPos(int xIndex) {
        int count = mData == null ? 0 : mData.getXValCount();
        if (count <= 1) {
            return mContent.left + mContent.width() / 2f;
        }
        return mContent.left + mContent.width() * xIndex / (float) (count - 1);
    }

    private float yPos(float value) {
        float fraction = (value - mYMin) / (mYMax - mYMin);
        return mContent.bottom - mContent.height() * fraction;
    }

    // ------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXValCount() == 0 && mData.getDataSets().isEmpty()) {
            prepareText(12, Color.rgb(247, 189, 51), null);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        computeRange();
        computeContentRect();
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        // Grid lines come only from the left axis here, whereas MPAndroidChart also draws the
        // right axis's grid lines when they are enabled.
        drawYGrid(canvas, mAxisLeft);
        drawXAxis(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawHighlight(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void drawYGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(1));
        mPaint.setColor(axis.getGridColor());
        int n = axis.getLabelCount();
        for (int i = 0; i < n; i++) {
            float y = yPos(mYMin + (mYMax - mYMin) * i / (n - 1));
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = left ? mContent.left : mContent.right;
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(1));
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            prepareText(axis.getTextSize(), axis.getTextColor(), axis.getTypeface());
            mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            int n = axis.getLabelCount();
            for (int i = 0; i < n; i++) {
                float v = mYMin + (mYMax - mYMin) * i / (n - 1);
                canvas.drawText(axis.getFormattedLabel(v), left ? x - px(5) : x + px(5),
                        yPos(v) + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE;
        float axisY = bottom ? mContent.bottom : mContent.top;
        List<String> labels = mData.getXVals();
        if (mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(1));
            mPaint.setColor(mXAxis.getGridColor());
            for (int i = 0; i < labels.size(); i++) {
                canvas.drawLine(xPos(i), mContent.top, xPos(i), mContent.bottom, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(1));
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled() || labels.isEmpty()) {
            return;
        }
        prepareText(mXAxis.getTextSize(), mXAxis.getTextColor(), mXAxis.getTypeface());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0;
        for (String l : labels) {
            widest = Math.max(widest, mTextPaint.measureText(l == null ? "" : l));
        }
        float step = labels.size() > 1 ? mContent.width() / (labels.size() - 1) : mContent.width();
        int modulus = 1;
        float needed = widest * (1 + mXAxis.getSpaceBetweenLabels() * 0.25f);
        while (step * modulus < needed && modulus < labels.size()) {
            modulus++;
        }
        float textY = bottom ? axisY + px(4) + mTextPaint.getTextSize() : axisY - px(4);
        for (int i = 0; i < labels.size(); i += modulus) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, xPos(i), textY, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLimitLines(Canvas canvas) {
        if (!mAxisLeft.isEnabled() && mAxisLeft.getLimitLines().isEmpty()) {
            return;
        }
        // Only the left axis's limit lines are drawn, whereas MPAndroidChart draws limit lines
        // added to the right axis too.
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = yPos(l.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(l.getLineWidth()) / 2f);
            mPaint.setColor(l.getLineColor());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            String label = l.getLabel();
            if (label != null && label.length() > 0) {
                prepareText(l.getTextSize(), l.getTextColor(), l.getTypeface());
                boolean leftPos = l.getLabelPosition() == LimitLine.LimitLabelPosition.POS_LEFT;
                mTextPaint.setTextAlign(leftPos ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(label, leftPos ? mContent.left + px(4) : mContent.right - px(4), y - px(3), mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty()) {
            return;
        }
        int maxX = mData.getXValCount() <= 1 ? 0 : mData.getXValCount() - 1;
        float limitX = mPhaseX * maxX;
        Path line = new Path();
        Path fill = new Path();
        float firstX = 0;
        float lastX = 0;
        int drawn = 0;
        for (Entry e : entries) {
            if (e.getXIndex() > limitX + 0.0001f) {
                continue;
            }
            float x = xPos(e.getXIndex());
            float y = yPos(mYMin + (e.getVal() - mYMin) * mPhaseY);
            if (drawn == 0) {
                line.moveTo(x, y);
                fill.moveTo(x, yPos(mYMin));
                fill.lineTo(x, y);
                firstX = x;
            } else {
                line.lineTo(x, y);
                fill.lineTo(x, y);
            }
            lastX = x;
            drawn++;
        }
        if (drawn == 0) {
            return;
        }
        if (set.isDrawFilledEnabled()) {
            fill.lineTo(lastX, yPos(mYMin));
            fill.lineTo(firstX, yPos(mYMin));
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(line, mPaint);

        float radius = px(set.getCircleSize());
        for (Entry e : entries) {
            if (e.getXIndex() > limitX + 0.0001f) {
                continue;
            }
            float x = xPos(e.getXIndex());
            float y = yPos(mYMin + (e.getVal() - mYMin) * mPhaseY);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, mPaint);
            mPaint.setColor(set.getCircleHoleColor());
            canvas.drawCircle(x, y, radius / 2f, mPaint);
            if (set.isDrawValuesEnabled()) {
                prepareText(9, set.getColor(), null);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // Values are drawn at a fixed 9 dp with the left axis's formatter, whereas
                // MPAndroidChart uses the data set's own value formatter and value text size.
                canvas.drawText(mAxisLeft.getFormattedLabel(e.getVal()), x, y - radius - px(3), mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || !mHighlightEnabled) {
            return;
        }
        int setIndex = mHighlight.getDataSetIndex();
        if (setIndex < 0 || setIndex >= mData.getDataSets().size()) {
            return;
        }
        LineDataSet set = mData.getDataSets().get(setIndex);
        Entry e = entryAt(set, mHighlight.getXIndex());
        if (e == null) {
            return;
        }
        float x = xPos(e.getXIndex());
        float y = yPos(e.getVal());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(1));
        mPaint.setColor(set.getHighLightColor());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (mDrawMarkerViews && mMarkerView != null) {
            mMarkerView.refreshContent(e, setIndex);
            mMarkerView.draw(canvas, x, y);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || !hasLegendEntries()) {
            return;
        }
        prepareText(mLegend.getTextSize(), mLegend.getTextColor(), mLegend.getTypeface());
        float x = getPaddingLeft() + px(5);
        float y = getHeight() - getPaddingBottom() - px(4);
        float box = mTextPaint.getTextSize() * 0.8f;
        for (LineDataSet set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, mPaint);
            x += box + px(4);
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + px(10);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription.length() == 0) {
            return;
        }
        prepareText(9, Color.BLACK, null);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - getPaddingRight() - px(10), getHeight() - getPaddingBottom() - px(10), mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private static Entry entryAt(LineDataSet set, int xIndex) {
        for (Entry e : set.getYVals()) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighlightEnabled) {
            selectNearest(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void selectNearest(float tx, float ty) {
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getYVals()) {
                float dx = xPos(e.getXIndex()) - tx;
                float dy = yPos(e.getVal()) - ty;
                float d = dx * dx + dy * dy;
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = s;
                }
            }
        }
        float maxDist = px(40);
        if (best == null || bestDist > maxDist * maxDist) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = new Highlight(best.getXIndex(), bestSet);
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(best, bestSet, mHighlight);
            }
        }
        invalidate();
    }
}
