/*
 * Lets the signed-in user delete their account: the screen shows the stored user name with its
 * middle characters masked, and the confirm button opens a yes/no dialog. Choosing yes calls
 * canceUser, which shows a progress dialog and asks UserManager to cancel the account. On a
 * success code it logs out, deletes local patient records, overwrites the saved user file, posts a
 * LoginInfo event and finishes with RESULT_OK. The AlertDialog in dialog is built once in onCreate
 * and reused for every confirmation, while rotateDialog holds the progress dialog that
 * showPleaseDialog and dismissDialog manage.
 */
package com.sytenia.bonedict.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.database.PatientDB;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UnsubscribeActivity extends NewBaseActivity {
    private Toolbar toolbar;
    private TextView phoneNumber;
    private Button confirm;
    private Dialog dialog;
    /**
     * Progress dialog shown while the cancel request runs; it stays null until the first request
     * starts.
     */
    private PictureDialog rotateDialog;
    /**
     * Name of the app-private file that clear overwrites, so no saved user object remains in it.
     */
    public static final String USER_CONFIG_FILENAME = "userInfo.dat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscribe);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        confirm = (Button) findViewById(R.id.confirm);
        String name=NTAPP.getValueFromSP("sp_key_user_name");
        // Created once here so that tipDialog can check isShowing on the same instance and reuse
        // it for every click.
        dialog = new AlertDialog.Builder(this).create();
        // An empty or missing name leaves the phoneNumber view with its layout text.
        if(!TextUtils.isEmpty(name)){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < name.length(); ++i) {
                char c = name.charAt(i);
                // Positions 3 through 6 become asterisks, so "abcdefghijk" shows as "abc****hijk".
                // Names of three characters or fewer are shown unchanged, and "abcde" becomes
                // "abc**".
                if (i >= 3 && i <= 6) {
                    sb.append('*');// mask the middle characters
                } else {
                    sb.append(c);// keep the other characters
                }
            }
            phoneNumber.setText(sb.toString());
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog();
            }
        });
    }
    private void tipDialog(){
        // Ignores repeated taps while the confirmation is already open, so the dialog is not shown
        // twice.
        if (dialog.isShowing()) {
            return;
        }
        DialogUtils.showDialogDismiss(dialog, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.no:
                        dialog.dismiss();
                        break;

                    // The confirmation is dismissed before the request starts so it does not stay
                    // on top of the progress dialog.
                    case R.id.yes:
                        dialog.dismiss();
                        canceUser();
                        break;
                    default:
                        break;
                }

            }
        }, "注销账号后，相关的个人信息功能将被删除，确定注销么？", "确定", "取消", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }
    /**
     * 注销用户
     */
    private void canceUser() {
        // The spinner is shown before the request, and each callback dismisses it before doing
        // anything else.
        showPleaseDialog();
        UserManager.getInstance().cancelUser(new Callback<BaseT>() {
            @Override
            public void success(BaseT baseT, Response response) {

                dismissDialog();
                // Only code 1 counts as success; any other code shows the server's message, clears
                // nothing and keeps the user on this screen.
                if (baseT.code == 1) {
                    Toast.makeText(getApplicationContext(),"注销成功",Toast.LENGTH_SHORT).show();
                    // Cleanup runs in this order: logout, patient database, user file, then the
                    // LoginInfo event; only after that is the result set and the activity
                    // finished.
                    AuthManager.getInstance().logout();
                    //清空本地患者数据
                    new PatientDB(UnsubscribeActivity.this).deleteALL();
                    //清除用户信息
                    clear();
                    EventBus.getDefault().post(new LoginInfo(4883, true));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), baseT.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                // Network or conversion errors show the Retrofit message, and no local data is
                // touched.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 清除用户数据文件
     */
    private void clear() {
        FileOutputStream userOutStream;
        ObjectOutputStream outStream;
        try {
            // MODE_PRIVATE truncates the existing file, and writing a serialized null replaces any
            // stored user object; an IOException is only printed.
            userOutStream = NTConfig.getInstance().getContext().openFileOutput(USER_CONFIG_FILENAME, MODE_PRIVATE);
            outStream = new ObjectOutputStream(userOutStream);
            outStream.writeObject(null);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void showPleaseDialog() {
        // Skips showing while the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!isFinishing()) {
            // Any earlier spinner is dismissed before the reference is replaced, so none is left
            // on screen untracked.
            dismissDialog();
            rotateDialog = new PictureDialog(mContext);
            rotateDialog.show();
        }
    }

    protected void dismissDialog() {
        // Does nothing when no spinner was created yet or when it is already hidden.
        if (null != rotateDialog && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
