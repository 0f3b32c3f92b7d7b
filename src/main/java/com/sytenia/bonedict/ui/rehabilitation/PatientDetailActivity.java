/*
 * Shows and edits one patient, identified by the gid extra: it fetches the patient's details,
 * fills in name, record, disease, gender icon, avatar and per-leg operation dates, and saves the
 * disease id and both dates through patientInfoUpdate. The disease is picked on
 * FirstOrderSickActivity and comes back as a local CHOOSE_SICK broadcast, while a PATIENT_UPDATE
 * broadcast sets the plan name. With the FROM_NEW_PATIENT extra true, the save button is hidden
 * and agree, ignore and plan views are wired instead. Agree or ignore calls dealApply, broadcasts
 * ADD_PATIENT_ACTION so the new-patient list reloads, then either saves or finishes depending on
 * whether the local user has a team id.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.IndexActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.view.DatePickDialogUtil;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.Logger;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description: 患者详情界面<br/>
 */
public class PatientDetailActivity extends BaseActivity implements View.OnClickListener {

  private static final String DATE_FORMAT = "yyyy-MM-dd";

  /**
   * Extra keys read by initIntentValues; the two-argument launch leaves out FROM_NEW_PATIENT, so
   * the flag defaults to false.
   */
  public static final String GID_KEY = "patient_detail_gid_key";

  public static final String FROM_NEW_PATIENT = "from_new_patient";

  private String mGid;

  private ImageView mAvatar;

  private ImageView mGender;

  private TextView mName;

  private TextView mContent;

  /** 疾病 */
  private TextView mSick;
  private Button mSave;
  /** 点击 方案列表 */
  private TextView mPlanText;

  /**
   * Set only by the CHOOSE_SICK broadcast, not by fetchData, so onSaveClick sends a null disease
   * id until a disease is picked on this screen.
   */
  private String mSickName;
  private String mSickId;

  /**
   * Left and right leg operation dates; onSaveClick sends their displayed text, so whatever
   * fetchData or the date picker last wrote is what gets saved.
   */
  private TextView mLeftOperatorTime;
  private TextView mRightOperatorTime;

  private PlanModel mPlanModel;
  /**
   * Filled by a successful fetchData; handleNewPatientRequest takes the gid from it and falls back
   * to an empty string if the load has not finished yet.
   */
  private PatientModel patientModel;

  private ProgressDialog mDialog;

  /** 是否是从新患者添加进来的 */
  private boolean mIsFromNewPatient;

  /**同意患者入组申请*/
  private Button mAgree;
  /**忽略/拒绝患者入组申请*/
  private Button mIgnore;
  /**患者入组申请中的布局视图*/
  private View mHadlerPatientView;

  private LocalBroadcastManager mLocalBroadcastManager;

  private BroadcastReceiver mReceiver;

  public static void launch(Context context, String gid) {
    Intent intent = new Intent();
    intent.setClass(context, PatientDetailActivity.class);
    intent.putExtra(GID_KEY, gid);
    context.startActivity(intent);
  }

  public static void launch(Context context, String gid, boolean isFromNewPatient) {
    Intent intent = new Intent();
    intent.setClass(context, PatientDetailActivity.class);
    intent.putExtra(GID_KEY, gid);
    intent.putExtra(FROM_NEW_PATIENT, isFromNewPatient);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_patient_detail_layout);
    CommonUtil.putBolleanSp(this, false);
    // initIntentValues must run before initViews, because the new-patient flag decides which views
    // initViews looks up and wires.
    registerReceiver();
    initIntentValues();
    initTitle();
    initViews();
    fetchData();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver();
  }

  private void registerReceiver() {
    mReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context arg0, Intent intent) {
        String action = intent.getAction();
        // CHOOSE_SICK stores the chosen disease's name for display and its id for onSaveClick.
        // PATIENT_UPDATE stores the plan and shows its name.
        if (TextUtils.equals(action, "com.sytenia.bonedict.CHOOSE_SICK_ACTION")) {
          mSickName = intent.getStringExtra("com.sytenia.bonedict.CHOOSE_SICK_NAME_EXTRA");
          mSick.setText(mSickName);
          mSickId = intent.getStringExtra("com.sytenia.bonedict.CHOOSE_SICK_ID_EXTRA");
        } else if (TextUtils.equals(action, "com.sytenia.bonedict.PATIENT_UPDATE_ACTION")) {
          mPlanModel = (PlanModel) intent.getSerializableExtra(
              "com.sytenia.bonedict.PATIENT_UPDATE_EXTRA");
          updateViews();
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.sytenia.bonedict.CHOOSE_SICK_ACTION");
    filter.addAction("com.sytenia.bonedict.PATIENT_UPDATE_ACTION");
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    mLocalBroadcastManager.registerReceiver(mReceiver, filter);
  }

  private void unregisterReceiver() {
    if (null != mLocalBroadcastManager) {
      mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
  }

  private void initIntentValues() {
    mGid = getIntent().getStringExtra(GID_KEY);
    mIsFromNewPatient = getIntent().getBooleanExtra(FROM_NEW_PATIENT, false);
    Logger.e("mGid==" + mGid);
  }

  private void initTitle() {
  }

  private void initViews() {
    mAvatar = (ImageView) findViewById(R.id.avatar);
    mGender = (ImageView) findViewById(R.id.gender);
    mName = (TextView) findViewById(R.id.name);
    mContent = (TextView) findViewById(R.id.content);

    mSick = (TextView) findViewById(R.id.sick_text);
    mSick.setOnClickListener(this);
    mLeftOperatorTime = (TextView) findViewById(R.id.operator_text);
    mLeftOperatorTime.setOnClickListener(this);
    mRightOperatorTime = (TextView) findViewById(R.id.operator_text2);
    mRightOperatorTime.setOnClickListener(this);
    mSave = (Button) findViewById(R.id.save);
    mSave.setOnClickListener(this);

    // Hiding save also enables onPlanTextClick, which acts only while save is GONE.
    if (mIsFromNewPatient) {
      mSave.setVisibility(View.GONE);
      mPlanText = (TextView) findViewById(R.id.plan_text);
      mPlanText.setOnClickListener(this);
      mHadlerPatientView = findViewById(R.id.status_layout);
      mHadlerPatientView.setVisibility(View.VISIBLE);
      mAgree = (Button) findViewById(R.id.agree);
      mIgnore = (Button) findViewById(R.id.ignore);
      mAgree.setOnClickListener(this);
      mIgnore.setOnClickListener(this);
    }
  }

  /**
   * Writes into mPlanText, which initViews looks up only in new-patient mode; a null plan leaves
   * the text unchanged.
   */
  private void updateViews() {
    if (null != mPlanModel) {
      mPlanText.setText(mPlanModel.getName());
    }
  }

  private void fetchData() {
    RehabilitationServiceImpl.getInstance().fetchPatientDetail(mGid, new
        Callback<PatientDetailEntity>() {
          @Override public void success(PatientDetailEntity entity, Response response) {
            // Only code "1" fills the views, and any other code shows the server message as a
            // toast.
            if (TextUtils.equals(entity.getCode(), "1")) {
              patientModel = entity.getResult_data();
              setTitleText(patientModel.getName());
              mName.setText(patientModel.getName());
              String caseHistory;
              // An empty record shows the message_no string instead of a blank field.
              if (TextUtils.isEmpty(patientModel.getRecord())) {
                caseHistory = getString(R.string.message_no);
              } else {
                caseHistory = patientModel.getRecord();
              }
              mContent.setText(caseHistory);

              // An empty disease leaves the layout's default text in place rather than clearing
              // it.
              if (!TextUtils.isEmpty(patientModel.getSick())) {
                mSick.setText(patientModel.getSick());
              }
              // 性别
              int gender = patientModel.getGender();
              // Gender 1 shows the male icon and 2 the female icon; any other value leaves the
              // image view as the layout set it.
              if (gender == 1) {
                mGender.setImageResource(R.drawable.icon_male);
              } else if (gender == 2) {
                mGender.setImageResource(R.drawable.icon_female);
              }
              AndTools.displayImage(mAvatar, patientModel.getAvatars());

              List<PatientModel.Scheme> schemes = patientModel.getSchemes();
              for (PatientModel.Scheme scheme : schemes) {
                patientModel.getSchemes().size();
                // Leg "1" fills the left date and every other leg value fills the right one; when
                // several schemes share a side, the last one in the list wins.
                if (TextUtils.equals(scheme.getLeg(), "1")) {
                  String operDate = scheme.getOperDate();
                  if (!TextUtils.isEmpty(operDate)) {
                    try {
                      // Keeps the first 10 characters, the length of DATE_FORMAT, so a value with
                      // a time part after them shows only the date; a value shorter than 10
                      // characters throws, and the catch shows it whole.
                      String mOperDate = operDate.substring(0, 10);
                      mLeftOperatorTime.setText(mOperDate);
                    } catch (Exception e) {
                      e.printStackTrace();
                      mLeftOperatorTime.setText(operDate);
                    }
                  }
                } else {
                  String operDate = scheme.getOperDate();
                  if (!TextUtils.isEmpty(operDate)) {
                    try {
                      String mOperDate = operDate.substring(0, 10);
                      mRightOperatorTime.setText(mOperDate);
                    } catch (Exception e) {
                      e.printStackTrace();
                      mRightOperatorTime.setText(operDate);
                    }
                  }
                }
              }
            } else {
              AndTools.showToast(PatientDetailActivity.this, entity.getMessage());
            }
          }

          @Override public void failure(RetrofitError arg0) {
            AndTools.showToast(PatientDetailActivity.this, arg0.getMessage());
          }
        });
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.agree:
        onAgreeClick();
        break;
      case R.id.ignore:
        onIgnoreClick();
        break;
      // operator_text edits the left leg ("1") and operator_text2 the right leg ("2"), matching
      // the leg codes used when loading schemes.
      case R.id.operator_text: {
        onOperatorClick("1");
      }
      break;
      case R.id.operator_text2: {
        onOperatorClick("2");
      }
      break;
      case R.id.plan_text:
        onPlanTextClick();
        break;
      case R.id.save:
        onSaveClick();
        break;
      case R.id.sick_text:
        onSickClick();
        break;

      default:
        break;
    }
  }

  /**
   * 同意患者入组申请
   */
  private void onAgreeClick() {
    handleNewPatientRequest("1");
  }

  /**
   * 忽略患者请求消息
   */
  private void onIgnoreClick() {
    handleNewPatientRequest("0");
  }

  /**
   * 处理新患者入组申请
   * @param operType 操作类型，1:为同意; 0:为拒绝
   */
  private void handleNewPatientRequest(final String operType) {
    String gid = "";
    if (null != patientModel) {
      gid = patientModel.getGid();
    }
    RehabilitationServiceImpl.getInstance().dealApply(gid, operType, new Callback<NetworkEntity>() {
      @Override public void success(NetworkEntity entity, Response response) {
        if (TextUtils.equals(entity.getCode(), "1")) {
          // 发送广播通知新患者页面刷新数据
          sendBroadcastReceiver();

          // 未加入团队时直接关闭页面
          if (!TextUtils.isEmpty(UserManager.getInstance().loadLocalUserInfo().getTeamId())) {
            // On this branch the activity finishes only if the save succeeds; a failed save leaves
            // the screen open with a toast.
            onSaveClick();
          } else {
            finish();
          }

        } else {
          AndTools.showToast(PatientDetailActivity.this, entity.getMessage());
        }
      }

      @Override public void failure(RetrofitError retrofitError) {
        AndTools.showToast(PatientDetailActivity.this, retrofitError.getMessage());
      }
    });
  }

  private void onPlanTextClick() {
    // Does nothing while the save button is shown. Team status "0" or "1", or no local user,
    // shows the no-team tip. Status "2" opens the plan screen, and any other status is ignored.
    if (mSave.getVisibility() == View.GONE) {
      User mUser = UserManager.getInstance().loadLocalUserInfo();
      if (mUser != null) {
        String teamStatus = mUser.getTeamStatus();
        if (TextUtils.equals(teamStatus, "0")) {
          AndTools.showToast(PatientDetailActivity.this,
              getString(R.string.rehabilitation_no_team_tips));
        } else if (TextUtils.equals(teamStatus, "1")) {
          AndTools.showToast(PatientDetailActivity.this,
              getString(R.string.rehabilitation_no_team_tips));
        } else if (TextUtils.equals(teamStatus, "2")) {
          RehabilitationPlanActivity.launch(PatientDetailActivity.this, true, patientModel);
        }
      } else {
        AndTools.showToast(PatientDetailActivity.this,
            getString(R.string.rehabilitation_no_team_tips));
      }
    }
  }

  private void onSaveClick() {
    // The dialog is dismissed in both callbacks, so it never outlives the request.
    mDialog = AndTools.showProgress(this,
        null, getString(R.string.saving), false, false);
    RehabilitationServiceImpl.getInstance().patientInfoUpdate(mGid, mSickId,
        mLeftOperatorTime.getText().toString(), mRightOperatorTime.getText().toString(),
        new Callback<NetworkEntity>() {

          @Override public void success(NetworkEntity arg0, Response arg1) {
            AndTools.dismissDialog(mDialog);
            if (TextUtils.equals(arg0.getCode(), "1")) {
              AndTools.showToast(PatientDetailActivity.this, getString(R.string.update_success));
              finish();
            } else {
              AndTools.showToast(PatientDetailActivity.this, arg0.getMessage());
            }
          }

          @Override public void failure(RetrofitError arg0) {
            AndTools.dismissDialog(mDialog);
            AndTools.showToast(PatientDetailActivity.this, getString(R.string.update_fail));
          }
        });
  }

  private void sendBroadcastReceiver() {
    Intent intent = new Intent("com.sytenia.bonedict.ADD_PATIENT_ACTION");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  private void onSickClick() {
    // This screen takes in a chosen disease only through the CHOOSE_SICK broadcast handled in
    // registerReceiver.
    FirstOrderSickActivity.launch(this);
  }

  private void onOperatorClick(final String leg) {
    // The picker uses the same DATE_FORMAT that fetchData's 10-character cut produces, so loaded
    // and picked dates share one form.
    DatePickDialogUtil dialogUtil =
        new DatePickDialogUtil(PatientDetailActivity.this, DATE_FORMAT, "");
    dialogUtil.setTitle(getString(R.string.operation_date_tips));
    dialogUtil.setOnDateAndTimeChooseListener(new DatePickDialogUtil.OnDateAndTimeChooseListener() {
      // Leg "1" writes the left date and any other leg the right one; cancelling leaves both
      // unchanged.
      @Override public void onChooseTime(String value) {
        if ("1".equals(leg)) {
          mLeftOperatorTime.setText(value);
        } else {
          mRightOperatorTime.setText(value);
        }

      }
      @Override public void onCancel() {
      }
    });
    dialogUtil.dateTimePicKDialog();
  }

  @Override
  public void onBackPressed() {
    // When the flag is set, back behaves normally; otherwise IndexActivity is started and this
    // activity is not finished.
    if (NTAPP.flag_app_running) {
      super.onBackPressed();
    } else {
      Intent mainIntent = new Intent(this, IndexActivity.class);
      startActivity(mainIntent);
    }
  }

}
