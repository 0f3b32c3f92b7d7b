package com.sytenia.bonedict;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sytenia.bonedict.util.ActivityStackManager;

/**
 * AppCompat base of the newer screens; each lays out its own title bar (often a Toolbar).
 */
public class NewBaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStackManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        disMissDialog();
        ActivityStackManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showProgressBar(Context context, String msgText) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msgText);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void disMissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Whether this screen wants the base to tint the status bar (screens that draw their own set false). */
    protected boolean setStatusBar = true;
    /** Whether this screen intercepts (guards) its actions behind the login check. */
    protected boolean intercept = true;

    public void setSetStatusBar(boolean setStatusBar) {
        this.setStatusBar = setStatusBar;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /** The shared "please wait" dialog of a running request. */
    public void showPublicPleaseDialog() {
        showProgressBar(this, "请稍候...");
    }

    public void dismissPublicDialog() {
        disMissDialog();
    }
}
