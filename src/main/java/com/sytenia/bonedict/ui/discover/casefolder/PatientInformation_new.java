/*
 * Activity form for creating or editing a patient record, started for a result with an optional
 * PatientModel extra whose fields prefill the form. Sex is tracked from the radio group, age is
 * chosen from a popup list of 1 to 120, and visit and operation dates come from a date picker.
 * Save checks name, sex and age, copies every field into the model and returns it with result code
 * 2. Leaving through the title's left image asks for confirmation first, and touching outside a
 * focused EditText hides the soft keyboard.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;

import java.util.ArrayList;
import java.util.List;

public class PatientInformation_new extends BaseActivity implements View.OnClickListener {
	private EditText et_name;
	private EditText et_IDCard;
	private EditText et_selfNumber;
	private EditText et_relativeNumber;
	private EditText et_patientNumber;
	private EditText et_bedNumber;
	private EditText et_medicalRecordNumber;
	private EditText et_address;
	private EditText et_postcode;
	private EditText et_elseMessage;
	private EditText et_operation_name;

	/**
	 * Either a fresh model or the one deserialized from the "patientModel" extra; save writes into
	 * this same object and sends it back.
	 */
	private PatientModel patientModel;

	private RadioGroup rg_sex;

	/**
	 * Set only by the radio group listener to the checked button's text, so it stays null until a
	 * button is checked and save then rejects the form.
	 */
	private String sex;

	private TextView tv_age;

	private TextView tv_visitTime;

	private TextView tv_operationTime;

	private ImageView iv_save;

	private LinearLayout ll_choose_age;

	private LinearLayout ll_operationTime;

	private LinearLayout ll_visitTime;

	private PopupWindow pop;
	
	/**
	 * Age choices for the popup, filled once by initData.
	 */
	private List<String> age = new ArrayList<String>();
	
	private LinearLayout ll_operation_name;

	public static void launchForResult(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, PatientInformation_new.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The model travels as a Serializable extra under "patientModel", the key initView reads back.
	 */
	public static void launchForResult(Activity activity, int requestCode, PatientModel patientModel) {
		Intent intent = new Intent();
		intent.setClass(activity, PatientInformation_new.class);
		intent.putExtra("patientModel", patientModel);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_information);
		initTitle();
		// initView must run before addListener, which attaches click listeners to views initView
		// looks up; initData fills the age list before the popup can be opened.
		initView();
		initData();
		addListener();

	}

	private void initTitle() {
		setTitleText("患者信息");
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_IDCard = (EditText) findViewById(R.id.et_IDCard);
		et_selfNumber = (EditText) findViewById(R.id.et_selfNumber);
		et_relativeNumber = (EditText) findViewById(R.id.et_relativeNumber);
		et_patientNumber = (EditText) findViewById(R.id.et_patientNumber);
		et_bedNumber = (EditText) findViewById(R.id.et_bedNumber);
		et_medicalRecordNumber = (EditText) findViewById(R.id.et_medicalRecordNumber);
		et_address = (EditText) findViewById(R.id.et_address);
		et_postcode = (EditText) findViewById(R.id.et_postcode);
		et_elseMessage = (EditText) findViewById(R.id.et_elseMessage);
		et_operation_name = (EditText) findViewById(R.id.et_operation_name);
		
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_visitTime = (TextView) findViewById(R.id.tv_visitTime);
		tv_operationTime = (TextView) findViewById(R.id.tv_operationTime);

		ll_choose_age = (LinearLayout) findViewById(R.id.ll_choose_age);
		ll_visitTime = (LinearLayout) findViewById(R.id.ll_visitTime);
		ll_operationTime = (LinearLayout) findViewById(R.id.ll_operationTime);
		ll_operation_name = (LinearLayout) findViewById(R.id.ll_operation_name);

		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		final RadioButton manButton = (RadioButton) findViewById(R.id.rb_man);
		final RadioButton womanButton = (RadioButton) findViewById(R.id.rb_woman);
		// The listener is registered before the prefill below, so setChecked on a button fires it
		// and sex is filled in for an edited record too.
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton) findViewById(radioButtonId);
				sex = radioButton.getText().toString();
			}
		});

		iv_save = (ImageView) findViewById(R.id.iv_save);

		// No extra means a new record, and every field starts empty.
		if (getIntent().getSerializableExtra("patientModel") == null) {
			patientModel = new PatientModel();
		} else {
			patientModel = (PatientModel) getIntent().getSerializableExtra("patientModel");
			et_name.setText(patientModel.name);
			et_IDCard.setText(patientModel.IDCard);
			// Only exactly "男" or "女" checks a button; any other stored value leaves both
			// unchecked and sex null.
			if("男".equals(patientModel.sex)){
				manButton.setChecked(true);
			}else if("女".equals(patientModel.sex)){
				womanButton.setChecked(true);
			}
			et_operation_name.setText(patientModel.operationName);
			et_selfNumber.setText(patientModel.selfNumber);
			et_relativeNumber.setText(patientModel.relativeNumber);
			et_bedNumber.setText(patientModel.bedNumber);
			et_patientNumber.setText(patientModel.patientNumber);
			et_medicalRecordNumber.setText(patientModel.medicalRecordNumber);
			et_address.setText(patientModel.address);
			et_postcode.setText(patientModel.postcode);
			et_elseMessage.setText(patientModel.elseMessage);
			tv_age.setText(patientModel.age);
			tv_visitTime.setText(patientModel.visitTime);
			tv_operationTime.setText(patientModel.operationTime);
		}

	}

	private void initData() {
		// Adds the strings "1" through "120", 120 entries in order.
		for(int i = 1; i<=120; i++){
			age.add(""+i);
		}
	}

	private void addListener() {
		iv_save.setOnClickListener(this);
		ll_choose_age.setOnClickListener(this);
		ll_visitTime.setOnClickListener(this);
		ll_operationTime.setOnClickListener(this);
		setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// "是" finishes without setting a result; "否" only closes the dialog.
				new AlertDialog.Builder(PatientInformation_new.this).setMessage("患者信息尚未保存，确定离开吗？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PatientInformation_new.this.finish();
							}
						})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		});
	}

	private void showPickDate(final TextView textView) {
		// Dates use the "yyyy-MM-dd" pattern; a chosen string is written into the given TextView
		// and cancelling leaves its text unchanged.
		DateTimePickDialogUtil_new dateTimePicKDialog = new DateTimePickDialogUtil_new(PatientInformation_new.this,
				"yyyy-MM-dd", "");
		dateTimePicKDialog.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {

			@Override
			public void onChooseTime(String str) {
				textView.setText(str);
			}

			@Override
			public void onCancel() {

			}
		});
		dateTimePicKDialog.dateTimePicKDialog();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden if needed, and the event is still passed on
		// through the normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			// 获取输入框当前的location位置
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_save:
			// Checks run in order name, sex, age and stop at the first failure with a toast;
			// fields assigned before that failure stay written in the model.
			patientModel.name = et_name.getText().toString().trim();
			if (TextUtils.isEmpty(patientModel.name)) {
				Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			patientModel.sex = sex;
			if(TextUtils.isEmpty(patientModel.sex)){
				Toast.makeText(getApplicationContext(), "请选择性别", Toast.LENGTH_SHORT).show();
				return;
			}
			patientModel.age = tv_age.getText().toString().trim();
			if (TextUtils.isEmpty(patientModel.age)) {
				Toast.makeText(getApplicationContext(), "请选择年龄", Toast.LENGTH_SHORT).show();
				return;
			}
			patientModel.IDCard = et_IDCard.getText().toString().trim();
			patientModel.operationName = et_operation_name.getText().toString().trim();
			patientModel.selfNumber = et_selfNumber.getText().toString().trim();
			patientModel.relativeNumber = et_relativeNumber.getText().toString().trim();
			patientModel.bedNumber = et_bedNumber.getText().toString().trim();
			patientModel.patientNumber = et_patientNumber.getText().toString().trim();
			patientModel.medicalRecordNumber = et_medicalRecordNumber.getText().toString().trim();
			patientModel.address = et_address.getText().toString().trim();
			patientModel.postcode = et_postcode.getText().toString().trim();
			patientModel.elseMessage = et_elseMessage.getText().toString().trim();
			
			patientModel.visitTime = tv_visitTime.getText().toString().trim();
			
			patientModel.operationTime = tv_operationTime.getText().toString().trim();
			
			Intent intent = new Intent();
			intent.putExtra("patientModel", patientModel);
			// Result code is the literal 2, not RESULT_OK.
			setResult(2, intent);
			finish();
			break;
		case R.id.ll_choose_age:
			// A new PopupWindow is built on each tap; the background drawable together with
			// focusable and outside-touchable lets a touch outside dismiss it.
			pop = new PopupWindow(PatientInformation_new.this);
			View contentView = View.inflate(PatientInformation_new.this, R.layout.popupwindow_case_age, null);
			ListView lv_data = (ListView) contentView.findViewById(R.id.lv_data);
			DataAdapter adapter = new DataAdapter(age);
			lv_data.setAdapter(adapter);
			pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setContentView(contentView);
			pop.showAsDropDown(ll_choose_age);
			break;
		case R.id.ll_visitTime:
			showPickDate(tv_visitTime);
			break;
		case R.id.ll_operationTime:
			showPickDate(tv_operationTime);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lists the age strings; getItem returns null and getItemId returns 0, so a row's value is
	 * read only from mList by position. Tapping a row copies its text into tv_age and dismisses
	 * the popup held in pop.
	 */
	class DataAdapter extends BaseAdapter{
		private List<String> mList;

		DataAdapter(List<String> list) {
			mList = list;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view gets its holder stored as a tag, and a reused view
			// takes it back from the tag.
			if(convertView == null){
				convertView = View.inflate(PatientInformation_new.this, R.layout.item_case_pop_list, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(mList.get(position));
			// The listener is set again on every bind because a recycled view must capture the
			// current position, not the one it was first bound to.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_age.setText(mList.get(position));
					pop.dismiss();
				}
			});
			return convertView;
		}
		class ViewHolder{
			private TextView text;
		}
		
	}

}
