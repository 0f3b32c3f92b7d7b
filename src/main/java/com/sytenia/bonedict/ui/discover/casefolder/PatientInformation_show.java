/*
 * Shows a patient record handed over by intent, lets the user edit it, and sends the edited record
 * to the server. launch puts a PatientModel into the intent; onCreate binds the views, fills them
 * from that model, builds the age choices and wires up the clicks. The age popup and the date
 * pickers write into TextViews, and saving reads those back along with every EditText into the
 * same shared PatientModel before editCase posts it. A touch outside the focused EditText hides
 * the keyboard, and the title's back button asks before leaving.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PatientInformation_show extends BaseActivity implements OnClickListener {
	private EditText et_name;//姓名
	private EditText et_IDCard;//身份证号
	private EditText et_selfNumber;//本人联系电话
	private EditText et_relativeNumber;//亲属联系电话
	private EditText et_bedNumber;//床位号
	private EditText et_patientNumber;
	private EditText et_medicalRecordNumber;
	private EditText et_address;//地址
	private EditText et_postcode;//邮编
	private EditText et_elseMessage;//其他信息
	private EditText et_operation_name;//术式
	private TextView tv_age;//年龄
	private TextView tv_visitTime;//入院时间
	private TextView tv_operationTime;//手术时间
	private LinearLayout ll_choose_age;//选择年龄
	private LinearLayout ll_visitTime;//选择入院时间
	private LinearLayout ll_operationTime;//选择手术时间
	private RadioGroup rg_sex;
	private ImageView iv_save;

	private PopupWindow pop;
	private List<String> mListAge = new ArrayList<>();
	/**
	 * Shared record: loaded from the intent in initView, overwritten field by field on save, then
	 * sent by editCase.
	 */
	private PatientModel patientModel;
	private String mGid;
	/**
	 * Set only by the radio group listener, to the checked button's label; save maps "男" to "1"
	 * and "女" to "2".
	 */
	private String sex;//性别
	private ProgressDialog mDialog;

	/**
	 * The model travels as a Serializable extra under "patientModel", the same key initView reads,
	 * so both must stay in step.
	 */
	public static void launch(Activity context,PatientModel patientModel) {
		Intent intent = new Intent();
		intent.setClass(context, PatientInformation_show.class);
		intent.putExtra("patientModel", patientModel);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_information);
		initTitle();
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
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_visitTime = (TextView) findViewById(R.id.tv_visitTime);
		tv_operationTime = (TextView) findViewById(R.id.tv_operationTime);
		et_operation_name = (EditText) findViewById(R.id.et_operation_name);

		ll_choose_age = (LinearLayout) findViewById(R.id.ll_choose_age);
		ll_visitTime = (LinearLayout) findViewById(R.id.ll_visitTime);
		ll_operationTime = (LinearLayout) findViewById(R.id.ll_operationTime);

		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		final RadioButton radioButton_man = (RadioButton) findViewById(R.id.rb_man);
		final RadioButton radioButton_woman = (RadioButton) findViewById(R.id.rb_woman);
		// The listener is attached before the model's sex is applied below, so checking a button
		// programmatically also fills sex; without that order an untouched form would save no sex.
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = group.getCheckedRadioButtonId();
				RadioButton button = (RadioButton) findViewById(id);
				sex = button.getText().toString();
			}
		});
		
		iv_save = (ImageView) findViewById(R.id.iv_save);

		// Assumes the extra is present; the activity is meant to be opened through launch.
		patientModel = (PatientModel) getIntent().getSerializableExtra("patientModel");
		mGid = patientModel.gid;
		et_name.setText(patientModel.name);//姓名
		et_IDCard.setText(patientModel.IDCard);//身份证号
		// Only "男" or "女" pre-checks a button; any other stored value leaves both unchecked.
		if ("男".equals(patientModel.sex)) radioButton_man.setChecked(true);
		else if ("女".equals(patientModel.sex)) radioButton_woman.setChecked(true);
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
		et_operation_name.setText(patientModel.operationName);
	}

	private void initData() {
		// Inclusive bound gives 121 entries, "0" through "120", shown as the age popup's rows.
		for (int i = 0; i <= 120; i++) {
			mListAge.add(i + "");
		}
	}

	private void addListener() {
		iv_save.setOnClickListener(this);
		ll_choose_age.setOnClickListener(this);
		ll_visitTime.setOnClickListener(this);
		ll_operationTime.setOnClickListener(this);
		setLeftImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "否" has an empty handler, so it only closes the dialog and the user stays on the
				// unsaved form.
				new AlertDialog.Builder(PatientInformation_show.this).setMessage("患者信息尚未保存，确定离开吗？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								finish();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).show();
			}
		});
	}
	
	private void showPickDate(final TextView textView) {
		// The picker uses the "yyyy-MM-dd" pattern; the chosen string goes straight into the given
		// TextView, and cancelling leaves its text unchanged.
		DateTimePickDialogUtil_new dateTimePickDialogUtil_new = new DateTimePickDialogUtil_new(PatientInformation_show.this, "yyyy-MM-dd", "");
		dateTimePickDialogUtil_new.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {
			@Override
			public void onChooseTime(String time) {
				textView.setText(time);
			}

			@Override
			public void onCancel() {

			}
		});
		dateTimePickDialogUtil_new.dateTimePicKDialog();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down can hide the keyboard; it then dispatches normally, so the touched
		// view still gets the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions skip super and go to the window, falling back to onTouchEvent when nothing
		// consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only an EditText counts. Example: a field at left 100, top 200, 300 wide and 50 high
		// spans x 100–400 and y 200–250, so a touch at (50, 220) is outside and returns true. The
		// strict comparisons treat a touch exactly on an edge as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		Utils.hideInputMethod(this);
		switch (view.getId()) {
			case R.id.iv_save:
				patientModel.name = et_name.getText().toString().trim();
				if (TextUtils.isEmpty(patientModel.name)) {
					Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				// When sex was never set by the listener, the loaded model value is kept, and the
				// empty check below catches a missing one.
				if ("男".equals(sex)) {
					patientModel.sex = "1";
				} else if ("女".equals(sex)) {
					patientModel.sex = "2";
				}
				if (TextUtils.isEmpty(patientModel.sex)) {
					Toast.makeText(getApplicationContext(), "请选择性别", Toast.LENGTH_SHORT).show();
					return;
				}
				// Age comes from the popup-filled TextView, not from typed input.
				patientModel.age = tv_age.getText().toString().trim();
				if (TextUtils.isEmpty(patientModel.age)) {
					Toast.makeText(getApplicationContext(), "请选择年龄", Toast.LENGTH_SHORT).show();
					return;
				}
				// The remaining fields are optional and are saved as trimmed text, even when
				// empty.
				patientModel.IDCard = et_IDCard.getText().toString().trim();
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
				patientModel.operationName = et_operation_name.getText().toString().trim();
				editCase();
				break;
			case R.id.ll_choose_age:
				// A new popup is built on every tap, and the adapter's rows dismiss whatever pop
				// currently holds.
				pop = new PopupWindow(this);
				View popView = View.inflate(PatientInformation_show.this, R.layout.popupwindow_case_age, null);
				ListView listView = (ListView) popView.findViewById(R.id.lv_data);
				listView.setAdapter(new DataAdapter(mListAge));
				pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				// An empty drawable background is set, together with focusable and
				// outside-touchable, so a tap outside closes the popup.
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.setFocusable(true);
				pop.setOutsideTouchable(true);
				pop.setContentView(popView);
				pop.showAsDropDown(ll_choose_age);
				break;
			case R.id.ll_visitTime:
				showPickDate(tv_visitTime);
				break;
			case R.id.ll_operationTime:
				showPickDate(tv_operationTime);
				break;
		}
	}

	private void editCase() {
		// The progress dialog is kept in mDialog so that both callbacks can dismiss it.
		mDialog = AndTools.showProgress(PatientInformation_show.this, null, getString(R.string.saving), true, true);
		UserManager.getInstance().editCase(mGid, patientModel.pid, patientModel.name, patientModel.sex, patientModel.age,
				patientModel.IDCard, patientModel.visitTime, patientModel.operationTime, patientModel.operationName,
				patientModel.selfNumber, patientModel.relativeNumber, patientModel.patientNumber,
				patientModel.bedNumber, patientModel.medicalRecordNumber, patientModel.address,
				patientModel.postcode, patientModel.elseMessage, new Callback<ResultMessage>() {
					@Override
					public void success(ResultMessage result, Response response) {
						Logger.e("code===" + result.code);
						// Only a result code of "1" counts as saved and closes the screen; any
						// other code keeps the form open and shows the server's message.
						if (TextUtils.equals(result.code, "1")) {
							AndTools.dismissDialog(mDialog);
							AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
							finish();
						} else {
							AndTools.dismissDialog(mDialog);
							AndTools.showToast(getApplicationContext(), "保存失败" + result.message);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						AndTools.dismissDialog(mDialog);
						AndTools.showToast(getApplicationContext(), "保存失败" + error.getMessage());
					}
				});
	}
	
	

	/**
	 * Lists the age strings; a tapped row writes its value into tv_age and closes the popup.
	 */
	class DataAdapter extends BaseAdapter {
		private List<String> mList;

		DataAdapter(List<String> list) {
			this.mList = list;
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(PatientInformation_show.this, R.layout.item_case_pop_list, null);
				viewHolder = new ViewHolder();
				viewHolder.text = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.text.setText(mList.get(position));
			// A fresh listener is set on each bind, so a recycled row reports its current
			// position, not the one it was first built for.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_age.setText(mList.get(position));
					pop.dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView text;
		}
	}
}
