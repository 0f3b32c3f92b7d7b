/*
 * Shows one rehabilitation action in two parts: a month line chart, built once from left-leg and
 * right-leg entries passed in the Intent, and a list of one day's records fetched from the
 * rehabilitation service. The previous and next arrows, the date picker and the leg radio buttons
 * each update the shared query state (mDate, mLeg, mMid) and then call fetchDayData, which reloads
 * the list and its summary figures. The Intent extras must be read before initChart and the first
 * fetchDayData run, because both depend on them. A sequence counter makes sure only the newest
 * fetch updates the screen.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;
import com.sytenia.bonedict.ui.rehabilitation.model.DayDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.DayDataModel;
import com.sytenia.bonedict.ui.rehabilitation.model.InnerEntry;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MonthActionDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. The caller supplies the two entry lists, labels, title, chart type,
     * patient id, team id and a list of action ids with the left-leg action first and the
     * right-leg action second.
     */
    public static String EXTRA_DATA_ENTRIES_LEFT = "extra_data_entries_left";
    public static String EXTRA_DATA_ENTRIES_RIGHT = "extra_data_entries_right";
    public static String EXTRA_DATA_CHART_LABELS = "extra_data_chart_labels";
    public static String EXTRA_DATA_CHART_TITLE = "extra_data_chart_title";
    public static String EXTRA_DATA_CHART_TYPE = "extra_data_chart_type";
    public static String EXTRA_DATA_gid_patient = "extra_data_gid_patient";
    public static String EXTRA_DATA_gid_action = "extra_data_gid_action";
    public static String EXTRA_DATA_gid_team = "extra_data_gid_team";

    /**
     * Chart input as passed in the Intent. initView replaces these initial empty lists with
     * whatever the extras hold.
     */
    private ArrayList<Entry> mLeftEntries = new ArrayList<Entry>();
    private ArrayList<Entry> mRightEntries = new ArrayList<Entry>();
    private ArrayList<String> mLabels = new ArrayList<String>();
    private String mChartTitle;
    private int mChartType; // 1、3以度为单位，其余以分为单位

    private RadioGroup mRg_leg;
    private TextView mTv_chartTitle;
    private TextView mTv_leftLegendText;
    private TextView mTv_rightLegendText;
    private View mV_leftLegendBlock;
    private View mV_rightLegendBlock;
    private LineChart mLineChart;

    private ListView lv_day;
    private TextView tv_count;
    private TextView tv_ave;
    private TextView tv_max;
    private TextView tv_qualified;
    private DayDataModel mDayData;

    /**
     * Day currently shown and queried, always formatted with DATE_FORMAT so it can be compared
     * with mDateNow.
     */
    private String mDate;
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Today's date string, captured once in initView. The next-day arrow stops when mDate equals
     * it.
     */
    private String mDateNow;
    private TextView tv_max_text;
    private TextView tv_ave_text;
    private TextView tv_what_day;

    private String mTeamId;
    private String mGid; // 患者id
    /**
     * Leg code sent to the service: "1" for left, "2" for right. It is kept in step with mMid by
     * the radio listener.
     */
    private String mLeg = "1"; // 左腿
    private String mMid; // 动作id
    /**
     * Action ids by leg, indexed as 0 for left and 1 for right.
     */
    private ArrayList<String> mMidList = new ArrayList<String>();
    private ImageView iv_before;
    private ImageView iv_after;
    /**
     * Increases by one on each fetchDayData call, so a callback can tell whether a newer request
     * was started after it.
     */
    private int mFetchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_month_detail);

        initView();
    }

    private void initView() {

        mRg_leg = (RadioGroup) findViewById(R.id.rg_leg);
        // Switching legs changes both the leg code and the action id, then reloads the current
        // day. Choosing right reads index 1, so the list must hold at least two ids.
        mRg_leg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left:
                        mLeg = "1";
                        mMid = mMidList.get(0);
                        break;
                    case R.id.rb_right:
                        mLeg = "2";
                        mMid = mMidList.get(1);
                        break;

                    default:
                        break;
                }
                fetchDayData();
            }
        });

        mTv_chartTitle = (TextView) findViewById(R.id.title_chart);
        mTv_leftLegendText = (TextView) findViewById(R.id.tv_left_text);
        mTv_rightLegendText = (TextView) findViewById(R.id.tv_right_text);
        mV_leftLegendBlock = findViewById(R.id.v_left_block);
        mV_rightLegendBlock = findViewById(R.id.v_right_block);
        mLineChart = (LineChart) findViewById(R.id.lineChart);

        lv_day = (ListView) findViewById(R.id.lv_day);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_ave = (TextView) findViewById(R.id.tv_ave);
        tv_ave_text = (TextView) findViewById(R.id.tv_ave_text);
        tv_max = (TextView) findViewById(R.id.tv_max);
        tv_max_text = (TextView) findViewById(R.id.tv_max_text);
        tv_qualified = (TextView) findViewById(R.id.tv_qualified);
        tv_what_day = (TextView) findViewById(R.id.tv_what_day);

        tv_what_day.setClickable(true);
        tv_what_day.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPickDate();
            }
        });

        iv_before = (ImageView) findViewById(R.id.iv_before);
        iv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 前一天
                Calendar calendar = Calendar.getInstance();
                Date date = null;
                try {
                    // The "yy" pattern still reads the four-digit year of mDate literally, because
                    // SimpleDateFormat only applies its two-digit century rule when exactly two
                    // digits are present.
                    date = new SimpleDateFormat("yy-MM-dd").parse(mDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setTime(date);
                // The default Calendar is lenient, so day 0 rolls back into the previous month.
                // For example, 2024-03-01 becomes 2024-02-29.
                calendar.set(calendar.DATE, calendar.get(calendar.DATE) - 1);// 让日期减1

                mDate = new SimpleDateFormat(DATE_FORMAT).format(calendar.getTime());
                fetchDayData();
            }
        });
        iv_after = (ImageView) findViewById(R.id.iv_after);
        iv_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward is allowed only while the shown day differs from today's string.
                // A day-31 value rolls forward the same way, for example 2024-01-31 becomes
                // 2024-02-01.
                if (!mDateNow.equals(mDate)) {
                    // 后一天
                    Calendar calendar = Calendar.getInstance();
                    Date date = null;
                    try {
                        date = new SimpleDateFormat("yy-MM-dd").parse(mDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    calendar.setTime(date);
                    calendar.set(calendar.DATE, calendar.get(calendar.DATE) + 1);// 让日期加1
                    mDate = new SimpleDateFormat(DATE_FORMAT).format(calendar.getTime());
                    fetchDayData();
                }
            }
        });

        setTitleText("动作月数据");

        // Extras are read here, after the views are bound and before initChart, which uses the
        // entries, labels, title and type.
        mLeftEntries = (ArrayList<Entry>) getIntent().getSerializableExtra(EXTRA_DATA_ENTRIES_LEFT);
        mRightEntries = (ArrayList<Entry>) getIntent().getSerializableExtra(EXTRA_DATA_ENTRIES_RIGHT);
        mChartTitle = getIntent().getStringExtra(EXTRA_DATA_CHART_TITLE);
        mChartType = getIntent().getIntExtra(EXTRA_DATA_CHART_TYPE, 0);
        mLabels = getIntent().getStringArrayListExtra(EXTRA_DATA_CHART_LABELS);
        mGid = getIntent().getStringExtra(EXTRA_DATA_gid_patient);
        mMidList = getIntent().getStringArrayListExtra(EXTRA_DATA_gid_action);
        // With an empty list mMid stays null, and the first request is sent without an action id.
        if (mMidList.size() > 0) mMid = mMidList.get(0);
        mTeamId = getIntent().getStringExtra(EXTRA_DATA_gid_team);
        // Starts on today. mDateNow keeps this value as the forward limit.
        mDate = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        mDateNow = mDate;

        initChart();
        fetchDayData(); // 请求日数据
    }


    /**
     * Sets up the chart title, axes, limit lines and data. The chart type decides whether values
     * are read as degrees or as scores. Touch, dragging, scaling and highlighting are all switched
     * off, so the chart is display-only.
     */
    private void initChart() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        int color = NTAPP.getAppContext().getResources().getColor(R.color.TabBarBackgroundColor);
        mTv_chartTitle.setText(mChartTitle);

        ChartMarkView mv = new ChartMarkView(this, R.layout.view_chart_mark);
        mLineChart.setMarkerView(mv);
        // When a point is selected, the point's attached InnerEntry date becomes the queried day.
        // For that to work, each entry's data object must be an InnerEntry.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                InnerEntry data = (InnerEntry) e.getData();
                mDate = data.date;
                fetchDayData();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mLineChart.setDescription("");
        mLineChart.setDrawGridBackground(false);

        mLineChart.setTouchEnabled(false);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);

        mLineChart.setDrawMarkerViews(false); // 设置点击高亮时是否显示下面动态box

        mLineChart.setHighlightEnabled(false);
        mLineChart.setExtraLeftOffset(28.f);
        mLineChart.setExtraRightOffset(15.f);
        mLineChart.setExtraTopOffset(-15.f);

        mLineChart.getLegend().setEnabled(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(typeface);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(color);
        xAxis.setAxisLineColor(color);

        LimitLine lowLine;
        int max, min;
        // Defaults to the score unit. The degree branch below overrides it.
        String limitLineUnit = "分";
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawLimitLinesBehindData(true);
        // Clears any limit lines left on the axis so that only the two added below remain.
        List<LimitLine> limits = leftAxis.getLimitLines();
        if (limits != null) {
            limits.clear();
        }
        leftAxis.setTextColor(color);
        leftAxis.setTypeface(typeface);
        leftAxis.setLabelCount(5);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Rounds to a whole number with grouping separators, for example 1234.6 gives "1,235".
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat format = new DecimalFormat("###,###,###,##0");
                return format.format(value);
            }
        });

        // Types 1 and 3 use degrees, with reference lines at 150 and 90 and an axis top of 185.
        // All other types use scores, with lines at 100 and 60 and a top of 120.
        if (mChartType == 1
                || mChartType == 3) {
            // 以度为单位
            max = 150;
            min = 90;
            leftAxis.setAxisMaxValue(185f);
            limitLineUnit = "度";
        } else {
            // 以分为单位
            max = 100;
            min = 60;
            leftAxis.setAxisMaxValue(120f);
        }

        // The max and average captions get the same unit as the limit lines.
        tv_max_text.setText(String.format(getString(R.string.max), limitLineUnit));
        tv_ave_text.setText(String.format(getString(R.string.average), limitLineUnit));

        // The label joins the number and the unit, for example "150度" or "100分".
        LimitLine upLine = new LimitLine(max, max + limitLineUnit);
        upLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
        upLine.setTextSize(9f);
        upLine.setLineColor(color);
        upLine.setTextColor(color);

        lowLine = new LimitLine(min, min + limitLineUnit);
        lowLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
        lowLine.setTextSize(9f);
        lowLine.setLineColor(color);
        lowLine.setTextColor(color);

        leftAxis.addLimitLine(upLine);
        leftAxis.addLimitLine(lowLine);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The data is built last, after the axes and limit lines are set, and then drawn with a
        // 1.5-second animation on both axes.
        LineData data = generateDataLine(mLeftEntries, mRightEntries, mLabels);
        mLineChart.setData(data);

        mLineChart.animateXY(1500, 1500);

        mLineChart.invalidate();
    }

    /**
     * Opens the shared date picker with DATE_FORMAT. The chosen string becomes mDate as it is,
     * then the day is reloaded. Cancelling changes nothing.
     */
    private void showPickDate() {

        DateTimePickDialogUtil_new dateTimePicKDialog = new DateTimePickDialogUtil_new(this, DATE_FORMAT, "");
        dateTimePicKDialog.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {

            @Override
            public void onChooseTime(String time) {
                mDate = time;
                fetchDayData();
            }

            @Override
            public void onCancel() {

            }
        });
        dateTimePicKDialog.dateTimePicKDialog();
    }

    /**
     * Shows the requested date at once, then queries the service with the patient, date, leg,
     * action and team. On success it swaps in a new adapter. On failure it shows the error text in
     * a toast.
     */
    private void fetchDayData() {
        tv_what_day.setText(mDate);
        // Captures this request's number. Only the callback whose number still matches the counter
        // may update the views, so a slow reply for an older day can't overwrite a newer one.
        final int seq = ++mFetchSeq;
        RehabilitationServiceImpl.getInstance().fetchDayData(mGid, mDate, mLeg, mMid, mTeamId, new Callback<DayDataEntity>() {

            @Override
            public void success(DayDataEntity dayDataEntity, Response arg1) {
                if (seq != mFetchSeq) {
                    return;
                }
                String code = dayDataEntity.code;
                // A code of "1" means success. Any other code shows the server message, and the
                // list keeps its previous contents.
                if (TextUtils.equals(code, "1")) {
                    mDayData = dayDataEntity.result_data;
                    lv_day.setAdapter(new DayAdapter());
                    // The adapter fills the summary views from getView, which never runs for an
                    // empty list. So here the summary is reset to zeros by hand.
                    if (mDayData.data.size() == 0) {
                        tv_ave.setText("0");
                        tv_max.setText("0");
                        tv_count.setText("0");
                        tv_qualified.setText("0");
                    }
                } else {
                    AndTools.showToast(MonthActionDetailActivity.this, dayDataEntity.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds the chart data from the left and right leg entries.
     */
    private LineData generateDataLine(ArrayList<Entry> leftEntries, ArrayList<Entry> rightEntries, ArrayList<String> mLabels) {
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

        // Each non-empty list gets its own dataset and makes its legend block and text visible in
        // the matching color. An empty list adds no dataset and leaves its legend views as the
        // layout set them.
        if (leftEntries.size() > 0) {
            // left
            int leftColor = Color.parseColor("#61B68B");
            LineDataSet leftDataSet = new LineDataSet(leftEntries, "");

            leftDataSet.setLineWidth(1.5f);
            leftDataSet.setCircleSize(3.5f);
            leftDataSet.setDrawValues(false);
            leftDataSet.setDrawFilled(true);
            leftDataSet.setCircleColorHole(Color.parseColor("#BEEDF3"));
            leftDataSet.setCircleColor(leftColor);
            leftDataSet.setFillColor(leftColor);
            leftDataSet.setColor(leftColor);
            // 0.12 × 255 = 30.6, which the cast truncates to an alpha of 30, a faint fill under
            // the line.
            leftDataSet.setFillAlpha((int) (0.12 * 255));

            sets.add(leftDataSet);

            mV_leftLegendBlock.setBackgroundColor(leftColor);
            mTv_leftLegendText.setTextColor(leftColor);
            mV_leftLegendBlock.setVisibility(View.VISIBLE);
            mTv_leftLegendText.setVisibility(View.VISIBLE);
        }

        if (rightEntries.size() > 0) {
            // right
            int rightColor = Color.parseColor("#FF8000");
            LineDataSet rightDataSet = new LineDataSet(rightEntries, "");

            rightDataSet.setLineWidth(1.5f);
            rightDataSet.setCircleSize(3.5f);
            rightDataSet.setDrawValues(false);
            rightDataSet.setDrawFilled(true);
            rightDataSet.setCircleColorHole(Color.parseColor("#BEEDF3"));
            rightDataSet.setCircleColor(rightColor);
            rightDataSet.setFillColor(rightColor);
            rightDataSet.setColor(rightColor);
            rightDataSet.setFillAlpha((int) (0.12 * 255));

            sets.add(rightDataSet);

            mV_rightLegendBlock.setBackgroundColor(rightColor);
            mTv_rightLegendText.setTextColor(rightColor);
            mV_rightLegendBlock.setVisibility(View.VISIBLE);
            mTv_rightLegendText.setVisibility(View.VISIBLE);
        }

        // create a data object with the datasets
        return new LineData(mLabels, sets);
    }

    /**
     * Caches the three child views of a list row so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView value;
        private TextView day;
        private ImageView iv_level;
    }

    /**
     * Lists the records of mDayData. It reads the field at each call, so it always reflects the
     * most recent successful fetch.
     */
    public class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDayData.data.size();
        }

        @Override
        public DayDataModel.Data getItem(int position) {
            return mDayData.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given. Otherwise it reuses the holder
            // stored in the view's tag.
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(MonthActionDetailActivity.this, R.layout.item_list_day_value, null);
                mViewHolder.value = (TextView) convertView.findViewById(R.id.tv_value);
                mViewHolder.day = (TextView) convertView.findViewById(R.id.tv_day);
                mViewHolder.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The summary views outside the list are rewritten from the response every time any
            // row is drawn. The count is the number of records.
            tv_max.setText(mDayData.max);
            tv_ave.setText(mDayData.array);
            tv_count.setText(mDayData.data.size() + "");
            tv_qualified.setText(mDayData.qualified);

            // Type "1" records show their num in degrees. All others show their score in points.
            if ("1".equals(getItem(position).type)) {
                mViewHolder.value.setText(getItem(position).num + "度");
            } else {
                mViewHolder.value.setText(getItem(position).score + "分");
            }

            // Grades 1 to 3 each map to a badge image. Any other grade clears the image, so a
            // recycled row doesn't keep the badge of its previous record.
            if ("1".equals(getItem(position).grade)) {
                mViewHolder.iv_level.setImageResource(R.drawable.pic_12hd);
            } else if ("2".equals(getItem(position).grade)) {
                mViewHolder.iv_level.setImageResource(R.drawable.pic_13hd);
            } else if ("3".equals(getItem(position).grade)) {
                mViewHolder.iv_level.setImageResource(R.drawable.pic_11hd);
            } else {
                mViewHolder.iv_level.setImageDrawable(null);
            }

            // Drops the first ten characters, the length of a yyyy-MM-dd date. For example,
            // "2024-05-10 08:30:00" shows " 08:30:00".
            mViewHolder.day.setText(getItem(position).date.substring(10));
            return convertView;
        }
    }

    /**
     * Popup shown over a chart point with its value as a whole number.
     */
    class ChartMarkView extends MarkerView {

        /**
         * Field initializers run after the MarkerView constructor has inflated the layout into
         * this view, so the lookup finds the child.
         */
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        public ChartMarkView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        public void refreshContent(Entry e, int dataSetIndex) {
            float val = e.getVal();
            tv_content.setText(Utils.formatNumber(val, 0, true));
        }

        @Override
        public int getXOffset() {
            // Centers the popup horizontally on the point, then shifts it a further 15 pixels to
            // the left.
            return -(getWidth() / 2) - 15;
        }

        @Override
        public int getYOffset() {
            // Moves the popup up by its full height so that it sits above the point.
            return -getHeight();
        }
    }

}
