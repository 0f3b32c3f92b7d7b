/*
 * Shows one medical case record, fetched by the id passed in the launch intent, and lets the user
 * edit its parts. fetchData sends two independent queries, one for the case fields and one for the
 * course-of-disease entries. Their callbacks fill patientModel, tags, dms and mState and build
 * label views into the layout. Clicks then pass those fields to the editing screens. The title bar
 * offers bind, unbind, delete or share depending on the show type. A draggable floating button is
 * kept inside the visible screen area.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.QueryCaseInfoResult;
import com.sytenia.bonedict.http.result.QueryCourseResult;
import com.sytenia.bonedict.ui.common.FlowLayout;
import com.sytenia.bonedict.ui.discover.model.CaseInfoEntity;
import com.sytenia.bonedict.ui.discover.model.CourseEntity;
import com.sytenia.bonedict.ui.discover.model.DiagnosticMessageModel;
import com.sytenia.bonedict.ui.rehabilitation.RehabilitationDetailActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for the section rows and as the touch listener for the floating
 * button, so both onClick and onTouch dispatch on view id.
 */
public class CaseDetail_show extends BaseActivity implements OnClickListener, OnTouchListener {
	private UserManager mUserManager;
	private Context mContext;
	
	private View iv_visit;
	/**
	 * Row containers looked up in initViews; several are only shown or hidden by fetchData
	 * depending on whether the fetched case has that field.
	 */
	private LinearLayout ll_selfNum, ll_relativeNum, ll_Patient_No, ll_address,
			ll_postcode, ll_otherMessage,ll_course_of_disease,ll_default,ll_tag
			,ll_bedNum,ll_disease_name,ll_operation_name,ll_diagnostic,
			ll_case_num,ll_ID_Card,ll_add_info,ll_add_state;
	/**
	 * Tag texts from the last successful case query, split on commas; null when the case has no
	 * mark, which makes the tag row open the editor without initial tags.
	 */
	private String[] tags;
	private List<CourseEntity> courseList;
	/**
	 * Built anew on each successful case query; only usable after that, which is why the row that
	 * opens it gets its listener inside the success callback.
	 */
	private PatientModel patientModel;
	private FlowLayout set_tag,set_diagnostic;
	private TextView tv_tag;
	/**
	 * One model per comma-separated diagnosis, rebuilt on every case query and handed to the
	 * diagnosis editor.
	 */
	private List<DiagnosticMessageModel> dms;
	
	private final static int ADD_CASE_TAG_KEY=10000;
	private final static int ADD_PATIENT_INFORMATION_KEY=10001;
	private final static int ADD_DIAGNOSTIC_MESSAGE_KEY=10002;
	private final static int ADD_COURSE_OF_DISEASE_KEY=10003;
	
	private String mGid;
	private String mPid;
	private String mChatId;
	/**
	 * Chooses the title-bar right action; 0 (the default when the extra is absent) shows a bind
	 * text button, any other value shows the more menu.
	 */
	private int mShowType;
	private CaseInfoEntity caseInfoEntity;
	
	/**
	 * Value 0 means an unbound record that can be bound, 1 shows unbind in the menu, and any other
	 * non-zero value shows delete.
	 */
	public final static int TYPE_SHOW_TITLE_RIGHT_TEXT = 0;
	public final static int TYPE_SHOW_TITLE_RIGHT_MORE_UNBINDING = 1;
	public final static int TYPE_SHOW_TITLE_RIGHT_MORE_DELETE_FOLDER = 2; //未绑定时有分享、删除档案功能
	private ImageView iv_course;
	/**
	 * Current condition text from the case query, passed to the state editor.
	 */
	private String mState;
	
	/**
	 * The extra keys written here must match the ones read in onCreate. The chat id only controls
	 * whether the floating button is shown.
	 */
	public static void launch(Activity activity, String mGid, String pid, String chatId, int type) {
		Intent it = new Intent();
		it.setClass(activity , CaseDetail_show.class);
		it.putExtra("extra_id_medical_record", mGid);
		it.putExtra("extra_id_patient", pid);
		it.putExtra("extra_type_show_right_title_of_detail_case", type);
		it.putExtra("extra_id_chat_patient", chatId);
		activity.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_case_detail);
		mContext = this;
		// The drag limit height is the screen minus status and action bars, e.g. 1920 - 72 - 168 =
		// 1680 px. mScreenWidth is the full screen width.
		int statusBarHeight = AndTools.getStatusBarHeight(this);
		int actionBarHeight = AndTools.getActionBarHeight(this);
		mScreenWidth = AndTools.getScreenWidth(mContext);
		mScreenHeight = AndTools.getScreenHeight(mContext) - statusBarHeight - actionBarHeight;
		// Extras must be read before initTitle and initViews, because both branch on mShowType and
		// mChatId.
		mGid = getIntent().getStringExtra("extra_id_medical_record");
		mPid = getIntent().getStringExtra("extra_id_patient");
		mChatId = getIntent().getStringExtra("extra_id_chat_patient");
		mShowType = getIntent().getIntExtra("extra_type_show_right_title_of_detail_case", 0);
		initTitle();
		initViews();
		addOnClickListener();
		fetchData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Data is reloaded when returning from an editor. onStop has already cleared the dynamic
		// views, so the rebuilt labels and course entries do not duplicate the old ones.
		fetchData();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clears views that fetchData appends to. The course container is never cleared inside
		// fetchData, so this clearing is what keeps a refetch from stacking entries.
		if (ll_course_of_disease != null) ll_course_of_disease.removeAllViews();
		set_tag.removeAllViews();
		set_diagnostic.removeAllViews();
	}
	
	/**
	 * Sets the title and wires the right action by mShowType: type 0 asks to bind the record to
	 * mPid, other types open a popup menu.
	 */
	private void initTitle() {
		setTitleText("病历详情");
		mUserManager = UserManager.getInstance();
		// set right title button
		if (mShowType == TYPE_SHOW_TITLE_RIGHT_TEXT) {
			setRightText(getString(R.string.bindingMedicalRecord));
			setRightTextListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An explicit patient name extra wins. Otherwise the name comes from the
					// fetched case, so before the case query succeeds pname can be null and is
					// formatted as text.
					String name = getIntent().getStringExtra("extra_name_patient");
					if (name == null && caseInfoEntity != null) name = caseInfoEntity.getName();
					final String pname = name;
					showTipDialog(mPid, "",
							String.format(getString(R.string.dialog_content_case_bind), pname));
				}
			});
		} else {
			setRightImage(R.drawable.icon_more);
			// Extra left padding on the action bar's right image button, 20 dp converted to px.
			ImageView image = (ImageView) getActionBar().getCustomView().findViewById(R.id.right_imbt);
			image.setPadding(AndTools.dp2px(mContext, 20), 0, 0, 0);
			setRightImageListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(v);
				}
			});
		}
	}

	/** 绑定病历 */
	private void bindingMedicalRecord(String gid, String pid, final String del) {
		// The same call binds, unbinds or deletes depending on its arguments. Bind passes mPid
		// with empty del, unbind passes pid "0" with empty del, and delete passes empty pid with
		// del "1".
		mUserManager.bindingOrDelMedicalRecord(gid, pid, del, new Callback<CommonResult>() {
			@Override
			public void success(CommonResult result, Response arg1) {
				showToast(result.message);
				// 设置需要刷新数据的标志
				RehabilitationDetailActivity.mIsRequireRefreshData = true;
				// Flags the case list and rehabilitation screens to reload their data after this
				// change.
				CaseFolderActivity.mIsRequireRefreshData = true;
				// 不是删除操作时设置返回结果
				if (TextUtils.isEmpty(del)) {
					// Only bind and unbind, which pass an empty del, report RESULT_OK to the
					// caller. Delete just closes the screen.
					CaseDetail_show.this.setResult(RESULT_OK);
				}
				// The screen closes after any successful response, whatever the message says. On
				// failure it stays open with a toast.
				finish();
			}

			@Override
			public void failure(RetrofitError error) {
				showToast(error.getMessage());
			}
		});
	}
	
	private void showPopupWindow(View view) {
		// 加载popupWindow的布局文件
		final View contentView = View.inflate(this, R.layout.view_pop_share_or_binding, null);
		// Passing true makes the popup focusable, so it takes key and touch input while shown.
		final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		
		TextView tvShare = (TextView) contentView.findViewById(R.id.tv_share);
		tvShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				performShare();
			}
		});
		TextView tvDelete = (TextView) contentView.findViewById(R.id.tv_delete);
		// The same menu item reads unbind for type 1 and keeps its layout text (delete) for other
		// types.
		if (mShowType == TYPE_SHOW_TITLE_RIGHT_MORE_UNBINDING) {
			tvDelete.setText("解 绑");
		}
		tvDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Both paths go through the confirmation dialog first. The pid and isDel pair
				// picked here decides the server action described at bindingMedicalRecord.
				if (mShowType == TYPE_SHOW_TITLE_RIGHT_MORE_UNBINDING) {
					showTipDialog("0", "", getString(R.string.dialog_content_case_unbind));
				} else {
					showTipDialog("", "1", getString(R.string.dialog_content_case_delete));
				}
			}
		});
		// A background drawable together with outside-touchable lets touches outside the popup
		// dismiss it.
		popupWindow.setOutsideTouchable(true);//一定要加
		popupWindow.setBackgroundDrawable(new BitmapDrawable());//一定要加
		// Drops the popup under the anchor, shifted up by 10 dp so it overlaps the title bar
		// slightly.
		popupWindow.showAsDropDown(view, 0, -AndTools.dp2px(mContext, 10));
	}
	
	/**
	 * The confirm button forwards to bindingMedicalRecord with the current mGid. The dialog cannot
	 * be dismissed by back or outside touch, so one of the two buttons must be pressed.
	 */
	private void showTipDialog(final String pid, final String isDel, String message) {
		new AlertDialog.Builder(CaseDetail_show.this).setMessage(message)
			.setPositiveButton(getString(R.string.confirm_message),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bindingMedicalRecord(mGid, pid, isDel);
					}
				}).setNegativeButton(R.string.cancel_message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).create().show();
	}
	
	/**
	 * The shared text names the locally stored user. The link carries mGid so the shared page
	 * shows this record.
	 */
	private void performShare() {
		String title = getString(R.string.share_title_case);
		String name = UserManager.getInstance().loadLocalUserInfo().getName();
		String content = String.format(getString(R.string.share_content_case), name);
		String targetUrl = "http://app.example/SD/record/share.out?gid=" + mGid;
		ShareUtils.performShare(this, title, content, targetUrl, getWindow().getDecorView());
	}
	
	//绑定控件
	private void initViews() {
		// Only looks up views and sets initial visibility; all content arrives later through
		// fetchData.
		ll_tag=(LinearLayout) findViewById(R.id.ll_tag);
		set_tag=(FlowLayout) findViewById(R.id.set_tag);
		tv_tag=(TextView) findViewById(R.id.tv_tag);
		ll_add_info=(LinearLayout) findViewById(R.id.ll_add_info);
		ll_diagnostic=(LinearLayout) findViewById(R.id.ll_diagnostic);
		ll_add_state=(LinearLayout) findViewById(R.id.ll_add_state);
		iv_course=(ImageView) this.findViewById(R.id.iv_course);
		set_diagnostic=(FlowLayout) findViewById(R.id.set_diagnostic);
		iv_visit = this.findViewById(R.id.iv_visit);
		iv_visit.setOnTouchListener(this);
		// The floating button is shown only when a chat id was passed.
		if (!TextUtils.isEmpty(mChatId)) iv_visit.setVisibility(View.VISIBLE);
		
		LinearLayout ll_name_info = (LinearLayout) findViewById(R.id.ll_name_info);
		tv_tag.setVisibility(View.GONE);
		ll_name_info.setVisibility(View.VISIBLE);
		
		TextView tv_input_tag=(TextView) findViewById(R.id.tv_input_tag);
		tv_input_tag.setVisibility(View.GONE);
		
		ll_disease_name=(LinearLayout) findViewById(R.id.ll_disease_name);
		ll_operation_name=(LinearLayout) findViewById(R.id.ll_operation_name);
		ll_case_num=(LinearLayout) findViewById(R.id.ll_case_num);
		ll_ID_Card=(LinearLayout) findViewById(R.id.ll_ID_Card);
		ll_selfNum = (LinearLayout) findViewById(R.id.ll_selfNum);
		ll_relativeNum = (LinearLayout) findViewById(R.id.ll_relativeNum);
		ll_Patient_No = (LinearLayout) findViewById(R.id.ll_Patient_No);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_postcode = (LinearLayout) findViewById(R.id.ll_postcode);
		ll_otherMessage = (LinearLayout) findViewById(R.id.ll_otherMessage);
		ll_bedNum=(LinearLayout) findViewById(R.id.ll_bedNum);
		ll_default=(LinearLayout) findViewById(R.id.ll_default);
		ll_course_of_disease=(LinearLayout) findViewById(R.id.ll_course_of_disease);
	}

	////网络请求(查询)病历信息
	private void fetchData() {
		// Both requests start at once and finish in any order; each callback updates only its own
		// part of the screen.
		UserManager.getInstance().queryCaseInfo(mGid,new Callback<QueryCaseInfoResult>() {
			@Override
			public void success(QueryCaseInfoResult result, Response arg1) {
				Logger.e("caseInfo is success...");
				Logger.e("Code等于..."+result.code);
				// Only code "1" is treated as success. Any other code shows the server message and
				// leaves the previous fields and views as they were.
				if (result.code.equals("1")){
					// This line sets caseInfoEntity, which later guards the course editor and
					// supplies the fallback name for binding.
					caseInfoEntity=result.result_data;
					/**添加跳转监听事件██████████████████████████████████████████████████████████**/
					ll_add_info.setOnClickListener(CaseDetail_show.this);
					/**填充patientModel██████████████████████████████████████████████████████████**/
					patientModel=new PatientModel();
					patientModel.pid=caseInfoEntity.getPid();
					patientModel.gid=caseInfoEntity.getGid();
					patientModel.name=caseInfoEntity.getName();
					// Sex code "1" maps to male and "2" to female. Any other value leaves sex
					// null, so the sex view shows no text.
					if ("1".equals(caseInfoEntity.getSex())){
						patientModel.sex="男";
					}else if ("2".equals(caseInfoEntity.getSex())){
						patientModel.sex="女";
					}
					patientModel.age=caseInfoEntity.getAge();
					patientModel.diseaseName=caseInfoEntity.getDiseaseName();
					patientModel.operationName=caseInfoEntity.getOperationName();
					patientModel.IDCard=caseInfoEntity.getIDCardNo();
					patientModel.visitTime=caseInfoEntity.getVisitDate();
					patientModel.operationTime=caseInfoEntity.getOperationTime();
					patientModel.selfNumber=caseInfoEntity.getPhone();
					patientModel.relativeNumber=caseInfoEntity.getRelativesPhone();
					patientModel.patientNumber=caseInfoEntity.getPatientNo();
					patientModel.bedNumber=caseInfoEntity.getBedNo();
					// 设置病历号
					patientModel.medicalRecordNumber = caseInfoEntity.getCaseNo();
					patientModel.address=caseInfoEntity.getAddress();
					patientModel.postcode=caseInfoEntity.getPostCode();
					patientModel.elseMessage=caseInfoEntity.getOther();
					/**---标签填充---**/
					if (!TextUtils.isEmpty(caseInfoEntity.getMark())){
						// A mark such as "a,b" yields two chips. Chips are appended, so the
						// clearing in onStop keeps repeated loads from doubling them.
						tags = caseInfoEntity.getMark().split(",");
						for (String tag :tags) {
							TextView lable=new TextView(CaseDetail_show.this);
							lable.setText(tag);
							lable.setTextColor(Color.parseColor("#038CE6"));
							lable.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue));
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// Margins are left, top, right, bottom: 0, 4 dp, 8 dp, 4 dp, so chips
							// wrap with horizontal gaps and no leading gap.
							params.setMargins(0, AndTools.dp2px(CaseDetail_show.this, 4), AndTools.dp2px(CaseDetail_show.this, 8), AndTools.dp2px(CaseDetail_show.this, 4));//括号内是左上右下边距
							lable.setLayoutParams(params);
							set_tag.addView(lable);
						}
					} else {
						// Reset so a mark removed on the server makes the tag editor open empty.
						tags = null;
					}

					TextView tv_name=(TextView) findViewById(R.id.tv_name);
					TextView tv_sex=(TextView) findViewById(R.id.tv_sex);
					TextView tv_age=(TextView) findViewById(R.id.tv_age);
					CircularImageView head_circle=(CircularImageView) findViewById(R.id.head_circle);
					head_circle.setVisibility(View.VISIBLE);
					// Both rows start hidden and are shown again below only when their text is
					// non-empty.
					ll_disease_name.setVisibility(View.GONE);
					ll_operation_name.setVisibility(View.GONE);
					// 如果头像为空则显示姓氏，否则显示头像
					if (!TextUtils.isEmpty(caseInfoEntity.getHead())) {
						String url = StringUtils.getImageUrl(caseInfoEntity.getHead());
						ImageLoader.getInstance().displayImage(url, head_circle);
					} else {
						TextView tvSurname = (TextView) findViewById(R.id.tv_surname);
						tvSurname.setVisibility(View.VISIBLE);
						// Without an avatar, the first character of the name is shown as a
						// placeholder, or nothing when the name is empty.
						tvSurname.setText(TextUtils.isEmpty(caseInfoEntity.getName()) ? "" : caseInfoEntity.getName().substring(0, 1));
					}
					tv_name.setText(caseInfoEntity.getName());
					tv_sex.setText(patientModel.sex);
					tv_age.setText(caseInfoEntity.getAge());
					if (!TextUtils.isEmpty(caseInfoEntity.getDiseaseName())){
						ll_disease_name.setVisibility(View.VISIBLE);
						TextView tv_disease_name=(TextView) findViewById(R.id.tv_disease_name);
						tv_disease_name.setText(caseInfoEntity.getDiseaseName());
					}
					if (!TextUtils.isEmpty(caseInfoEntity.getOperationName())){
						ll_operation_name.setVisibility(View.VISIBLE);
						TextView tv_operation_name=(TextView) findViewById(R.id.tv_operation_name);
						tv_operation_name.setText(caseInfoEntity.getOperationName());
					}
					/*---------------这块是诊断信息------------------*/
					String input=caseInfoEntity.getSick();
					// A fresh list on every load, so diagnoses deleted on the server do not linger
					// in the editor's input.
					dms=new ArrayList<>();
					if(!TextUtils.isEmpty(input)){
						// Clears old diagnosis labels here as well as in onStop, so a reload
						// without a stop also starts clean.
						set_diagnostic.removeAllViews();
						//设置这个布局可以显示
						LinearLayout ll_diagnostic_info=(LinearLayout) findViewById(R.id.ll_diagnostic_info);
						ll_diagnostic_info.setVisibility(View.VISIBLE);
						//设置初始显示
						TextView tv_diagnostic=(TextView) findViewById(R.id.tv_diagnostic);
						tv_diagnostic.setVisibility(View.GONE);
						//获取输入文本以,分割
						String[] diagnosticStr=input.split(",");
						for (int i = 0; i < diagnosticStr.length; i++) {
							TextView lab=new TextView(CaseDetail_show.this);
							lab.setText(diagnosticStr[i]);
							lab.setBackground(getResources().getDrawable(R.drawable.shape_square_gray));
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, AndTools.dp2px(CaseDetail_show.this, 4), AndTools.dp2px(CaseDetail_show.this, 8), AndTools.dp2px(CaseDetail_show.this, 4));//括号内是左上右下边距
							lab.setLayoutParams(params);
							set_diagnostic.addView(lab);
							DiagnosticMessageModel dm=new DiagnosticMessageModel();
							dm.message=diagnosticStr[i];
							dms.add(dm);
						}
					}
					/*---------------这块是当前状态信息------------------*/
					mState = caseInfoEntity.getState();
					// Here a non-empty state hides the prompt text and shows the state. An empty
					// state leaves the layout's initial visibility.
					if (!TextUtils.isEmpty(mState)){
						//设置这个布局可以显示
						LinearLayout ll_state_info = (LinearLayout) findViewById(R.id.ll_state_info);
						ll_state_info.setVisibility(View.VISIBLE);
						//设置初始显示
						TextView tv_state = (TextView) findViewById(R.id.tv_state);
						tv_state.setVisibility(View.GONE);
						TextView tv_state_info = (TextView) findViewById(R.id.tv_state_info);
						tv_state_info.setText(mState);
					}
				}else{
					// The application context is used for the toast.
					AndTools.showToast(getApplicationContext(),result.message);
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				Logger.e("caseInfo is failed: "+arg0.getMessage());
				AndTools.showToast(getApplicationContext(),arg0.getMessage());
			}
		});
		/**//////////////////////////////////////////查询病程/////////////////////////////////////////////////////**/
		UserManager.getInstance().queryCourse(mGid, new Callback<QueryCourseResult>() {
			@Override
			public void success(final QueryCourseResult result, Response arg1) {
				Logger.e("病程 is success...");
				Logger.e("Code等于..."+result.code);
				// The course entries replace the empty placeholder. An empty list shows ll_default
				// instead.
				if (result.code.equals("1")){
					courseList=result.result_data;
					// The size check assumes result_data is non-null whenever the code is "1".
					if (courseList.size()!= 0){
						ll_default.setVisibility(View.GONE);
						ll_course_of_disease.setVisibility(View.VISIBLE);
						for (CourseEntity course :courseList) {
							// Each entry becomes its own row view, appended in the order the
							// server returned them.
							CaseDetail_new_caseView ndv=new CaseDetail_new_caseView(CaseDetail_show.this,course);
							ll_course_of_disease.addView(ndv);
						}
					}else {
						ll_default.setVisibility(View.VISIBLE);
						ll_course_of_disease.setVisibility(View.GONE);
					}
				}else {
					AndTools.showToast(getApplicationContext(),result.message);
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
				Logger.e("病程: "+arg0.getMessage());
				AndTools.showToast(getApplicationContext(),arg0.getMessage());
			}
		});
	}
	//█████████████████████████ 点击事件 ████████████████████████████████████████████████████████████████
	private void addOnClickListener(){
		// The patient info row is left out here; it is wired only after the case query succeeds,
		// since its handler needs patientModel.
		ll_tag.setOnClickListener(this);
		ll_diagnostic.setOnClickListener(this);
		ll_add_state.setOnClickListener(this);
		iv_course.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Each case opens an editor with data from the last successful fetch; returning triggers
		// onRestart and so a reload.
		switch (v.getId()){
			case R.id.ll_tag:
				// With no tags, the editor opens without a list; otherwise a mutable copy of the
				// current tags is passed.
				if(tags == null) {
					Tag_edit.launch(CaseDetail_show.this,mGid);
				} else {
					ArrayList<String> strings =new ArrayList<>(Arrays.asList(tags));
					Tag_edit.launch(CaseDetail_show.this,mGid,strings);
				}
				break;
			// Reached only after a successful fetch, because that is when this row gets its
			// listener, so patientModel is set.
			case R.id.ll_add_info:
				//█████████████████████████网络请求成功之后才能进行页面跳转然后然后提交█████████████████
				PatientInformation_show.launch(CaseDetail_show.this,patientModel);
				break;
			case R.id.ll_diagnostic:
				// dms is null until the first case query returns, and is an empty list if the case
				// has no diagnosis.
				DiagnosticMessage_edit.launch(CaseDetail_show.this,mGid,dms);
				break;
			case R.id.iv_course:
				// Ignored until the case query has succeeded; uses the gid from the server
				// response rather than the launch extra.
				if (caseInfoEntity!=null) CourseOfDisease_edit.launch(CaseDetail_show.this,caseInfoEntity.getGid());
				break;
			// mState can still be null here if the case has not loaded yet.
			case R.id.ll_add_state:
				// 跳转到当前病情详情页面
				EditState.launch(this, mGid, mState);
				break;
			default:
				break;
		}
	}

	//开启聊天界面
	private void openChat() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	//█══════════════可用显示区域的宽高，用于限制悬浮按钮的拖动范围════════════════════════════════════
	private int mScreenWidth, mScreenHeight;
	/**
	 * Raw screen position of the previous touch event; each move is measured from it.
	 */
	private int mLastX, mLastY;
	//══════════════按下与抬起的时间，用于区分点击和拖动
	private long mDownTime, mUpTime;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//悬浮按钮
		/*************************触摸事件******************************/
		if (v.getId() == R.id.iv_visit){
			// Only this button is handled here; other views fall through to the activity's own
			// touch handling.
			int ea = event.getAction();
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				// The press time is compared with the release time in ACTION_UP to tell a tap from
				// a drag.
				mDownTime = System.currentTimeMillis();
				//获取按压时的x轴坐标
				mLastX = (int) event.getRawX();
				//获取按压时的y轴坐标
				mLastY = (int) event.getRawY();
				break;
			// The view keeps its size; when one edge passes a bound, both edges shift together.
			// E.g. width 150, limit 1080, right 1150 gives right 1080 and left 930.
			case MotionEvent.ACTION_MOVE:
				//获取x轴方向的移动距离
				int dx = (int) event.getRawX() - mLastX;
				//获取y轴方向的移动距离
				int dy = (int) event.getRawY() - mLastY;
				//移动后的左边的距离
				int left = v.getLeft() + dx;
				//移动后的上边的距离
				int top = v.getTop() + dy;
				//移动后的右边的距离
				int right = v.getRight() + dx;
				//移动后的下边的距离
				int bottom = v.getBottom() + dy;
				System.out.println("left:" + left);
				System.out.println("top:" + top);
				System.out.println("right:" + right);
				System.out.println("bottom:" + bottom);
				// 修改横向边界
				if (left < 0) {
					// Pins the left edge to 0 and recomputes the right edge from the view width.
					left = 0;
					right = left + v.getWidth();
				}
				if (right > mScreenWidth) {
					right = mScreenWidth;
					left = right - v.getWidth();
				}
				// 修改纵向边界
				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}
				// The bottom limit is mScreenHeight, which already excludes the status and action
				// bars.
				if (bottom > mScreenHeight) {
					bottom = mScreenHeight;
					top = bottom - v.getHeight();
				}
				//左上右下:指的是移动后的均相对父控件的距离
				v.layout(left, top, right, bottom);
				//将当前的位置再次设置为按压时的位置，防止多次偏移
				mLastX = (int) event.getRawX();
				// The reference point moves with each event, so the next delta counts only new
				// movement and offsets do not build up.
				mLastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				mUpTime = System.currentTimeMillis();
				Logger.e("intervalTime: " + (mUpTime - mDownTime));
				// A release within 150 ms of the press counts as a tap and calls openChat;
				// anything longer is a drag. Duration, not distance, decides.
				if (mUpTime - mDownTime < 150) {
					openChat();
				}
				break;
			}
			// Consuming every event keeps receiving the move and up events needed for dragging.
			return true;
		}
		/**************************触摸事件(end)***************************/
		return super.onTouchEvent(event);
	}
}
