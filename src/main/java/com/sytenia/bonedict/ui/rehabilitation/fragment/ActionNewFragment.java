/*
 * Draws one line chart per model name, comparing left-side and right-side values across the days
 * that DateUtils returns for the current time. newInstance puts both sides' model lists and two
 * ids into the fragment arguments. onActivityCreated reads them back and calls initData. initData
 * groups each side's models by name through parseData, then calls setData, which turns the units
 * into day-aligned chart entries and one LineChartItem per name for the list adapter. Every
 * per-chart list here is indexed in mChartTitles order, and the item click handler reads all of
 * them at the clicked position to open MonthActionDetailActivity.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.model.ChartItem;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataModel;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataUnit;
import com.sytenia.bonedict.ui.rehabilitation.model.InnerEntry;
import com.sytenia.bonedict.ui.rehabilitation.model.LineChartItem;
import com.sytenia.bonedict.ui.rehabilitation.view.MonthActionDetailActivity;
import com.sytenia.bonedict.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于事件内容的页面
 */
public class ActionNewFragment extends ViewPagerTab2ListViewFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * One ChartItem per title, in mChartTitles order. The adapter wraps this list itself, so it
     * must be changed in place and never reassigned.
     */
    private ArrayList<ChartItem> mChartList = new ArrayList<>();
    /**
     * Distinct model names in first-seen order, left side first and then right. A name's index
     * here is the chart index that every other per-chart list shares.
     */
    private ArrayList<String> mChartTitles = new ArrayList<>();
    /**
     * Per title, a two-element list holding the left mid and the right mid, with "" for a side
     * that lacks the title; it is passed to the detail screen on click.
     */
    private ArrayList<ArrayList<String>> mMidList = new ArrayList<>();
    /**
     * Chart type per title, taken from the first unit of the model that introduced the title.
     */
    private ArrayList<Integer> mChartTypes = new ArrayList<>();
    private ChartDataAdapter mChartAdapter;
    private ListView mListview;
    /**
     * Per title, each side's unit dates in unit order, used to find a day's value; the list is
     * empty when that side has no data for the title.
     */
    private ArrayList<ArrayList<String>> mLeftLabelsList = new ArrayList<>();
    private ArrayList<ArrayList<String>> mRightLabelsList = new ArrayList<>();
    /**
     * Per title, each side's units, or null when that side has no model of that name.
     */
    private ArrayList<ArrayList<CompleteDataUnit>> mLeftValuesList = new ArrayList<>();
    private ArrayList<ArrayList<CompleteDataUnit>> mRightValuesList = new ArrayList<>();

    /**
     * Per title, the entries charted for each side, kept so a click can hand them on. The list is
     * empty when that side matched no day.
     */
    private ArrayList<ArrayList<Entry>> mLeftEntries = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> mRightEntries = new ArrayList<>();
    /**
     * Shortened day labels shared by every chart; setData replaces this list on each run.
     */
    private ArrayList<String> mMonthLabels = new ArrayList<>();

    // 双侧数据
    private ArrayList<CompleteDataModel> mLeftData;
    private ArrayList<CompleteDataModel> mRightData;

    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    public static final String KEY_DATA_ACTION_LEFT = "key_data_action_left";
    public static final String KEY_DATA_ACTION_RIGHT = "key_data_action_right";
    public static final String KEY_DATA_ACTION_ID_PATIENT = "key_data_action_patient";
    public static final String KEY_DATA_ACTION_ID_TEAM = "key_data_action_team";


    public static ActionNewFragment newInstance(ArrayList<CompleteDataModel> leftData,
                                                ArrayList<CompleteDataModel> rightData,
                                                String gid,
                                                String teamId) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA_ACTION_LEFT, leftData);
        args.putSerializable(KEY_DATA_ACTION_RIGHT, rightData);
        args.putString(KEY_DATA_ACTION_ID_PATIENT, gid);
        args.putString(KEY_DATA_ACTION_ID_TEAM, teamId);

        ActionNewFragment fragment = new ActionNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // gid
    private String mGid;
    // team id
    private String mTeamId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_action_chart_layout1, null);

        // The adapter must exist before initViews, which attaches it to the list view.
        mChartAdapter = new ChartDataAdapter(getActivity(), mChartList);
        initViews(view);
        Utils.init(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData clears and refills every per-chart list, so it relies on the
        // adapter from onCreateView already existing, because setData ends by notifying it. Both
        // lists must be non-null; pass empty lists for a side with no data.
        mLeftData = (ArrayList<CompleteDataModel>) getArguments().getSerializable(KEY_DATA_ACTION_LEFT);
        mRightData = (ArrayList<CompleteDataModel>) getArguments().getSerializable(KEY_DATA_ACTION_RIGHT);
        // The two ids are only forwarded to the detail screen when an item is clicked.
        mGid = getArguments().getString(KEY_DATA_ACTION_ID_PATIENT);
        mTeamId = getArguments().getString(KEY_DATA_ACTION_ID_TEAM);

        initData();

    }

    /**
     * Clears every per-title list before rebuilding, so repeated calls do not duplicate charts.
     * mMonthLabels is not cleared here because setData replaces it.
     */
    private void initData() {
        Map<String, ArrayList<CompleteDataUnit>> leftMap = new HashMap<>();
        Map<String, ArrayList<CompleteDataUnit>> rightMap = new HashMap<>();

        mChartList.clear();
        mChartTitles.clear();
        mMidList.clear();
        mChartTypes.clear();
        mLeftLabelsList.clear();
        mRightLabelsList.clear();
        mLeftValuesList.clear();
        mRightValuesList.clear();
        mLeftEntries.clear();
        mRightEntries.clear();

        int mLeftDataSize = mLeftData.size();
        int mRightDataSize = mRightData.size();

        // A side with no models keeps an empty map, so every title lookup below returns null for
        // that side.
        if (mLeftDataSize > 0)
            leftMap = parseData(mLeftData);
        if (mRightDataSize > 0)
            rightMap = parseData(mRightData);

        // Both parseData calls have added titles, so a title found on one side only still gets a
        // slot. For example, left names A and B with right names B and C give titles A, B, C, with
        // null right values for A and null left values for C.
        int mChartTitlesSize = mChartTitles.size();
        for (int i = 0; i < mChartTitlesSize; i++) {
            String title = mChartTitles.get(i);

            ArrayList<CompleteDataUnit> leftValues = leftMap.get(title);
            ArrayList<CompleteDataUnit> rightValus = rightMap.get(title);

            mLeftValuesList.add(leftValues);
            mRightValuesList.add(rightValus);

            // date labels
            mLeftLabelsList.add(getLabels(leftValues));
            mRightLabelsList.add(getLabels(rightValus));

            // mid list
            ArrayList<String> mids = new ArrayList<>();
            // get(0) is safe because parseData stores only non-empty lists, and every unit in one
            // list carries the same mid.
            mids.add(leftValues == null ? "" : leftValues.get(0).mid);
            mids.add(rightValus == null ? "" : rightValus.get(0).mid);
            mMidList.add(mids);
        }

        setData();
    }

    /**
     * Keeps the dates in unit order, so an index found in the labels is also an index into the
     * units. Null or empty input gives an empty list.
     */
    private ArrayList<String> getLabels(ArrayList<CompleteDataUnit> list) {
        ArrayList<String> labels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CompleteDataUnit unit : list) {
                labels.add(unit.getDate());
            }
        }
        return labels;
    }


    /**
     * Maps each model name to its units and stamps each unit with the model's mid. As a side
     * effect it appends new names to mChartTitles and their types to mChartTypes, which keeps
     * those two lists the same length. A name that appears again on the same side replaces the
     * earlier map entry.
     */
    private Map<String, ArrayList<CompleteDataUnit>> parseData(ArrayList<CompleteDataModel> data) {
        Map<String, ArrayList<CompleteDataUnit>> valueMap = new HashMap<>();
        for (CompleteDataModel model : data) {
            // A model with no data points is skipped, so every title has a chart type and its
            // value lists are never empty.
            if (model.getCompleteData().size() == 0)
                continue;
            String name = model.getName();
            String mid = model.getMid();
            // 图表类型与标题一一对应，只为新标题记录类型
            boolean isNewTitle = !mChartTitles.contains(name);
            if (isNewTitle)
                mChartTitles.add(name);

            ArrayList<CompleteDataUnit> values = new ArrayList<>();
            int completeSize = model.getCompleteData().size();
            for (int i = 0; i < completeSize; i++) {
                CompleteDataUnit unit = model.getCompleteData().get(i);
                unit.mid = mid;
                if (i == 0 && isNewTitle) {
                    mChartTypes.add(unit.getType());
                }
                values.add(unit);
            }

            valueMap.put(name, values);
        }

        return valueMap;
    }


    /**
     * Builds one LineChartItem per title on a shared day axis, then refreshes the list. It expects
     * initData to have filled the per-title lists for the current titles.
     */
    public void setData() {
        // Each title adds one label list per side, so both lists being empty means there are no
        // titles; no axis is built and the adapter is not notified.
        if (mLeftLabelsList.size() == 0 && mRightLabelsList.size() == 0)
            return;

        long currentDate = System.currentTimeMillis();
        // Full day labels for the axis. Unit dates are matched against them by exact string
        // equality.
        ArrayList<String> monthLabels = DateUtils.getStringDateOfMonthBeforeDate(currentDate
        );

        mMonthLabels = new ArrayList<>();
        int monthLabelsLength = monthLabels.size();
        for (int i = 0; i < monthLabelsLength; i++) {
            String monthDate = monthLabels.get(i);

            // 首尾显示月-日，其余只显示日（去掉前导零）
            String monthDateStr;
            // The first and last labels lose their first five characters. The middle labels lose
            // their first eight characters and then one leading zero, so a middle label ending in
            // "07" shows as "7". Labels shorter than eight characters would make substring throw.
            if (i == 0 || i == monthLabelsLength - 1)
                monthDateStr = monthDate.substring(5);
            else {
                monthDateStr = monthDate.substring(8);
                if (monthDateStr.startsWith("0"))
                    monthDateStr = monthDateStr.substring(1);
            }

            mMonthLabels.add(monthDateStr);
        }


        int size = mChartTitles.size();
        for (int i = 0; i < size; i++) {

            ArrayList<Entry> yearEntries = new ArrayList<>();
            ArrayList<Entry> rightYearEntries = new ArrayList<>();

            ArrayList<CompleteDataUnit> leftValuesList = mLeftValuesList.get(i);
            ArrayList<String> labels = mLeftLabelsList.get(i);
            ArrayList<CompleteDataUnit> rightValuesList = mRightValuesList.get(i);
            ArrayList<String> rightYearLabels = mRightLabelsList.get(i);

            boolean isLeftAdd = false;
            boolean isRightAdd = false;

            // j is the day's position on the axis, so the left and right entries for the same day
            // share an x index.
            for (int j = 0; j < monthLabels.size(); j++) {
                String monthLabel = monthLabels.get(j);


                // left
                Float leftValue;
                // indexOf returns the first unit with that date, so when a date repeats, the
                // earlier unit's value is used.
                if (labels != null && labels.contains(monthLabel)) {
                    int index = labels.indexOf(monthLabel);
                    CompleteDataUnit unit = leftValuesList.get(index);
                    // Types 1 and 3 chart getNum; every other type charts getScore.
                    leftValue = unit.getType() == 1 || unit.getType() ==3
                            ? unit.getNum() : unit.getScore();
                    isLeftAdd = true;
                } else {
                    // A day with no unit is charted as -1 instead of being skipped, which keeps
                    // one entry per day. For example, 30 labels with data on only two days give 30
                    // entries, 28 of them -1.
                    leftValue = -1f;
                }

                Float rightValue;
                if (rightYearLabels != null && rightYearLabels.contains(monthLabel)) {
                    int index = rightYearLabels.indexOf(monthLabel);
                    CompleteDataUnit unit = rightValuesList.get(index);
                    rightValue = unit.getType() == 1 || unit.getType() == 3
                            ? unit.getNum() : unit.getScore();
                    isRightAdd = true;
                } else {
                    rightValue = -1f;
                }

                // The InnerEntry tag is "1" for left and "2" for right, and it keeps the full,
                // unshortened label.
                yearEntries.add(new Entry(leftValue, j,
                        new InnerEntry(j, leftValue, "1", monthLabels.get(j))));
                rightYearEntries.add(new Entry(rightValue, j,
                        new InnerEntry(j, rightValue, "2", monthLabels.get(j))));
            }

            mTitleText = mChartTitles.get(i);
            // A side that matched no day is emptied, so generateDataLine adds no data set for it
            // instead of a flat line of -1 values.
            if (!isLeftAdd)
                yearEntries.clear();
            if (!isRightAdd)
                rightYearEntries.clear();

            mLeftEntries.add(yearEntries);
            mRightEntries.add(rightYearEntries);

            // mChartTypes.get(i) lines up with title i because parseData adds exactly one type for
            // each new title.
            mChartList.add(new LineChartItem(mTitleText, mChartTypes.get(i)
                    , generateDataLine(yearEntries, rightYearEntries, mMonthLabels), getActivity()));


        }


        // Needed because mChartList was filled in place, and the adapter only redraws after this
        // notification.
        mChartAdapter.notifyDataSetChanged();
    }

    /**
     * Holds only the title of the chart that setData is currently building.
     */
    private String mTitleText;

    /**
     * 初始化列表等View
     */
    private void initViews(final View view) {
        mListview = (ListView) view.findViewById(R.id.scroll);
        mListview.setAdapter(mChartAdapter);

        // position indexes every per-chart list. This holds because setData adds exactly one chart
        // item per title, in title order. The labels passed on are the shortened display labels,
        // and a side's entry list may be empty.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MonthActionDetailActivity.class);
                intent.putExtra(MonthActionDetailActivity.EXTRA_DATA_gid_patient, mGid);
                intent.putStringArrayListExtra(MonthActionDetailActivity.EXTRA_DATA_gid_action, mMidList.get(position));
                intent.putExtra(MonthActionDetailActivity.EXTRA_DATA_gid_team, mTeamId);

                intent.putExtra(MonthActionDetailActivity.EXTRA_DATA_CHART_TITLE, mChartTitles.get(position));
                intent.putExtra(MonthActionDetailActivity.EXTRA_DATA_CHART_TYPE, mChartTypes.get(position));
                intent.putStringArrayListExtra(MonthActionDetailActivity.EXTRA_DATA_CHART_LABELS, mMonthLabels);
                intent.putExtra(MonthActionDetailActivity.EXTRA_DATA_ENTRIES_LEFT, mLeftEntries.get(position));
                intent.putExtra(MonthActionDetailActivity.EXTRA_DATA_ENTRIES_RIGHT, mRightEntries.get(position));
                startActivity(intent);
            }
        });
    }


    /**
     * generates line data with a data set for each side that has entries
     *
     * @return Line data
     */
    private LineData generateDataLine(ArrayList<Entry> entries,
                                      ArrayList<Entry> rightEntries,
                                      ArrayList<String> labels) {


        // A set is added only for a side that has entries, so LineData holds zero, one or two
        // sets. The left set comes first when present, so a set's position does not always mean
        // the same side.
        ArrayList<LineDataSet> sets = new ArrayList<>();

        // left
        if (entries.size() > 0) {
            // Both sides use the same line, circle and fill settings; only the colour and the
            // legend string differ.
            int colorValue = Color.parseColor("#61B68B");
            LineDataSet set1 = new LineDataSet(entries,
                    getString(R.string.calendar_week_left));
            set1.setLineWidth(1.5f);
            set1.setCircleSize(3.5f);
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setCircleColorHole(Color.parseColor("#BEEDF3"));
            set1.setCircleColor(colorValue);
            set1.setFillColor(colorValue);
            set1.setColor(colorValue);
            set1.setFillAlpha(20); // 透明度

            sets.add(set1);
        }


        // right
        if (rightEntries.size() > 0) {
            int rightColorValue = Color.parseColor("#FF8000");
            LineDataSet set = new LineDataSet(rightEntries,
                    getString(R.string.calendar_week_right));
            set.setLineWidth(1.5f);
            set.setCircleSize(3.5f);
            set.setDrawValues(false);
            set.setDrawFilled(true);
            set.setCircleColorHole(Color.parseColor("#BEEDF3"));
            set.setCircleColor(rightColorValue);
            set.setFillColor(rightColorValue);
            set.setColor(rightColorValue);
            set.setFillAlpha(20); // 透明度
            sets.add(set);
        }


        // The entries' x indices point into labels, which has one element per day label built in
        // setData.
        return new LineData(labels, sets);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Each ChartItem builds or reuses its own row view from convertView, so the adapter only
     * passes the position and context along.
     */
    public class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        public ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //noinspection ConstantConditions
            return getItem(position).getView(position, convertView, getContext());
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getItemType();
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }
}
