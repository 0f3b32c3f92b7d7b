/*
 * Collects a team name and an area chosen from a popup, checks that neither is empty, and submits
 * both through UserManager. A click on the area row goes to onTeamAreaClick, and a click on save
 * goes to onSaveClick, which runs isCheckOK and then createTeam. Only the area's display name is
 * kept, so the text of mTeamArea is both what gets validated and what gets sent. When the server
 * answers with code "1", a local broadcast announces the new team and the activity closes itself.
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
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.user.popup.AreaPopupWindow;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateTeamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The only record of the selected area; it stays empty until the popup's OK callback writes
     * the area name into it.
     */
    private TextView mTeamArea;
    private EditText mTeamName;

    /**
     * Kept as a field so the asynchronous callbacks in createTeam can dismiss the same dialog they
     * were started with.
     */
    private ProgressDialog mDialog;

    /**
     * Starts the screen with no extras; everything it needs is entered by the user.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CreateTeamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_layout);
        initTitle();
        initViews();
    }

    private void initTitle() {
        setTitleText(getString(R.string.create_team));
    }

    private void initViews() {
        mTeamArea = (TextView)findViewById(R.id.team_area_text);
        mTeamName = (EditText)findViewById(R.id.team_name);
        findViewById(R.id.team_area_layout).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two view ids are registered in initViews; any other id falls through without
        // doing anything.
        switch (v.getId()) {
            case R.id.team_area_layout:
                onTeamAreaClick();
                break;

            case R.id.save:
                onSaveClick();
                break;
        }
    }

    private void onTeamAreaClick() {
        // Closes the keyboard first so the popup, which is anchored to the bottom of the screen,
        // is not opened underneath it.
        Utils.hideInputMethod(this);

        AreaPopupWindow popupWindow = new AreaPopupWindow(this);
        // PopupWindow on older platform versions only dismisses on an outside touch when a
        // background is set, so an empty drawable is paired with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOnPopupWindowClickListener(new AreaPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowOkClick(String code, String areaName) {
                mTeamArea.setText(areaName);
            }
        });

        // The anchor view only provides the window; the popup is placed at the bottom centre with
        // zero offsets.
        popupWindow.showAtLocation((View) findViewById(R.id.team_area_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void hideSoftInput() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                this.getCurrentFocus()
                        .getWindowToken(), 0);
    }

    private void onSaveClick() {
        if(isCheckOK()) {
            // Both values are read again at save time, so the request sends whatever is on screen
            // at the moment of the click.
            createTeam(mTeamName.getEditableText().toString(), mTeamArea.getText().toString());
        }
    }

    /**
     * 参数判断
     */
    private boolean isCheckOK() {
        // isEmpty only rejects zero-length text; the name is not trimmed, so a name of just "  "
        // passes this check.
        if(TextUtils.isEmpty(mTeamName.getEditableText().toString())) {
            AndTools.showToast(this, getString(R.string.input_team_name_tips));
            return false;
        }

        // Blocks saving until an area has been picked, because the popup callback is the only code
        // that fills this text.
        if(TextUtils.isEmpty(mTeamArea.getText().toString())) {
            AndTools.showToast(this, getString(R.string.choose_team_area_tips));
            return false;
        }
        return true;
    }

    private void createTeam(String teamName, String areaName) {
        // The dialog is dismissed on both success and failure. A code other than "1" shows the
        // server's message; a network failure shows none. Either leaves the form open for another try.
        mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
        UserManager.getInstance().createTeam(teamName, areaName, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                // TextUtils.equals handles null, so a missing code counts as a failure. For
                // example, a code of "0" shows the server message and leaves the form open.
                if (!TextUtils.equals(networkEntity.getCode(), "1")) {
                    AndTools.showToast(CreateTeamActivity.this, networkEntity.getMessage());
                    return;
                }
                // The broadcast goes out before finish so listeners learn about the new team while
                // this screen is closing.
                sendBroadcastReceiver();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
            }
        });
    }

    private void sendBroadcastReceiver() {
        // Sent through LocalBroadcastManager, so only receivers registered with
        // LocalBroadcastManager for this exact action string receive it.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.sytenia.bonedict.CREATE_TEAM_ACTION"));
    }
}
