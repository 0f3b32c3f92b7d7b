/*
 * Shows a scrolling list of line charts of completion data for a week or a month, one chart per
 * record returned by the rehabilitation service. onCreateView builds the adapter and wires the
 * list, then fetchData sends an asynchronous request. Its success callback refills a set of
 * index-aligned lists (titles, ids, chart types, labels, values), and setData turns each record
 * into a LineChartItem over a fixed date axis. Tapping a chart opens MonthDataACtivity with the
 * request parameters plus that chart's title and id, all of which subclasses supply.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataModel;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataUnit;
import com.sytenia.bonedict.ui.rehabilitation.model.LineChartItem;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.ui.rehabilitation.view.MonthDataACtivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ActionBaseFragment extends ViewPagerTab2ListViewFragment implements
        SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "CalendarMonthFragment";
	/**
	 * Request type values passed to the service; setData builds a date axis only for these two, so
	 * any other type yields charts with no points.
	 */
	public static final String TYPE_REQUEST_WEEK= "2";
	public static final String TYPE_REQUEST_MONTH= "3";
	private ListView mListview;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	/**
	 * Items backing mChartAdapter; the adapter holds this same list, so it is cleared and refilled
	 * in place and never replaced.
	 */
	private ArrayList<ChartItem> mChartList = new ArrayList<ChartItem>();
	/**
	 * These five lists are kept index-aligned: entry i of each belongs to the same record, and
	 * only records with at least one data unit are added, so chart position i matches position i
	 * here.
	 */
	private ArrayList<String> mChartTitles = new ArrayList<String>();
	private ArrayList<String> mMidList = new ArrayList<String>();
	
	private ArrayList<Integer> mChartTypes = new ArrayList<Integer>();
	/**
	 * Per record, the raw date labels and the matching values, in the order the service returned
	 * them.
	 */
	private ArrayList<ArrayList<String>> mLabelsList = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<Float>> mValuesList = new ArrayList<ArrayList<Float>>();


	private ChartDataAdapter mChartAdapter;
	
	/**
	 * Overwritten for each chart built in setData, so it ends up holding the last chart's title.
	 */
	private String mTitleText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = View.inflate(getActivity(), R.layout.fragment_action_chart_layout1, null);
		// The adapter must exist before initViews, which attaches it to the list.
		mChartAdapter = new ChartDataAdapter(getActivity(),mChartList);
		initViews(v);
        // Initialises the charting library's display metrics before any chart item is created in
        // setData.
        Utils.init(getActivity());
		fetchData();
		return v;
	}
	
	
	
	private void initViews(View parent){
		mListview = (ListView)parent.findViewById(R.id.scroll);
		mListview.setAdapter(mChartAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), MonthDataACtivity.class);
				intent.putExtra("gid", getGid());
				intent.putExtra("leg", getLeg());
				intent.putExtra("teamGid", getTeamGid());
				// position indexes the aligned lists directly, which holds because every chart
				// added in setData has a matching title and id.
				intent.putExtra("mTitleText", mChartTitles.get(position));
				intent.putExtra("mid", mMidList.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Result flag of the last completed response: 1 after data was loaded, 0 after a response with
	 * a non-success code.
	 */
	private int tag = 0;
	/**
	 * Starts the asynchronous request and returns tag at once, so the returned value reflects the
	 * previous completed response, not this one.
	 */
	public int fetchData(){
		RehabilitationServiceImpl.getInstance().fetchCompleteData(getGid(),
				getRequestType(), getLeg(), getTeamGid(),
				new Callback<CompleteDataEntity>() {

					@Override
					public void success(CompleteDataEntity completeDataEntity,
							Response response) {

						// A code of "1" marks success; an empty or null result list leaves the
						// current charts and tag untouched.
						if (TextUtils.equals(completeDataEntity.getCode(), "1")) {
							List<CompleteDataModel> result_data = completeDataEntity.getResult_data();
							if (result_data != null && result_data.size() > 0) {
								int typeEntityCount = result_data.size();
								// All lists are cleared together before refilling so they stay
								// aligned, and so that setData, which appends, does not duplicate
								// charts.
								mChartTitles.clear();
								mMidList.clear();
								mChartTypes.clear();
								mLabelsList.clear();
								mValuesList.clear();
								mChartList.clear();
								for (int i = 0; i < typeEntityCount; i++) {
									ArrayList<String> labels = new ArrayList<String>();
									ArrayList<Float> values = new ArrayList<Float>();
									CompleteDataModel typeModel = result_data.get(i);
									List<CompleteDataUnit> completeDatas = typeModel.getCompleteData();
									if (completeDatas != null && completeDatas.size() > 0) {
										int size = completeDatas.size();

										mChartTitles.add(typeModel.getName());
										mMidList.add(typeModel.getMid());
										for (int j = 0; j < size; j++) {
											CompleteDataUnit realData = completeDatas.get(j);
											
											// A record's chart type is taken from its first unit
											// only.
											if(j==0){
												mChartTypes.add(realData.getType());
											}
											
											labels.add(realData.getDate());
											// Types 1 and 3 plot the unit's count, and every other
											// type plots its score.
											if(realData.getType()==1||realData.getType()==3){
												values.add(realData.getNum());
											}else{
												values.add(realData.getScore());
											}
										}
										mLabelsList.add(labels);
										mValuesList.add(values);

									}
								}
								setData();
								tag = 1;
							}
						} else {
							AndTools.showToast(getActivity(), completeDataEntity.getMessage());
							tag = 0;
						}
					}

					@Override
					public void failure(RetrofitError error) {
						

					}

				});
		return tag;
	}

	

	public void setData() {
		if(mLabelsList.size()==0){
			return;
		}
		ArrayList<String> mDateLables;
		// The axis is the list of dates the DateUtils helper returns for the week or month before
		// now; record labels are matched against these full strings.
		if(getRequestType().equals(ActionBaseFragment.TYPE_REQUEST_WEEK)){
			mDateLables = DateUtils.getStringDateBeforeOfWeek(System.currentTimeMillis());
		}else if(getRequestType().equals(ActionBaseFragment.TYPE_REQUEST_MONTH)){
			mDateLables = DateUtils.getStringDateOfMonthBeforeDate(System.currentTimeMillis());
		}else{
			mDateLables = new ArrayList<String>();
		}

		ArrayList<String> dateLables = new ArrayList<String>();
		int mDateLablesCount = mDateLables.size();
		for (int mdlbNum = 0; mdlbNum < mDateLablesCount; mdlbNum++) {
			String newLbl = mDateLables.get(mdlbNum);
			// Shortened axis text: the first and last labels drop their first five characters, and
			// the rest drop their first eight and then one leading zero, so a middle label ending
			// in "07" shows as "7".
			if(mdlbNum==0||mdlbNum==(mDateLablesCount-1)){
				newLbl = newLbl.substring(5);
			}else{
				newLbl = newLbl.substring(8);
				if (newLbl.startsWith("0")) {
					newLbl = newLbl.substring(1);
				}
			}
			dateLables.add(newLbl);
		}

		for(int i=0;i<mValuesList.size();i++){
			ArrayList<Float> mValues = mValuesList.get(i);
			ArrayList<String> mLables = mLabelsList.get(i);


			ArrayList<Entry> yVals = new ArrayList<Entry>();

			// One point per axis date at x index j; a date missing from the record gives 0, and if
			// a date repeats in the record, indexOf takes its first value.
			for (int j = 0; j < mDateLables.size(); j++) {

				String currentLable = mDateLables.get(j);

				Float fV = 0f;
				if(mLables.contains(currentLable)){
					fV = mValues.get(mLables.indexOf(currentLable));
				}

				Entry e = new Entry(fV, j);
				yVals.add(e);
			}

			mTitleText = mChartTitles.get(i);

			// Points were matched on the full dates, while the chart displays the shortened
			// labels.
			LineChartItem lci = new LineChartItem(mTitleText,mChartTypes.get(i), generateDataLine(yVals,dateLables,mChartTypes.get(i)), getActivity());
			mChartList.add(lci);
		}
		mChartAdapter.notifyDataSetChanged();
	}

    /**
     * generates a ChartData object with just one DataSet
     *
     * @return LineData
     */
    private LineData generateDataLine(ArrayList<Entry> yVals,ArrayList<String> lables,int type) {

        LineDataSet d = new LineDataSet(yVals, "");
        d.setLineWidth(1.5f);
        d.setCircleSize(3.5f);
        d.setHighLightColor(Color.rgb(244, 117, 117));
        d.setDrawValues(false);
        d.setDrawFilled(true);
        d.setCircleColorHole(Color.parseColor("#4169E1"));
        d.setCircleColor(Color.parseColor("#BEEDF3"));
        d.setFillColor(Color.parseColor("#4169E1"));
        d.setFillAlpha(20);

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(d);

        // Labels and points both come from the same axis dates, so each x index j has its own
        // label.
        return new LineData(lables, sets);
    }

    /**
     * adapter that supports a single item type
     *
     */
    public class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        public ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each ChartItem builds or recycles its own view.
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

	@Override
	public void onRefresh() {
	}
	
	/**
	 * Subclasses supply the request parameters; getRequestType must return one of the TYPE_REQUEST
	 * constants for charts to get points.
	 */
	protected abstract String getGid();
	protected abstract String getRequestType();
	protected abstract String getLeg();
	protected abstract String getTeamGid();

}
