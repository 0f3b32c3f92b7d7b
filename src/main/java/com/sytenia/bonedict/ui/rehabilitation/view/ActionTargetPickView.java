/*
 * Builds and shows an alert dialog of five wheels for picking a task's target: start and end day,
 * a count, a value per count and an interval in seconds. The caller sets the type code, the
 * default positions and the listener, then calls showDialog. initValues rebuilds the lists, and
 * initActionTargetChooseView relabels the dialog, rebuilds mMultiList for the type and seeds each
 * wheel. Wheel listeners copy the text in view into fields, and the OK button passes those fields
 * to OnChooseListener.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import java.util.ArrayList;

public class ActionTargetPickView {

	/**
	 * Each MAX_ value is the inclusive top of a wheel list built below, so MAX_DATE gives 180 day
	 * entries and MAX_SECOND ends the interval list at 15.
	 */
	private static final int MAX_DATE = 180;
	private static final int MAX_MINUTE = 40;
	private static final int MAX_ANGLE = 180;
	private static final int MAX_METER = 500;
	private static final int MAX_SECOND = 15;
	private static final int MAX_TIME = 30;
	private static final int MAX_GROUP = 10;
	/**
	 * Type codes that the switch reads from mType to pick the labels, the value list and the
	 * default value position.
	 */
	private static final int GROUP_TIME = 1;
	private static final int TIME_ANGEL_SECOND = 2;
	private static final int TIME_METER = 3;
	private static final int TIME_MINUTE = 4;
	private static final int GROUP_TIME_SECOND = 5; 
	private static final int ANGLE_DEFAULT_INDEX = 12;

	private Context mContext;
	private View mRootView;

	private WheelView mFromWheel;
	private WheelView mToWheel;
	private WheelView mPractiveNum;
	private WheelView mPractiveValue;
	private WheelView mSecondWheel;
	private TextView mQuantifierOne;
	private TextView mQuantifierTwo;
	
	private int mType;
	private String mFromStr;
	private String mToStr;
	private String mPractiveNumStr;
	private String mPractiveValueStr;
	private String mDuration;
//	上一任务的日期下标
	private int mFromDayIndex;
//	本任务的日期下标
	private int mToDayIndex;

	private int mDefaultPractiveNum = 4;
	private int mDefaultPractiveValue = 4;
	
	/**
	 * Position 5 of mSecondList, whose entries run from "5" to "15", is "10".
	 */
	private int mDefaultSecondsIndex = GROUP_TIME_SECOND;
	//设置一共只有数据，共180天（配置的时候是从1开始的）
	ArrayList<String> mDateList = new ArrayList<String>();
	

	/**
	 * Value list for the second count wheel; it holds 1 to 30 unless the type switch replaces it.
	 */
	ArrayList<String> mMultiList = new ArrayList<String>();
//	组数:10组
	ArrayList<String> mGroupList = new ArrayList<String>();
//  组间时间 ：5-15秒
	ArrayList<String> mSecondList = new ArrayList<String>();

	public ActionTargetPickView(Context context) {
		this.mContext = context;
	}

	/**
	 * Shows the dialog for the type stored by setType.
	 */
	public void showDialog_new(){
		showDialog(mType);
	}
	
	/**
	 * A fresh layout is inflated on each call, while the picked strings kept in fields stay until
	 * a wheel reports again.
	 */
	public void showDialog(int type) {
		View view = View.inflate(mContext, R.layout.pcik_action_target_layout_5, null);
		
		// initValues must run first, because the switch then clears and refills mMultiList for
		// types 2 to 4 before the lists are handed to the wheels.
		initValues();
		initActionTargetChooseView(view);

		new AlertDialog.Builder(mContext)
				.setView(view)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Without a listener, OK only closes the dialog.
								if (mOnChooseListener != null) {
									mOnChooseListener.onChoose(mFromStr, mToStr,
											mPractiveNumStr, mPractiveValueStr,mDuration);
								}
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
	}

	public void setOnChooseListener(OnChooseListener chooseListener) {
		this.mOnChooseListener = chooseListener;
	}

	/**
	 * Clearing first keeps repeated showDialog calls from appending a second copy of each range;
	 * mDateList becomes "1" to "180" and mGroupList "1" to "10".
	 */
	private void initValues() {
		mDateList.clear();
		mGroupList.clear();
		mMultiList.clear();
		mSecondList.clear();

		for (int i = 1; i <= MAX_DATE; i++) {
			mDateList.add(String.valueOf(i));
		}

		for (int i = 1; i <= MAX_GROUP; i++) {
			mGroupList.add(String.valueOf(i));
		}

		for (int i = 5; i <= MAX_SECOND; i++) {
			mSecondList.add(String.valueOf(i));
		}

		for (int i = 1; i <= MAX_TIME; i++) {
			mMultiList.add(String.valueOf(i));
		}
	}

	/**
	 * Position handed to the count wheel; the default 4 selects "5" in mGroupList.
	 */
	public void setmDefaultPractiveNum(int index) {
		this.mDefaultPractiveNum = index;
	}

	public void setmDefaultPractiveValue(int mDefaultPractiveValue) {
		this.mDefaultPractiveValue = mDefaultPractiveValue;
	}

	public void setType(int type){
		this.mType = type;
	}

	/**
	 * Positions in mDateList for the start and end wheels, where position 0 is day "1".
	 */
	public void setmFromDayIndex(int index){
		this.mFromDayIndex=index;
	}
	public void setmToDayIndex(int index){
		this.mToDayIndex=index;
	}
	private void initActionTargetChooseView(View view) {
		mFromWheel = (WheelView) view.findViewById(R.id.from_wheelvew);
		mToWheel = (WheelView) view.findViewById(R.id.to_wheelview);
		mPractiveNum = (WheelView) view.findViewById(R.id.practice_num);
		mPractiveValue = (WheelView) view.findViewById(R.id.practice_value);
		mSecondWheel = (WheelView) view.findViewById(R.id.practice_second);

		LinearLayout ll_fifth = (LinearLayout) view.findViewById(R.id.ll_fifth);
		mQuantifierOne = (TextView) view.findViewById(R.id.quantifier_one);
		mQuantifierTwo = (TextView) view.findViewById(R.id.quantifier_two);
		// Types 2, 3 and 4 use their own default index, so a value from the setter only holds
		// for types 1 and 5. Unknown types keep the layout's labels and the 1 to 30 list.
		int practiveValueIndex = mDefaultPractiveValue;
		switch (mType) {
		case GROUP_TIME:
			mQuantifierOne.setText("组");
			mQuantifierTwo.setText("次/组");
			ll_fifth.setVisibility(View.GONE);
			break;
		case TIME_ANGEL_SECOND:
			mQuantifierOne.setText("次");
			mQuantifierTwo.setText("度/次");
			mMultiList.clear();
			for (int i = 5; i <= MAX_ANGLE; i++) {
				mMultiList.add(String.valueOf(i));
			}
			// Position 85 of the 5 to 180 angle list is "90".
			practiveValueIndex=85;
			break;
		case TIME_METER:
			mQuantifierOne.setText("次");
			mQuantifierTwo.setText("米/次");
			ll_fifth.setVisibility(View.GONE);
			mMultiList.clear();
			for (int i = 50; i <= MAX_METER; i+=50) {
				mMultiList.add(String.valueOf(i));
			}
			// Position 1 of 50, 100 and so on up to 500 is "100".
			practiveValueIndex=1;
			break;
		case TIME_MINUTE:
			mQuantifierOne.setText("次");
			mQuantifierTwo.setText("分/次");
			mMultiList.clear();
			for (int i = 5; i <= MAX_MINUTE; i++) {
				mMultiList.add(String.valueOf(i));
			}
			// Position 0 is "5", the first entry of the minute list.
			practiveValueIndex=0;
			ll_fifth.setVisibility(View.GONE);
			break;
		case GROUP_TIME_SECOND:
			mQuantifierOne.setText("组");
			mQuantifierTwo.setText("次/组");
			break;
		}

//		Default
		if (mToDayIndex==0) mToDayIndex=1;
		// Each listener copies the wheel's text into a field in both selecting and endSelect, so
		// OK reads whatever that wheel reported last.
		mFromWheel.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
				mFromStr = text;
			}

			@Override
			public void endSelect(int id, String text) {
				mFromStr = text;
			}
		});

		mToWheel.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
				mToStr = text;
			}

			@Override
			public void endSelect(int id, String text) {
				mToStr = text;
			}
		});

		mPractiveNum.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
				mPractiveNumStr = text;
			}

			@Override
			public void endSelect(int id, String text) {
				mPractiveNumStr = text;
			}
		});

		mPractiveValue.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
				mPractiveValueStr = text;
			}

			@Override
			public void endSelect(int id, String text) {
				mPractiveValueStr = text;
			}
		});

		mSecondWheel.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
				mDuration = text;
			}

			@Override
			public void endSelect(int id, String text) {
				mDuration = text;
			}
		});

		// The start and end wheels share mDateList, and defaults are applied after every list is
		// set so practiveValueIndex refers to the type's mMultiList.
		mFromWheel.setData(mDateList);
		mToWheel.setData(mDateList);
		mPractiveNum.setData(mGroupList);
		mPractiveValue.setData(mMultiList);
		mSecondWheel.setData(mSecondList);

		mFromWheel.setDefault(mFromDayIndex);
		mToWheel.setDefault(mToDayIndex);
		mPractiveNum.setDefault(mDefaultPractiveNum);
		mPractiveValue.setDefault(practiveValueIndex);
		mSecondWheel.setDefault(mDefaultSecondsIndex);
	}

	private OnChooseListener mOnChooseListener;

	/**
	 * Receives the start day, end day, count, value and interval text, in that order, as strings
	 * taken from the wheel lists.
	 */
	public interface OnChooseListener {
		public void onChoose(String date1, String date2, String practiveNum, String practiveValue,String duration);
	}
}
