/*
 * Loads one patient's record from the rehabilitation service, using the gid carried by the
 * launching intent. It fills read-only labels and editable fields with that record, then sends a
 * full update back when the save icon is tapped. A local broadcast receiver, registered first in
 * onCreate and removed in onDestroy, picks up a disease chosen in FirstOrderSickActivity. The
 * fetched entity is kept in a field and supplies every value this screen does not edit, so saving
 * does nothing until a fetch has succeeded. The visit date is picked in a date dialog that writes
 * straight into its label.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.IndexActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailNewEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailResult;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 编辑病例
 */
public class PatientInfoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which launch stores the patient gid and initIntentValues reads it
     * back.
     */
    public static final String GID_KEY = "gid_key";

    public static final String FROM_NEW_PATIENT = "from_new_patient";

    private String mGid;

    /**
     * Set only by the broadcast receiver; mSickId is what onSaveClick sends as the disease, so it
     * stays null unless a disease was chosen on this screen.
     */
    private String mSickName, mSickId;

    private ImageView mAvatar, mGender;

    private TextView mName, mSick, mPlanText, mLeftOperatorTime, mRightOperatorTime, mContent;

    private ImageView mSave;

    private TextView tv_name, tv_sex, tv_age, tv_phoneNumber, tv_disease_name, tv_visitTime;
    private TextView tv_operation_name_left, tv_operation_name_right;
    private TextView tv_operationTime_left, tv_operationTime_right;
    private TextView tv_plan_left, tv_plan_right;
    private LinearLayout ll_right_info, ll_left_info;

    private LinearLayout ll_disease_name, ll_visitTime;

    private EditText et_relativeNumber, et_patientNumber, et_bedNumber, et_medicalRecordNumber, et_IDCard, et_address, et_elseMessage, et_postcode;

    private boolean mIsFromNewPatient;

    private View mHadlerPatientView;

    private LocalBroadcastManager mLocalBroadcastManager;

    private BroadcastReceiver mReceiver;

    private ProgressDialog mDialog;

    /**
     * Last record returned with code 1 by fetchData; while it is null, onSaveClick returns without
     * doing anything.
     */
    private PatientDetailNewEntity patientDetailNewEntity;

    /**
     * Starts this screen for one patient; the gid is the only extra put on the intent.
     */
    public static void launch(Context context, String gid) {
        Intent intent = new Intent();
        intent.setClass(context, PatientInfoEditActivity.class);
        intent.putExtra(GID_KEY, gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info_edit);
        // Order matters: the receiver is set up first, the gid must be read before fetchData uses
        // it, and fetchData comes last because its callback writes into the views found by
        // initViews.
        registerReceiver();
        initIntentValues();
        initTitle();
        initViews();
        addClickListener();
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver();
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the choose-sick action is handled; the filter below already limits delivery
                // to it.
                if (TextUtils.equals(intent.getAction(), "com.sytenia.bonedict.CHOOSE_SICK_ACTION")) {
                    // The name is shown at once, while the id is only kept for the next save.
                    mSickName = intent.getStringExtra("com.sytenia.bonedict.CHOOSE_SICK_NAME_EXTRA");
                    tv_disease_name.setText(mSickName);
                    mSickId = intent.getStringExtra("com.sytenia.bonedict.CHOOSE_SICK_ID_EXTRA");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.CHOOSE_SICK_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // Guards against a destroy before registerReceiver created the manager.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initIntentValues() {
        mGid = getIntent().getStringExtra(GID_KEY);
    }


    /**
     * Looks up every field view; the save icon gets its listener here and the two tappable rows
     * get theirs in addClickListener, and all three route to onClick.
     */
    private void initViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        et_IDCard = (EditText) findViewById(R.id.et_IDCard);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        et_relativeNumber = (EditText) findViewById(R.id.et_relativeNumber);
        et_patientNumber = (EditText) findViewById(R.id.et_patientNumber);
        et_bedNumber = (EditText) findViewById(R.id.et_bedNumber);
        et_medicalRecordNumber = (EditText) findViewById(R.id.et_medicalRecordNumber);
        et_address = (EditText) findViewById(R.id.et_address);
        et_postcode = (EditText) findViewById(R.id.et_postcode);
        et_elseMessage = (EditText) findViewById(R.id.et_elseMessage);

        tv_disease_name = (TextView) findViewById(R.id.tv_disease_name);
        tv_visitTime = (TextView) findViewById(R.id.tv_visitTime);

        tv_operation_name_left = (TextView) findViewById(R.id.tv_operation_name_left);
        tv_operation_name_right = (TextView) findViewById(R.id.tv_operation_name_right);

        tv_operationTime_left = (TextView) findViewById(R.id.tv_operationTime_left);
        tv_operationTime_right = (TextView) findViewById(R.id.tv_operationTime_right);

        tv_plan_left = (TextView) findViewById(R.id.tv_plan_left);
        tv_plan_right = (TextView) findViewById(R.id.tv_plan_right);

        ll_left_info = (LinearLayout) findViewById(R.id.ll_left_info);
        ll_right_info = (LinearLayout) findViewById(R.id.ll_right_info);

        ll_disease_name = (LinearLayout) findViewById(R.id.ll_disease_name);
        ll_visitTime = (LinearLayout) findViewById(R.id.ll_visitTime);

        mSave = (ImageView) findViewById(R.id.iv_save);
        mSave.setOnClickListener(this);
    }

    private void addClickListener() {
        ll_disease_name.setOnClickListener(this);
        ll_visitTime.setOnClickListener(this);
    }

    /**
     * Queries the patient for mGid; the callback writes directly into the views and into
     * patientDetailNewEntity.
     */
    private void fetchData() {
        RehabilitationServiceImpl.getInstance().queryPatientInformation(mGid, new Callback<PatientDetailResult>() {
            @Override
            public void success(PatientDetailResult patientDetailResult, Response response) {
                // Code 1 means success; any other code shows the server message and leaves the
                // entity unset, so save stays inert.
                if (patientDetailResult.code == 1) {
                    patientDetailNewEntity = patientDetailResult.result_data;
                    setTitleText(patientDetailNewEntity.name);


                    tv_name.setText(patientDetailNewEntity.name);
                    // Gender 1 shows male and 2 shows female; any other value leaves the label as
                    // the layout defined it.
                    if(patientDetailNewEntity.gender == 1){
                        tv_sex.setText("男");
                    }else if(patientDetailNewEntity.gender == 2){
                        tv_sex.setText("女");
                    }

                    // Age gets a "Y" suffix, e.g. "45" is shown as "45Y".
                    if(!TextUtils.isEmpty(patientDetailNewEntity.age)){
                        tv_age.setText(patientDetailNewEntity.age+"Y");
                    }

                    // Each field overwrites its view only when the server value is non-empty;
                    // otherwise the layout's default text stays.
                    if(!TextUtils.isEmpty(patientDetailNewEntity.sickName)){
                        tv_disease_name.setText(patientDetailNewEntity.sickName);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.visitDate)){
                        tv_visitTime.setText(patientDetailNewEntity.visitDate);
                    }


                    //左边信息
                    if(!TextUtils.isEmpty(patientDetailNewEntity.leftOperationName)){
                        tv_operation_name_left.setText(patientDetailNewEntity.leftOperationName);
                    }
                    if(!TextUtils.isEmpty(patientDetailNewEntity.leftOperDate)){
                        tv_operationTime_left.setText(patientDetailNewEntity.leftOperDate);
                    }
                    if(!TextUtils.isEmpty(patientDetailNewEntity.leftSchemeName)){
                        tv_plan_left.setText(patientDetailNewEntity.leftSchemeName);
                    }


                    //右边信息
                    if(!TextUtils.isEmpty(patientDetailNewEntity.rightOperationName)){
                        tv_operation_name_right.setText(patientDetailNewEntity.rightOperationName);
                    }
                    if(!TextUtils.isEmpty(patientDetailNewEntity.rightOperDate)){
                        tv_operationTime_right.setText(patientDetailNewEntity.rightOperDate);
                    }
                    if(!TextUtils.isEmpty(patientDetailNewEntity.rightSchemeName)){
                        tv_plan_right.setText(patientDetailNewEntity.rightSchemeName);
                    }


                    // The right-side block is hidden only when the operation gid, date and scheme
                    // are all empty; the operation name is not part of the test.
                    if(TextUtils.isEmpty(patientDetailNewEntity.rightOperationGid)
                            && TextUtils.isEmpty(patientDetailNewEntity.rightOperDate)
                            && TextUtils.isEmpty(patientDetailNewEntity.rightSchemeName)) {
                        ll_right_info.setVisibility(View.GONE);
                    }


                    // Same rule as for the right side, applied to the left-side block.
                    if(TextUtils.isEmpty(patientDetailNewEntity.leftOperationGid)
                            && TextUtils.isEmpty(patientDetailNewEntity.leftOperDate)
                            && TextUtils.isEmpty(patientDetailNewEntity.leftSchemeName)) {
                        ll_left_info.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.phone)){
                        tv_phoneNumber.setText(patientDetailNewEntity.phone);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.relativesPhone)){
                        et_relativeNumber.setText(patientDetailNewEntity.relativesPhone);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.patientNo)){
                        et_patientNumber.setText(patientDetailNewEntity.patientNo);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.bedNo)){
                        et_bedNumber.setText(patientDetailNewEntity.bedNo);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.caseNo)){
                        et_medicalRecordNumber.setText(patientDetailNewEntity.caseNo);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.IDCardNo)){
                        et_IDCard.setText(patientDetailNewEntity.IDCardNo);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.address)){
                        et_address.setText(patientDetailNewEntity.address);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.postCode)){
                        et_postcode.setText(patientDetailNewEntity.postCode);
                    }

                    if(!TextUtils.isEmpty(patientDetailNewEntity.other)){
                        et_elseMessage.setText(patientDetailNewEntity.other);
                    }


                }else{
                    // Non-success code: the server's message is shown as a toast.
                    AndTools.showToast(PatientInfoEditActivity.this,patientDetailResult.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failure: the Retrofit error message is shown.
                AndTools.showToast(PatientInfoEditActivity.this,error.getMessage());
            }
        });
    }


    @Override
    public void onClick(View view) {
        // A single listener serves three views, so dispatch is by view id.
        int id = view.getId();
        if (id == R.id.ll_disease_name) {
            onSickClick();
        } else if (id == R.id.iv_save) {
            onSaveClick();
        } else if (id == R.id.ll_visitTime) {
            showPickDate(tv_visitTime);
        }
    }

    /**
     * The update mixes two sources. Name, sex, age, phone, and the left and right operation gids
     * and dates come unchanged from the fetched entity. The visit date and every editable text
     * field are read from the views and trimmed. The disease id is mSickId.
     */
    private void onSaveClick(){
        if (patientDetailNewEntity == null) {
            return;
        }
        // The dialog is kept in a field so that either callback can dismiss it.
        mDialog = AndTools.showProgress(this, null, getString(R.string.saving), false, false);

        RehabilitationServiceImpl.getInstance().patientInfoUpdate(mGid
                ,mSickId
                ,patientDetailNewEntity.name
                ,patientDetailNewEntity.sex
                ,patientDetailNewEntity.age
                ,tv_visitTime.getText().toString().trim()
                ,patientDetailNewEntity.leftOperationGid
                ,patientDetailNewEntity.leftOperDate
                ,patientDetailNewEntity.rightOperationGid
                ,patientDetailNewEntity.rightOperDate
                ,patientDetailNewEntity.phone
                ,et_relativeNumber.getText().toString().trim()
                ,et_address.getText().toString().trim()
                ,et_postcode.getText().toString().trim()
                ,et_medicalRecordNumber.getText().toString().trim()
                ,et_bedNumber.getText().toString().trim()
                ,et_patientNumber.getText().toString().trim()
                ,et_IDCard.getText().toString().trim()
                ,et_elseMessage.getText().toString().trim(), new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                // The code is compared as the string "1" here; on success the screen closes,
                // otherwise the server message is shown and the user can retry.
                if (TextUtils.equals(networkEntity.getCode(), "1")) {
                    AndTools.showToast(PatientInfoEditActivity.this, getString(R.string.update_success));
                    finish();
                } else {
                    AndTools.showToast(PatientInfoEditActivity.this, networkEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
                // Failure shows a fixed update-failed message rather than the error text.
                AndTools.showToast(PatientInfoEditActivity.this, getString(R.string.update_fail));
            }
        });
    }

    private void onSickClick(){
        // Opens the disease chooser; its result comes back through the local broadcast, not
        // through an activity result.
        FirstOrderSickActivity.launch(this);
    }


    /**
     * Shows a picker using the "yyyy-MM-dd" format; the chosen string replaces the label text, and
     * cancel leaves the label unchanged.
     */
    private void showPickDate(final TextView textView) {
        DateTimePickDialogUtil_new dtpickerDialog_new = new DateTimePickDialogUtil_new(
                this, "yyyy-MM-dd", "");
        dtpickerDialog_new
                .setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {
                    @Override
                    public void onChooseTime(String time) {
                        textView.setText(time);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dtpickerDialog_new.dateTimePicKDialog();
    }


    @Override
    public void onBackPressed() {
        // When NTAPP.flag_app_running is false, back opens IndexActivity instead of closing this
        // screen, which stays in the back stack under it.
        if (NTAPP.flag_app_running) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
        }
    }

    private void initTitle() {

    }
}
