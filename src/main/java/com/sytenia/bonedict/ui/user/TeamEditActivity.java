/*
 * Lets the user change an existing team's name and area and save them to the server. launch
 * serializes a TeamInfoModel into the intent, and onCreate reads it back to prefill the name field
 * and the area label. Tapping the area row opens an AreaPopupWindow, and the chosen area replaces
 * the label. Tapping save checks both fields, then sends the team's gid with the current name and
 * area text through UserManager. A server answer with code "1" fires a local broadcast and closes
 * the screen; any other answer leaves it open.
 */
package com.sytenia.bonedict.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.TeamInfoModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.user.popup.AreaPopupWindow;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeamEditActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Extra key used by both launch and initViews; the model only round-trips if both sides use
     * the same key.
     */
    private static String TEAM_INFO_KEY = "teamInfo";
    private EditText mTeamName;
    private TextView mTeamArea;
    private ProgressDialog mDialog;
    private TeamInfoModel teamInfoModel;

    /**
     * The model goes into a Bundle that putExtras merges into the intent's extras, so initViews
     * can read it back with getSerializableExtra. Callers must pass a non-null model, because
     * initViews calls getName and getLocal on it directly.
     */
    public static void launch(Context context, TeamInfoModel model){
        Intent intent = new Intent();
        intent.setClass(context, TeamEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEAM_INFO_KEY, model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_layout);
        initTitle();
        initViews();
    }

    private void initTitle(){
        setTitleText(getString(R.string.create_team));
    }

    private void initViews(){
        mTeamArea = (TextView) findViewById(R.id.team_area_text);
        mTeamName = (EditText) findViewById(R.id.team_name);
        teamInfoModel = (TeamInfoModel) getIntent().getSerializableExtra(TEAM_INFO_KEY);
        // The prefilled values are what save sends unless the user edits them.
        mTeamName.setText(teamInfoModel.getName());
        mTeamArea.setText(teamInfoModel.getLocal());
        findViewById(R.id.team_area_layout).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.team_area_layout:
                onTeamAreaClick();
                break;
            case R.id.save:
                onSaveClick();
                break;
        }
    }

    private void onTeamAreaClick(){
        Utils.hideInputMethod(this);
        AreaPopupWindow areaPopupWindow = new AreaPopupWindow(this);
        // A background drawable is set together with outside-touchable and focusable so a touch
        // outside the popup or the back key can close it.
        areaPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        areaPopupWindow.setOutsideTouchable(true);
        areaPopupWindow.setFocusable(true);
        areaPopupWindow.setOnPopupWindowClickListener(new AreaPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowOkClick(String areaCode, String area) {
                // Only the area name is kept and areaCode is dropped, so the area that gets saved
                // is exactly the text shown in this label.
                mTeamArea.setText(area);
            }
        });
        areaPopupWindow.showAtLocation((View) findViewById(R.id.team_area_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    private void onSaveClick(){
        if(isCheckOK()){
            // Values are read at click time, after validation, so any area picked in the popup is
            // included.
            String teamName = mTeamName.getEditableText().toString();
            String teamArea = mTeamArea.getText().toString();
            updateTeam(teamInfoModel.getGid(), teamName, teamArea);
        }
    }

    /**
     * Checks the name first and then the area, and only the first failure shows its toast.
     * TextUtils.isEmpty tests length only, so a name of "  " passes.
     */
    private boolean isCheckOK(){
        if(TextUtils.isEmpty(mTeamName.getEditableText().toString())){
            AndTools.showToast(this, getString(R.string.input_team_name_tips));
            return false;
        }
        if(TextUtils.isEmpty(mTeamArea.getText().toString())){
            AndTools.showToast(this, getString(R.string.choose_team_area_tips));
            return false;
        }
        return true;
    }

    private void updateTeam(String gid, String teamName, String teamArea){
        // mDialog holds the progress dialog so either callback can dismiss it; a second save tap
        // replaces the field with the newer dialog.
        mDialog = AndTools.showProgress(this, null,
                getString(R.string.saving), true, true);
        // On success, the local broadcast goes out before finish() so screens in this process can
        // refresh. On failure the dialog closes, the screen stays open with the input intact, and
        // a message is shown.
        UserManager.getInstance().updataTeamInfo(gid, teamName, teamArea, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                // The dialog is closed first on every success path, including an answer the server
                // rejected.
                AndTools.dismissDialog(mDialog);
                // Only code "1" counts as accepted; any other code shows the server's message and
                // returns before the broadcast and finish.
                if (!TextUtils.equals(networkEntity.getCode(), "1")) {
                    AndTools.showToast(TeamEditActivity.this, networkEntity.getMessage());
                    return;
                }
                sendBroadcastReceiver();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(TeamEditActivity.this, getString(R.string.handle_fail));
            }
        });
    }

    private void sendBroadcastReceiver() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // for this action string get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.sytenia.bonedict.APPLY_TEAM_ACTION"));
    }
}
