/*
 * Shows the general settings screen and sends each row tap to messages, store rating, the about
 * page, the agreement, account settings or a web page. Logging out runs after a confirmation
 * dialog. It clears the auth session, the local patient database and the stored user file, then
 * posts a login event. The activity subscribes to the EventBus in onCreate and unsubscribes in
 * onDestroy. While registered, it closes itself when any login event with the same type code
 * arrives, including the one it posts.
 */
package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.PublicWebViewActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.database.PatientDB;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.user.login.RegisterAgreementActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * 通用设置
 *
 */
public class SettingActivity extends NewBaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    private TextView tvBack;
    private TextView tvTitle;
    private RelativeLayout newMessageRL;
    private RelativeLayout evaluationRL;
    private RelativeLayout introductionRL;
    private RelativeLayout ll_Agreement;
    private RelativeLayout accountSet;
    private Button logoutBtn;
    private TextView tv_version;
    private TextView appBeihanTv;

    private RelativeLayout versionRL;

    /**
     * Name of the app-private file that clear overwrites during logout.
     */
    public static final String USER_CONFIG_FILENAME = "userInfo.dat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to this finished activity.
        EventBus.getDefault().register(this);
        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        newMessageRL = (RelativeLayout) findViewById(R.id.newMessageRL);
        evaluationRL = (RelativeLayout) findViewById(R.id.evaluationRL);
        introductionRL = (RelativeLayout) findViewById(R.id.introductionRL);
        ll_Agreement = (RelativeLayout) findViewById(R.id.ll_Agreement);
        accountSet = (RelativeLayout) findViewById(R.id.accountSet);
        logoutBtn = (Button) findViewById(R.id.logoutBtn);
        tv_version = (TextView) findViewById(R.id.tv_version);

        appBeihanTv = (TextView) findViewById(R.id.appBeihanTv);

        // If reading the version name throws, the version text keeps its layout default and the
        // screen still opens.
        try {
            String version = AndTools.getVerName(this);
            tv_version.setText(String.format(Locale.CHINA, "版本信息: %s  ", version));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTitle.setText("通用设置");
        tvBack.setOnClickListener(this);
        newMessageRL.setOnClickListener(this);
        evaluationRL.setOnClickListener(this);
        introductionRL.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        ll_Agreement.setOnClickListener(this);
        accountSet.setOnClickListener(this);
        appBeihanTv.setOnClickListener(this);

        // Logout is hidden for guests. The same check is repeated in logout, which still guards
        // against being called without a session.
        if(!AuthManager.getInstance().isAuthenticated()){
            logoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.newMessageRL:
                OnNewMessage();
                break;
            case R.id.evaluationRL:
                onEvaluation();
                break;

            case R.id.introductionRL:
                onIntroduction();
                break;
            case R.id.logoutBtn:
                logout();
                break;
            case R.id.ll_Agreement:
                // The boolean extra asks the agreement screen to show the privacy profile variant.
                startActivity(new Intent(this, RegisterAgreementActivity.class).putExtra("PRIVACY_PROFILE_URL", true));
                break;
            case R.id.accountSet:
                // Account settings need a session, so a guest is sent to verification-code login
                // instead.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    startActivity(new Intent(this, VerifyCodeLoginActivity.class));
                } else {
                    startActivity(new Intent(this, AccountSafetyActivity.class));
                }
                break;
            case R.id.appBeihanTv:
                Intent intent = new Intent(this, PublicWebViewActivity.class);
                intent.putExtra("web_link", "https://beian.miit.gov.cn");
                startActivity(intent);
                break;
        }
    }

    /**
     * 新消息
     */
    private void OnNewMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    /**
     * 跳转到各大应用市场评价
     */
    private void onEvaluation() {
        // Tries the store app scheme first and falls back to the web store page. resolveActivity
        // is checked before each startActivity so that a missing handler shows a toast rather than
        // throwing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                startActivity(intent);
            } else {
                Toast.makeText(this, "天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 介绍
     */
    private void onIntroduction() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * 用户退出
     */
    private void logout() {
        // Guests get a toast and no dialog.
        if (!AuthManager.getInstance().isAuthenticated()) {
            Toast.makeText(SettingActivity.this, "您还没有登录", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.showLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button acts; cancel or any other id leaves the session
                // untouched.
                if(view.getId()==R.id.yes) {
                    // 开始退出
                    AuthManager.getInstance().logout();
                    // 删除所有的数据，
                    PatientDB patientDB = new PatientDB(SettingActivity.this);
                    // Local data is removed after the auth session is ended and before the event
                    // goes out, so subscribers reacting to the event already see a cleared state.
                    patientDB.deleteALL();
                    // 清空用户的信息
                    clear();
                    // Notifies other subscribers of the logout with type code 4883, the same code
                    // onEventMainThread checks. This activity's own handler therefore also
                    // receives it and calls finish.
                    EventBus.getDefault().post(new LoginInfo(4883, true));
                    // RESULT_OK lets a caller that started this screen for a result know the user
                    // logged out.
                    SettingActivity.this.setResult(Activity.RESULT_OK);
                    SettingActivity.this.finish();
                }
            }
        }, getString(R.string.dialog_exit_tips), getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * 清空用户信息
     */
    private void clear() {
        // Writes a serialized null into the user file, replacing any saved user object, because
        // MODE_PRIVATE output truncates the file first. A failure is only logged, so logout goes
        // on even if the file was not rewritten.
        ObjectOutputStream out = null;
        FileOutputStream file = null;
        try {
            file = NTConfig.getInstance().getContext().openFileOutput(USER_CONFIG_FILENAME, Context.MODE_PRIVATE);// 打开文件
            out = new ObjectOutputStream(file);// 创建对象输出流
            out.writeObject(null);
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closes the raw stream in every case, including when the ObjectOutputStream
            // constructor or writeObject threw before out.close ran.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void clearWx() {
    }

    /**
     * Called on the main thread by the EventBus for each posted LoginInfo; only type code 4883
     * closes the screen.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        if (4883 == loginInfo.getLoginType()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
