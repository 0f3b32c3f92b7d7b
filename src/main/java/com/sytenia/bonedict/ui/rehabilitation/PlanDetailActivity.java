/*
 * Shows a rehabilitation plan's ordered list of actions and saves it back to the server. The plan
 * comes from one of three sources: a PlanDetailModel passed in the intent, which is shown at once
 * and saved as a new team plan; a plan gid loaded through planDetail and saved through planUpdate;
 * or a patient whose plans, at most one per leg, are loaded through patientPlanDetail, picked with
 * a radio group and saved through patientPlanUpdate. Every load replaces the shared mList, hands
 * it to the drag listener and refreshes the adapter, which reads mList on each call. Local
 * broadcasts trigger a reload, change the leg or set the chosen operation, and each successful
 * save broadcasts ADD_PLAN_ACTION and finishes. onCreate must read the intent before building the
 * title and views, because both branch on mStandardPlan and mFromPatient.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientPlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanActionModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanActionTargetModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.ui.user.NoTeamActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;
import com.yydcdut.sdlv.DragListView;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements View.OnClickListener for the leg row, the operation row, the plan row and the save
 * button. Implements the refresh listener so that a swipe calls fetchData again.
 */
public class PlanDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Intent extra keys shared by the launch overloads and initIntentValues. PATIENT_KEY and
	 * PLAN_MARK_KEY are the only two that no shown code reads, and plain string literals name the
	 * extras of other screens' results and broadcasts.
	 */
	private static final String PATIENT_KEY = "patient_key";
	private static final String LEG_KEY = "leg_key";
	private static final String STANDARD_KEY = "satandar_key";
	private static final String PATIENT_MODEL_KEY = "patient_model_key";
	private static final String FROM_PATIENT_KEY = "patient_from_key";
	private static final String PLAN_DETAIL_MODEL_KEY = "plan_detail_model_key";
	private static final String GID_KEY = "gid_key";
	private static final String PLAN_MARK_KEY = "plan_mark_key";
	private static final String PLAN_NAME_KEY = "plan_name_key";
	/**
	 * Sent as the second argument of teamApply by cancelApply.
	 */
	private static final String APPLY_TEAM = "0";
	private SlideAndDragListView mListview;
	private ActionAdapter mExpandAdapter;
	/**
	 * Hides the save bar, the title button and the plan-row action when true.
	 */
	private boolean mStandardPlan;
	/**
	 * Holds the actions being shown and saved. It is replaced on every load, so each replacement
	 * must be passed to setOnDragListener again and followed by notifyDataSetChanged.
	 */
	private List<PlanActionModel> mList = new ArrayList<PlanActionModel>();
	private PatientModel mPatientModel;
	private boolean mFromPatient;
	private BroadcastReceiver mReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Request codes. onActivityResult handles only CHOOSE_TARGET_ACTION and UPDATE_ACTION_LIST,
	 * and onAddPlan uses USER_LOGIN to start the login screen.
	 */
	private static final int CHOOSE_TARGET_ACTION = 10001;
	private static final int UPDATE_ACTION_LIST = 10002;
	private static final int CHOOSE_LEG_DETAIL = 10003;
	private static final int USER_LOGIN = 4369;
	private TextView mMark;
	private Button mSave;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set only by a successful non-patient load. onUpdatePlan needs it for the plan gid, and the
	 * title and plan-row buttons need it to open the action list.
	 */
	private PlanDetailEntity mPlanDetailEntity;
	private String mGid;
	private ProgressDialog mDialog;
	/**
	 * Non-null only when a model came in the intent. It then decides both that fetchData skips the
	 * network and that saving adds a new plan instead of updating one.
	 */
	private PlanDetailModel mPlanDetailModel;
	private PatientPlanDetailEntity mPatientPlanDetailEntity;
	/**
	 * Selected leg. The radio listener maps the left button to "1" and the right button to "2", so
	 * onUpdatePlan and the add button pick the matching model.
	 */
	private String mLeg = "1";
	private RadioGroup mRg_plan;
	private RelativeLayout rl_left_or_right;
	private TextView tv_time;
	private TextView tv_plan;
	private String mOperationName;
	private RelativeLayout ll_operation_name;
	private TextView tv_operation_name;
	/**
	 * Filled only by the CHOOSE_OPERATION_ACTION broadcast and sent with patientPlanUpdate. It
	 * stays null until an operation is chosen.
	 */
	private String mOperationID;
	/**
	 * Per-leg plans taken from a patient load. Either one is null when the patient has no plan for
	 * that leg.
	 */
	private PlanDetailModel mLeftPlanDetailModel;
	private RelativeLayout rl_pian;
	private PlanDetailModel mRightPlanDetailModel;
	/**
	 * Name and slogan of the plan shown last. addPlan sends them when it creates a new team plan.
	 */
	private String mPlanName;
	private String mPlanMark;
	/**
	 * All three callbacks are empty. The listener is kept so that it can be passed again together
	 * with each new mList.
	 */
	private DragListView.OnDragListener mDragListener;

	/**
	 * With no extras, every flag defaults to false and the gid stays null.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PlanDetailActivity.class);
		context.startActivity(intent);
	}

	public static void launch(Context context, String gid) {
		Intent intent = new Intent();
		intent.setClass(context, PlanDetailActivity.class);
		intent.putExtra(GID_KEY, gid);
		context.startActivity(intent);
	}

	/**
	 * Pass true to open a read-only standard plan, which hides the save bar and the edit entry
	 * points.
	 */
	public static void launch(Context context, String gid, boolean standar) {
		Intent intent = new Intent();
		intent.setClass(context, PlanDetailActivity.class);
		intent.putExtra(GID_KEY, gid);
		intent.putExtra(STANDARD_KEY, standar);
		context.startActivity(intent);
	}

	/**
	 * Opens the patient mode, which loads the patient's plans by the patient gid and shows the leg
	 * selector.
	 */
	public static void launch(Context context, PatientModel patientModel, boolean fromPatient) {
		Intent intent = new Intent();
		intent.setClass(context, PlanDetailActivity.class);
		intent.putExtra(PATIENT_MODEL_KEY, patientModel);
		intent.putExtra(FROM_PATIENT_KEY, fromPatient);
		context.startActivity(intent);
	}

	/**
	 * Shows the given plan without a network call. Saving then creates a new team plan from it.
	 */
	public static void launch(Context context, PlanDetailModel planDetailModel) {
		Intent intent = new Intent();
		intent.setClass(context, PlanDetailActivity.class);
		intent.putExtra(PLAN_DETAIL_MODEL_KEY, planDetailModel);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the intent values steer initTitle and initViews, and fetchData
		// uses the swipe layout, the mark label and the list that initViews creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_list_layout);
		registerReceiver();
		initIntentValues();
		initTitle();
		initViews();
		fetchData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled results and any other request code are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CHOOSE_TARGET_ACTION:
					// The position was already adjusted for the header view when the detail screen
					// was opened, so it indexes mList directly. A value of -1 means the extra is
					// absent, and the result is then dropped.
					int position = intent.getIntExtra("com.sytenia.bonedict.PLAN_SETTING_CHILD_EXTRA", -1);
					PlanActionModel actionModel = (PlanActionModel) intent.getSerializableExtra("com.sytenia.bonedict.PLAN_ACTION_EXTRA");
					if (actionModel != null && position != -1) {
						mList.set(position, actionModel);
						mExpandAdapter.notifyDataSetChanged();
					}
					break;
				case UPDATE_ACTION_LIST:
					PlanDetailModel planDetailModel = (PlanDetailModel) intent.getSerializableExtra("com.sytenia.bonedict.PLAN_DETAIL_EXTRA");
					// Replaces the whole list with the edited plan's actions. The drag listener
					// needs the new list object as well.
					mList = planDetailModel.getLstOper();
					mListview.setOnDragListener(mDragListener, mList);
					mExpandAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	private void registerReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (TextUtils.equals(action, "com.sytenia.bonedict.ADD_PLAN_ACTION")) {
					fetchData();
				} else if (TextUtils.equals(action, "com.sytenia.bonedict.PATIENT_UPDATE_ACTION")) {
					// The leg is set before the reload, so that fetchData renders the plan for
					// this leg.
					mLeg = intent.getStringExtra(LEG_KEY);
					fetchData();
				}
				if (TextUtils.equals(action, "com.sytenia.bonedict.CHOOSE_OPERATION_ACTION")) {
					mOperationName = intent.getStringExtra("com.sytenia.bonedict.CHOOSE_SICK_NAME_EXTRA");
					tv_operation_name.setText(mOperationName);
					mOperationID = intent.getStringExtra("com.sytenia.bonedict.CHOOSE_SICK_ID_EXTRA");
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sytenia.bonedict.ADD_PLAN_ACTION");
		filter.addAction("com.sytenia.bonedict.PATIENT_UPDATE_ACTION");
		filter.addAction("com.sytenia.bonedict.CHOOSE_OPERATION_ACTION");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mReceiver, filter);

	}

	private void unregisterReceiver() {
		if (mLocalBroadcastManager != null) {
			// Guards against a failed registerReceiver, where the manager was never assigned.
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
		}
	}

	private void initIntentValues() {
		mGid = getIntent().getStringExtra(GID_KEY);
		mPlanDetailModel = (PlanDetailModel) getIntent().getSerializableExtra(PLAN_DETAIL_MODEL_KEY);
		mStandardPlan = getIntent().getBooleanExtra(STANDARD_KEY, false);
		mFromPatient = getIntent().getBooleanExtra(FROM_PATIENT_KEY, false);
		// The patient model is read only in patient mode. Everywhere else it stays null, and the
		// callers check for that.
		if (mFromPatient) {
			mPatientModel = (PatientModel) getIntent().getSerializableExtra(PATIENT_MODEL_KEY);
		}
	}

	private void initTitle() {
		setTitleText(getString(R.string.action_list));
		// The edit button appears only for editable plans that are not a patient's. Until a plan
		// is loaded or passed in, both references are null and a tap does nothing.
		if (!mStandardPlan && !mFromPatient) {
			setRightImage(R.drawable.button_side_bg);
			setRightImageListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mPlanDetailModel != null) {
						// A passed-in model is opened without a request code, while a loaded plan
						// is opened for UPDATE_ACTION_LIST so that the edits come back through
						// onActivityResult.
						ActionListActivity.launch(PlanDetailActivity.this, mPlanDetailModel);
					}
					else if (mPlanDetailEntity != null){
						ActionListActivity.launchForResult(PlanDetailActivity.this, mPlanDetailEntity.getResult_data(), UPDATE_ACTION_LIST);
					}
				}
			});
		}

	}

	private void initViews() {
		mRg_plan = (RadioGroup) findViewById(R.id.rg_plan);
		mRg_plan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Switching legs renders that leg's stored model. A null model shows the not-set
				// placeholders and an empty list.
				switch (i){
					case R.id.rg_left:
						mLeg = "1";
						initData_left_or_right(mLeftPlanDetailModel);
						break;
					case R.id.rg_right:
						mLeg = "2";
						initData_left_or_right(mRightPlanDetailModel);
						break;
				}
			}
		});

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_plan = (TextView) findViewById(R.id.tv_plan);
		tv_operation_name = (TextView) findViewById(R.id.tv_operation_name);
		rl_left_or_right = (RelativeLayout) findViewById(R.id.rl_left_or_right);
		ll_operation_name = (RelativeLayout) findViewById(R.id.ll_operation_name);
		rl_pian = (RelativeLayout) findViewById(R.id.rl_pian);
		rl_left_or_right.setOnClickListener(this);
		ll_operation_name.setOnClickListener(this);
		rl_pian.setOnClickListener(this);
		// The leg selector row is used only in patient mode.
		if (!mFromPatient){
			rl_left_or_right.setVisibility(View.GONE);
		}
		mSave = (Button) findViewById(R.id.save);
		mSave.setOnClickListener(this);
		// Standard plans cannot be saved, so the whole bottom bar is removed.
		if (mStandardPlan) {
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mListview = (SlideAndDragListView) findViewById(R.id.listview);
		mListview.addHeaderView(initHeaderView());
		mExpandAdapter = new ActionAdapter();
		List<com.yydcdut.sdlv.Menu> lists = new ArrayList<com.yydcdut.sdlv.Menu>();
		// Each row gets one slide menu whose single item is white on white, one unit wide, with
		// zero text size.
		com.yydcdut.sdlv.Menu mMenu = new com.yydcdut.sdlv.Menu(new ColorDrawable(Color.WHITE), true);
		MenuItem mMenuItem = new MenuItem.Builder().setWidth(1).setBackground(new ColorDrawable(Color.WHITE))
				.setText("One").setTextColor(Color.WHITE).setTextSize(0).build();
		mMenu.addItem(mMenuItem);
		lists.add(mMenu);
		mListview.setMenu(lists);
		mListview.setAdapter(mExpandAdapter);
		mDragListener = new DragListView.OnDragListener() {
			@Override
			public void onDragViewStart(int position) {

			}

			@Override
			public void onDragViewMoving(int position) {

			}

			@Override
			public void onDragViewDown(int position) {

			}
		};
		mListview.setOnDragListener(mDragListener, mList);
		mListview.setDivider(new ColorDrawable(Color.GRAY));
		mListview.setDividerHeight(1);
		mListview.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				// The list positions include the header view. With one header, a tap at position 3
				// opens mList index 2, and a tap on the header gives -1, which is skipped.
				int clickChildPosition = position - mListview.getHeaderViewsCount();
				if (clickChildPosition >= 0) {
					PlanActionModel actionModel = mList.get(clickChildPosition);
					if (mFromPatient) {
						// Patient mode also passes the patient gid, or null when no patient model
						// was given.
						ActionDetailActivity.launchForResult(PlanDetailActivity.this, clickChildPosition, mPatientModel != null ? mPatientModel.getGid() : null, mFromPatient, actionModel, CHOOSE_TARGET_ACTION, mStandardPlan);
					} else {
						ActionDetailActivity.launchForResult(PlanDetailActivity.this, clickChildPosition, actionModel, CHOOSE_TARGET_ACTION, mStandardPlan);
					}
				}
			}
		});
		// Placeholders shown until a plan is rendered. mMark must already exist here, which is why
		// initHeaderView runs first through addHeaderView.
		tv_plan.setText(R.string.rehabilitation_plane_no_set);
		tv_time.setText(R.string.plane_time_no_set);
		mMark.setText("");
	}

	private View initHeaderView() {
		// Also assigns mMark, which fetchData and initData_left_or_right write to.
		View headerView = View.inflate(this, R.layout.action_setting_header_layout, null);
		mMark = (TextView) headerView.findViewById(R.id.mark);
		if (mFromPatient) {
			headerView.findViewById(R.id.plan_list_layout).setVisibility(View.VISIBLE);
			ImageView addPlanIV = (ImageView) headerView.findViewById(R.id.add_plan);
			addPlanIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A passed-in model wins. Otherwise the current leg's plan is opened for
					// result, and a toast asks the user to choose a plan first when that leg has
					// none. Before any patient load, a tap does nothing.
					if (mPlanDetailModel != null) {
						ActionListActivity.launch(PlanDetailActivity.this, mPlanDetailModel);
					}
					else if (mPatientPlanDetailEntity != null){
						if ("1".equals(mLeg) && mLeftPlanDetailModel != null){
							ActionListActivity.launchForResult(PlanDetailActivity.this,mLeftPlanDetailModel,UPDATE_ACTION_LIST);
						}
						else if ("2".equals(mLeg) && mRightPlanDetailModel != null){
							ActionListActivity.launchForResult(PlanDetailActivity.this, mRightPlanDetailModel, UPDATE_ACTION_LIST);
						}
						else {
							ToastUtil.showShortToast(PlanDetailActivity.this,"请先选择方案");
						}
					}
				}
			});
		} else {
			headerView.findViewById(R.id.plan_list_layout).setVisibility(View.GONE);
		}
		return headerView;
	}

	private void fetchData() {
		// A passed-in model is rendered directly below. Only without one is there a network load,
		// and the spinner is started for it.
		if (mPlanDetailModel == null) {
			mSwipeRefreshLayout.setRefreshing(true);
			if (mFromPatient) {
				RehabilitationServiceImpl.getInstance().patientPlanDetail(mPatientModel != null ? mPatientModel.getGid() : null, new Callback<PatientPlanDetailEntity>() {
					@Override
					public void success(PatientPlanDetailEntity planDetailEntity, Response response) {
						// Code "1" means success. Any other code shows the server message and
						// leaves the screen as it was.
						if (TextUtils.equals(planDetailEntity.getCode(), "1")) {
							mPatientPlanDetailEntity = planDetailEntity;
							// mLeg is "2" when the right button is checked or a
							// PATIENT_UPDATE_ACTION broadcast selected the right leg. A single
							// plan is then treated as the right one, whatever its own leg value.
							if ("2".equals(mLeg)){
								if (mPatientPlanDetailEntity.getResult_data().size() == 1){
									mRightPlanDetailModel =mPatientPlanDetailEntity.getResult_data().get(0);
									// check() triggers the radio listener only when right was not
									// checked yet, so the right plan is also rendered here.
									mRg_plan.check(R.id.rg_right);
									initData_left_or_right(mRightPlanDetailModel);
								}
								else if (mPatientPlanDetailEntity.getResult_data().size() == 2){
									// With two plans, the leg of the first entry decides which
									// index is left and which is right. If that leg is neither "1"
									// nor "2", neither model is reassigned.
									if ("1".equals(mPatientPlanDetailEntity.getResult_data().get(0).leg)){
										mLeftPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(0);
										mRightPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(1);
									}
									else if("2".equals(mPatientPlanDetailEntity.getResult_data().get(0).leg)){
										mRightPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(0);
										mLeftPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(1);
									}
									initData_left_or_right(mRightPlanDetailModel);
								}
							}
							else{
								// On the left or default path, a single plan goes to the side its
								// leg names. Checking the right button hands rendering to the
								// radio listener, which also sets mLeg to "2".
								if (mPatientPlanDetailEntity.getResult_data().size() == 1){
									if ("2".equals(mPatientPlanDetailEntity.getResult_data().get(0).leg)){
										mRightPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(0);
										mRg_plan.check(R.id.rg_right);
									}
									else {
										mLeg = "1";
										mLeftPlanDetailModel =mPatientPlanDetailEntity.getResult_data().get(0);
										initData_left_or_right(mLeftPlanDetailModel);
									}
								}
								else if (mPatientPlanDetailEntity.getResult_data().size() == 2){
									// Two plans always open on the left leg.
									mLeg = "1";
									if ("1".equals(mPatientPlanDetailEntity.getResult_data().get(0).leg)){
										mLeftPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(0);
										mRightPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(1);
									}
									else if("2".equals(mPatientPlanDetailEntity.getResult_data().get(0).leg)){
										mRightPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(0);
										mLeftPlanDetailModel = mPatientPlanDetailEntity.getResult_data().get(1);
									}
									initData_left_or_right(mLeftPlanDetailModel);
								}
							}
						} else {
							AndTools.showToast(PlanDetailActivity.this, planDetailEntity.getMessage());
						}
						mSwipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failure(RetrofitError error) {
						// A network failure only stops the spinner and shows no message.
						mSwipeRefreshLayout.setRefreshing(false);
					}
				});
			} else {
				// mGid comes from the intent and may be null for the launch overload without
				// extras.
				RehabilitationServiceImpl.getInstance().planDetail(mGid, new Callback<PlanDetailEntity>() {
					@Override
					public void success(PlanDetailEntity planDetailEntity, Response response) {
						if (TextUtils.equals(planDetailEntity.getCode(), "1")) {
							// The entity is kept because a later update and the action list both
							// use its result data.
							mPlanDetailEntity = planDetailEntity;
							mPlanName = mPlanDetailEntity.getResult_data().getName();
							mPlanMark = mPlanDetailEntity.getResult_data().getSlogan();
							mMark.setText(mPlanDetailEntity.getResult_data().getSlogan());
							mList = planDetailEntity.getResult_data().getLstOper();
							mListview.setOnDragListener(mDragListener, mList);
							mExpandAdapter.notifyDataSetChanged();
						} else {
							AndTools.showToast(PlanDetailActivity.this, planDetailEntity.getMessage());
						}
						mSwipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failure(RetrofitError error) {
						mSwipeRefreshLayout.setRefreshing(false);
					}
				});
			}
		} else {
			// No network call is made here. The spinner is cleared in case a swipe started it.
			mMark.setText(mPlanDetailModel.getSlogan());
			mList = mPlanDetailModel.getLstOper();
			mListview.setOnDragListener(mDragListener, mList);
			mExpandAdapter.notifyDataSetChanged();
			mSwipeRefreshLayout.setRefreshing(false);
			mPlanName = mPlanDetailModel.getName();
			mPlanMark = mPlanDetailModel.getSlogan();
		}
	}

	private void initData_left_or_right(PlanDetailModel planDetailModel){
		if (planDetailModel != null){
			tv_plan.setText("康复方案：   " + planDetailModel.getName());
			tv_time.setText("手术时间：   " + planDetailModel.operDate);
			// The operation label is filled only while it is empty, so a name already chosen
			// through the CHOOSE_OPERATION_ACTION broadcast is not overwritten by a later load.
			if (TextUtils.isEmpty(tv_operation_name.getText().toString().trim())){
				tv_operation_name.setText(planDetailModel.operationName);
			}
			mPlanName = planDetailModel.getName();
			mPlanMark = planDetailModel.getSlogan();
			mMark.setText(planDetailModel.getSlogan());
			mList = planDetailModel.getLstOper();
			mListview.setOnDragListener(mDragListener, mList);
			mExpandAdapter.notifyDataSetChanged();
		}
		else {
			tv_plan.setText(R.string.rehabilitation_plane_no_set);
			tv_time.setText(R.string.plane_time_no_set);
			mMark.setText("");
			// A fresh empty list clears the rows, and it also gives later edits a list that
			// belongs to no plan.
			mList = new ArrayList<PlanActionModel>();
			mListview.setOnDragListener(mDragListener, mList);
			mExpandAdapter.notifyDataSetChanged();
		}

	}


	private void onUpdatePlan() {
		// The list is validated before the progress dialog opens, so invalid input only shows a
		// toast.
		JSONArray lstOperJSonArray = initLstOper();
		if (checkAdd(lstOperJSonArray)) {
			mDialog = AndTools.showProgress(PlanDetailActivity.this, null,
					getString(R.string.saving), true, true);
			if (mFromPatient) {
				String operation_gid = "";
				String plan_name = "";
				String plan_mark  = "";
				// The id, name and slogan come from the model of the current leg. If mLeg is
				// neither "1" nor "2", all three stay empty strings.
				if ("1".equals(mLeg)){
					operation_gid = mLeftPlanDetailModel.getGid();
					plan_name = mLeftPlanDetailModel.getName();
					plan_mark = mLeftPlanDetailModel.getSlogan();
				}
				else if ("2".equals(mLeg)){
					operation_gid = mRightPlanDetailModel.getGid();
					plan_name = mRightPlanDetailModel.getName();
					plan_mark = mRightPlanDetailModel.getSlogan();
				}
				RehabilitationServiceImpl.getInstance().patientPlanUpdate(operation_gid, this.mOperationID,plan_name, plan_mark, lstOperJSonArray.toString(), new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity entity, Response response) {
						// On code "1", listeners are told to reload and the screen closes.
						// Otherwise the message is shown and the user stays on the screen. The
						// dialog is dismissed on both paths.
						if (TextUtils.equals(entity.getCode(), "1")) {
							sendBroadcastReceiver();
							finish();
						} else {
							AndTools.showToast(PlanDetailActivity.this, entity.getMessage());
						}
						AndTools.dismissDialog(mDialog);
					}

					@Override
					public void failure(RetrofitError error) {
						AndTools.dismissDialog(mDialog);
					}
				});
			} else {
				// Requires a completed non-patient load, because mPlanDetailEntity is assigned
				// only there.
				String gid = mPlanDetailEntity.getResult_data().getGid();
				RehabilitationServiceImpl.getInstance().planUpdate(gid, lstOperJSonArray.toString(), new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity entity, Response response) {
						if (TextUtils.equals(entity.getCode(), "1")) {
							sendBroadcastReceiver();
							finish();
						} else {
							AndTools.showToast(PlanDetailActivity.this, entity.getMessage());
						}
						AndTools.dismissDialog(mDialog);
					}

					@Override
					public void failure(RetrofitError error) {
						AndTools.dismissDialog(mDialog);
					}
				});

			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_operation_name:
				// Started without a request code, so onActivityResult gets nothing from it. The
				// receiver's CHOOSE_OPERATION_ACTION branch is what fills the operation name and
				// id.
				FirstOrderOperationActivity.launch(PlanDetailActivity.this);
				break;
			case R.id.rl_pian:
				if (!mStandardPlan) {
					if (mFromPatient) {
						// In patient mode the plan row opens RehabilitationPlanActivity with the
						// current leg and the patient. Otherwise it behaves like the title edit
						// button.
						RehabilitationPlanActivity.launch(PlanDetailActivity.this,true,mLeg,mPatientModel);
					} else {
						if (mPlanDetailModel != null) {
							ActionListActivity.launch(PlanDetailActivity.this, mPlanDetailModel);
						}
						else if (mPlanDetailEntity != null){
							ActionListActivity.launchForResult(PlanDetailActivity.this, mPlanDetailEntity.getResult_data(), UPDATE_ACTION_LIST);
						}
					}
				}
				break;
			case R.id.save:
				onSaveClick();
				break;
		}
	}

	private void onSaveClick() {
		// A passed-in model means the plan is being created for the team. Fetched plans and
		// patient plans are updated in place instead.
		if (mPlanDetailModel != null){
			onAddPlan();
		}
		else {
			onUpdatePlan();
		}
	}

	private void onAddPlan() {
		boolean isAuthenticated = AuthManager.getInstance().isAuthenticated();
		// Users who are not logged in are sent to the login screen with USER_LOGIN.
		if (!isAuthenticated) {
			Intent intent = new Intent(PlanDetailActivity.this, VerifyCodeLoginActivity.class);
			startActivityForResult(intent, USER_LOGIN);
		} else {
			User user = UserManager.getInstance().loadLocalUserInfo();
			if (user != null) {
				String teamStatus = user.getTeamStatus();
				// Team status "0", like a missing local user, opens NoTeamActivity. Status "1"
				// offers to cancel the pending application, and only "2" saves. Any other value
				// does nothing.
				if (TextUtils.equals(teamStatus, "0")) {
					NoTeamActivity.launch(PlanDetailActivity.this);
				} else if (TextUtils.equals(teamStatus, "1")) {
					showCheckDialog();
				} else if (TextUtils.equals(teamStatus, "2")) {
					addPlan();
				}
			} else {
				NoTeamActivity.launch(PlanDetailActivity.this);
			}
		}
	}

	private void addPlan() {
		JSONArray lstOperJSonArray = initLstOper();
		if (checkAdd(lstOperJSonArray)) {
			// Save is disabled while the request runs, to block a second submission. It is enabled
			// again on an error code or a failure, while success finishes the screen.
			mSave.setEnabled(false);
			mDialog = AndTools.showProgress(this, null,
					getString(R.string.saving), true, true);
			User user = UserManager.getInstance().loadLocalUserInfo();
			// Sends the team id together with the name and slogan captured when the passed-in
			// model was shown.
			RehabilitationServiceImpl.getInstance().planAdd(user.getTeamId(),mPlanName,mPlanMark,lstOperJSonArray.toString(), new Callback<NetworkEntity>() {
				@Override
				public void success(NetworkEntity entity, Response response) {
					if (TextUtils.equals(entity.getCode(), "1")) {
						sendBroadcastReceiver();
						finish();
					} else {
						AndTools.showToast(PlanDetailActivity.this, entity.getMessage());
						mSave.setEnabled(true);
					}
					AndTools.dismissDialog(mDialog);
				}

				@Override
				public void failure(RetrofitError error) {
					AndTools.dismissDialog(mDialog);
					mSave.setEnabled(true);
				}
			});
		}
	}

	private boolean checkAdd(JSONArray lstOperJSonArray) {
		// JSONArray.toString gives "[]" for an empty array, so an empty list passes this test and
		// is rejected by the length check below.
		if (lstOperJSonArray != null && !TextUtils.isEmpty(lstOperJSonArray.toString())) {
			try {
				int operationlength = lstOperJSonArray.length();
				if (operationlength <= 0) {
					AndTools.showToast(this, getString(R.string.no_set_begin_day_tips));
					return false;
				}
				for (int i = 0; i < operationlength; i++) {
					JSONObject operationObject = lstOperJSonArray.getJSONObject(i);
					// initLstOper leaves out "lstTarget" for an action without targets, so
					// getJSONArray throws for it. For example,
					// [{"mGid":"a","lstTarget":[…]},{"mGid":"b"}] fails on the second entry and
					// ends in the catch, which shows the same tip.
					JSONArray targetArray = operationObject.getJSONArray("lstTarget");
					if (targetArray == null || targetArray.length() == 0) {
						AndTools.showToast(this, getString(R.string.no_set_begin_day_tips));
						return false;
					}
				}
				return true;
			} catch (JSONException ex) {
				ex.printStackTrace();
				AndTools.showToast(this, getString(R.string.no_set_begin_day_tips));
				return false;
			}
		}
		{
			AndTools.showToast(this, getString(R.string.action_null_tips));
			return false;
		}
	}

	private void sendBroadcastReceiver() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// This is the same action this activity's receiver listens for.
		Intent intent = new Intent("com.sytenia.bonedict.ADD_PLAN_ACTION");
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Every method reads the mList field at call time, so swapping the list needs only
	 * notifyDataSetChanged, with no new adapter.
	 */
	class ActionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A recycled row is rebound in full, because every label below is set on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.expand_child_action_setting_item_layout, viewGroup, false);
			}
			PlanActionModel actionModel = mList.get(position);
			TextView titleTV = CommonViewHolder.get(convertView, R.id.title);
			titleTV.setText(actionModel.getName());
			ImageView imageView = CommonViewHolder.get(convertView, R.id.imageview);
			AndTools.displayImage(imageView, actionModel.getPic());
			TextView dueTV = CommonViewHolder.get(convertView, R.id.content);
			// Shows the first target's begin day. A null target list shows the not-set tip.
			if (actionModel.getLstTaget() != null) {
				if (actionModel.getLstTaget().size() > 0) {
					dueTV.setText(getString(R.string.action_from_day, actionModel.getLstTaget().get(0).getBeginDay()));
				} else {
					dueTV.setText(R.string.no_set_begin_day_tips);
				}
			} else {
				dueTV.setText(R.string.no_set_begin_day_tips);
			}
			TextView settingStatusTV = CommonViewHolder.get(convertView, R.id.setting_status);
			List<PlanActionTargetModel> targetModelList = actionModel.getLstTaget();
			// A row counts as set only when it has at least one target. A null list and an empty
			// list both show the not-set status.
			if (targetModelList != null && targetModelList.size() > 0) {
				settingStatusTV.setText(getString(R.string.setted));
				settingStatusTV.setSelected(true);
			} else {
				settingStatusTV.setText(getString(R.string.no_setting));
				settingStatusTV.setSelected(false);
			}
			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		// In patient mode, a pull uses the current mLeg to pick which side to render.
		fetchData();
	}

	private JSONArray initLstOper() {
		JSONArray lstOperJsonArray = new JSONArray();
		// Builds [{"mGid":…,"lstTarget":[{"beginDay","endDay","gCount","eCount","target"}]}] in
		// list order, so a reordering on screen is the order that is saved. "target" carries the
		// duration value.
		for (PlanActionModel actionModel : mList) {
			JSONObject actionObject = new JSONObject();
			// This local variable shadows the mGid field and holds the action's own id.
			String mGid = actionModel.getmGid();
			List<PlanActionTargetModel> lstTarget = actionModel.getLstTaget();
			try {
				actionObject.put("mGid", mGid);
				// An action without targets is written with its id only, and checkAdd then rejects
				// it.
				if (lstTarget != null && lstTarget.size() > 0) {
					JSONArray lstTargetJsonArray = new JSONArray();
					for (PlanActionTargetModel targetModel : lstTarget) {
						JSONObject beginDayJsonObject = new JSONObject();
						beginDayJsonObject.put("beginDay", targetModel.getBeginDay());
						beginDayJsonObject.put("endDay", targetModel.getEndDay());
						beginDayJsonObject.put("gCount", targetModel.getgCount());
						beginDayJsonObject.put("eCount", targetModel.geteCount());
						beginDayJsonObject.put("target", targetModel.getDuration());
						lstTargetJsonArray.put(beginDayJsonObject);
					}
					actionObject.put("lstTarget", lstTargetJsonArray);
				}
				lstOperJsonArray.put(actionObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lstOperJsonArray;
	}

	private void showCheckDialog() {
		// The confirm button only closes the dialog, and the cancel-apply button withdraws the
		// team application.
		showDialog(getString(R.string.tip), getString(R.string.checking_tips), getString(R.string.ok),
				getString(R.string.cancel_apply), new DialogListener() {
					@Override
					public void onDialogDoneClick() {

					}

					@Override
					public void onDialogCancelClick() {
						cancelApply();
					}
				});
	}


	private void cancelApply() {
		// Assumes that a local user exists. onAddPlan reaches this path only after finding one.
		User user = UserManager.getInstance().loadLocalUserInfo();
		mDialog = AndTools.showProgress(this, null,
				getString(R.string.ignoring), true, true);
		UserManager.getInstance().teamApply(user.getTeamId(), APPLY_TEAM, new Callback<NetworkEntity>() {
			@Override
			public void success(NetworkEntity entity, Response response) {
				// The progress dialog closes before any toast appears. A failure shows no message.
				AndTools.dismissDialog(mDialog);
				if (TextUtils.equals(entity.getCode(), "1")) {
					AndTools.showToast(PlanDetailActivity.this, getString(R.string.cancel_success));
				} else {
					AndTools.showToast(PlanDetailActivity.this, entity.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				AndTools.dismissDialog(mDialog);
			}
		});
	}


	/**
	 * Callbacks for the two buttons of showDialog.
	 */
	public interface DialogListener {
		public void onDialogDoneClick();

		public void onDialogCancelClick();
	}

	private void showDialog(String title, String msg, String done,
			String cancel, final DialogListener dialogLinstener) {
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		aBuilder.setTitle(title);
		aBuilder.setMessage(msg);

		// The done label goes on the negative button and the cancel label on the positive one.
		// Each click runs its callback first and then dismisses the dialog.
		aBuilder.setNegativeButton(done, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogLinstener.onDialogDoneClick();
				dialogInterface.dismiss();
			}
		});
		aBuilder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogLinstener.onDialogCancelClick();
				dialogInterface.dismiss();
			}
		});
		aBuilder.create().show();
	}
}
