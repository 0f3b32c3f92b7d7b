/*
 * Shows one team's details from the team_id_key extra and lets the user rename it, change its
 * area, save or leave. onCreate registers a local receiver for APPLY_TEAM_ACTION, reads the team
 * id, sets up the title and views, then calls fetchData, which stores the response in
 * mTeamInfoModel and redraws through updateViews. Renaming and area picking only edit the text
 * views. A click on the quit_team view sends those texts to updataTeamInfo, while the title's
 * right text opens a confirmation that leads to quitTeam. A successful save and a successful quit
 * both send QUIT_TEAM_ACTION locally.
 */
package com.sytenia.bonedict.ui.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ApplyTeamMemberModel;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.TeamInfoEntity;
import com.sytenia.bonedict.http.result.TeamInfoModel;
import com.sytenia.bonedict.http.result.TeamMemberModel;
import com.sytenia.bonedict.ui.discover.assistant.TemplateListActivity;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.rehabilitation.RehabilitationPlanActivity;
import com.sytenia.bonedict.ui.rehabilitation.fragment.PatientManageFragment;
import com.sytenia.bonedict.ui.user.popup.AreaPopupWindow;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key shared by launch and initIntentValues.
     */
    private static final String TEAM_ID_KEY = "team_id_key";
    private TextView mTeamName;
    private TextView mTeamNum;
    private TextView mTeamArea;
    private TextView mApplyTeamNum;
    private TextView mTeamMember;
    private TextView mTemplateNum;
    private TextView mAssistantRounds;
    private TextView mPatient;
    /**
     * Created and registered in registerReceiver and removed in onDestroy. Each APPLY_TEAM_ACTION
     * it receives triggers a user-info refresh and then a team refetch.
     */
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private ImageView mApplyAvatar;
    private ImageView mMemberAvatar;

    /**
     * Save progress dialog, kept in a field so the callbacks in updateTeam can dismiss it.
     */
    private ProgressDialog mDialog;
    private String mTeamId;
    /**
     * Latest team data from the server. It is null until fetchData succeeds, so handlers that need
     * it return early until then.
     */
    private TeamInfoModel mTeamInfoModel;

    /**
     * Starts this activity with the team id stored under TEAM_ID_KEY.
     */
    public static void launch(Context context, String teamId) {
        Intent intent = new Intent();
        intent.setClass(context, MyTeamActivity.class);
        intent.putExtra(TEAM_ID_KEY, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_team_layout);
        // The receiver is registered before the team id is read, but it reaches mTeamId only
        // through fetchData when a broadcast arrives.
        registerReceiver();
        initIntentValues();
        initTitle();
        initViews();
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver from LocalBroadcastManager so it does not outlive the activity.
        unregisterReceiver();
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // User info is fetched first, and the team data reloads only if that call
                // succeeds. A failed user fetch skips the reload.
                String userId = UserManager.getInstance().loadLocalUserInfo().getUserId();
                UserManager.getInstance().fetchUserInfo(userId, new HttpCallBack() {

                    @Override
                    public void success() {
                        fetchData();//成功加入团队，重新拉取团队信息
                    }

                    @Override
                    public void failure(ServiceError error) {

                    }
                });
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.APPLY_TEAM_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // The null check covers the case where registerReceiver never ran.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initIntentValues() {
        mTeamId = getIntent().getStringExtra(TEAM_ID_KEY);
    }

    private void initTitle() {
        setTitleText(getString(R.string.my_team));
        // The right title text is the quit entry point; it goes through the confirmation dialog,
        // not straight to quitTeam.
        setRightText(getString(R.string.quit_team_title));
        setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onQuitTeamClick();
            }
        });
    }

    private void initViews() {
        findViewById(R.id.team_name_layout).setOnClickListener(this);
        findViewById(R.id.team_qrcode).setOnClickListener(this);
        findViewById(R.id.new_apply_member_layout).setOnClickListener(this);
        findViewById(R.id.member_layout).setOnClickListener(this);
        // All eight clickable rows share onClick below, which dispatches by view id.
        findViewById(R.id.quit_team).setOnClickListener(this);
        findViewById(R.id.assistant_rounds_template_layout).setOnClickListener(this);
        findViewById(R.id.rehabilitation_template_layout).setOnClickListener(this);
        findViewById(R.id.team_area_layout).setOnClickListener(this);

        mTeamName = (TextView) findViewById(R.id.team_name_text);
        mTeamNum = (TextView) findViewById(R.id.team_num_text);
        mTeamArea = (TextView) findViewById(R.id.team_area_text);
        mApplyTeamNum = (TextView) findViewById(R.id.new_apply_member_text);
        mTeamMember = (TextView) findViewById(R.id.member_text);
        mTemplateNum = (TextView) findViewById(R.id.rehabilitation_template_text);
        mAssistantRounds = (TextView) findViewById(R.id.assistant_rounds_template_text);
        mPatient = (TextView) findViewById(R.id.patient_text);
        mApplyAvatar = (ImageView) findViewById(R.id.new_apply_member_image);
        mMemberAvatar = (ImageView) findViewById(R.id.member_image);
    }

    private void fetchData() {
        // Any success replaces mTeamInfoModel, even when result_data is null; in that case
        // updateViews leaves the views unchanged.
        UserManager.getInstance().getTeamInfo(mTeamId, new Callback<TeamInfoEntity>() {
            @Override
            public void success(TeamInfoEntity teamInfoEntity, Response response) {
                mTeamInfoModel = teamInfoEntity.getResult_data();
                updateViews();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                AndTools.showToast(MyTeamActivity.this, getString(R.string.handle_fail));
            }
        });
    }

    private void updateViews() {
        // Each list section updates only when its list is non-null. A null list leaves the
        // previous count and avatar on screen.
        if (mTeamInfoModel != null) {
            mTeamName.setText(mTeamInfoModel.getName());
            mTeamArea.setText(mTeamInfoModel.getLocal());
            mTeamNum.setText(mTeamInfoModel.getNo());
            List<ApplyTeamMemberModel> applyList = mTeamInfoModel.getApply();
            if (applyList != null) {
                // The count becomes a string because setText(int) would treat the number as a
                // resource id. With three applicants, "3" is shown along with the first
                // applicant's avatar.
                mApplyTeamNum.setText(applyList.size() + "");
                if (applyList.size() > 0) {
                    mApplyAvatar.setVisibility(View.VISIBLE);
                    String mAvatarsUrl = applyList.get(0).getuAvatars();
                    displayImage(mApplyAvatar, mAvatarsUrl);
                } else {
                    mApplyAvatar.setVisibility(View.GONE);
                }
            }

            List<TeamMemberModel> memberList = mTeamInfoModel.getMember();
            if (memberList != null) {
                mTeamMember.setText(memberList.size() + "");
                if (memberList.size() > 0) {
                    mMemberAvatar.setVisibility(View.VISIBLE);
                    String mAvatarsUrl = memberList.get(0).getmAvatars();
                    displayImage(mMemberAvatar, mAvatarsUrl);
                } else {
                    mMemberAvatar.setVisibility(View.GONE);
                }
            }
            // The template and ward counts get the same string conversion, so they are not read as
            // resource ids.
            mTemplateNum.setText(mTeamInfoModel.getTemplate() + "");
            mAssistantRounds.setText(mTeamInfoModel.getWard() + "");
            mPatient.setText(mTeamInfoModel.getEdu());
        }
    }

    @Override
    public void onClick(View v) {
        // R.id.quit_team leads to onSaveClick, which sends the edited name and area. Leaving the
        // team goes through the title's right text.
        switch (v.getId()) {
            case R.id.team_name_layout:
                editName();
                break;
            case R.id.team_qrcode:
                onTeamQRCodeClick();
                break;
            case R.id.new_apply_member_layout:
                onNewApplyTeamClick();
                break;
            case R.id.member_layout:
                onMemberClick();
                break;
            case R.id.assistant_rounds_template_layout:
                onAssistantRoundTemplateClick();
                break;
            case R.id.rehabilitation_template_layout:
                onRehabilitationClick();
                break;
            case R.id.quit_team:
                onSaveClick();
                break;
            case R.id.team_area_layout:
                onTeamAreaClick();
                break;
        }
    }

    /**
     * Needs the team number from the server, so it does nothing before the first load.
     */
    private void onTeamQRCodeClick() {
        if (mTeamInfoModel == null) {
            return;
        }
        TeamQRCodeActivity.launch(this, mTeamInfoModel.getNo());
    }

    private void onTeamNameClick() {
        TeamEditActivity.launch(this, mTeamInfoModel);
    }

    private void onNewApplyTeamClick() {
        if (mTeamInfoModel == null) {
            return;
        }
        // Passes the whole model and the team id so the applicant list works on this team.
        ApplyTeamMemberListActivity.launch(this, mTeamInfoModel, mTeamId);
    }

    private void onMemberClick() {
        if (mTeamInfoModel == null) {
            return;
        }
        TeamMemberListActivity.launch(this, mTeamInfoModel, mTeamId);
    }

    private void onAssistantRoundTemplateClick() {
        TemplateListActivity.launch(this);
    }

    private void onRehabilitationClick() {
        RehabilitationPlanActivity.launch(this);
    }

    private void onQuitTeamClick() {
        showQuitDialog();
    }

    // 通用的确认对话框
    private void showDialog(String title, String msg, String left, String right,
                            final DialogListener listener) {
        // The left label becomes the negative button, which calls listener.onDialogDoneClick and
        // then dismisses. The right label's positive button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNegativeButton(left, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogDoneClick();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(right, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showQuitDialog() {
        // OK goes in the left (negative) slot, so tapping OK runs quitTeam and the cancel label
        // just closes the dialog.
        showDialog(null, getString(R.string.sure_quit_team), getString(R.string.ok),
                getString(R.string.cancel_message), new DialogListener() {

            @Override
            public void onDialogDoneClick() {
                quitTeam();
            }

            @Override
            public void onDialogCancelClick() {

            }
        });
    }

    private void quitTeam() {

        // A cancelable progress dialog shows during the quit request; both callbacks dismiss it
        // first.
        final ProgressDialog dialog = AndTools.showProgress(MyTeamActivity.this, null,
                getString(R.string.ignoring), true, true);
        UserManager.getInstance().quitTeam(mTeamId, new Callback<NetworkEntity>() {

            @Override
            public void success(NetworkEntity entity, Response response) {
                AndTools.dismissDialog(dialog);
                // Server code "1" means success: notify receivers, flag the patient list for
                // refresh and close. Any other code shows the server's message and the screen
                // stays open.
                if (TextUtils.equals(entity.getCode(), "1")) {
                    sendBroadcastReceiver();
                    // 退出团队后，需要设置此参数为true，强制刷新患者管理界面
                    PatientManageFragment.mIsRequestRefresh = true;
                    finish();
                } else {
                    AndTools.showToast(MyTeamActivity.this, entity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                AndTools.dismissDialog(dialog);
                AndTools.showToast(MyTeamActivity.this, getString(R.string.handle_fail));
            }
        });
    }

    private void sendBroadcastReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // A local broadcast, delivered only to receivers registered with LocalBroadcastManager in
        // this process.
        Intent broadcast = new Intent("com.sytenia.bonedict.QUIT_TEAM_ACTION");
        localBroadcastManager.sendBroadcast(broadcast);
    }

    private void displayImage(final ImageView imageView, String url) {
        // Relative avatar paths get Constants.PIC_PRE_URL in front before loading.
        url = changeUrl(url);
        ImageLoader.getInstance().displayImage(url, imageView, null, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                // Only a successful load changes the scale type, to CENTER_INSIDE; the start,
                // failure and cancel callbacks do nothing.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });
    }

    private String changeUrl(String url) {
        // Plain concatenation: a path "a.png" becomes PIC_PRE_URL followed directly by "a.png",
        // with no separator added.
        return Constants.PIC_PRE_URL + url;
    }

    /**
     * Callback for showDialog, which calls only onDialogDoneClick.
     */
    public interface DialogListener {
        void onDialogDoneClick();

        void onDialogCancelClick();
    }

    private void editName() {
        // The name is edited only on screen: OK writes the trimmed text into mTeamName, and
        // nothing is sent until the save path runs.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.edit_name);
        final InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final EditText editText = new EditText(this);
        if (mTeamName.getText().toString() != null) {
            editText.setText(mTeamName.getText().toString());
        }
        editText.setLines(5);
        editText.setGravity(Gravity.LEFT | Gravity.TOP);
        // Posted so the cursor goes to the end of the current name and focus is requested once the
        // EditText is attached.
        editText.post(new Runnable() {

            @Override
            public void run() {
                editText.setSelection(editText.getText().length());
                editText.requestFocus();
            }
        });
        builder.setView(editText);
        builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editableText = editText.getText().toString().trim();
                // An empty name is accepted here, but isCheckOK later blocks the save.
                mTeamName.setText(editableText);
            }
        });

        builder.setNegativeButton(android.R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    private void onTeamAreaClick() {
        // Only the area string from the popup is shown; the chosen city is dropped.
        final AreaPopupWindow mPopupWindow = new AreaPopupWindow(this);
        // A background is set along with outside-touchable and focusable so that taps outside the
        // popup can close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnPopupWindowClickListener(new AreaPopupWindow.OnPopupWindowClickListener() {

            @Override
            public void onPopupWindowOkClick(String city, String area) {
                mTeamArea.setText(area);
            }
        });
        // Shown at the bottom centre of the window, using the area row as the anchor view.
        mPopupWindow.showAtLocation((View) findViewById(R.id.team_area_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onSaveClick() {
        // Saves only when both fields are non-empty and the server model is loaded, since the
        // update needs its gid.
        if (isCheckOK() && mTeamInfoModel != null) {
            String name = mTeamName.getText().toString();
            String area = mTeamArea.getText().toString();
            updateTeam(mTeamInfoModel.getGid(), name, area);
        }
    }

    private boolean isCheckOK() {
        // The name is checked before the area; the first empty field shows its own toast and stops
        // the save.
        if (TextUtils.isEmpty(mTeamName.getText().toString())) {
            AndTools.showToast(this, getString(R.string.input_team_name_tips));
            return false;
        }
        if (TextUtils.isEmpty(mTeamArea.getText().toString())) {
            AndTools.showToast(this, getString(R.string.choose_team_area_tips));
            return false;
        }
        return true;
    }

    private void updateTeam(String teamGid, String name, String area) {
        // Stored in mDialog so both callbacks can dismiss it.
        mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
        UserManager.getInstance().updataTeamInfo(teamGid, name, area, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                // Any code other than "1" shows the server message and skips the success toast and
                // the broadcast.
                if (!TextUtils.equals(networkEntity.getCode(), "1")) {
                    AndTools.showToast(MyTeamActivity.this, networkEntity.getMessage());
                    return;
                }
                ToastUtil.showToastShort(MyTeamActivity.this, R.string.save_success);

                // This is the same QUIT_TEAM_ACTION broadcast that quitting sends, so its
                // receivers also run after a save.
                sendBroadcastReceiver();

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A network failure dismisses the progress dialog and shows the generic failure
                // toast.
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(MyTeamActivity.this, getString(R.string.handle_fail));
            }
        });
    }
}
