/*
 * Shows a month line chart and a per-day result list for one exercise, using ids, a leg value and
 * a title read from the launching Intent. Creation starts two Retrofit requests. The month reply
 * is split into the parallel title, type, label and value lists, which setData maps onto the dates
 * before now. The day reply for the selected date feeds DayAdapter and the summary text views. The
 * previous and next arrows and the date picker change mdate and request the day data again, while
 * mdateNow holds today's date so the next arrow stops there.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;
import com.sytenia.bonedict.ui.rehabilitation.model.ChartItem;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataModel;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataUnit;
import com.sytenia.bonedict.ui.rehabilitation.model.DayDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.DayDataModel;
import com.sytenia.bonedict.ui.rehabilitation.model.LineChartItem_Month;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 月数据页面
 */
public class MonthDataACtivity extends BaseActivity {
    /**
     * Pattern for mdate and mdateNow, so the arrows' comparison with today and the request
     * parameter share one form.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private ListView mListview;
    private ChartDataAdapter mChartAdapter;
    /**
     * Filled only by setData, with at most the one chart whose title matches mTitleText.
     */
    private ArrayList<ChartItem> mChartList = new ArrayList<>();
    /**
     * Entry i of the title, type, label and value lists describes the same chart, because
     * fetchData adds to all four only for a model whose unit list is non-empty.
     */
    private ArrayList<String> mChartTitles = new ArrayList<>();
    private ArrayList<Integer> mChartTypes = new ArrayList<>();
    private ArrayList<ArrayList<String>> mLabelsList = new ArrayList<>();
    private ArrayList<ArrayList<Float>> mValuesList = new ArrayList<>();
    private String mGid, mLeg, mTitleText, mMid;
    private String mTeamGid;
    private String mdate, mdateNow;
    private ListView lv_day;
    private TextView tv_count, tv_ave, tv_max, tv_qualified, tv_what_day;
    private ImageView iv_before, iv_after;
    private DayDataModel mDayData;
    /**
     * Values and labels of the chart picked in setData, taken from position index of the parallel
     * lists.
     */
    private List mItemValues;
    private List mItemDay;
    private int max = 0;
    private int count = 0;
    /**
     * Position of the chart whose title equals mTitleText; it stays 0 when no title matches.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_data_activity);
        initView();
    }

    private void initView() {
        setTitleText("动作月数据");
        mGid = getIntent().getStringExtra("gid");
        mLeg = getIntent().getStringExtra("leg");
        mTeamGid = getIntent().getStringExtra("teamGid");
        mTitleText = getIntent().getStringExtra("mTitleText");
        mMid = getIntent().getStringExtra("mid");

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Starts on today; mdateNow keeps this value as the upper bound for the next arrow.
        mdate = format.format(new Date());
        mdateNow = mdate;
        // Both requests are asynchronous, so their callbacks run after initView has looked up the
        // views below.
        fetchData();
        fetchDayData();

        mListview = (ListView) findViewById(R.id.scroll);
        mChartAdapter = new ChartDataAdapter(this, mChartList);
        mListview.setAdapter(mChartAdapter);

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_ave = (TextView) findViewById(R.id.tv_ave);
        tv_max = (TextView) findViewById(R.id.tv_max);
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
                Calendar c = Calendar.getInstance();
                Date curDate = null;
                try {
                    curDate = new SimpleDateFormat("yy-MM-dd").parse(mdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(curDate);
                int day = c.get(Calendar.DATE);
                // Calendar is lenient, so day - 1 on the first of a month rolls back to the last
                // day of the previous month.
                c.set(Calendar.DATE, day - 1);
                // The result is written back in yyyy-MM-dd so it matches mdateNow and the request
                // format.
                mdate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                count = 0;
                fetchDayData();
            }
        });
        iv_after = (ImageView) findViewById(R.id.iv_after);
        iv_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain string comparison with today's date, so the view never steps past today.
                if (!mdateNow.equals(mdate)) {
                    Calendar c = Calendar.getInstance();
                    Date curDate = null;
                    try {
                        curDate = new SimpleDateFormat("yy-MM-dd").parse(mdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    c.setTime(curDate);
                    int day = c.get(Calendar.DATE);
                    // Day + 1 past the month's end rolls over into the first day of the next
                    // month.
                    c.set(Calendar.DATE, day + 1);
                    mdate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                    count = 0;
                    fetchDayData();
                }
            }
        });
        lv_day = (ListView) findViewById(R.id.lv_day);
    }

    private void showPickDate() {
        // The picker uses the same yyyy-MM-dd pattern, so the chosen string can be stored in mdate
        // directly.
        DateTimePickDialogUtil_new dateTimePicKDialog = new DateTimePickDialogUtil_new(this, "yyyy-MM-dd", "");
        dateTimePicKDialog.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {
            @Override
            public void onChooseTime(String date) {
                mdate = date;
                count = 0;
                fetchDayData();
            }

            @Override
            public void onCancel() {

            }
        });
        dateTimePicKDialog.dateTimePicKDialog();
    }


    public void fetchData() {
        // The "3" argument and the ids are passed through unchanged; each reply model becomes one
        // candidate chart.
        RehabilitationServiceImpl.getInstance().fetchCompleteData(mGid, "3", mLeg, mTeamGid, new Callback<CompleteDataEntity>() {
            @Override
            public void success(CompleteDataEntity completeDataEntity, Response response) {
                // Only code "1" is handled as data; any other code shows the server message.
                if (TextUtils.equals(completeDataEntity.getCode(), "1")) {
                    List<CompleteDataModel> result_data = completeDataEntity.getResult_data();
                    if (result_data != null && result_data.size() > 0) {
                        int size = result_data.size();

                        for (int i = 0; i < size; i++) {
                            ArrayList<String> labels = new ArrayList<>();
                            ArrayList<Float> values = new ArrayList<>();
                            CompleteDataModel completeDataModel = result_data.get(i);
                            List<CompleteDataUnit> completeData = completeDataModel.getCompleteData();
                            if (completeData != null && completeData.size() > 0) {
                                int unitCount = completeData.size();
                                // The title is added only when units exist, keeping titles aligned
                                // with the label and value lists added below.
                                mChartTitles.add(completeDataModel.getName());
                                for (int j = 0; j < unitCount; j++) {
                                    CompleteDataUnit completeDataUnit = completeData.get(j);
                                    // The first unit's type stands for the whole chart and later
                                    // selects its plotting mode.
                                    if (j == 0) {
                                        mChartTypes.add(completeDataUnit.getType());
                                    }
                                    labels.add(completeDataUnit.getDate());
                                    // Types 1 and 3 plot num, and every other type plots score.
                                    if (completeDataUnit.getType() == 1 || completeDataUnit.getType() == 3) {
                                        values.add(Float.valueOf(completeDataUnit.getNum()));
                                    } else {
                                        values.add(Float.valueOf(completeDataUnit.getScore()));
                                    }
                                }
                                mLabelsList.add(labels);
                                mValuesList.add(values);
                            }
                        }
                        // Runs only for a non-empty reply, so an empty month leaves the chart list
                        // unchanged.
                        setData();
                    }
                } else {
                    AndTools.showToast(MonthDataACtivity.this, completeDataEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setData() {
        // Nothing was collected, so there is no chart to build and no index to read.
        if (mLabelsList.size() == 0) {
            return;
        }
        ArrayList<ArrayList<Entry>> entries = new ArrayList<>();
        long curTime = System.currentTimeMillis();
        // These dates are matched against the reply labels as strings, so both must use the same
        // format.
        List<String> stringDateOfMonthBeforeDate = DateUtils.getStringDateOfMonthBeforeDate(curTime);
        ArrayList<String> dateList = new ArrayList<>();
        int size = stringDateOfMonthBeforeDate.size();
        for (int i = 0; i < size; i++) {
            String date = stringDateOfMonthBeforeDate.get(i);
            String day;
            // The first and last dates keep MM-dd, and inner ones keep only the day, so a middle
            // date ending in -07 is shown as 7.
            if (i == 0 || i == size - 1) {
                day = date.substring(5);
            } else {
                day = date.substring(8);
                if (day.startsWith("0")) {
                    day = day.substring(1);
                }
            }

            dateList.add(day);
        }
        for (int i = 0; i < mValuesList.size(); i++) {
            ArrayList<Float> values = mValuesList.get(i);
            ArrayList<String> labels = mLabelsList.get(i);
            ArrayList<Entry> entry = new ArrayList<>();
            // This loop variable shadows the index field only inside the loop; the assignment
            // further down sets the field.
            for (int index = 0; index < stringDateOfMonthBeforeDate.size(); index++) {
                String date = stringDateOfMonthBeforeDate.get(index);
                Float value;
                // A date with no reply entry plots as 0, and when a label repeats, indexOf picks
                // its first value.
                if (labels.contains(date)) {
                    int indexOf = labels.indexOf(date);
                    value = values.get(indexOf);
                } else {
                    value = 0f;
                }
                // The x position is the date's position in the month list, lining up with dateList
                // labels.
                entry.add(new Entry(value, index));
            }
            String chartTitle = mChartTitles.get(i);
            // Only the chart matching the title passed in the Intent is added and records its
            // position.
            if (mTitleText.equals(chartTitle)) {
                index = i;
                mChartList.add(new LineChartItem_Month(chartTitle, mChartTypes.get(i), generateDataLine(entry, dateList, mChartTypes.get(i)), this));
            }
        }
        mItemValues = mValuesList.get(index);
        mItemDay = mLabelsList.get(index);
        mChartAdapter.notifyDataSetChanged();
    }

    private void fetchDayData() {
        count = 0;
        max = 0;
        // Captured so a late reply can be checked against the date selected now.
        final String requestDate = mdate;
        RehabilitationServiceImpl.getInstance().fetchDayData(mGid, mdate, mLeg, mMid, mTeamGid, new Callback<DayDataEntity>() {
            @Override
            public void success(DayDataEntity dayDataEntity, Response response) {
                // Drops a reply for a date that is no longer selected, for example after two quick
                // arrow taps where the first reply arrives last.
                if (!TextUtils.equals(requestDate, mdate)) {
                    return;
                }
                if (TextUtils.equals(dayDataEntity.code, "1")) {
                    mDayData = dayDataEntity.result_data;
                    // A new adapter is set for each reply; it reads mDayData, which was just
                    // replaced.
                    lv_day.setAdapter(new DayAdapter());
                    // The summary fields are otherwise filled from DayAdapter.getView, which never
                    // runs for an empty list, so zeros are written here.
                    if (mDayData.data.size() == 0) {
                        tv_ave.setText("0");
                        tv_max.setText("0");
                        tv_count.setText("0");
                        tv_qualified.setText("合格率:--%");
                    }
                    tv_what_day.setText(mdate);

                } else {
                    AndTools.showToast(MonthDataACtivity.this, dayDataEntity.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one filled, yellow data set without value labels; the x labels come from lables, one
     * per entry.
     */
    private LineData generateDataLine(ArrayList<Entry> e1, ArrayList<String> lables, int type) {
        LineDataSet d1 = new LineDataSet(e1, "");
        d1.setLineWidth(1.5f);
        d1.setCircleSize(3.5f);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setDrawValues(false);
        d1.setDrawFilled(true);
        d1.setCircleColorHole(Color.parseColor("#F6ED0F"));
        d1.setCircleColor(Color.parseColor("#BEEDF3"));
        d1.setFillColor(Color.parseColor("#F6ED0F"));
        d1.setColor(Color.parseColor("#F6ED0F"));
        d1.setFillAlpha(20);
        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(d1);
        return new LineData(lables, sets);
    }


    /**
     * adapter that shows the chart items
     */
    public class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        public ChartDataAdapter(Context context, List<ChartItem> objects) {
            // Resource id 0 is enough because getView delegates view creation to each ChartItem.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each ChartItem builds or reuses its own view for the given position.
            return getItem(position).getView(position, convertView, getContext());
        }

        @Override
        public int getItemViewType(int position) {
            // return the views type
            return getItem(position).getItemType();
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

    /**
     * Lists the entries of mDayData, so it must only be attached after a successful day reply.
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A new row is inflated only when the list has no recycled view; otherwise the
                // cached holder is reused.
                convertView = View.inflate(MonthDataACtivity.this, R.layout.item_list_day_value, null);
                viewHolder.value = (TextView) convertView.findViewById(R.id.tv_value);
                viewHolder.day = (TextView) convertView.findViewById(R.id.tv_day);
                viewHolder.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The summary text views are rewritten each time a row is bound, using the totals from
            // the current reply.
            tv_max.setText(mDayData.max);
            tv_ave.setText(mDayData.array);
            tv_count.setText(mDayData.data.size() + "");
            tv_qualified.setText("合格率：" + mDayData.qualified + "%");

            // Type "1" shows num with a degree suffix, and any other type shows score with a point
            // suffix.
            if ("1".equals(getItem(position).type)) {
                viewHolder.value.setText(getItem(position).num + "度");
            } else {
                viewHolder.value.setText(getItem(position).score + "分");
            }
            // Only grades "1" to "3" set an icon. Any other grade clears the icon.
            if ("1".equals(getItem(position).grade)) {
                viewHolder.iv_level.setImageResource(R.drawable.pic_12hd);
            } else if ("2".equals(getItem(position).grade)) {
                viewHolder.iv_level.setImageResource(R.drawable.pic_13hd);
            } else if ("3".equals(getItem(position).grade)) {
                viewHolder.iv_level.setImageResource(R.drawable.pic_11hd);
            } else {
                viewHolder.iv_level.setImageDrawable(null);
            }
            viewHolder.day.setText(getItem(position).date);
            return convertView;
        }
    }

    /**
     * Holds a row's views, stored as the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView value, day;
        private ImageView iv_level;
    }

}
