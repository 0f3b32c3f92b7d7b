/*
 * Base activity that inflates a data-bound layout, drives subclass setup and manages one reusable
 * alert dialog and one progress dialog. onCreate sets the layout from setViewID, hides the action
 * bar, then calls initView, setListener and loadData in that order. Both dialogs are created on
 * first use and dismissed in onDestroy.
 */
package com.sytenia.bonedict;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

/**
 * activity 基类
 */
public abstract class BaseBindingActivity extends FragmentActivity {

  public ViewDataBinding viewDataBinding;
  private AlertDialog alertDialog;
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs before the three hooks so they can use viewDataBinding.
    viewDataBinding = DataBindingUtil.setContentView(this, setViewID());
    if (getActionBar() != null) {
      getActionBar().hide();
    }
    initView();
    setListener();
    loadData();
  }

  public abstract int setViewID();

  public abstract void initView();

  public abstract void setListener();

  public abstract void loadData();

  public void showAlertDialog(Context context, String msgText) {
    if (alertDialog == null) {
      // The title is set only when the dialog is created, so later calls change the message while
      // the title keeps the first text.
      alertDialog = new AlertDialog
        .Builder(context)
        .setTitle(msgText)
        .setCancelable(false)
        .create();
    }
    alertDialog.setMessage(msgText);
    alertDialog.show();
  }

  /**
   * This does nothing until the two-argument overload has created the dialog.
   */
  public void showAlertDialog(String msgText) {
    if (alertDialog != null) {
      alertDialog.setMessage(msgText);
    }
  }

  public void dismissAlertDialog(Activity context) {
    if (!context.isFinishing()) {
      if (alertDialog != null) {
        alertDialog.dismiss();
      }
    }
  }

  @Override
  protected void onDestroy() {
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
    disMissDialog();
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
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }
}
