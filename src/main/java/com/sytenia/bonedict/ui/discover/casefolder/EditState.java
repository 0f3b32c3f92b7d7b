/*
 * Edits the basic condition text of an existing record, identified by the "gid" extra, and uploads
 * it rather than returning it. launch prefills the editor through the "state" extra. The save
 * image trims the text and hands it to editCase_state, which shows a progress dialog, calls
 * UserManager.editCase_state and finishes only on reply code "1". Failures keep the screen open
 * with a toast, and leaving through the left-image listener asks for confirmation first.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 基本病情界面
 */
public class EditState extends BaseActivity {

    private ImageView iv_save;//保存
    private EditText et_state;
    private String mGid;
    /**
     * Held in a field so the asynchronous callbacks can dismiss the dialog opened for the current
     * upload.
     */
    private ProgressDialog mDialog;

    public static void launch(Activity context, String gid, String state) {
        Intent intent = new Intent();
        intent.setClass(context, EditState.class);
        intent.putExtra("state", state);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares CreateState's layout, so both look up the same et_state and iv_save ids.
        setContentView(R.layout.activity_create_state);
        initTitle();
        initViews();
    }

    /**
     * 初始化控件id
     */
    private void initViews() {
        et_state = (EditText) findViewById(R.id.et_state);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后获取输入内容
                String str1 = et_state.getText().toString().trim();
                //上传至服务器
                editCase_state(str1);
            }
        });
        mGid = getIntent().getStringExtra("gid");
        String state = getIntent().getStringExtra("state");
        // Without a state extra, the editor starts empty.
        if (state != null) {
            et_state.setText(state);
        }
        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(EditState.this).setMessage("病情尚未保存，确定离开吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes without uploading, which discards the edits.
                        finish();

                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setTitleText("基本病情");
    }


    /**
     * Sends the text for mGid. The progress dialog stays until one of the callbacks dismisses it.
     */
    private void editCase_state(String sick) {
        mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
        UserManager.getInstance().editCase_state(mGid, sick, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                Logger.e("code===" + resultMessage.code);
                // Only code "1" means saved. A null code fails the check rather than throwing, and
                // the server's message is appended to the toast.
                if (TextUtils.equals(resultMessage.code, "1")) {
                    AndTools.dismissDialog(mDialog);
                    AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
                    finish();
                } else {
                    AndTools.dismissDialog(mDialog);
                    AndTools.showToast(getApplicationContext(), "保存失败" + resultMessage.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport and conversion errors arrive here. The screen stays open so the text
                // can be saved again.
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(getApplicationContext(), "保存失败" + error.getMessage());
            }
        });
    }
}
